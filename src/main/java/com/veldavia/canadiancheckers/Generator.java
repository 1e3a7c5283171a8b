/*
 * Base for move generators: generate lists the legal moves of a side on a board, with shared unit
 * diagonal steps.
 */
package com.veldavia.canadiancheckers;

import java.util.List;

public abstract class Generator {
    public enum NotationType { Checkers, Brazilian, Russian }

    protected static final int[] DX_DIRECTION = {-1, 1};
    protected static final int[] DY_DIRECTION = {-1, 1};

    public NotationType notationType;

    protected int maxSort;

    public abstract List<Move> generate(Board board, int side);
}
