package com.veldavia.canadiancheckers;

public class ChessClock {
    public int gameTime;

    public ChessClock()
    {
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public int getRemainedTime()
    {
        int remainedTime = 0;
        return remainedTime;
    }
}
