/*
 * Builds legal moves for one side, numbering squares as (y - 2) * 8 + x - 2, with kings that step
 * one square. generate visits each enabled piece and gathers capture chains into one shared list,
 * through kingMoves for kings and mensCaptures for men. Only when that list stays empty does it
 * add single diagonal steps. Both helpers recurse over the int grid, marking jumped pieces with
 * 0x80 and restoring the cells after each branch. When captures exist, the result is narrowed to
 * the longest chains and, among those, to the ones taking the most kings.
 */
package com.veldavia.canadiancheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CheckersGenerator extends Generator {


    public CheckersGenerator(){
        notationType = Generator.NotationType.Checkers;
    }

    /**
     * engineSide 1 means white moving against side 2; any other value means black against side 1.
     * The opponent value is the bit used to recognize enemy cells. An empty piece list yields an
     * empty LinkedList.
     */
    public List<Move> generate(Board position, int engineSide) {

        final int TYPE_MEN_FIGURE = 0x4;
        final int TYPE_KING_FIGURE = 0x8;

        List<Move> moves = new ArrayList();
        List<Move> captures = new ArrayList();
        Move move = Types.getEmptyMove();
        byte opponent = (engineSide == 1) ? (byte) 2 : 1;
        byte own = (engineSide == 1) ? (byte) 1 : 2;

        int[][] boardPosition = position.getPosition();
        List<Field> figures;
        if (engineSide == 1) figures = position.getWhiteFigures();
        else figures = position.getBlackFigures();

        if (figures.size() == 0) return new LinkedList();

        for (byte i = 0; i < figures.size(); i++) {
            if (figures.get(i).enable) {

                byte y = figures.get(i).y;
                byte x = figures.get(i).x;
                // Square numbers use a fixed stride of 8 with a 2-cell offset, so x 4, y 3 becomes
                // 1 * 8 + 2 = 10. The value is cast to byte.
                move.src = (byte) ((y - 2) * 8 + x - 2);
                move.transformation = false;
                move.captured = null;
                move.fields = null;

                // Kings capture only over an adjacent piece and move only one square, so both
                // their captures and their quiet moves are short-range.
                if ((boardPosition[y][x] & TYPE_KING_FIGURE) == TYPE_KING_FIGURE) {
                    kingMoves(x, y, boardPosition, opponent, captures, Types.getEmptyMove());
                    // Quiet king steps are tried in all four diagonals and each is added at the
                    // front of the list, but only while no piece has found a capture. Example with
                    // y 3, x 4: the step to y 4, x 5 gives (4 - 2) * 8 + 5 - 2 = 19.
                    if (captures.size() == 0) {
                        if (boardPosition[y + 1][x + 1] == 0) {
                            move.dst = (byte) ((y - 1) * 8 + x - 1);
                            moves.add(0, Types.copyMove(move));
                        }
                        if (boardPosition[y + 1][x - 1] == 0) {
                            move.dst = (byte) ((y - 1) * 8 + x - 3);
                            moves.add(0, Types.copyMove(move));
                        }
                        if (boardPosition[y - 1][x + 1] == 0) {
                            move.dst = (byte) ((y - 3) * 8 + x - 1);
                            moves.add(0, Types.copyMove(move));
                        }
                        if (boardPosition[y - 1][x - 1] == 0) {
                            move.dst = (byte) ((y - 3) * 8 + x - 3);
                            moves.add(0, Types.copyMove(move));
                        }
                    }

                } else if ((boardPosition[y][x] & TYPE_MEN_FIGURE) == TYPE_MEN_FIGURE) {
                    // Men capture only forward here, and their quiet steps are skipped once any
                    // capture exists.
                    mensCaptures(x, y, boardPosition, opponent, captures, Types.getEmptyMove());
                    if (captures.size() == 0) {
                        byte direction;

                        if (own == 1)
                            direction = -1;
                        else
                            direction = 1;

                        // Side 1 promotes on row 2 and side 2 on the board's last row.
                        if (((own == 1) && (y + direction == 2)) || ((own == 2) && (y + direction == position.getBoardSize() + 2))) {
                            move.transformation = true;
                            move.initFigure = TYPE_MEN_FIGURE;
                            move.finalFigure = TYPE_KING_FIGURE;
                        }
                        // Promoting steps are put at the front so they are listed first.
                        // Destinations equal (target row - 2) * 8 + (target column - 2).
                        if (boardPosition[y + direction][x + 1] == 0) {
                            move.dst = (byte) ((y - 2 + direction) * 8 + x - 1);
                            if (move.transformation == true)
                                moves.add(0, Types.copyMove(move));
                            else
                                moves.add(Types.copyMove(move));
                        }
                        if (boardPosition[y + direction][x - 1] == 0) {
                            move.dst = (byte) ((y - 2 + direction) * 8 + x - 3);
                            if (move.transformation == true)
                                moves.add(0, Types.copyMove(move));
                            else
                                moves.add(Types.copyMove(move));
                        }
                    }
                }
            }
        }
        // Captures are appended in non-decreasing count order, so the last entry sets maxSize.
        // Ties at that count are then ranked by how many captured fields still hold a king on the
        // restored board.
        if (captures.size() > 0) {
            List<Move> eatMoves = new LinkedList();
            int maxSize = captures.get(captures.size() - 1).captured.size();
            int maxKings = 0;

            for (int i = 0; i < captures.size(); i++) {
                Move tempMove = captures.get(i);
                if (tempMove.captured.size() > maxSize) {
                    eatMoves.add(tempMove);
                } else if (tempMove.captured.size() == maxSize) {

                    // определение количества съеденных королей
                    int kings = 0;
                    for (int j = 0; j < tempMove.captured.size(); j++) {
                        Field tempField = tempMove.captured.get(j);
                        if ((boardPosition[tempField.y][tempField.x] & TYPE_KING_FIGURE) == TYPE_KING_FIGURE)
                            kings++;
                    }
                    // Ties in king count are kept together, while a higher count clears the kept
                    // list and starts over. Example: two 2-capture chains taking 0 and then 1 king
                    // leave only the second.
                    if (maxKings == kings) {
                        eatMoves.add(tempMove);
                    } else if (kings > maxKings) {
                        eatMoves.clear();
                        eatMoves.add(tempMove);
                        maxKings = kings;
                    }
                }
            }
            return eatMoves;
        } else return moves;
    }

    /**
     * Recursively finds a king's capture chains, with one adjacent jump per step in any of the
     * four diagonals. lastMove is empty on the first call and otherwise holds the chain so far;
     * its source and its captured and landing lists are copied into each extension. position is
     * changed during the search and restored before the method returns.
     */
    private void kingMoves(byte x, byte y, int[][] position, byte engineFigure, List<Move> moves, Move lastMove) {

        Move move = Types.getEmptyMove();

        final int TYPE_EMPTY_FIELD = 0;
        final int NON_IMPACT_FIELD = 0x80;

        if(!Types.moveIsEmpty(lastMove))
            move.src = lastMove.src;
        else
            move.src = (byte) ((y - 2) * 8 + x - 2);


        // A jump needs an unmarked enemy next to the king and an empty cell beyond it. Indexing
        // has no bounds check, so the cells around the board must keep it inside the array.
        for (byte i = 0; i <= 1; i++)
            for (byte j = 0; j <= 1; j++)
                if (((position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] & engineFigure) == engineFigure) &&
                        (position[y + 2 * DY_DIRECTION[i]][x + 2 * DX_DIRECTION[j]] == TYPE_EMPTY_FIELD) &&
                        ((position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] & NON_IMPACT_FIELD) == 0)) {

                    move.transformation = false;
                    byte newX = (byte) (x + 2 * DX_DIRECTION[j]);
                    byte newY = (byte) (y + 2 * DY_DIRECTION[i]);
                    move.dst = (byte) ((newY - 2) * 8 + newX - 2);

                    Field captured = new Field();
                    captured.x = (byte) (x + DX_DIRECTION[j]);
                    captured.y = (byte) (y + DY_DIRECTION[i]);
                    captured.figure = (byte) position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]];
                    captured.enable = false;
                    captured.numInList = 0;

                    move.captured = new LinkedList<Field>();
                    move.fields = new LinkedList<Short>();
                    // Fresh lists for each branch keep sibling branches from sharing state.
                    if (!Types.moveIsEmpty(lastMove)) {
                        for (byte k = 0; k < lastMove.captured.size(); k++)
                            move.captured.add(lastMove.captured.get(k));
                        for (byte k = 0; k < lastMove.fields.size(); k++)
                            move.fields.add(lastMove.fields.get(k));
                    }
                    move.captured.add(captured);
                    move.fields.add(move.dst);
                    int oldCapturesSize = moves.size();

                    // Emptying the start square lets the chain land there later. The 0x80 mark
                    // keeps the jumped piece in place but unjumpable until & 0x7F clears it after
                    // the call.
                    byte source = (byte) position[y][x];
                    position[y][x] = TYPE_EMPTY_FIELD;

                    byte enemyField = (byte) position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]];
                    position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] = (byte) (enemyField | NON_IMPACT_FIELD);

                    kingMoves(newX, newY, position, engineFigure, moves, move);

                    position[y][x] = source;
                    position[y + DY_DIRECTION[i]][x + DX_DIRECTION[j]] = (byte) (enemyField & 0x7F);

                    // The step is stored only when the recursion appended nothing, so only chain
                    // ends are kept, and only if its count is not below that of the last stored
                    // entry.
                    if ((oldCapturesSize >= moves.size()) && ((moves.size() <= 0) || (move.captured.size() >= moves.get(moves.size() - 1).captured.size()))) {
                        moves.add(Types.copyMove(move));
                    }

                }
    }

    /**
     * Recursively collects capture chains for a man, jumping in one row direction only, with the
     * same marking and restoring of cells as kingMoves.
     */
    private void mensCaptures(byte x, byte y, int[][] position, byte engineFigure, List<Move> moves, Move lastMove) {
        Move move = Types.getEmptyMove();

        final int TYPE_EMPTY_FIELD = 0;
        final int NON_IMPACT_FIELD = 0x80;
        final int TYPE_MEN_FIGURE = 0x4;
        final int TYPE_KING_FIGURE = 0x8;

        if(!Types.moveIsEmpty(lastMove))
            move.src = lastMove.src;
        else
            move.src = (byte) ((y - 2) * 8 + x - 2);
        
        // Index 1 of DY_DIRECTION is used when the opponent is side 1 and index 0 otherwise, so
        // each side captures along a single row direction.
        byte direction = 0;
        if(engineFigure == 1)
            direction = 1;

        for (byte j = 0; j <= 1; j++)
            if (((position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]] & engineFigure) == engineFigure) &&
                    (position[y + 2 * DY_DIRECTION[direction]][x + 2 * DX_DIRECTION[j]] == TYPE_EMPTY_FIELD) &&
                    ((position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]] & NON_IMPACT_FIELD) == 0)) {
                move.transformation = false;
                byte newX = (byte) (x + 2 * DX_DIRECTION[j]);
                byte newY = (byte) (y + 2 * DY_DIRECTION[direction]);
                move.dst = (byte) ((newY - 2) * 8 + newX - 2);

                Field captured = new Field();
                captured.x = (byte) (x + DX_DIRECTION[j]);
                captured.y = (byte) (y + DY_DIRECTION[direction]);
                captured.figure = (byte) position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]];
                captured.enable = false;
                captured.numInList = 0;
                move.captured = new LinkedList<Field>();
                move.fields = new LinkedList<Short>();
                if(!Types.moveIsEmpty(lastMove)) {
                    for (byte k = 0; k < lastMove.captured.size(); k++)
                        move.captured.add(lastMove.captured.get(k));
                    for (byte k = 0; k < lastMove.fields.size(); k++)
                        move.fields.add(lastMove.fields.get(k));
                }
                // Reaching the far row ends the chain. That move is appended at once, with no
                // recursion, if it is no shorter than the current last entry.
                if ((engineFigure == 1 && (y + DY_DIRECTION[direction] * 2 == position.length - 3)) ||
                        (engineFigure == 2 && (y + DY_DIRECTION[direction] * 2 == 2))) {
                    move.transformation = true;
                    move.initFigure = TYPE_MEN_FIGURE;
                    move.finalFigure = TYPE_KING_FIGURE;
                }
                move.captured.add(captured);
                move.fields.add(move.dst);
                if (move.transformation == true) {
                    if ((moves.size() <= 0) || (move.captured.size() >= moves.get(moves.size() - 1).captured.size()))
                        moves.add(Types.copyMove(move));
                } else {

                    // For a non-promoting jump, the board is changed and the search recurses from
                    // the landing square. The cells are then restored, and the step is stored only
                    // if it ended the chain and is not shorter than the last entry.
                    int oldCapturesSize = moves.size();

                    byte source = (byte) position[y][x];
                    position[y][x] = TYPE_EMPTY_FIELD;

                    byte enemyField = (byte) position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]];
                    position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]] = (byte) (enemyField | NON_IMPACT_FIELD);

                    mensCaptures(newX, newY, position, engineFigure, moves, move);

                    position[y][x] = source;
                    position[y + DY_DIRECTION[direction]][x + DX_DIRECTION[j]] = (byte) (enemyField & 0x7F);

                    if ((oldCapturesSize >= moves.size()) && ((moves.size() <= 0) || (move.captured.size() >= moves.get(moves.size() - 1).captured.size()))) {
                        moves.add(Types.copyMove(move));
                    }
                }
            }
    }
}
