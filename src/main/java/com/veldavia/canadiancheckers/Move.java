package com.veldavia.canadiancheckers;

import java.util.List;

/**
 * A move: src and dst are square numbers, fields the landing squares of a capture (the last one
 * being dst) and captured the pieces it takes.
 */
public class Move {
    public short src;
    public short dst;
    public List<Short> fields;
    public List<Field> captured;
    public int initFigure;
    public int finalFigure;
    public boolean transformation;
    public int score;
    public int sort;
}
