/*
 * Plays and takes back a white man's crowning capture on a 12x12 set-up, checking the array cells,
 * the white figure's kind and coordinates, and the enable flag of the captured black man.
 */
package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class BoardTest {
    @Test
    public void makesAndTakesBackACaptureThatCrowns() {
        // The white man on (3, 2) takes (2, 1) and lands on the far row.
        Board board = board(16, 3, 2, W, 2, 1, B, 9, 8, B);
        int[][] before = copy(board.getPosition());
        List<Move> moves = new BrazCheckersGenerator().generate(board, 1);
        assertEquals(1, moves.size());
        Move move = moves.get(0);

        board.makeMove(move);
        int[][] after = board.getPosition();
        // The helper gives play-area coordinates; the array and Field coordinates add the two-cell
        // border, so the man on (3, 2) starts in after[4][5].
        assertEquals(Types.WHITE_QUEEN, after[2][3]);
        assertEquals(0, after[4][5]);
        assertEquals(0, after[3][4]);
        Field white = board.getWhiteFigures().get(0);
        assertEquals(Types.CHECKER_QUEEN, white.figure);
        assertEquals(3, white.x);
        assertEquals(2, white.y);
        // Index 0 is the captured man, first in scan order; it stays in the list, only disabled,
        // so unmakeMove can enable it again by numInList.
        assertFalse(board.getBlackFigures().get(0).enable);
        assertTrue(board.getBlackFigures().get(1).enable);

        board.unmakeMove(move);
        assertArrayEquals(before, board.getPosition());
        assertEquals(Types.CHECKER, white.figure);
        assertEquals(5, white.x);
        assertTrue(board.getBlackFigures().get(0).enable);
    }
}
