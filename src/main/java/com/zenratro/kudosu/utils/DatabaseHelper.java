/*
 * Opens a SQLite database with a score table and a text key/value preference table, and keeps one
 * writable handle that every query and write helper shares. The constructor opens it at once, so
 * on first run SQLiteOpenHelper calls onCreate to build both tables; reInit replaces the handle
 * with a fresh getWritableDatabase call. Where clauses are passed as literal SQL with no bound
 * arguments, except in tableExists, colExists and the longest query overload.
 */
package com.zenratro.kudosu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_SCORE = "score";
    public static final String KEY_SCOREDON = "scoredon";
    public static final String KEY_MOVES = "moves";
    public static final String KEY_TIMETAKEN = "timetaken";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ITEM = "item";
    public static final String KEY_VALUE = "value";

    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_TABLE = "gamedata";
    public static final String DATABASE_TABLE_PREFS = "prefs";
    /**
     * Row ids autoincrement, so ids of deleted rows are not reused; every other column is
     * required.
     */
    private static final String DATABASE_CREATE =
            "create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, "
                    + KEY_SCORE + " integer not null, " + KEY_SCOREDON + " datetime not null, "
                    + KEY_MOVES + " integer not null, " + KEY_TIMETAKEN + " datetime not null"
                    + ");";

    /**
     * The item text is the primary key, so inserting an item that already exists fails instead of
     * adding a second row.
     */
    private static final String DATABASE_CREATE_PREFS =
            "create table " + DATABASE_TABLE_PREFS + " (" + KEY_ITEM + " text primary key, "
                    + KEY_VALUE + " text not null" + ");";

    public static final String DATABASE_NAME = "data";
    public static final String TAG = "NotesDbAdapter";
    private SQLiteDatabase mDb;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mDb = this.getWritableDatabase();
    }

    public void reInit() {
        mDb = this.getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist, so both tables
     * are always created together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE_PREFS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean tableExists(String table) {
        // sqlite_master lists each table by name, so any returned row means the table exists; the
        // name is bound as an argument.
        Cursor cursor = mDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{table});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Checks for a row whose key column equals value; for example, colExists("prefs", "item",
     * "sound") is true once an item row named sound is stored.
     */
    public boolean colExists(String table, String key, String value) {
        boolean found = false;
        Cursor cursor = mDb.query(true, table, new String[]{key}, key + "=?", new String[]{value}, null, null, null, null);
        if (cursor.getCount() > 0) {
            found = true;
        }
        cursor.close();
        return found;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row, as it does for a duplicate prefs
     * item.
     */
    public long insert(String table, ContentValues cv) {
        return mDb.insert(table, null, cv);
    }

    /**
     * True only when at least one row was removed; a null where clause deletes every row.
     */
    public boolean delete(String table, String where) {
        return mDb.delete(table, where, null) > 0;
    }

    public Cursor query(String table, String[] keys, String where) {
        return mDb.query(table, keys, where, null, null, null, null, null);
    }

    public Cursor query(String table, String[] keys, String where, String order_by) {
        return mDb.query(table, keys, where, null, null, null, order_by, null);
    }

    public Cursor query(String table, boolean distinct, String[] keys, String where) {
        return mDb.query(distinct, table, keys, where, null, null, null, null, null);
    }

    /**
     * The only overload that binds whereArgs and accepts a limit; HAVING is always null here.
     */
    public Cursor query(String table, String[] columns, String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return mDb.query(table, columns, whereClause, whereArgs, groupBy, null, orderBy, limit);
    }

    public boolean update(String table, ContentValues arg, String where) {
        return mDb.update(table, arg, where, null) > 0;
    }
}
