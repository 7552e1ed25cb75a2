/*
 * Third help screen: it shows layout_gamehelp3 full screen with the Oswald font on two views, and
 * nextScreen continues to KudosuHelp4.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenratro.kudosu.utils.FontUtils;

public class KudosuHelp3 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar is removed and fullscreen set before any content is attached, the order
		// window features require.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gamehelp3);
		FontUtils.setCustomFont(this, findViewById(R.id.welcometext), FontUtils.FONT_OSWALD);
		FontUtils.setCustomFont(this, findViewById(R.id.butt1), FontUtils.FONT_OSWALD);
	}
	
	/**
	 * Transition to next
	 * 
	 * @param v
	 *            - clicked view
	 */
	public void nextScreen(View v) {
		// Moves to the last help screen with no transition and finishes this one, so Back skips
		// it.
		Intent intent = new Intent(KudosuHelp3.this, KudosuHelp4.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

}
