package com.veldavia.canadiancheckers;

/**
 *	Для хранения результата выбора клетки на шахматной доске
 * 
 * */
public class SelectFieldCoord {
	/**
	 * Fields are public, and no code here checks their range.
	 */
	public byte x;
	public byte y;
	public int color;
}
