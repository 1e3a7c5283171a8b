package com.veldavia.canadiancheckers;

import java.util.List;

/**
 * Negamax alpha-beta with iterative deepening to depth plies. Scores are from the side to move's
 * view; a side with no legal move has lost.
 */
public class AlphaBetaSearcher extends Searcher {

    public static final byte DEFAULT_DEPTH = 8;

    public AlphaBetaSearcher(Generator aGenerator, Evaluater aEvaluater) {
        generator = aGenerator;
        evaluater = aEvaluater;
        depth = DEFAULT_DEPTH;
    }

    /**
     * Returns the best move of the last finished depth, its score from aSearchSide's view, or the
     * empty move when that side has none. The board is left as it was found.
     */
    @Override
    public Move search(byte aSearchSide) {
        overtime = false;
        evaluater.board = board;
        fBestMove = Types.getEmptyMove();
        List<Move> moves = generator.generate(board, aSearchSide);
        for (fSearchDepth = 1; fSearchDepth <= depth && !moves.isEmpty(); fSearchDepth++) {
            Move best = moves.get(0);
            int alpha = Types.MIN_SCORE - 1;
            for (Move move : moves) {
                board.makeMove(move);
                int score = -alphaBeta(3 - aSearchSide, fSearchDepth - 1, Types.MIN_SCORE - 1, -alpha, 1);
                board.unmakeMove(move);
                if (overtime) {
                    break;
                }
                if (score > alpha) {
                    alpha = score;
                    best = move;
                }
            }
            // A depth cut short counts only when no depth has finished yet.
            if (overtime && !Types.moveIsEmpty(fBestMove)) {
                break;
            }
            fBestMove = Types.copyMove(best);
            fBestMove.score = alpha;
            if (overtime) {
                break;
            }
            // The best move is searched first at the next depth.
            moves.remove(best);
            moves.add(0, best);
        }
        return fBestMove;
    }

    private int alphaBeta(int side, int depthLeft, int alpha, int beta, int ply) {
        if (overtime) {
            return 0;
        }
        if (depthLeft == 0) {
            return (int) evaluater.evaluate(side);
        }
        List<Move> moves = generator.generate(board, side);
        if (moves.isEmpty()) {
            // Losing later scores better than losing sooner.
            return Types.MIN_SCORE + ply;
        }
        for (Move move : moves) {
            board.makeMove(move);
            int score = -alphaBeta(3 - side, depthLeft - 1, -beta, -alpha, ply + 1);
            board.unmakeMove(move);
            if (score >= beta) {
                return beta;
            }
            if (score > alpha) {
                alpha = score;
            }
        }
        return alpha;
    }
}
