/*
 * Copies persisted settings from SettingsManager into the shared KudosuApplication object, then
 * settles premium status. Premium is either permanent or time-limited by a stored expiry in epoch
 * milliseconds.
 */
package com.zenratro.kudosu;

import android.app.Activity;

public class EnvInitiator {
	public static void initEnv(Activity context) {
		SettingsManager sManager = new SettingsManager(
				context);
		
		((KudosuApplication)context.getApplication()).setSoundEnabled(sManager.getSoundEnabled());
		((KudosuApplication)context.getApplication()).setHighScore(sManager.getHighScore());
		((KudosuApplication)context.getApplication()).setHideAdsEnabled(sManager.getHideAdsEnabled());
		((KudosuApplication)context.getApplication()).setShowNumberInImages(sManager.getShowNumberInImages());
		((KudosuApplication)context.getApplication()).setGameType(sManager.getGameType());
		((KudosuApplication)context.getApplication()).setGameLevel(sManager.getGameLevel());
		((KudosuApplication)context.getApplication()).setGameTheme(sManager.getGameTheme());
		((KudosuApplication)context.getApplication()).setPremium(sManager.isPremium());
		((KudosuApplication)context.getApplication()).setShowSuggestToFriends(sManager.getShowSuggestToFriends());
		((KudosuApplication)context.getApplication()).setRunCount(sManager.getRunCount());
		((KudosuApplication)context.getApplication()).setAllBoardsUnlocked(sManager.getAllBoardsUnlocked());
		// A permanent premium makes any timed expiry meaningless, so the stored expiry is reset to
		// 0.
		if(sManager.isPremium()){
			sManager.setPremiumTime(0);
		}
		if(!((KudosuApplication)context.getApplication()).getPremium()){
			// Example: an expiry one hour after now turns premium on and passes the expiry to the
			// application. An expiry one minute before now falls to the else branch and is reset
			// to 0.
			if(sManager.getPremiumTime() > System.currentTimeMillis()){
				((KudosuApplication)context.getApplication()).setPremiumTime(sManager.getPremiumTime());
				((KudosuApplication)context.getApplication()).setPremium(true);
			}else{
				sManager.setPremiumTime(0);
			}
		}
	}

}
