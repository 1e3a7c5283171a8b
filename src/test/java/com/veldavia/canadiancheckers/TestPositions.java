/*
 * Builds test boards: position makes a rank-by-rank grid with a two-cell border of code 252 around
 * an empty play area and writes each x, y, code triple into it, board loads that grid into a
 * Board, and names turns moves into comparable strings.
 */
package com.veldavia.canadiancheckers;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Set-up positions: cells are given as play-area x, y (from 0) and the cell code.
 */
final class TestPositions {
    static final int W = Types.WHITE_CHECKER;
    static final int B = Types.BLACK_CHECKER;
    static final int WK = Types.WHITE_QUEEN;
    static final int BK = Types.BLACK_QUEEN;

    static int[][] position(int rank, int... cells) {
        int[][] position = new int[rank][rank];
        for (int y = 0; y < rank; y++) {
            for (int x = 0; x < rank; x++) {
                // For rank 12 the border takes indexes 0, 1, 10 and 11, leaving a play area from 2
                // to 9.
                position[y][x] = x < 2 || y < 2 || x >= rank - 2 || y >= rank - 2 ? 252 : 0;
            }
        }
        for (int i = 0; i < cells.length; i += 3) {
            // Play-area cell (2,5) lands at position[7][4]: the row comes first, and both indexes
            // are shifted past the border.
            position[cells[i + 1] + 2][cells[i] + 2] = cells[i + 2];
        }
        return position;
    }

    static Board board(int rank, int... cells) {
        Board board = new Board();
        board.setPosition(position(rank, cells));
        return board;
    }

    static int[][] copy(int[][] position) {
        int[][] copy = new int[position.length][];
        for (int y = 0; y < position.length; y++) {
            copy[y] = position[y].clone();
        }
        return copy;
    }

    /**
     * The moves in Types.moveToStr's form, with a "+" for those that crown.
     */
    static Set<String> names(List<Move> moves, Board board) {
        // A TreeSet drops duplicate names and ignores generation order, so tests can compare
        // against Set.of.
        Set<String> names = new TreeSet<>();
        for (Move move : moves) {
            names.add(Types.moveToStr(move, board.getBoardSize()) + (move.transformation ? "+" : ""));
        }
        return names;
    }
}
