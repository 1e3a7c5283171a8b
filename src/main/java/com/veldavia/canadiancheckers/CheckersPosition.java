/*
 * Wraps a square int grid: 14 cells per side if isInter, else 16.
 */
package com.veldavia.canadiancheckers;

public class CheckersPosition {
    public int[][] elements;

    public CheckersPosition(boolean isInter) {
        int rank = 14;
        if(!isInter)
            rank = 16;
        elements = new int[rank][rank];
    }

}
