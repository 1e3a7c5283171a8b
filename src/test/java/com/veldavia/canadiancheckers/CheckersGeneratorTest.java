package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import java.util.Set;
import org.junit.Test;

public class CheckersGeneratorTest {
    private final CheckersGenerator generator = new CheckersGenerator();

    @Test
    public void menStepForwardOnlyAndAKingOneSquare() {
        // The man on (2,3) does not take the white man behind it.
        Board board = board(12, 2, 3, B, 1, 2, W, 5, 2, BK);
        assertEquals(Set.of("23-14", "23-34", "52-41", "52-61", "52-43", "52-63"),
                names(generator.generate(board, 2), board));
    }

    @Test
    public void theLongestCaptureWinsAndTiesGoToMoreKings() {
        // Both (1,0) and (7,0) take two, but only (7,0) takes a king; (4,5) could step.
        Board board = board(12, 1, 0, B, 2, 1, W, 4, 3, W, 7, 0, B, 6, 1, WK, 4, 5, B);
        assertEquals(Set.of("70:52:34"), names(generator.generate(board, 2), board));
    }

    @Test
    public void aBlackManCrownsOnRow9() {
        Board board = board(12, 1, 6, B);
        assertEquals(Set.of("16-07+", "16-27+"), names(generator.generate(board, 2), board));
        board = board(12, 2, 5, B, 3, 6, W);
        assertEquals(Set.of("25:47+"), names(generator.generate(board, 2), board));
        // A crowning capture of one, found after a capture of two, is not kept.
        board = board(12, 1, 0, B, 2, 1, W, 4, 3, W, 6, 5, B, 5, 6, W);
        assertEquals(Set.of("10:32:54"), names(generator.generate(board, 2), board));
    }
}
