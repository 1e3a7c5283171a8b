/*
 * Chooses one side's move: search() generates the legal moves, plays a forced or random move at
 * once, and otherwise starts a deadline timer and a background thread that runs the searcher on
 * this player's board. If the timer fires first, it lowers the searcher's depth and sets its
 * overtime flag so the search returns early. The result is posted back through a Handler made on
 * the thread that called search(). It reaches the graphical board only when this player is its
 * player1.
 */
package com.veldavia.canadiancheckers;

import android.os.Handler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Player {
	private Board fBoard;

	private float lastEval = 0;

	private SearcherTimerTask timerTask;

	private Timer timer;

	private boolean stopFlag;

	private Handler searchHandler;

	public ChessClock clock;
	
	public CheckersGraphBoard graphBoard;

	public Searcher searcher;

	public Generator generator;

	public int timeForMove;

	public boolean randomMove;

	public int color;

	public Player(int aColor) {
		color = aColor;
		fBoard = new Board();
		timeForMove = 10;
		stopFlag = false;
		randomMove = false;
	}

	public Player(int aColor, boolean aTest) {
		color = aColor;
		fBoard = new Board(aTest);
		timeForMove = 10;
		stopFlag = false;
		randomMove = false;
	}

	public void setPosition(int[][] position) {
		fBoard.setPosition(position);
	}
	
	public void setPosition(int[][] position, int currentMove) {
		fBoard.setPosition(position, currentMove);
	}

	private void createTimer() {
		timer = new Timer();
		timerTask = new SearcherTimerTask();
		// The no-argument Handler binds to the calling thread's looper, which is where
		// SearchThread later posts its result.
		searchHandler = new Handler();
	}

	// With a game clock, a move may use a twentieth of the remaining time
	private void startTimer() {
		// Without a clock, or when gameTime is not positive, the deadline is timeForMove seconds
		// (10 by default). A remaining time of 60 gives 60*1000/20 = 3000 ms, and a result of 0 is
		// raised to 100 ms.
		int period = timeForMove * 1000;
		if (clock != null) {
			if (clock.gameTime > 0) {
				period = clock.getRemainedTime() * 1000 / 20;
				if (period == 0) {
					period = 100;
				}
			}
		}
		createTimer();
		startTimer(period);
	}

	private void startTimer(int aPeriod) {
		timer.schedule(timerTask, aPeriod);
	}

	private void stopTimer() {
		if (timer != null) {
			try {
				timer.cancel();
				timer.purge();
				timer = null;
			} catch (Exception e) {
				timer = null;
			}

		}
	}

	private void overtime() {
		if (searcher.depth > 0) {
			searcher.depth--;
		}
		forceMove();
		stopTimer();
	}

	private void playerOnSearchMove(Move aMove) {
		// stopSearch() sets stopFlag so that a result arriving later is dropped; the flag is then
		// cleared either way.
		if (stopFlag == false) {
			if (timer != null) {
				stopTimer();
			}
			if (graphBoard != null){
				if (graphBoard.player1 == this) {
					graphBoard.makeMove(aMove);
				}
			}
		}
		stopFlag = false;
	}

	private void searchAsync() {
		SearchThread searchThread = new SearchThread();
		searchThread.start();
	}

	public int[][] getPosition() {
		return fBoard.getPosition();
	}

	public void search() {
		List<Move> moves = generator.generate(fBoard, color);
		if (moves.size() == 0) {
			playerOnSearchMove(Types.getEmptyMove());
		} else if (moves.size() == 1) {
			playerOnSearchMove(moves.get(0));
		} else {
			if (randomMove == true) {
				randomMove = false;
				int nMove = (int) (Math.random() * moves.size());
				playerOnSearchMove(moves.get(nMove));
			} else {
				stopFlag = false;
				startTimer();
				searchAsync();
			}
		}
	}

	public void stopSearch() {
		stopFlag = true;
		searcher.overtime = true;
		stopTimer();

	}

	public void forceMove() {
		searcher.overtime = true;
	}

	public boolean acceptDraw() {
		// lastEval changes only after a threaded search, so forced or random moves leave the
		// previous score.
		return lastEval < -100.0f;
	}

	class SearcherTimerTask extends TimerTask {
		@Override
		public void run() {
			overtime();
		}
	}

	class SearchThread extends Thread {
		Move move;

		@Override
		public void run() {
			searcher.board = fBoard;
			move = searcher.search((byte) color);
			lastEval = move.score;

			searchHandler.post(new Runnable() {
				@Override
				public void run() {
					playerOnSearchMove(move);
				}
			});
		}
	}
}
