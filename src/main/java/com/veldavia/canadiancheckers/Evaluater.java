package com.veldavia.canadiancheckers;

public abstract class Evaluater {
    public Board board;

    public int checkerValue;

    public int queenValue;

    public boolean onlyMaterial;

    /**
     * The position's score for color (1 white, 2 black): higher is better for that side.
     */
    public abstract float evaluate(int color);
}
