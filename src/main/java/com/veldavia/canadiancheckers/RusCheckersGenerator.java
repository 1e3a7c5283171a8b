/*
 * Builds one side's legal moves on a position array padded with a two-cell border, where a square
 * number is (y-2)*8+(x-2). generate() sends each enabled queen to queenMoves and each checker to
 * checkersCaptures, then to simple forward steps while no capture exists. Both capture routines
 * extend a partial move recursively. They temporarily clear the mover's start cell and set bit
 * 0x80 on the taken figure, then restore both, and they store only sequences that cannot go on.
 * Captures replace all quiet moves, and the shared maxSort field pushes the highest-sorted move to
 * the front.
 */
package com.veldavia.canadiancheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RusCheckersGenerator extends Generator {

	private void checkersCaptures(byte aX, byte aY, int[][] aPosition,
			byte aEnemyColor, List<Move> fCaptureMoves, Move aMove) {
		// k and m pick one of two row and two column steps, giving four diagonals: an enemy at one
		// step and an exactly empty cell at two steps allow a jump.
		for (byte k = 0; k <= 1; k++) {
			for (byte m = 0; m <= 1; m++) {

				if (((aPosition[aY + DY_DIRECTION[k]][aX
						+ DX_DIRECTION[m]] & aEnemyColor) == aEnemyColor)
						&& (aPosition[aY + DY_DIRECTION[k] * 2][aX
								+ DX_DIRECTION[m] * 2] == 0)) {
					
					// a figure already taken in this capture sequence can't be taken again
					boolean captured = (aPosition[aY + DY_DIRECTION[k]][aX
					                                                          + DX_DIRECTION[m]] & 0x80) != 0;
					if (captured){
						continue;
					}
					
					Move move = new Move();
					// A continuation keeps aMove's start square and sort, and below copies its
					// captured and visited lists into new ones so sibling branches don't share
					// them.
					if (!Types.moveIsEmpty(aMove)) {
						move.src = aMove.src;
						move.sort = aMove.sort;
					} else {
						move.src = (byte) ((aY - 2) * 8 + (aX - 2));
					}

					move.transformation = false;

					byte x = (byte) (aX + DX_DIRECTION[m] * 2);
					byte y = (byte) (aY + DY_DIRECTION[k] * 2);
					move.dst = (byte) ((y - 2) * 8 + (x - 2));

					Field field = new Field();
					field.x = (byte) (aX + DX_DIRECTION[m]);
					field.y = (byte) (aY + DY_DIRECTION[k]);
					field.figure = (byte) aPosition[aY + DY_DIRECTION[k]][aX
							+ DX_DIRECTION[m]];
					field.enable = false;
					field.numInList = 0;	
					
					int score = 0;
					// Taking a checker adds 3 and anything else 9, and promotion adds 5, so a
					// first jump taking a queen onto the last row sorts at 14.
					if ((field.figure & 0x3c) == Types.CHECKER){
						score = 3;
					} else {
						score = 9;
					}
					move.sort += score;
					
					move.captured = new ArrayList<Field>();
					move.fields = new ArrayList<Short>();
					if (!Types.moveIsEmpty(aMove)) {
						for (byte i = 0; i < aMove.captured.size(); i++) {
							move.captured.add(aMove.captured.get(i));
						}
						for (byte i = 0; i < aMove.fields.size(); i++) {
							move.fields.add(aMove.fields.get(i));
						}
					}

					// enemyColor 1 means black moves, so black promotes on row length-3 and white
					// on row 2; a promoted checker continues the sequence as a queen.
					if ((aEnemyColor == 1 && aY + DY_DIRECTION[k] * 2 == aPosition.length - 3)
							|| (aEnemyColor == 2 && aY
									+ DY_DIRECTION[k] * 2 == 2)) {
						move.transformation = true;
						move.initFigure = Types.CHECKER;
						move.finalFigure = Types.CHECKER_QUEEN;
						move.sort += 5;
					}
					
					move.captured.add(field);
					move.fields.add(move.dst);

	
					int lastMoveCount = fCaptureMoves.size();
					// делаем ход//
					int movingFigure = aPosition[aY][aX];
					aPosition[aY][aX] = 0;
					
					aPosition[aY + DY_DIRECTION[k]][aX + DX_DIRECTION[m]] = 
							aPosition[aY + DY_DIRECTION[k]][aX + DX_DIRECTION[m]] | 0x80;
					
					if (move.transformation == true) {
						// The null quiet list is never used, because move is a capture and so
						// queenMoves sets mustCapture.
						queenMoves(x, y, aPosition, aEnemyColor, fCaptureMoves, null, move);
					} else {
						checkersCaptures(x, y, aPosition, aEnemyColor, fCaptureMoves, move);
					}
					
					//back move
					aPosition[aY][aX] = movingFigure;
					aPosition[aY + DY_DIRECTION[k]][aX + DX_DIRECTION[m]] = 
							aPosition[aY + DY_DIRECTION[k]][aX + DX_DIRECTION[m]] & 127;
					
					// only the final step of a capture sequence is kept
					if (lastMoveCount >= fCaptureMoves.size()){
						if (move.sort >= maxSort){
							fCaptureMoves.add(0, move);
							maxSort = move.sort;
						} else {
							fCaptureMoves.add(move);
						}
					}
				}
			}
		}
	}

	private void queenMoves(byte aX, byte aY, int[][] aPosition,
			byte aEnemyColor, List<Move> fCaptureMoves, List<Move> fQuietMoves, Move aMove) {
		
		// Quiet slides, each with sort 1, are added only when no capture is recorded yet and this
		// is not a capture continuation.
		boolean mustCapture = fCaptureMoves.size() > 0 || (!Types.moveIsEmpty(aMove) && Types.moveIsCapture(aMove));
		
		for (byte k = 0; k <= 1; k++) {
			for (byte m = 0; m <= 1; m++) {
				byte i = 1;
				// The slide stops at the first non-empty cell, so the cells beyond the board must
				// be non-zero for the scan to end inside the array.
				while (aPosition[aY + (DY_DIRECTION[k] * i)][aX
						+ (DX_DIRECTION[m] * i)] == 0) {
					if (mustCapture == false) {
						Move move = new Move();
						move.src = (byte)(8*(aY - 2)+(aX -2));
						move.dst = (byte) (8 * (aY + (DY_DIRECTION[k] * i) - 2) + (aX + (DX_DIRECTION[m] * i) - 2));
						move.sort = 1;
						if (move.sort > maxSort){
							fQuietMoves.add(0, move);
							maxSort = move.sort;
						} else {
							fQuietMoves.add(move);
						}
						
					}
					i++;
				}
				if (((aPosition[aY + (DY_DIRECTION[k] * i)][aX
						+ (DX_DIRECTION[m] * i)] & aEnemyColor) == aEnemyColor)
						&& (aPosition[aY + (DY_DIRECTION[k] * i)][aX	+ (DX_DIRECTION[m] * i)] & 0x80) == 0){
					
					byte capturedField = i;
					
					int score = 0;
					Field field = new Field();
					field.figure = (byte) aPosition[aY + (DY_DIRECTION[k] * i)][aX
							+ (DX_DIRECTION[m] * i)];
					field.enable = false;
					field.x = (byte) (aX + (DX_DIRECTION[m] * i));
					field.y = (byte) (aY + (DY_DIRECTION[k] * i));
					field.numInList = 0;					
					if ((field.figure & 0x3c) == Types.CHECKER){
						// A queen's jump weighs 2 for a checker and 6 otherwise, plus 1 on the
						// first jump: taking a checker then a queen gives 2+1 = 3, then 3+6 = 9.
						score = 2;
					} else {
						score = 6;
					}
					
					//сгенерируем ходы
					int lastMoveCount = fCaptureMoves.size();	
					
					List<Move> moves = new ArrayList<Move>();
					i++;
					// Every empty square behind the taken figure is a possible landing, tried by
					// recursing from it while the figure is marked.
					while (aPosition[aY + (DY_DIRECTION[k] * i)][aX
							+ (DX_DIRECTION[m] * i)] == 0) {
							
							Move move = new Move();
							if (!Types.moveIsEmpty(aMove)) {
								move.src = aMove.src;
								move.initFigure = aMove.initFigure;
								move.finalFigure = aMove.finalFigure;
								move.transformation = aMove.transformation;
								move.sort = aMove.sort + score;
							} else {
								move.src = (byte) ((aY - 2) * 8 + (aX - 2));
								move.sort = score + 1;
							}
							
							byte x = (byte) (aX + DX_DIRECTION[m] * i);
							byte y = (byte) (aY + DY_DIRECTION[k] * i);
							move.dst = (byte) ((y - 2) * 8 + (x - 2));

							move.captured = new ArrayList<Field>();
							move.fields = new ArrayList<Short>();
							if (!Types.moveIsEmpty(aMove)) {
								for (byte o = 0; o < aMove.captured.size(); o++) {
									move.captured.add(aMove.captured.get(o));
								}
								for (byte o = 0; o < aMove.fields.size(); o++) {
									move.fields.add(aMove.fields.get(o));
								}
							}

							move.captured.add(field);
							move.fields.add(move.dst);
							
							int landingMoveCount = fCaptureMoves.size();
							// делаем ход//
							int movingFigure = aPosition[aY][aX];
							aPosition[aY][aX] = 0;
							
							aPosition[aY + (DY_DIRECTION[k] * capturedField)][aX + (DX_DIRECTION[m] * capturedField)] = 
									aPosition[aY + (DY_DIRECTION[k] * capturedField)][aX + (DX_DIRECTION[m] * capturedField)] | 0x80;
									
							queenMoves(x, y, aPosition, aEnemyColor, fCaptureMoves, fQuietMoves, move);
							
							//back move
							aPosition[aY][aX] = movingFigure;
							aPosition[aY + (DY_DIRECTION[k] * capturedField)][aX + (DX_DIRECTION[m] * capturedField)] = 
									aPosition[aY + (DY_DIRECTION[k] * capturedField)][aX + (DX_DIRECTION[m] * capturedField)] & 127;
							
							if (landingMoveCount >= fCaptureMoves.size()){
								moves.add(move);
							}
							
							i++;
					}
					
					// Landings are stored only when no landing on this ray led to a further
					// capture, so one landing that can continue excludes those that can't.
					if ((moves.size() > 0) && (lastMoveCount >= fCaptureMoves.size())) {
						for (byte o = 0; o < moves.size(); o++){
							Move move = moves.get(o);
							if (move.sort >= maxSort){
								fCaptureMoves.add(0, move);
								maxSort = move.sort;
							} else {
								fCaptureMoves.add(move);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public List<Move> generate(Board aBoard, int aColor) {
		List<Move> moves = new ArrayList<Move>();
		List<Move> captureMoves = new ArrayList<Move>();

		// maxSort carries across all figures within one call and is reset here.
		maxSort = 0;
		
		int enemyColor = (aColor == 1) ? 2 : 1;
		int[][] position = aBoard.getPosition();

		int color;
		List<Field> figs = aBoard.getBlackFigures();
		color = 2;
		if (aColor == 1) {
			figs = aBoard.getWhiteFigures();
			color = 1;
		}
		if (figs.size() == 0) {
			return new LinkedList<Move>();
		}

		for (byte i = 0; i < figs.size(); i++) {
			Field field = figs.get(i);
			if (field.enable){
				byte y = field.y;
				byte x = field.x;

				// Quiet moves added by queens before a capture is found stay in moves, which is
				// dropped at the end when captureMoves is non-empty.
				if ((position[y][x] & Types.CHECKER_QUEEN) == Types.CHECKER_QUEEN) {
					queenMoves(x, y, position, (byte)enemyColor, captureMoves, moves, Types.getEmptyMove());
					
				} else {
					if ((position[y][x] & Types.CHECKER) == Types.CHECKER) {
						//generate checker moves
						checkersCaptures(x, y, position, (byte)enemyColor, captureMoves, Types.getEmptyMove());
						// Once any figure has a capture, steps are skipped; steps added earlier
						// are dropped at the end.
						if (captureMoves.size() == 0){
							// White (color 1) steps toward smaller rows and black toward larger; a
							// promoting step gets sort 5 and goes to the front.
							byte direction = (byte) ((color == 1) ? -1 : 1);
							boolean transformation = false;
							if (((color == 1) && ((y + direction) == 2))
									|| ((color == 2) && ((y + direction) == aBoard.getBoardSize() + 2))) {
								transformation = true;
							}
							
							if (position[y + direction][x + 1] == 0) {
								Move move = new Move();
								move.src =  (byte) ((y - 2)*8 + (x - 2));
								// x-1 is the target column x+1 minus the border: white at x=4, y=7
								// stepping right reaches (5,6), square (6-2)*8+3 = 35.
								move.dst =  (byte) ((y - 2 + direction)*8 + (x - 1));
								if (transformation == true) {
									move.transformation = true;
									move.initFigure = Types.CHECKER;
									move.finalFigure = Types.CHECKER_QUEEN;
									move.sort = 5;
									moves.add(0, move);
									maxSort = 5;
								} else {
									moves.add(move);
								}
							}

							if (position[y + direction][x - 1] == 0) {
								Move move = new Move();
								move.src =  (byte) ((y - 2)*8 + (x - 2));
								move.dst =  (byte) ((y - 2 + direction)*8 + (x - 3));
								if (transformation == true) {
									move.transformation = true;
									move.initFigure = Types.CHECKER;
									move.finalFigure = Types.CHECKER_QUEEN;
									move.sort = 5;
									moves.add(0, move);
									maxSort = 5;
								} else {
									moves.add(move);
								}
							}
						}
					}
				}
			}

		}
		if (captureMoves.size() > 0) {
			return captureMoves;
		} else {
			return moves;
		}
	}

	public RusCheckersGenerator(){
		notationType = NotationType.Russian;
	}
}
