/*
 * Shows the menu and keeps the game settings in two places at once: each spinner or checkbox
 * change is written through SettingsManager for later launches and also set on KudosuApplication,
 * which KudosuGame reads when it starts. onCreate fills the widgets from the application's current
 * values before it hooks up the listeners, so the menu opens on the settings in force. The buttons
 * start the game or the high-score screen, share to Facebook with a toast for each outcome, or
 * send a gift through the GameHelper, whose connection follows onStart and onStop.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.example.games.basegameutils.GameHelper;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.zenratro.kudosu.utils.FontUtils;
import com.zenratro.kudosu.utils.SharingUtils;

/**
 * The menu: opens the game and the high scores, keeps the settings the game reads, shares the game
 * and sends a premium gift.
 */
public class Kudosu extends Activity implements AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {

	private SettingsManager sManager;
	private KudosuApplication app;
	private SimpleFacebook mSimpleFacebook;
	private GameHelper gameHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu);
		sManager = new SettingsManager(this);
		app = (KudosuApplication) getApplication();
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		gameHelper = new GameHelper(this);

		// One label per entry of Themes.ThemesArr, numbered from 1, so a spinner position is
		// directly a theme index: position 0 is "Theme 1".
		String[] themes = new String[Themes.ThemesArr.length];
		for (int i = 0; i < themes.length; i++) {
			themes[i] = "Theme " + (i + 1);
		}
		// Spinner rows are the stored type minus GTYPE_NORMAL, the reverse of the offset
		// onItemSelected adds, so a stored type of GTYPE_NORMAL + 3 opens on row 3, "Animals". The
		// level spinner works the same way with GLEVEL_NORMAL.
		initChoice(R.id.menu_type, new String[] { "Numbers", "Doge", "Cats", "Animals", "Hues" },
				app.getGameType() - GameAdapter.GTYPE_NORMAL);
		initChoice(R.id.menu_level, new String[] { "Normal", "Expert" },
				app.getGameLevel() - GameAdapter.GLEVEL_NORMAL);
		initChoice(R.id.menu_theme, themes, app.getGameTheme());
		initCheck(R.id.menu_sound, app.getSoundEnabled());
		initCheck(R.id.menu_numbers, app.getShowNumberInImages());
		FontUtils.setCustomFont(this, findViewById(R.id.menu_root), FontUtils.FONT_OSWALD);
	}

	/**
	 * Fills one spinner with the entries and selects the given row, so the row order must match
	 * the offset that onItemSelected adds back.
	 */
	private void initChoice(int id, String[] entries, int selected) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, entries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(adapter);
		spinner.setSelection(selected);
		spinner.setOnItemSelectedListener(this);
	}

	private void initCheck(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	/**
	 * GameHelper follows the activity's visible lifetime, and sendGift takes its API client.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	// Each choice is saved for the next launch and set on the application for the next game.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Any spinner other than type and level is taken as the theme spinner, so a new spinner
		// needs its own branch ahead of the else.
		if (parent.getId() == R.id.menu_type) {
			sManager.setGameType(position + GameAdapter.GTYPE_NORMAL);
			app.setGameType(position + GameAdapter.GTYPE_NORMAL);
		} else if (parent.getId() == R.id.menu_level) {
			sManager.setGameLevel(position + GameAdapter.GLEVEL_NORMAL);
			app.setGameLevel(position + GameAdapter.GLEVEL_NORMAL);
		} else {
			sManager.setGameTheme(position);
			app.setGameTheme(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Likewise, any checkbox other than sound is taken as the numbers-in-images box.
		if (button.getId() == R.id.menu_sound) {
			sManager.setSoundEnabled(isChecked);
			app.setSoundEnabled(isChecked);
		} else {
			sManager.setShowNumberInImages(isChecked);
			app.setShowNumberInImages(isChecked);
		}
	}

	public void play(View v) {
		startActivity(new Intent(this, KudosuGame.class));
	}

	public void showHighScores(View v) {
		startActivity(new Intent(this, HighScores.class));
	}

	public void shareGame(View v) {
		// Each of the listener's three outcomes ends in a toast; an exception and a failure show
		// the same text.
		SharingUtils.shareKudosuToFacebook(this, mSimpleFacebook, new OnPublishListener() {
			@Override
			public void onComplete(String response) {
				Toast.makeText(Kudosu.this, "Shared on Facebook.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(Throwable throwable) {
				Toast.makeText(Kudosu.this, "Failed to share", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String reason) {
				Toast.makeText(Kudosu.this, "Failed to share", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// One day of premium for a Google+ buddy.
	public void sendGift(View v) {
		SharingUtils.shareToGplusBuddy(gameHelper.getApiClient(), gameHelper, this, 1);
	}
}
