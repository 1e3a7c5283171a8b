/*
 * Draws the Board's array and turns taps into white's moves, which it checks against the computer
 * player's generator. Both the touch handler and the player's replies go through makeMove, which
 * flips side and, on black's turn, hands the player the position and starts its clock and search.
 * makeMove also ends the game when a side has no move. side, thinking and over hold the state
 * shared across calls: taps act only on white's turn in a running game, and thinking tells newGame
 * and offerDraw that a search is out and must be stopped.
 */
package com.veldavia.canadiancheckers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The board view and the game's driver: the user plays white by touch, player1 (black) answers
 * through makeMove.
 */
public class CheckersGraphBoard extends View {

    /**
     * The computer, set by the activity before newGame, which reads its clock.
     */
    public Player player1;

    final Board board = new Board();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The user's piece, or null before a tap on one.
     */
    private SelectFieldCoord selected;

    /**
     * The landing squares tapped so far for a capture of the selected piece.
     */
    private final List<Short> path = new ArrayList<>();

    /**
     * The game's moves in the board's numbered notation.
     */
    private final List<String> record = new ArrayList<>();

    /**
     * Side to move, 1 white or 2 black.
     */
    private int side = Types.WHITE_FIGURE;

    /**
     * Set from the start of black's search until its reply or the game's end.
     */
    private boolean thinking;

    /**
     * Set by finish; makeMove, offerDraw and taps do nothing while it holds, until newGame clears
     * it.
     */
    private boolean over;

    public CheckersGraphBoard(Context context) {
        super(context);
    }

    /**
     * Starts a game from the position, the user (white) to move; a running search is stopped
     * and its reply dropped.
     */
    public void newGame(CheckersPosition position) {
        if (thinking) {
            player1.stopSearch();
        }
        // A fresh clock with the same game time, so the time used in the last game is not carried
        // over.
        ChessClock clock = new ChessClock();
        clock.gameTime = player1.clock.gameTime;
        player1.clock = clock;
        player1.randomMove = true;
        board.setPosition(position.elements, Types.WHITE_FIGURE);
        side = Types.WHITE_FIGURE;
        thinking = false;
        over = false;
        selected = null;
        path.clear();
        record.clear();
        invalidate();
    }

    /**
     * Plays a move of the side to move; the empty move means that side has none and has lost.
     */
    public void makeMove(Move move) {
        if (over) {
            return;
        }
        // A black move means the search is over, so its clock stops before anything else, even for
        // the empty move.
        if (side == Types.BLACK_FIGURE) {
            thinking = false;
            player1.clock.stop();
        }
        // An empty move loses for the side that played it: white's gives 0-1, black's 1-0.
        if (Types.moveIsEmpty(move)) {
            finish(side == Types.WHITE_FIGURE ? "0-1" : "1-0");
            return;
        }
        board.makeMove(move);
        record.add(board.getBoardSize() == Types.BOARD_SIZE
                ? Types.moveToStrBrazilian(move) : Types.moveToStrInternational(move));
        // Swaps 1 and 2.
        side = Types.BLACK_AND_WHITE - side;
        selected = null;
        path.clear();
        invalidate();
        if (side == Types.BLACK_FIGURE) {
            player1.setPosition(board.getPosition(), side);
            player1.clock.start();
            thinking = true;
            player1.search();
        } else if (player1.generator.generate(board, side).isEmpty()) {
            finish("0-1");
        }
    }

