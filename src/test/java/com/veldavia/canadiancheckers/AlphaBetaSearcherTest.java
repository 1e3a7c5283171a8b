/*
 * Checks the searcher on set-up positions: it takes the free piece and leaves the board as found,
 * returns the empty move scored MIN_SCORE when the side has no move, and, run on its own thread,
 * ends with a legal move soon after overtime is set.
 */
package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class AlphaBetaSearcherTest {
    private final BrazCheckersGenerator generator = new BrazCheckersGenerator();

    /**
     * Sets board and depth directly, bypassing any player.
     */
    private AlphaBetaSearcher searcher(Board board, int depth) {
        AlphaBetaSearcher searcher = new AlphaBetaSearcher(generator, new RusCheckersEvaluater());
        searcher.board = board;
        searcher.depth = (byte) depth;
        return searcher;
    }

    @Test
    public void takesTheFreePieceAndLeavesTheBoardAsFound() {
        // Black (4,3) may take (3,4) freely, or (5,4) and be taken back by (7,6).
        Board board = board(16, 4, 3, B, 1, 0, B, 3, 0, B, 5, 0, B, 9, 0, B, 3, 4, W, 5, 4, W, 7, 6, W, 8, 7, W);
        int[][] before = copy(board.getPosition());
        Move move = searcher(board, 4).search((byte) 2);
        assertEquals("43:25", Types.moveToStr(move, board.getBoardSize()));
        assertTrue(move.score > 0);
        assertArrayEquals(before, board.getPosition());
    }

    @Test
    public void aSideWithNoMoveHasLost() {
        Board board = board(14, 0, 9, W, 1, 8, B, 2, 7, B);
        Move move = searcher(board, 4).search((byte) 1);
        assertTrue(Types.moveIsEmpty(move));
        // With no legal move the depth loop never runs, so the score is the one the empty move is
        // created with.
        assertEquals(Types.MIN_SCORE, move.score);
    }

    @Test
    public void stopsSoonAfterOvertimeWithALegalMove() throws Exception {
        Board board = new Board();
        int[][] before = copy(board.getPosition());
        AlphaBetaSearcher searcher = searcher(board, 60);
        Move[] result = new Move[1];
        // The search runs on another thread so this one can set overtime; alphaBeta and the root
        // loop read it and end the deepening.
        Thread thread = new Thread(() -> result[0] = searcher.search((byte) 1));
        thread.start();
        Thread.sleep(300);
        searcher.overtime = true;
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertTrue(Types.moveInMoves(result[0], generator.generate(board, 1)));
        assertTrue(searcher.fSearchDepth < 60);
        assertArrayEquals(before, board.getPosition());
    }
}
