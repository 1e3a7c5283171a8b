package com.veldavia.canadiancheckers;

import android.os.SystemClock;

/**
 * One side's game clock: gameTime is the game's time in seconds (0: no clock).
 */
public class ChessClock {
    public int gameTime;

    /**
     * Milliseconds used in the finished periods.
     */
    private long usedTime;

    /**
     * Start of the running period, or -1 while stopped.
     */
    private long startTime = -1;

    public ChessClock()
    {
    }

    public void start()
    {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void stop()
    {
        if (startTime >= 0) {
            usedTime += SystemClock.elapsedRealtime() - startTime;
            startTime = -1;
        }
    }

    public int getRemainedTime()
    {
        long used = usedTime + (startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime);
        int remainedTime = (int) Math.max(0, gameTime - used / 1000);
        return remainedTime;
    }
}
