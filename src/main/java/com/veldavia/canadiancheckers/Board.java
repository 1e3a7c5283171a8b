package com.veldavia.canadiancheckers;

import java.util.ArrayList;

/**
 * A position with its two-cell border of 252 and the figure lists that the generators and the
 * evaluater read. Squares are numbered (y - 2) * (getBoardSize() + 1) + x - 2.
 */
public class Board {
    private int[][] position;

    private final ArrayList<Field> whiteFigures = new ArrayList<>();

    private final ArrayList<Field> blackFigures = new ArrayList<>();

    public int currentMove = Types.WHITE_FIGURE;

    public Board() {
        this(false);
    }

    /**
     * aTest gives an empty 12x12 board for set-up positions.
     */
    public Board(boolean aTest) {
        setPosition(aTest ? Types.EMPTY_CHECKERS_POSITION : Types.INIT_CHECKERS_POSITION);
    }

    /**
     * Copies a position of any rank and rebuilds the figure lists.
     */
    public void setPosition(int[][] aPosition) {
        position = new int[aPosition.length][];
        for (int y = 0; y < aPosition.length; y++) {
            position[y] = aPosition[y].clone();
        }
        whiteFigures.clear();
        blackFigures.clear();
        for (byte y = 0; y < position.length; y++) {
            for (byte x = 0; x < position.length; x++) {
                // The border's 252 has no colour bit.
                int color = position[y][x] & Types.BLACK_AND_WHITE;
                if (color != Types.EMPTY_FIELD) {
                    Field field = new Field();
                    field.x = x;
                    field.y = y;
                    field.figure = (byte) (position[y][x] & (Types.CHECKER | Types.CHECKER_QUEEN));
                    field.enable = true;
                    figures(color).add(field);
                }
            }
        }
    }

    public void setPosition(int[][] aPosition, int aCurrentMove) {
        setPosition(aPosition);
        currentMove = aCurrentMove;
    }

    /**
     * The live array: the generators mark and restore its cells in place.
     */
    public int[][] getPosition() {
        return position;
    }

    public ArrayList<Field> getWhiteFigures() {
        return whiteFigures;
    }

    public ArrayList<Field> getBlackFigures() {
        return blackFigures;
    }

    /**
     * The play area's last index: 11 on 12x12, 9 on 10x10, 7 on 8x8.
     */
    public byte getBoardSize() {
        return (byte) (position.length - 5);
    }

    /**
     * Moves the piece from src to dst, takes the captured pieces off the board and disables them
     * in their list (keeping each one's index in numInList), and crowns a man on transformation.
     */
    public void makeMove(Move move) {
        movePiece(move.src, move.dst, move.transformation ? Types.CHECKER_QUEEN : 0);
        if (move.captured != null) {
            for (Field captured : move.captured) {
                ArrayList<Field> list = figures(captured.figure & Types.BLACK_AND_WHITE);
                Field taken = find(list, captured.x, captured.y);
                taken.enable = false;
                captured.numInList = list.indexOf(taken);
                position[captured.y][captured.x] = Types.EMPTY_FIELD;
            }
        }
    }

    /**
     * Takes back the move that makeMove made last.
     */
    public void unmakeMove(Move move) {
        movePiece(move.dst, move.src, move.transformation ? Types.CHECKER : 0);
        if (move.captured != null) {
            for (Field captured : move.captured) {
                figures(captured.figure & Types.BLACK_AND_WHITE).get(captured.numInList).enable = true;
                position[captured.y][captured.x] = captured.figure;
            }
        }
    }

    /**
     * Moves the piece on square from to square to, in the array and in its list; kind, unless 0,
     * is its new kind.
     */
    private void movePiece(int from, int to, int kind) {
        int row = getBoardSize() + 1;
        int figure = position[from / row + 2][from % row + 2];
        Field piece = find(figures(figure & Types.BLACK_AND_WHITE), from % row + 2, from / row + 2);
        position[piece.y][piece.x] = Types.EMPTY_FIELD;
        if (kind != 0) {
            figure = (figure & Types.BLACK_AND_WHITE) | kind;
        }
        piece.x = (byte) (to % row + 2);
        piece.y = (byte) (to / row + 2);
        piece.figure = (byte) (figure & (Types.CHECKER | Types.CHECKER_QUEEN));
        position[piece.y][piece.x] = figure;
    }

    private ArrayList<Field> figures(int color) {
        return color == Types.WHITE_FIGURE ? whiteFigures : blackFigures;
    }

    private static Field find(ArrayList<Field> list, int x, int y) {
        for (Field field : list) {
            if (field.enable && field.x == x && field.y == y) {
                return field;
            }
        }
        throw new IllegalArgumentException("no piece at " + x + ", " + y);
    }
}
