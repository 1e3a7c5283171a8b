package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import java.util.Set;
import org.junit.Test;

public class BrazCheckersGeneratorTest {
    private final BrazCheckersGenerator generator = new BrazCheckersGenerator();

    @Test
    public void onlyTheLongestCaptureIsPlayedAndMenCaptureBackward() {
        // (1,10) could take one man forward and step freely elsewhere; (8,3) takes two men
        // backward.
        Board board = board(16, 1, 10, W, 2, 9, B, 8, 3, W, 7, 4, B, 5, 6, B, 10, 9, W);
        assertEquals(Set.of("83:65:47"), names(generator.generate(board, 1), board));
    }

    @Test
    public void aManCrownsOnlyWhereTheMoveEnds() {
        // (5,2) passes the far row on (3,0) and ends on (1,2); (9,4) ends on the far row.
        Board board = board(16, 5, 2, W, 4, 1, B, 2, 1, B, 9, 4, W, 8, 3, B, 8, 1, B);
        assertEquals(Set.of("52:30:12", "94:72:90+"), names(generator.generate(board, 1), board));
    }

    @Test
    public void aBlackManCrownsOnTheLastRowOfThe10x10Board() {
        Board board = board(14, 1, 8, B);
        assertEquals(Set.of("18-09+", "18-29+"), names(generator.generate(board, 2), board));
    }

    @Test
    public void aFlyingKingLandsOnlyWhereItCapturesOn() {
        // Of the six landings behind (3,6), only (6,3) goes on to take (7,4), with two landings.
        Board board = board(14, 0, 9, WK, 3, 6, B, 7, 4, B);
        assertEquals(Set.of("09:63:85", "09:63:96"), names(generator.generate(board, 1), board));
    }
}
