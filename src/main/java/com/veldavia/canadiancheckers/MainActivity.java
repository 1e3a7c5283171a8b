/*
 * Builds a Player for black with a generator, an alpha-beta searcher and a clock, links it and the
 * board view to each other, and starts a 12x12 game; the menu starts a game on either board or
 * offers a draw.
 */
package com.veldavia.canadiancheckers;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: the board view as content and the computer playing black.
 */
public class MainActivity extends Activity {

    /**
     * The computer's game time in seconds.
     */
    public static final int GAME_TIME = 600;

    private CheckersGraphBoard graphBoard;

    private Player player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        graphBoard = new CheckersGraphBoard(this);
        setContentView(graphBoard);

        player = new Player(Types.BLACK_FIGURE);
        player.generator = new BrazCheckersGenerator();
        player.searcher = new AlphaBetaSearcher(player.generator, new RusCheckersEvaluater());
        player.clock = new ChessClock();
        player.clock.gameTime = GAME_TIME;
        player.graphBoard = graphBoard;
        // Must be set before newGame, which reads player1's clock and flags.
        graphBoard.player1 = player;
        newGame(false);
    }

    /**
     * inter: the 10x10 board, else the 12x12 one.
     */
    private void newGame(boolean inter) {
        CheckersPosition position = new CheckersPosition(inter);
        int[][] init = inter ? Types.INIT_INTER_CHECKERS_POSITION : Types.INIT_CHECKERS_POSITION;
        for (int y = 0; y < init.length; y++) {
            // Copies row by row into the position's own arrays, using init.length as the row width
            // because the arrays are square.
            System.arraycopy(init[y], 0, position.elements[y], 0, init.length);
        }
        graphBoard.newGame(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_game) {
            newGame(false);
        } else if (id == R.id.new_game_inter) {
            newGame(true);
        } else if (id == R.id.offer_draw) {
            graphBoard.offerDraw();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops a search still running when the activity goes away.
        player.stopSearch();
        super.onDestroy();
    }
}
