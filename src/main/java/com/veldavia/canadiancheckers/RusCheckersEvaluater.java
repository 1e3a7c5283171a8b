/*
 * Scores a position for the given side from material plus a per-square bonus. Each enabled white
 * figure adds its base value and a table entry, and each enabled black figure subtracts its own.
 * The total is negated for color 2, so that positive favours black there. Board coordinates carry
 * a border of two, hence the y-2 and x-2 table indices.
 */
package com.veldavia.canadiancheckers;

import java.util.ArrayList;

public class RusCheckersEvaluater extends Evaluater {
	public RusCheckersEvaluater(){
		checkerValue = CHECKER_VALUE;
		queenValue = QUEEN_VALUE;
		onlyMaterial = true;
	}
	
	@Override
	public float evaluate(int color){
		float result = 0.0f;
		ArrayList<Field> whiteFigures = board.getWhiteFigures();
		if (whiteFigures.size() > 0){
			for (byte i = 0; i < whiteFigures.size(); i++){
				Field f = whiteFigures.get(i);
				if (f.enable){
					// White and black checkers read separate square tables, while queens of both
					// colours share QUEEN_FIELDS.
					if (f.figure == Types.CHECKER){
						result += checkerValue + RusCheckersFieldsValues.WHITE_CHECKER_FIELDS[f.y -2][f.x - 2];
					} else {
						result += queenValue + RusCheckersFieldsValues.QUEEN_FIELDS[f.y -2][f.x - 2];
					}
				}
			}
		}
		
		ArrayList<Field> blackFigures = board.getBlackFigures();
		if (blackFigures.size() > 0){
			for (byte i = 0; i < blackFigures.size(); i++){
				Field f = blackFigures.get(i);
				if (f.enable){
					if (f.figure == Types.CHECKER){
						result -= checkerValue + RusCheckersFieldsValues.BLACK_CHECKER_FIELDS[f.y -2][f.x - 2];
					} else {
						result -= queenValue + RusCheckersFieldsValues.QUEEN_FIELDS[f.y -2][f.x - 2];
					}
				}
			}
		}
		// Example: a white checker on a square worth 5 against a black queen on a square worth 0
		// gives 100+5-300 = -195 for color 1 and 195 for color 2.
		if (color == 2){
			result = -result;
		}
		return result;
	}
	
	/**
	 * Same sums without the square tables: two white checkers against one black queen give 200-300
	 * = -100 for color 1.
	 */
	private float evaluateMaterial(int color){
		float result = 0.0f;
		ArrayList<Field> whiteFigures = board.getWhiteFigures();
		if (whiteFigures.size() > 0){
			for (byte i = 0; i < whiteFigures.size(); i++){
				if (whiteFigures.get(i).enable){
					if (whiteFigures.get(i).figure == Types.CHECKER){
						result += checkerValue;
					} else {
						result += queenValue;
					}
				}
			}
		}
		
		ArrayList<Field> blackFigures = board.getBlackFigures();
		if (blackFigures.size() > 0){
			for (byte i = 0; i < blackFigures.size(); i++){
				if (blackFigures.get(i).enable){
					if (blackFigures.get(i).figure == Types.CHECKER){
						result -= checkerValue;
					} else {
						result -= queenValue;
					}
				}
			}
		}
		if (color == 2){
			result = -result;
		}
		return result;
	}
	
	private float evaluateWithMaterial(int color){
		float result = 0.0f;
		ArrayList<Field> whiteFigures = board.getWhiteFigures();
		if (whiteFigures.size() > 0){
			for (byte i = 0; i < whiteFigures.size(); i++){
				Field f = whiteFigures.get(i);
				if (f.enable){
					if (f.figure == Types.CHECKER){
						result += checkerValue + RusCheckersFieldsValues.WHITE_CHECKER_FIELDS[f.y -2][f.x - 2];
					} else {
						result += queenValue + RusCheckersFieldsValues.QUEEN_FIELDS[f.y -2][f.x - 2];
					}
				}
			}
		}
		
		ArrayList<Field> blackFigures = board.getBlackFigures();
		if (blackFigures.size() > 0){
			for (byte i = 0; i < blackFigures.size(); i++){
				Field f = blackFigures.get(i);
				if (f.enable){
					if (f.figure == Types.CHECKER){
						result -= checkerValue + RusCheckersFieldsValues.BLACK_CHECKER_FIELDS[f.y -2][f.x - 2];
					} else {
						result -= queenValue + RusCheckersFieldsValues.QUEEN_FIELDS[f.y -2][f.x - 2];
					}
				}
			}
		}
		if (color == 2){
			result = -result;
		}
		return result;
	}
	
	/**
	 * A queen weighs as much as three checkers; the constructor copies these into checkerValue and
	 * queenValue.
	 */
	protected final int CHECKER_VALUE = 100;
	protected final int QUEEN_VALUE = 300;

}
