/*
 * Runs the real activity under Robolectric and plays on its board view by synthetic taps. play
 * taps a move's squares, then polls the main looper until the view's board leaves the position
 * that move made, that is, until black has answered. assertLegalReply accepts the shown board only
 * if one of black's generated replies produces it. Set-up games check the toast and the row
 * written to the games table; other tests cover the random first reply, the timed search, a new
 * 10x10 game during a search and a declined draw.
 */
package com.veldavia.canadiancheckers;

import static com.veldavia.canadiancheckers.TestPositions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private CheckersGraphBoard view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (CheckersGraphBoard) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Taps the cell at play-area x, y.
     */
    private void tap(int x, int y) {
        // The same cell size the view computes; the 0.5 aims at the cell's centre.
        float cell = (float) Math.min(view.getWidth(), view.getHeight()) / (view.board.getBoardSize() + 1);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + 0.5f) * cell, (y + 0.5f) * cell, 0));
    }

    /**
     * Taps the move's piece, then each landing, and waits for the computer's reply; returns the
     * position that the reply answers.
     */
    private int[][] play(Move move) throws InterruptedException {
        // A copy of the view's board with the move made: the position to wait on.
        Board board = new Board();
        board.setPosition(view.board.getPosition());
        board.makeMove(move);
        int row = board.getBoardSize() + 1;
        // Square to play-area coordinates: on 12x12 square 84 is (0, 7).
        tap(move.src % row, move.src / row);
        // A step has no fields, so only its destination is tapped; a capture taps each landing in
        // turn, as the view builds its path.
        for (short square : move.fields != null ? move.fields : List.of(move.dst)) {
            tap(square % row, square / row);
        }
        // Up to 600 polls of 50 ms, 30 s in all, idling the main looper so the reply posted there
        // runs.
        for (int i = 0; i < 600 && Arrays.deepEquals(board.getPosition(), view.board.getPosition()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return board.getPosition();
    }

    private void assertLegalReply(int[][] before) {
        Board board = new Board();
        board.setPosition(before);
        // Tries each black move on the position before the reply, undoing it when the board does
        // not match.
        for (Move move : new BrazCheckersGenerator().generate(board, 2)) {
            board.makeMove(move);
            if (Arrays.deepEquals(board.getPosition(), view.board.getPosition())) {
                return;
            }
            board.unmakeMove(move);
        }
        fail("the board shows no legal reply");
    }

    private void newGame(int... cells) {
        CheckersPosition position = new CheckersPosition(false);
        position.elements = position(16, cells);
        view.newGame(position);
    }

    private Cursor games() {
        Cursor cursor = new CheckersDBHelper(activity).getReadableDatabase().query(CheckersDBHelper.GAMES_TABLE_NAME,
                null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void startsOn12x12AndTheComputerAnswersEachMove() throws Exception {
        assertArrayEquals(Types.INIT_CHECKERS_POSITION, view.board.getPosition());
        // A jump over no piece is no move.
        tap(0, 7);
        tap(2, 5);
        assertArrayEquals(Types.INIT_CHECKERS_POSITION, view.board.getPosition());

        // The first reply is random, the second searched.
        assertLegalReply(play(Types.strToMove("07-16", (byte) Types.BOARD_SIZE)));
        assertLegalReply(play(new BrazCheckersGenerator().generate(view.board, 1).get(0)));
    }

    @Test
    public void aWonGameIsRecordedWithItsMoves() {
        // White takes the last black man; black's empty reply ends the game 1-0, and the later
        // taps are ignored because over is set.
        newGame(3, 6, W, 2, 5, B);
        tap(3, 6);
        tap(1, 4);
        assertEquals(activity.getString(R.string.white_won), ShadowToast.getTextOfLatestToast());
        tap(1, 4);
        tap(0, 3);
        // Array [6][3] is play-area (1, 4).
        assertEquals(Types.WHITE_CHECKER, view.board.getPosition()[6][3]);

        Cursor game = games();
        assertEquals("1-0", column(game, CheckersDBHelper.GAMES_RESULT_COLUMN));
        assertEquals("38:25", column(game, CheckersDBHelper.GAMES_TEXT_COLUMN));
        // The kind column stores getBoardSize()+1.
        assertEquals("12", column(game, CheckersDBHelper.GAMES_KIND_COLUMN));
        assertEquals("Player", column(game, CheckersDBHelper.GAMES_WHITE_PLAYER_COLUMN));
        assertEquals("Computer", column(game, CheckersDBHelper.GAMES_BLACK_PLAYER_COLUMN));
    }

    @Test
    public void theComputerPlaysItsOnlyMoveAtOnceAndWins() {
        // After white's step black's capture lands on (5, 8), array [10][7], and leaves white with
        // no piece, so makeMove finishes the game 0-1.
        newGame(5, 8, W, 3, 6, B);
        tap(5, 8);
        tap(4, 7);
        assertEquals(Types.BLACK_CHECKER, view.board.getPosition()[10][7]);
        Cursor game = games();
        assertEquals("0-1", column(game, CheckersDBHelper.GAMES_RESULT_COLUMN));
        assertEquals("51-44 38:51", column(game, CheckersDBHelper.GAMES_TEXT_COLUMN));
    }

    @Test
    public void aTimedSearchAnswersWhenATwentiethOfTheClockRunsOut() throws Exception {
        // The reply is searched, and depth 60 leaves the end of the search to the clock.
        view.player1.randomMove = false;
        view.player1.searcher.depth = 60;
        // 20 s left gives a second for the move.
        view.player1.clock.gameTime = 20;
        long start = System.currentTimeMillis();
        int[][] before = play(Types.strToMove("07-16", (byte) Types.BOARD_SIZE));
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertEquals(59, view.player1.searcher.depth);
        assertLegalReply(before);
    }

    @Test
    public void aNewGameOn10x10DropsTheReplyStillBeingSearched() throws Exception {
        view.player1.randomMove = false;
        view.player1.searcher.depth = 60;
        view.player1.clock.gameTime = 20;
        tap(0, 7);
        tap(1, 6);
        // The search resets overtime when it starts, so the user waits until it has.
        Thread.sleep(300);
        shadowOf(activity).clickMenuItem(R.id.new_game_inter);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Types.INIT_INTER_CHECKERS_POSITION, view.board.getPosition());

        // The dropped search's timer does not cut the next search short.
        view.player1.randomMove = false;
        long start = System.currentTimeMillis();
        assertLegalReply(play(Types.strToMove("16-05", (byte) Types.INTER_BOARD_SIZE)));
        assertTrue(System.currentTimeMillis() - start >= 900);
    }

    @Test
    public void aDrawOfferAtTheStartIsDeclined() {
        shadowOf(activity).clickMenuItem(R.id.offer_draw);
        assertEquals(activity.getString(R.string.draw_declined), ShadowToast.getTextOfLatestToast());
        tap(0, 7);
        tap(1, 6);
        // The user's move from (0, 7) to (1, 6), array [8][3], is still played after the declined
        // offer.
        assertEquals(Types.WHITE_CHECKER, view.board.getPosition()[8][3]);
    }
}
