/*
 * Drives ChessClock on Robolectric's shadow system clock: time counts only between start and stop,
 * and getRemainedTime stops at zero.
 */
package com.veldavia.canadiancheckers;

import static org.junit.Assert.*;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ChessClockTest {
    @Test
    public void countsOnlyRunningPeriodsAndStopsAtZero() {
        ChessClock clock = new ChessClock();
        clock.gameTime = 60;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(60, clock.getRemainedTime());
        clock.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertEquals(50, clock.getRemainedTime());
        clock.stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertEquals(50, clock.getRemainedTime());
        clock.start();
        // 70 s against the 50 left would give -20; the clock reports 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        assertEquals(0, clock.getRemainedTime());
    }
}
