/*
 * Holds what a concrete search needs; overtime is volatile so another thread can end a running
 * search.
 */
package com.veldavia.canadiancheckers;

public abstract class Searcher {
	public Board board;
	
	public Generator generator;
	
	public Evaluater evaluater;
	
	public byte depth;
	
	protected byte fSearchDepth;
	
	public volatile boolean overtime;	

	protected Move fBestMove;
	
	public Move getBestMove(){
		return fBestMove;
	}

	public abstract Move search(byte aSearchSide);	
}
