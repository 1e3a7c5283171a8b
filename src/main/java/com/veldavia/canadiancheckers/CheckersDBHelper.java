/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper. On first creation it builds
 * a single games table for saved games. The string constants give the file name and the column
 * names that other code uses for queries.
 */
package com.veldavia.canadiancheckers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CheckersDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "chess.db";
    public static final int DB_VERSION = 1;
    public static final String GAMES_TABLE_NAME = "games";
    public static final String GAMES_NAME_COLUMN = "games_name";
    public static final String GAMES_DATE_COLUMN = "games_date";
    public static final String GAMES_WHITE_PLAYER_COLUMN = "games_white_player";
    public static final String GAMES_BLACK_PLAYER_COLUMN = "games_black_player";
    public static final String GAMES_KIND_COLUMN = "games_kind";
    public static final String GAMES_RESULT_COLUMN = "games_result";
    public static final String GAMES_TEXT_COLUMN = "games_text";

    /**
     * Lets the caller choose the database name, cursor factory and version instead of the
     * defaults.
     */
    public CheckersDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses chess.db at version 1 with the default cursor factory.
     */
    public CheckersDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created. _id is an
        // auto-incremented integer key, the kind column is INTEGER and the other columns are TEXT.
        db.execSQL("CREATE TABLE " + GAMES_TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + GAMES_NAME_COLUMN +
                                                        " TEXT, " + GAMES_DATE_COLUMN + " TEXT, " + GAMES_WHITE_PLAYER_COLUMN +
                                                        " TEXT, " + GAMES_BLACK_PLAYER_COLUMN + " TEXT, " + GAMES_TEXT_COLUMN +
                                                        " TEXT, " + GAMES_KIND_COLUMN + " INTEGER, " + GAMES_RESULT_COLUMN + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
