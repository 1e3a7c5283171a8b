/*
 * Builds the legal moves for one side, for the variant this class tags with Brazilian notation.
 * generate walks the side's enabled pieces. It sends kings to queenMoves and men to
 * checkersCaptures, and adds one-step man moves only while no capture has been found. Both helpers
 * explore capture chains recursively on the shared int grid, mark jumped pieces with bit 0x80 and
 * restore the cells afterwards. They append to one shared captures list whose capture counts never
 * decrease. When any capture exists, only the chains with the most captures are returned, so
 * capturing is compulsory.
 */
package com.veldavia.canadiancheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrazCheckersGenerator extends Generator {
    /**
     * Gives the stride for square numbers: cell (x, y) maps to (y - 2) * (boardSize + 1) + x - 2,
     * so with the default 11 the cell at x 4, y 3 is 1 * 12 + 2 = 14. generate overwrites it from
     * the board before calling the helpers, and the helpers read it, so they depend on generate
     * running first.
     */
    private byte boardSize = 11;

    public BrazCheckersGenerator() {
        notationType = Generator.NotationType.Brazilian;
    }

    /**
     * engineSide 1 selects the white pieces and makes side 2 the opponent; any other value selects
     * black against side 1. The opponent number doubles as the bit tested in grid cells to
     * recognize enemy pieces. A side with no pieces yields a fresh empty LinkedList.
     */
    public List<Move> generate(Board position, int engineSide) {
        final int TYPE_MEN_FIGURE = 0x4;
        final int TYPE_KING_FIGURE = 0x8;

        List<Move> moves = new ArrayList();
        List<Move> captures = new ArrayList();
        // One scratch move is reused for every piece; its fields are reset per piece, and only
        // copies of it are stored in the lists.
        Move move = Types.getEmptyMove();
        byte opponent = (engineSide == 1) ? (byte) 2 : 1;
        byte own = (engineSide == 1) ? (byte) 1 : 2;

        boardSize = position.getBoardSize();
        int[][] boardPosition = position.getPosition();
        List<Field> figures;
        if (engineSide == 1) figures = position.getWhiteFigures();
        else figures = position.getBlackFigures();

        if (figures.size() == 0) return new LinkedList();

        for (byte i = 0; i < figures.size(); i++) {

            // Entries whose enable flag is cleared are skipped.
            if (figures.get(i).enable) {
                byte y = figures.get(i).y;
                byte x = figures.get(i).x;
                move.src = (short) ((y - 2) * (boardSize + 1) + x - 2);
                move.transformation = false;
                move.captured = null;
                move.fields = null;

                // The king bit 0x8 is tested before the man bit 0x4, so a cell with both bits is
                // handled as a king.
                if ((boardPosition[y][x] & TYPE_KING_FIGURE) == TYPE_KING_FIGURE) {
                    // A fresh empty move as lastMove tells queenMoves that it starts a chain
                    // rather than continuing one.
                    queenMoves(x, y, boardPosition, opponent, captures, moves, Types.getEmptyMove());
                } else if ((boardPosition[y][x] & TYPE_MEN_FIGURE) == TYPE_MEN_FIGURE) {
                    checkersCaptures(x, y, boardPosition, opponent, captures, Types.getEmptyMove());
                    // captures is shared across all pieces, so once any earlier piece has found a
                    // capture, this man's quiet steps are not generated at all.
                    if (captures.size() == 0) {
                        byte direction = (own == 1) ? (byte) -1 : 1;

                        // A target row of 2 for side 1, or boardSize + 2 for side 2, marks the
                        // step as a promotion from man to king.
                        if (((own == 1) && (y + direction == 2)) ||
                                ((own == 2) && (y + direction == boardSize + 2))) {
                            move.transformation = true;
                            move.initFigure = TYPE_MEN_FIGURE;
                            move.finalFigure = TYPE_KING_FIGURE;
                        }
                        // Promoting steps go to the front of the list and others to the back. The
                        // destination follows the src numbering: stepping to x + 1 gives (y - 2 +
                        // direction) * (boardSize + 1) + (x + 1) - 2.
                        if (boardPosition[y + direction][x + 1] == 0) {
                            move.dst = (short) ((y - 2 + direction) * (boardSize + 1) + x - 1);
                            if (move.transformation == true)
                                moves.add(0, Types.copyMove(move));
                            else
                                moves.add(Types.copyMove(move));
                        }
                        if (boardPosition[y + direction][x - 1] == 0) {
                            move.dst = (short) ((y - 2 + direction) * (boardSize + 1) + x - 3);
                            if (move.transformation == true)
                                moves.add(0, Types.copyMove(move));
                            else
                                moves.add(Types.copyMove(move));
                        }
                    }
                }
            }
        }
        // Each helper appends only chains with at least as many captures as the current last
        // entry, so the last entry has the highest count and this filter keeps every chain that
        // ties it. Example: counts 1, 2, 2 give maxSize 2 and return the last two.
        if (captures.size() > 0) {
            List<Move> eatMoves = new LinkedList();
            int maxSize = captures.get(captures.size() - 1).captured.size();

            for (int i = 0; i < captures.size(); i++) {
                if (captures.get(i).captured.size() >= maxSize) eatMoves.add(captures.get(i));
            }
            return eatMoves;
        } else return moves;
    }

    /**
     * Recursively collects capture chains for a man starting at (x, y). lastMove is empty on the
     * first call; on deeper calls it is the partial chain, whose source square and lists of
     * captured fields and landing squares are carried over. engineFigure is the opponent's side
     * bit. position is changed during the recursion and restored before the method returns.
     */
    private void checkersCaptures(byte x, byte y, int[][] position, byte engineFigure, List<Move> moves, Move lastMove) {

        Move move = Types.getEmptyMove();

        final int TYPE_EMPTY_FIELD = 0;
        final int NON_IMPACT_FIELD = 0x80;
        final int TYPE_MEN_FIGURE = 0x4;
        final int TYPE_KING_FIGURE = 0x8;

        if(!Types.moveIsEmpty(lastMove))
            move.src = lastMove.src;
        else
            move.src = (short) ((y - 2) * (boardSize + 1) + x - 2);

        // Both row directions are tried, so a man may capture backwards as well as forwards. A
        // jump needs an adjacent enemy not yet marked with 0x80 and an empty cell right behind it.
        // No bounds check is made, so the cells around the playing area must keep indexing inside
        // the array.
        for (byte i = 0; i <= 1; i++)
            for (byte j = 0; j <= 1; j++)
                if (((position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] & engineFigure) == engineFigure) &&
                        (position[y + 2*DY_DIRECTION[i]][x + 2*DX_DIRECTION[j]] == TYPE_EMPTY_FIELD) &&
                        ((position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] & NON_IMPACT_FIELD) == 0)) {
                    move.transformation = false;
                    byte newX = (byte) (x + 2 * DX_DIRECTION[j]);
                    byte newY = (byte) (y + 2 * DY_DIRECTION[i]);
                    move.dst = (short) ((newY - 2) * (boardSize + 1) + newX - 2);
                    Field captured = new Field();
                    captured.x = (byte) (x + DX_DIRECTION[j]);
                    captured.y = (byte) (y + DY_DIRECTION[i]);
                    captured.figure = (byte) position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]];
                    captured.enable = false;
                    captured.numInList = 0;
                    move.captured = new LinkedList<Field>();
                    move.fields = new LinkedList<Short>();
                    // Copying lastMove's lists into new ones keeps sibling branches of the search
                    // from sharing and altering the same list.
                    if (!Types.moveIsEmpty(lastMove)) {
                        for (byte k = 0; k < lastMove.captured.size(); k++)
                            move.captured.add(lastMove.captured.get(k));
                        for (byte k = 0; k < lastMove.fields.size(); k++)
                            move.fields.add(lastMove.fields.get(k));
                    }

                    // The promotion flag is set when this jump lands on the promotion row, yet the
                    // chain still continues from there as a man. Deeper moves start with the flag
                    // false, so it describes only this step.
                    if ((engineFigure == 1 && (y + DY_DIRECTION[i] * 2 == boardSize + 2)) ||
                            (engineFigure == 2 && (y + DY_DIRECTION[i] * 2 == 2))) {
                        move.transformation = true;
                        move.initFigure = TYPE_MEN_FIGURE;
                        move.finalFigure = TYPE_KING_FIGURE;
                    }
                    move.captured.add(captured);
                    move.fields.add(move.dst);
                    // The saved list size later shows whether the recursive call extended the
                    // chain.
                    int startSize = moves.size();

                    // The mover's square is emptied so a later jump in the chain may land on it.
                    // The jumped piece is tagged with 0x80 so it stays occupied but cannot be
                    // captured twice.
                    byte source = (byte) position[y][x];
                    position[y][x] = TYPE_EMPTY_FIELD;

                    byte enemyField = (byte) position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]];
                    position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] = (byte) (enemyField | NON_IMPACT_FIELD);

                    checkersCaptures(newX, newY, position, engineFigure, moves, move);

                    // Restores both cells, with & 0x7F clearing the mark; the undo must happen
                    // before the next direction is tried.
                    position[y][x] = source;
                    position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] = (byte) (enemyField & 0x7F);

                    // This step is stored only when the recursive call appended nothing, which
                    // means the chain ends here. It must also have a capture count at least equal
                    // to the last entry's, which keeps the counts in the list non-decreasing.
                    if((startSize >= moves.size()) && ((moves.size() <= 0) || (move.captured.size() >= moves.get(moves.size() - 1).captured.size()))) {
                        moves.add(Types.copyMove(move));
                    }
                }
    }

    /**
     * Generates flying-king moves from (x, y): quiet slides of any length go into moves and
     * capture chains into captures. On continuation calls, lastMove carries the source square, the
     * promotion fields and the chain so far.
     */
    private void queenMoves(byte x, byte y, int[][] position, byte engineFigure, List<Move> captures, List<Move> moves, Move lastMove) {

        Move move = Types.getEmptyMove();

        final int TYPE_EMPTY_FIELD = 0;
        final int NON_IMPACT_FIELD = 0x80;

        if(!Types.moveIsEmpty(lastMove)) {
            move.src = lastMove.src;
            move.initFigure = lastMove.initFigure;
            move.finalFigure = lastMove.finalFigure;
            move.transformation = lastMove.transformation;
        }
        else
            move.src = (short) ((y - 2) * (boardSize + 1) + x - 2);

        // Quiet slides are suppressed once this side has any capture, or when this call continues
        // a chain.
        int isCapture = 0;
        if((captures.size() > 0) || (!Types.moveIsEmpty(lastMove) && Types.moveIsCapture(lastMove))) isCapture = 1;

        // простые ходы добавляются, только если взятий ещё нет
        for (byte i = 0; i <= 1; i++)
            for (byte j = 0; j <= 1; j++) {
                byte lenght = 1;
                // Slides outward while the cells are 0, adding each empty square at the front of
                // moves. The first non-empty cell ends the scan and is then examined for a
                // capture.
                while(((position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght]) == 0))
                {
                    if(isCapture == 0) {
                        move.dst = (short) ((y - 2 + DY_DIRECTION[i]*lenght) * (boardSize + 1) + x - 2 + DX_DIRECTION[j]*lenght);
                        moves.add(0, Types.copyMove(move));
                    }
                    lenght++;
                }
                // A capture is possible only if the first occupied cell on the diagonal is an
                // unmarked enemy; an own piece or a marked piece blocks the line.
                if(((position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght] & engineFigure) == engineFigure) &&
                        ((position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght] & NON_IMPACT_FIELD) == 0))
                {
                    Field captured = new Field();
                    captured.x = (byte) (x + DX_DIRECTION[j]*lenght);
                    captured.y = (byte) (y + DY_DIRECTION[i]*lenght);
                    captured.figure = (byte) position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght];
                    captured.enable = false;
                    captured.numInList = 0;

                    // поля приземления за побитой фигурой
                    int jump = lenght + 1;
                    // Every empty cell beyond the captured piece, up to the next occupied cell, is
                    // a separate landing square that starts its own recursive branch.
                    while((position[y + DY_DIRECTION[i]*jump][x + DX_DIRECTION[j]*jump]) == 0)
                    {
                        byte newX = (byte) (x + DX_DIRECTION[j]*jump);
                        byte newY = (byte) (y + DY_DIRECTION[i]*jump);
                        move.dst = (short) ((newY - 2) * (boardSize + 1) + newX - 2);

                        move.captured = new LinkedList<Field>();
                        move.fields = new LinkedList<Short>();
                        if (!Types.moveIsEmpty(lastMove)) {
                            for (byte k = 0; k < lastMove.captured.size(); k++)
                                move.captured.add(lastMove.captured.get(k));
                            for (byte k = 0; k < lastMove.fields.size(); k++)
                                move.fields.add(lastMove.fields.get(k));
                        }

                        move.captured.add(captured);
                        move.fields.add(move.dst);
                        byte oldCapturesSize =(byte) captures.size();

                        // Uses the same empty-and-mark step as for men, and restores the cells
                        // after the recursive call so the next landing square sees the original
                        // board.
                        byte source = (byte) position[y][x];
                        position[y][x] = TYPE_EMPTY_FIELD;

                        byte enemyField = (byte) position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght];
                        position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght] = (byte) (enemyField | NON_IMPACT_FIELD);

                        queenMoves(newX, newY, position, engineFigure, captures, moves, move);

                        position[y][x] = source;
                        position[y + DY_DIRECTION[i]*lenght][x + DX_DIRECTION[j]*lenght] = (byte) (enemyField & 0x7F);

                        // As for men, only chain ends at least as long as the last stored capture
                        // are kept.
                        if((oldCapturesSize >= captures.size()) && ((captures.size() <= 0) || (move.captured.size() >= captures.get(captures.size() - 1).captured.size()))) {
                            captures.add(Types.copyMove(move));
                        }
                        ++jump;
                    }
                }
            }
    }
}
