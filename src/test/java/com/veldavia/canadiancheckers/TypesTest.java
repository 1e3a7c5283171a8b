/*
 * Tests the move text conversions in Types: round trips between strToMove and moveToStr, the
 * numbered and lettered notations, and moveInMoves telling apart capture paths that share their
 * ends. The move helper builds a move from raw src and dst indexes and gives a capture one blank
 * Field.
 */
package com.veldavia.canadiancheckers;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TypesTest {
    private static Move move(int src, int dst, boolean capture) {
        Move move = Types.getEmptyMove();
        move.src = (short) src;
        move.dst = (short) dst;
        if (capture) {
            move.captured = new ArrayList<>(List.of(new Field()));
        }
        return move;
    }

    @Test
    public void movesGoToTextAndBack() {
        Move move = Types.strToMove("09:63:85", (byte) Types.INTER_BOARD_SIZE);
        assertEquals(90, move.src);
        assertEquals(58, move.dst);
        // The path keeps every point after the start, so its last entry equals dst.
        assertEquals(List.of((short) 36, (short) 58), move.fields);
        // Two captured fields, one per jump, are attached before writing the colon form back.
        move.captured = new ArrayList<>(List.of(new Field(), new Field()));
        assertEquals("09:63:85", Types.moveToStr(move, (byte) Types.INTER_BOARD_SIZE));

        Move plain = Types.strToMove("32-43", (byte) Types.INTER_BOARD_SIZE);
        // A quiet move gets no path at all, not an empty one.
        assertNull(plain.fields);
        assertEquals("32-43", Types.moveToStr(plain, (byte) Types.INTER_BOARD_SIZE));

        // On the 12x12 board, columns and rows 10 and 11 take one character each.
        Move edge = move(11 + 12 * 10, 10 + 12 * 11, false);
        Move back = Types.strToMove(Types.moveToStr(edge, (byte) Types.BOARD_SIZE), (byte) Types.BOARD_SIZE);
        assertEquals(edge.src, back.src);
        assertEquals(edge.dst, back.dst);
    }

    @Test
    public void numberedNotations() {
        assertEquals("5-9", Types.moveToStrCheckers(move(9, 18, false)));
        assertEquals("5x14", Types.moveToStrCheckers(move(9, 27, true)));
        assertEquals("b7-c6", Types.moveToStrRussian(move(9, 18, false)));
        assertEquals("a8:h1", Types.moveToStrRussian(move(0, 63, true)));
        assertEquals("7:19", Types.moveToStrBrazilian(move(13, 37, true)));
        assertEquals("6-11", Types.moveToStrInternational(move(11, 22, false)));
    }

    @Test
    public void moveInMovesTellsCapturePathsWithTheSameEndsApart() {
        // Both captures start at 44 and end at 62, but one passes through 22 and the other through
        // 66.
        Move viaLeft = Types.strToMove("44:22:40:62", (byte) 7);
        Move viaRight = Types.strToMove("44:66:40:62", (byte) 7);
        List<Move> list = new ArrayList<>(List.of(Types.copyMove(viaLeft)));
        assertTrue(Types.moveInMoves(viaLeft, list));
        assertFalse(Types.moveInMoves(viaRight, list));
        // A plain move matches whether its path is null or empty.
        Move plain = Types.strToMove("44-35", (byte) 7);
        plain.fields = new ArrayList<>();
        // The move in the list comes straight from strToMove, so its path is null, as asserted for
        // plain moves above.
        assertTrue(Types.moveInMoves(plain, List.of(Types.strToMove("44-35", (byte) 7))));
    }
}
