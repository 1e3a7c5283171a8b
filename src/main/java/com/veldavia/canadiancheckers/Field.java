package com.veldavia.canadiancheckers;

/**
 * A piece on a board's array cell (x, y). In a board's figure lists figure is the kind alone (4
 * man, 8 king) and numInList unused; in a move's captured list it is the whole cell code and
 * numInList the piece's index in its board list while the move is made.
 */
public class Field {
    public byte x;
    public byte y;
    public byte figure;
    public boolean enable;
    public int numInList;
}
