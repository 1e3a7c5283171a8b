/*
 * Checks move generation for side 2 by turning each generated move into text with
 * TestPositions.names and comparing whole sets: a man capturing backward, crowning on a quiet step
 * and mid-capture, and a flying king's quiet slides and captures.
 */
package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import java.util.Set;
import org.junit.Test;

public class RusCheckersGeneratorTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own
     * generator.
     */
    private final RusCheckersGenerator generator = new RusCheckersGenerator();

    @Test
    public void menCaptureBackward() {
        Board board = board(12, 3, 4, B, 2, 3, W);
        assertEquals(Set.of("34:12"), names(generator.generate(board, 2), board));
    }

    @Test
    public void aManCrownedMidCaptureGoesOnAsAKing() {
        // Crowned on (4,7), it takes (5,6) and may fly on to (7,4).
        Board board = board(12, 2, 5, B, 3, 6, W, 5, 6, W);
        assertEquals(Set.of("25:47:65+", "25:47:74+"), names(generator.generate(board, 2), board));
    }

    @Test
    public void aBlackManCrownsOnRow9() {
        Board board = board(12, 1, 6, B);
        assertEquals(Set.of("16-07+", "16-27+"), names(generator.generate(board, 2), board));
    }

    @Test
    public void aFlyingKingSlidesAndLandsAnywhereBehindTheTakenPiece() {
        // A lone king at (2,1) reaches all nine empty cells on its two diagonals.
        Board board = board(12, 2, 1, BK);
        assertEquals(Set.of("21-10", "21-30", "21-12", "21-03", "21-32", "21-43", "21-54", "21-65", "21-76"),
                names(generator.generate(board, 2), board));
        board = board(12, 0, 7, BK, 3, 4, W);
        assertEquals(Set.of("07:43", "07:52", "07:61", "07:70"), names(generator.generate(board, 2), board));
    }
}
