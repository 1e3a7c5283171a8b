/*
 * Holds the shared constants, board templates and move helpers for a board whose size constant is
 * 11 and a smaller one whose constant is 9. Board arrays wrap the square area in a two-cell ring
 * of 252, and piece codes combine a colour bit with a kind bit. A Move records squares as x +
 * (size+1)*y. getEmptyMove is the base that copyMove and strToMove fill in, strToMove reads the
 * same base-(size+1) notation that moveToStr writes, and moveInMoves matches a parsed move against
 * a list by src, dst and fields.
 */
package com.veldavia.canadiancheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Types
{
    /**
     * This is the last cell index per side, not the cell count, which gives 12 squares. That
     * matches the 12 zero columns inside the 16-wide arrays and the base-12 digits that moveToStr
     * and strToMove use when given this size.
     */
    public static final int BOARD_SIZE = 11;
    public static    final int EMPTY_FIELD = 0;
    /**
     * The colour codes are single bits, so BLACK_AND_WHITE is 1 | 2 = 3.
     */
    public static    final int WHITE_FIGURE = 1;
    public static    final int BLACK_FIGURE = 2;
    public static    final int BLACK_AND_WHITE = 3;

    /**
     * Each piece code is a kind bit OR a colour bit: WHITE_CHECKER 5 = 4 | 1 and BLACK_QUEEN 10 =
     * 8 | 2.
     */
    public static    final int CHECKER = 4;
    public static    final int WHITE_CHECKER = 5;
    public static    final int BLACK_CHECKER = 6;
    public static    final int CHECKER_QUEEN = 8;
    public static    final int WHITE_QUEEN = 9;
    public static    final int BLACK_QUEEN = 10;
    
    public static    final int CHECKERS_COUNT = 12;
    /**
     * Equals the 20 pieces each side has in INIT_INTER_CHECKERS_POSITION, which is 4 rows of 5.
     */
    public static    final int INTER_CHECKERS_COUNT = 20;



    /**
     * A 16 by 16 grid: rows and columns 0, 1, 14 and 15 hold 252, leaving a 12 by 12 block at
     * indices 2..13 set to EMPTY_FIELD. The array is static and not final, so a write to it is
     * seen by every other reader.
     */
    public static int [][] EMPTY_CHECKERS_POSITION = {
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
    };


    /**
     * Same shape for the smaller board: 14 by 14 inside the 252 ring, leaving a 10 by 10 block at
     * indices 2..11.
     */
    public static int [][] EMPTY_INTER_CHECKERS_POSITION = {
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
    };




    /**
     * The starting layout puts BLACK_CHECKER on rows 2..6 and WHITE_CHECKER on rows 9..13, six per
     * row, with rows 7 and 8 empty. Pieces sit only where row + column is odd, for example row 2
     * column 3 and row 3 column 2.
     */
    public static int [][] INIT_CHECKERS_POSITION = {
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,252,252},
        {252,252,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,252,252},
        {252,252,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,252,252},
        {252,252,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,252,252},
        {252,252,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,252,252},
        {252,252,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,252,252},
        {252,252,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,252,252},
        {252,252,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,252,252},
        {252,252,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252,252,252},
    };

    /**
     * The starting layout for the 10 by 10 block puts black on rows 2..5 and white on rows 8..11,
     * five per row, with rows 6 and 7 empty. Again only cells with an odd row + column are filled.
     */
    public static int [][] INIT_INTER_CHECKERS_POSITION = {
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,252,252},
        {252,252,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,252,252},
        {252,252,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,252,252},
        {252,252,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,BLACK_CHECKER,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,252,252},
        {252,252,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,252,252},
        {252,252,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,252,252},
        {252,252,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,252,252},
        {252,252,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,WHITE_CHECKER,  0,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
        {252,252,252,252,252,252,252,252,252,252,252,252,252,252},
    };





    /**
     * The last cell index per side of the smaller board, giving the 10 squares inside the 14-wide
     * arrays.
     */
    public  static final int INTER_BOARD_SIZE = 9;


    public static final int CHECKER_VALUE = 100;
    

    /**
     * getEmptyMove starts every move at MIN_SCORE, the bottom of this range.
     */
    public static final int MAX_SCORE = 1000000;
    public static final int MIN_SCORE = -1000000;

    /**
     * A capture is recognised only by a non-empty captured list. strToMove leaves captured null,
     * so a parsed move tests false here even when it was written with ':'.
     */
    public static boolean moveIsCapture( Move move ) {
        return (move.captured != null) && (move.captured.size() > 0);
    }
    /**
     * Tests only src and dst; fields, captured and score are not checked.
     */
    public static boolean moveIsEmpty( Move move ) {
        return (move.src == 0) && (move.dst == 0);
    }

    // special move for init/error states
    public static Move getEmptyMove() 
    {
        // src and dst are not assigned here, so they keep the defaults of a new Move.
        Move move = new Move();
        move.fields         = null;
        move.captured       = null;
        move.initFigure     = 0;
        move.finalFigure    = 0;
        move.transformation = false;
        move.score          = MIN_SCORE;
        return move;
    }
    /**
     * Builds on getEmptyMove, so a null fields or captured list in the source stays null in the
     * copy. Both lists come back as new ArrayLists whatever list type the source used, for example
     * the LinkedList that strToMove creates.
     */
    public static Move copyMove(Move move) 
    {
        Move out = getEmptyMove();
        out.src              = move.src;
        out.dst              = move.dst;
        out.initFigure       = move.initFigure;
        out.finalFigure      = move.finalFigure;
        out.transformation   = move.transformation;
        out.score            = move.score;

        // fields holds Short values, which are immutable, so copying the element references is
        // enough for the copy to share no state with the source list.
        if (move.fields != null) {
            out.fields = new ArrayList<>();
            for (int i = 0; i < move.fields.size(); i++)
            {
                out.fields.add(move.fields.get(i));
            }
        }
        
        // Each captured Field is rebuilt from its enable, figure, numInList, x and y, so changing
        // a Field in the copy leaves the source move's Fields untouched.
        if (move.captured != null) 
        {
            out.captured = new ArrayList<>();
            for (int i = 0; i < move.captured.size(); i++)
            {
                Field enemy = move.captured.get(i);
                Field field = new Field();
                field.enable = enemy.enable;
                field.figure = enemy.figure;
                field.numInList = enemy.numInList;
                field.x = enemy.x;
                field.y = enemy.y;
                out.captured.add(field);
            }
        }

        return out;
    }


    /**
     * Cells are indexed as x + (fieldSize+1)*y, so fieldSize is the last index. With fieldSize 11,
     * src 27 gives x 3, y 2 and prints "32"; each coordinate is one digit in base fieldSize+1.
     */
    public static String moveToStr( Move move, byte fieldSize ) 
    {
        // Works with any side size: fieldSize 9 gives base 10, and fieldSize 11 gives base 12,
        // where x 10 prints as the digit 'a'.
        byte s_x = (byte)(move.src % ( fieldSize + 1 ) );
        byte s_y = (byte)(move.src / ( fieldSize + 1 ) );
        
        byte d_x = (byte)(move.dst % ( fieldSize + 1 ) );
        byte d_y = (byte)(move.dst / ( fieldSize + 1 ) );

        String out = Integer.toString(s_x, fieldSize + 1) + Integer.toString(s_y, fieldSize + 1);

        // For a capture, dst is not printed on its own; each entry of fields follows a ':', so
        // fields must be non-null here and should end with the landing square. For example, src 27
        // with fields [53, 79] prints "32:54:76".
        if (Types.moveIsCapture(move)) 
        {
            for (int i = 0; i < move.fields.size(); i++)
            {
                short pos = move.fields.get(i);
                short pos_x = (short)(pos % ( fieldSize + 1 ) );
                short pos_y = (short)(pos / ( fieldSize + 1 ));

                out += ":" + Integer.toString(pos_x, fieldSize + 1) + Integer.toString(pos_y, fieldSize + 1);
            }
        }
        else
        {
            // A plain move prints src then dst: after src 27, dst 51 (x 3, y 4) gives "32-34".
            out += "-" + Integer.toString(d_x, fieldSize + 1) + Integer.toString(d_y, fieldSize + 1);
        }
        return out;
    }

    /**
     * Numbers squares on an 8-wide index as (y*8 + x + 1)/2 with integer division, so src 10 (x 2,
     * y 1) prints 5. Only src and dst are printed, joined by 'x' for a capture.
     */
    public static String moveToStrCheckers( Move move ) 
    {
        byte s_x = (byte)(move.src % 8 );
        byte s_y = (byte)(move.src / 8 );
        
        byte d_x = (byte)(move.dst % 8 );
        byte d_y = (byte)(move.dst / 8 );

        String out = "";
        out += Integer.toString((s_y * 8 + s_x + 1)/2);
        out += Types.moveIsCapture(move) ? "x" : "-";
        out += Integer.toString((d_y * 8 + d_x + 1)/2);
        return out;
    }

    /**
     * Uses the same numbering on a 12-wide index, with ':' for captures: src 27 (x 3, y 2) gives
     * (24 + 3 + 1)/2 = 14.
     */
    public static String moveToStrBrazilian( Move move ) 
    {
        byte s_x = (byte)(move.src % 12 );
        byte s_y = (byte)(move.src / 12 );
        
        byte d_x = (byte)(move.dst % 12 );
        byte d_y = (byte)(move.dst / 12 );

        String out = "";
        out += Integer.toString((s_y * 12 + s_x + 1)/2);
        out += Types.moveIsCapture(move) ? ":" : "-";
        out += Integer.toString((d_y * 12 + d_x + 1)/2);
        return out;
    }

    /**
     * Uses a 10-wide index: src 23 (x 3, y 2) gives (20 + 3 + 1)/2 = 12.
     */
    public static String moveToStrInternational( Move move ) 
    {
        byte s_x = (byte)(move.src % 10 );
        byte s_y = (byte)(move.src / 10 );
        
        byte d_x = (byte)(move.dst % 10 );
        byte d_y = (byte)(move.dst / 10 );

        String out = "";
        out += Integer.toString((s_y * 10 + s_x + 1)/2);
        out += Types.moveIsCapture(move) ? ":" : "-";
        out += Integer.toString((d_y * 10 + d_x + 1)/2);
        return out;
    }


    /**
     * Prints a file letter and a rank on an 8-wide index, where the rank is 8 - y, so y 0 is rank
     * 8. For example, src 0 gives "a8" and dst 63 gives "h1". Only src and dst appear.
     */
    public static String moveToStrRussian( Move move ) 
    {
        byte s_x = (byte)(move.src % 8 );
        byte s_y = (byte)(move.src / 8 );
        
        byte d_x = (byte)(move.dst % 8 );
        byte d_y = (byte)(move.dst / 8 );

        String out = "";

        // x is src % 8, so for a non-negative src it lies in 0..7 and one case matches.
        switch ( s_x ) {
            case 0  : out += "a"; break;
            case 1  : out += "b"; break;
            case 2  : out += "c"; break;
            case 3  : out += "d"; break;
            case 4  : out += "e"; break;
            case 5  : out += "f"; break;
            case 6  : out += "g"; break;
            case 7  : out += "h"; break;
        }

        out += Integer.toString( 8 - s_y );
        out += moveIsCapture(move) ? ":" : "-";


        switch ( d_x ) {
            case 0  : out += "a"; break;
            case 1  : out += "b"; break;
            case 2  : out += "c"; break;
            case 3  : out += "d"; break;
            case 4  : out += "e"; break;
            case 5  : out += "f"; break;
            case 6  : out += "g"; break;
            case 7  : out += "h"; break;
        }

        out += Integer.toString( 8 - d_y );
        return out;
    }


    /**
     * Each part is exactly two digits in base boardSize+1, x then y. A short part throws
     * StringIndexOutOfBoundsException and a non-digit throws NumberFormatException. The first part
     * is src and the last is dst.
     */
    public static Move strToMove( String move, byte boardSize ) 
    {
        // Starts from getEmptyMove, so captured stays null and score is MIN_SCORE in the result.
        Move res = Types.getEmptyMove();
        
        boolean isCapture = false;

        // captures are written with ":", plain moves with "-"
        String[] parsed = move.split(":");
        // More than one part after splitting on ':' marks a capture, and only then is fields
        // created, as a LinkedList.
        if (parsed.length > 1) {
            isCapture = true;
            res.fields = new LinkedList<>();
        } else {
            // A plain move is expected to have exactly two parts, src and dst. Middle parts are
            // only ever added to fields, which exists only for captures.
            parsed = move.split("-");
        }

        for (int i = 0; i < parsed.length ; i++ ) 
        {
            // Only the first two characters of each part are read and anything after them is
            // ignored; in base 12, 'a' parses to 10.
            int x = Integer.parseInt("" + parsed[i].charAt(0), boardSize + 1);
            int y = Integer.parseInt("" + parsed[i].charAt(1), boardSize + 1);


            // The first part is always src, and continue skips the dst check, so a lone part such
            // as "32" sets only src.
            if (i == 0) 
            {
                res.src = (short) (x + (boardSize+1) * y);
                continue;
            }

            if (i == parsed.length - 1) 
            {
                res.dst = (short) (x + (boardSize+1) * y);
                continue;
            }

            // Parts between the first and the last are intermediate landing squares, kept in
            // order.
            res.fields.add((short) (x + (boardSize+1) * y) );
        }

        // Appending dst makes fields list every landing square after src. For example, "32:54:76"
        // gives src 27, fields [53, 79] and dst 79, which moveToStr prints back unchanged.
        if (isCapture) {
            res.fields.add(res.dst);
        }
        
        return res;
    }

    /**
     * A linear search that returns true on the first entry with the same src and dst and matching
     * landing squares. captured, figures and score are ignored, so a parsed move can match a
     * generated one.
     */
    public static boolean moveInMoves(Move move,  List<Move> list) 
    {
        for ( int i = 0; i < list.size(); i++ ) 
        {
            // Reset for each entry, so a mismatch in one candidate does not carry into the next.
            boolean sameFields = true;

            Move m = list.get( i );
            if (m.src == move.src && m.dst == move.dst)
            {
                // Null and empty fields count as the same, so a plain move with no list matches
                // one with an empty list. If only one side has squares, this entry fails and the
                // search moves on.
                if ((m.fields == null || (m.fields != null && m.fields.size() == 0)) && (move.fields == null || (move.fields != null && move.fields.size() == 0))) {
                    return true;
                }

                if (m.fields != null && move.fields != null && m.fields.size() == move.fields.size()) {

                    for (int j = 0; j < m.fields.size(); j++)
                    {
                        // Objects.equals compares the Short values, whereas == on boxed Shorts
                        // would compare references.
                        if (!Objects.equals(m.fields.get(j), move.fields.get(j)))
                        {
                            sameFields = false;
                            break;
                        }
                    }
                    if (sameFields) {
                        return true;
                    }

                }
            }
        }

        return false;
    }
}