    /**
     * The user's draw offer: the computer accepts or declines it.
     */
    public void offerDraw() {
        if (over) {
            return;
        }
        if (player1.acceptDraw()) {
            // A search still out is stopped first; finish then sets over, so any later makeMove
            // returns at once.
            if (thinking) {
                player1.stopSearch();
            }
            finish("1/2-1/2");
        } else {
            Toast.makeText(getContext(), R.string.draw_declined, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the game, shows its result and writes it to the games table.
     */
    private void finish(String result) {
        over = true;
        thinking = false;
        player1.clock.stop();
        // 1-0 and 0-1 pick the win messages; anything else, such as 1/2-1/2, the draw message.
        int text = result.equals("1-0") ? R.string.white_won
                : result.equals("0-1") ? R.string.black_won : R.string.draw;
        Context context = getContext();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();

        String white = context.getString(R.string.white_player);
        String black = context.getString(R.string.black_player);
        ContentValues values = new ContentValues();
        values.put(CheckersDBHelper.GAMES_WHITE_PLAYER_COLUMN, white);
        values.put(CheckersDBHelper.GAMES_BLACK_PLAYER_COLUMN, black);
        values.put(CheckersDBHelper.GAMES_NAME_COLUMN, white + " - " + black);
        // A fixed locale, so the stored date does not follow the device's locale.
        values.put(CheckersDBHelper.GAMES_DATE_COLUMN,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        // The side length, 12 on the 12x12 board.
        values.put(CheckersDBHelper.GAMES_KIND_COLUMN, board.getBoardSize() + 1);
        values.put(CheckersDBHelper.GAMES_RESULT_COLUMN, result);
        values.put(CheckersDBHelper.GAMES_TEXT_COLUMN, String.join(" ", record));
        CheckersDBHelper helper = new CheckersDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(CheckersDBHelper.GAMES_TABLE_NAME, null, values);
        helper.close();
    }

    private float cellSize() {
        // The board fills the view's shorter side in getBoardSize()+1 equal cells, e.g. 720 px /
        // 12 = 60 px.
        return (float) Math.min(getWidth(), getHeight()) / (board.getBoardSize() + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        int[][] position = board.getPosition();
        // Runs over array cells 2 to getBoardSize()+2, the play area inside the two-cell border;
        // the drawing offsets subtract the border again.
        for (int y = 2; y <= board.getBoardSize() + 2; y++) {
            for (int x = 2; x <= board.getBoardSize() + 2; x++) {
                float left = (x - 2) * cell;
                float top = (y - 2) * cell;
                boolean mark = selected != null && selected.x == x && selected.y == y;
                paint.setColor(mark ? Color.rgb(60, 170, 60)
                        : (x + y) % 2 == 1 ? Color.rgb(140, 90, 50) : Color.rgb(240, 220, 180));
                canvas.drawRect(left, top, left + cell, top + cell, paint);
                int figure = position[y][x];
                // The border cells and empty squares have no colour bit, so nothing is drawn on
                // them.
                if ((figure & Types.BLACK_AND_WHITE) != Types.EMPTY_FIELD) {
                    paint.setColor((figure & Types.WHITE_FIGURE) != 0 ? Color.WHITE : Color.BLACK);
                    canvas.drawCircle(left + cell / 2, top + cell / 2, cell * 0.4f, paint);
                    if ((figure & Types.CHECKER_QUEEN) != 0) {
                        paint.setColor(Color.RED);
                        canvas.drawCircle(left + cell / 2, top + cell / 2, cell * 0.15f, paint);
                    }
                }
            }
        }
    }

    /**
     * A tap on an own piece selects it; a tap on a landing square plays the move it completes,
     * keeps a capture's landing that a longer capture goes on from, and else drops the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a gesture acts; returning true for every event keeps the gesture
        // coming to this view.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        float cell = cellSize();
        // With 60 px cells, a tap at (30, 450) is play-area (0, 7), array cell (2, 9).
        int x = (int) (event.getX() / cell) + 2;
        int y = (int) (event.getY() / cell) + 2;
        if (over || side != Types.WHITE_FIGURE || x > board.getBoardSize() + 2 || y > board.getBoardSize() + 2) {
            return true;
        }
        // Tapping another own piece reselects it and drops any partial capture path.
        if ((board.getPosition()[y][x] & Types.BLACK_AND_WHITE) == side) {
            selected = new SelectFieldCoord();
            selected.x = (byte) x;
            selected.y = (byte) y;
            selected.color = side;
            path.clear();
        } else if (selected != null) {
            int row = board.getBoardSize() + 1;
            Move move = Types.getEmptyMove();
            // Square numbers as in Board: on 12x12 row is 12, so play-area (0, 7) is square 84.
            move.src = (short) ((selected.y - 2) * row + selected.x - 2);
            move.dst = (short) ((y - 2) * row + x - 2);
            List<Move> moves = player1.generator.generate(board, side);
            // Copied before fields is set, so plain carries src and dst without the tapped path,
            // while move carries the path.
            Move plain = Types.copyMove(move);
            path.add(move.dst);
            move.fields = new ArrayList<>(path);
            // The generator's move is played, not the one built here, so captured and
            // transformation, which Board.makeMove reads, come from the generator.
            for (Move legal : moves) {
                if (Types.moveInMoves(move, Collections.singletonList(legal))
                        || Types.moveInMoves(plain, Collections.singletonList(legal))) {
                    makeMove(legal);
                    return true;
                }
            }
            // A legal capture from this piece whose landings begin with path and go further makes
            // this tap an intermediate landing, so the selection and path are kept.
            for (Move legal : moves) {
                if (legal.src == move.src && legal.fields != null && legal.fields.size() > path.size()
                        && legal.fields.subList(0, path.size()).equals(path)) {
                    invalidate();
                    return true;
                }
            }
            // Nothing matched, e.g. a tap on (2, 5) after selecting (0, 7) in the start position:
            // the selection is dropped.
            selected = null;
            path.clear();
        }
        invalidate();
        return true;
    }
}
