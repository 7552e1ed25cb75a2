/*
 * Stores finished games in the gamedata table through DatabaseHelper and reads them back for
 * display. open must be called before saveGame, fetchAllGames or close, since it creates the
 * helper they all use. saveGame caps the table at 10 rows, and fetchAllGames returns the rows with
 * the best score first.
 */
package com.zenratro.kudosu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenratro.kudosu.utils.DatabaseHelper;
import com.zenratro.kudosu.utils.Utils;

public class GameDbAdapter {
	private final Context mCtx;

	private DatabaseHelper mDbHelper;

	public GameDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public GameDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		return this;
	}

	public void close() {
		mDbHelper.close();
	}
	
	// Keeps only the 10 best scores: the lowest one is replaced when a better score comes in.
	public void saveGame(int score, int moves, long timetaken){
		int prevMin = 0;
		int prevMinId = 0;
		boolean doInsert = true;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM gamedata", null);
		// Stays 0 if the count query returns no row, so the insert goes ahead.
		int count=0;
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		Utils.logData("Got count "+count);
		// Example: with 10 rows whose lowest score is 40, a score of 55 deletes that row and is
		// inserted. A score of 40 or below is dropped, so a tie never displaces an old score.
		if(count>=10){
			cursor = mDbHelper.getWritableDatabase().rawQuery("SELECT _id, score FROM gamedata ORDER BY score ASC LIMIT 1", null);
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				prevMinId = cursor.getInt(0);
				prevMin = cursor.getInt(1);
			}
			cursor.close();
			Utils.logData("Score: "+score+" PrevMin: "+prevMin+" , prevMinId: "+prevMinId);
			if(score>prevMin){
				Utils.logData("Deleting score for "+prevMinId);
				mDbHelper.delete("gamedata", "_id="+prevMinId);
			}
			else
				doInsert = false;
		}
		if(doInsert == true){
			Utils.logData("Inserting score "+score);
			ContentValues initialValues = new ContentValues();
			initialValues.put("score", score);
			initialValues.put("scoredon", System.currentTimeMillis());
			initialValues.put("moves", moves);
			initialValues.put("timetaken", timetaken);

			mDbHelper.insert("gamedata", initialValues);
		}
	}

	public Cursor fetchAllGames() {
		return mDbHelper.query("gamedata", new String[]{"_id", "score", "scoredon", "moves", "timetaken"}, null, "score DESC");
	}
}
