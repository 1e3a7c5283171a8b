/*
 * Checks that a board with two white men against one black man scores above zero for side 1, and
 * that side 2 gets exactly the negated score.
 */
package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RusCheckersEvaluaterTest {
    @Test
    public void aMaterialLeadScoresForItsSideAndAgainstTheOther() {
        RusCheckersEvaluater evaluater = new RusCheckersEvaluater();
        evaluater.board = board(16, 1, 6, W, 3, 6, W, 2, 5, B);
        assertTrue(evaluater.evaluate(1) > 0);
        assertEquals(-evaluater.evaluate(1), evaluater.evaluate(2), 0.0f);
    }
}
