/*
 * Keeps the word book in one SQLite table, opened lazily through an SQLiteOpenHelper that creates
 * the table when the database file is first made. Each call fetches the writable database from the
 * helper, and close releases it.
 */
package com.privanix.wordlearn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 生词本数据库
 */
public class DbAdapter {
    private static final String TABLE = "wordbook";
    private final SQLiteOpenHelper mDbHelper;

    public DbAdapter(Context context) {
        mDbHelper = new SQLiteOpenHelper(context, "wordlearn.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " Word TEXT, Phonetics TEXT, Translation TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * @return 新行的 id，失败时为 -1
     */
    public long saveWord(ContentValues word) {
        // Duplicates are not checked, so the same word may be saved more than once.
        return mDbHelper.getWritableDatabase().insert(TABLE, null, word);
    }

    /**
     * @return 按添加顺序排列的所有生词
     */
    public Cursor fetchAllWordBook() {
        // The caller owns the returned cursor and must close it.
        return mDbHelper.getWritableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }

    public void deleteWord(String word) {
        // Removes every row whose Word matches exactly, duplicates included.
        mDbHelper.getWritableDatabase().delete(TABLE, "Word = ?", new String[]{word});
    }

    public void deleteAllWordBook() {
        mDbHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void close() {
        mDbHelper.close();
    }
}
