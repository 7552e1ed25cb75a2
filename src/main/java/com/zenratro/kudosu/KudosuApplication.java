/*
 * Keeps the current settings and scores in memory for the life of the process, one plain field per
 * setting with a getter or setter and no checks or storage of its own. Callers that change a
 * value, such as the menu and the game screen, also write it through SettingsManager, so it
 * survives a restart.
 */
package com.zenratro.kudosu;

import android.app.Application;

/**
 * Holds the settings that EnvInitiator copies in at launch, for every screen to read.
 */
public class KudosuApplication extends Application {

	private boolean soundEnabled;
	/**
	 * KudosuGame replaces it only when a finished game scores strictly more.
	 */
	private int highScore;
	private boolean hideAdsEnabled;
	private boolean showNumberInImages;
	/**
	 * Kept with GameAdapter's offset: the menu saves spinner position plus GTYPE_NORMAL, and
	 * KudosuGame passes the value unchanged to both adapters.
	 */
	private int gameType;
	private int gameLevel;
	/**
	 * Index into Themes.ThemesArr, which KudosuGame uses without a range check, so it must stay
	 * below that array's length.
	 */
	private int gameTheme;
	private boolean premium;
	private long premiumTime;
	private boolean showSuggestToFriends;
	private int runCount;
	private boolean allBoardsUnlocked;
	private boolean firstRun;

	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public void setHideAdsEnabled(boolean hideAdsEnabled) {
		this.hideAdsEnabled = hideAdsEnabled;
	}

	public boolean getShowNumberInImages() {
		return showNumberInImages;
	}

	public void setShowNumberInImages(boolean showNumberInImages) {
		this.showNumberInImages = showNumberInImages;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getGameLevel() {
		return gameLevel;
	}

	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}

	public int getGameTheme() {
		return gameTheme;
	}

	public void setGameTheme(int gameTheme) {
		this.gameTheme = gameTheme;
	}

	public boolean getPremium() {
		return premium;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public void setPremiumTime(long premiumTime) {
		this.premiumTime = premiumTime;
	}

	public void setShowSuggestToFriends(boolean showSuggestToFriends) {
		this.showSuggestToFriends = showSuggestToFriends;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public void setAllBoardsUnlocked(boolean allBoardsUnlocked) {
		this.allBoardsUnlocked = allBoardsUnlocked;
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}
}
