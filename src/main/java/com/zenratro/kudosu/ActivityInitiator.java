/*
 * Routes each launch: stored settings are copied into the application object, then a first run
 * opens the help screen and any other run opens the game screen.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenratro.kudosu.utils.Utils;

public class ActivityInitiator extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EnvInitiator.initEnv(this);
		SettingsManager sManager = new SettingsManager(this);
		
		Utils.logData("Is premium "+sManager.isPremium());
		
		if (sManager.isFirstRun()) {
			((KudosuApplication) getApplication()).setFirstRun(true);
			// Clearing the flag makes later launches go straight to Kudosu, and the undo count
			// starts at 5 only on this path.
			sManager.unsetFirstRun();
			
			sManager.setUndoCount(5);
			
			Intent i = new Intent(ActivityInitiator.this, KudosuHelp1.class);
			startActivity(i);
			finish();
		} else {
			Utils.logData("Not first run");
			((KudosuApplication) getApplication()).setFirstRun(false);
			Intent i = new Intent(ActivityInitiator.this, Kudosu.class);
			startActivity(i);
			finish();
		}
	}

}
