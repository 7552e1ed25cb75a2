/*
 * Stores each setting as text in the prefs table, one item and value per row, and reads it back as
 * a boolean, int or long. Each get or set opens its own DatabaseHelper and closes it before
 * returning, so calls need no setup or order and hold no connection between them. A missing row
 * reads as the default passed in, so a fresh install gets sound on, numbers in images on, first
 * run true and zero undos.
 */
package com.zenratro.kudosu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenratro.kudosu.utils.DatabaseHelper;

/**
 * Each setting is one row (item, value) of DatabaseHelper's prefs table. A setting without a row
 * reads as its default.
 */
public class SettingsManager {

	private final Context context;

	public SettingsManager(Context context) {
		this.context = context;
	}

	/**
	 * Takes the value of the first matching row, or the default as text: getInt("undocount", 0)
	 * with no row yields "0", which parses to 0.
	 */
	private String get(String item, Object defValue) {
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.query(DatabaseHelper.DATABASE_TABLE_PREFS,
				new String[] { DatabaseHelper.KEY_VALUE }, DatabaseHelper.KEY_ITEM + "=?",
				new String[] { item }, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : String.valueOf(defValue);
		cursor.close();
		helper.close();
		return value;
	}

	/**
	 * Writes with SQLite's insert-or-replace, and every value is stored as text, so
	 * setUndoCount(3) stores "3".
	 */
	private void set(String item, Object value) {
		DatabaseHelper helper = new DatabaseHelper(context);
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.KEY_ITEM, item);
		values.put(DatabaseHelper.KEY_VALUE, String.valueOf(value));
		helper.getWritableDatabase().replace(DatabaseHelper.DATABASE_TABLE_PREFS, null, values);
		helper.close();
	}

	private boolean getBoolean(String item, boolean defValue) {
		// Boolean.parseBoolean is true only for "true" in any case, so any other stored text reads
		// as false.
		return Boolean.parseBoolean(get(item, defValue));
	}

	private int getInt(String item, int defValue) {
		// Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
		return Integer.parseInt(get(item, defValue));
	}

	public boolean isPremium() {
		return getBoolean("premium", false);
	}

	public long getPremiumTime() {
		return Long.parseLong(get("premiumtime", 0));
	}

	public void setPremiumTime(long premiumTime) {
		set("premiumtime", premiumTime);
	}

	public boolean isFirstRun() {
		// Stays true until unsetFirstRun writes false.
		return getBoolean("firstrun", true);
	}

	public void unsetFirstRun() {
		set("firstrun", false);
	}

	public int getUndoCount() {
		return getInt("undocount", 0);
	}

	public void setUndoCount(int undoCount) {
		set("undocount", undoCount);
	}

	public boolean getSoundEnabled() {
		return getBoolean("sound", true);
	}

	public void setSoundEnabled(boolean soundEnabled) {
		set("sound", soundEnabled);
	}

	public int getHighScore() {
		return getInt("highscore", 0);
	}

	public void setHighScore(int highScore) {
		set("highscore", highScore);
	}

	public boolean getHideAdsEnabled() {
		return getBoolean("hideads", false);
	}

	public boolean getShowNumberInImages() {
		return getBoolean("numbersinimages", true);
	}

	public void setShowNumberInImages(boolean show) {
		set("numbersinimages", show);
	}

	public int getGameType() {
		return getInt("gametype", GameAdapter.GTYPE_NORMAL);
	}

	public void setGameType(int gameType) {
		set("gametype", gameType);
	}

	public int getGameLevel() {
		return getInt("gamelevel", GameAdapter.GLEVEL_NORMAL);
	}

	public void setGameLevel(int gameLevel) {
		set("gamelevel", gameLevel);
	}

	public int getGameTheme() {
		return getInt("gametheme", 0);
	}

	public void setGameTheme(int gameTheme) {
		set("gametheme", gameTheme);
	}

	public boolean getShowSuggestToFriends() {
		return getBoolean("suggesttofriends", false);
	}

	public int getRunCount() {
		return getInt("runcount", 0);
	}

	public boolean getAllBoardsUnlocked() {
		return getBoolean("allboardsunlocked", false);
	}
}
