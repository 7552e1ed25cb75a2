/*
 * Robolectric tests for what ActivityInitiator does at launch. On a first run it finishes and
 * forwards to the help pages, and on later runs it opens the Kudosu menu. It also settles premium
 * state from a stored prefs row or a premium time. Tests put values in through SettingsManager or
 * DatabaseHelper before the launch, then read them back from KudosuApplication or from a new
 * SettingsManager.
 */
package com.zenratro.kudosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.zenratro.kudosu.utils.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reports the next start,
	 * and null means the activity started nothing.
	 */
	private static Class<?> nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void firstLaunchShowsTheHelpPagesThenTheMenuAndLaterLaunchesTheMenu() {
		// A first run finishes the launcher, opens the first help page and leaves the undo count
		// at five.
		Activity launcher = Robolectric.setupActivity(ActivityInitiator.class);
		assertTrue(launcher.isFinishing());
		assertEquals(KudosuHelp1.class, nextScreen(launcher));
		assertEquals(5, new SettingsManager(launcher).getUndoCount());

		Class<?>[] pages = { KudosuHelp1.class, KudosuHelp2.class, KudosuHelp3.class, KudosuHelp4.class };
		// Clicking butt1 on pages[i] must finish that page and open next[i], so the last help page
		// opens the menu.
		Class<?>[] next = { KudosuHelp2.class, KudosuHelp3.class, KudosuHelp4.class, Kudosu.class };
		for (int i = 0; i < pages.length; i++) {
			Activity page = Robolectric.setupActivity(pages[i].asSubclass(Activity.class));
			page.findViewById(R.id.butt1).performClick();
			assertTrue(page.isFinishing());
			assertEquals(next[i], nextScreen(page));
		}

		// Once the help pages have been clicked through, a second launch skips them.
		assertEquals(Kudosu.class, nextScreen(Robolectric.setupActivity(ActivityInitiator.class)));
	}

	/**
	 * A non-null item is first written as one row of the prefs table, and the helper is closed
	 * before the launch; the application is returned so callers can read the premium state the
	 * launcher settled.
	 */
	private static KudosuApplication launchWith(String item, String value) {
		if (item != null) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.KEY_ITEM, item);
			values.put(DatabaseHelper.KEY_VALUE, value);
			DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
			helper.insert(DatabaseHelper.DATABASE_TABLE_PREFS, values);
			helper.close();
		}
		return (KudosuApplication) Robolectric.setupActivity(ActivityInitiator.class).getApplication();
	}

	@Test
	public void storedPremiumFlagWinsAndZeroesThePremiumTime() {
		// A premium time 100 s ahead is set, yet the stored flag decides and the time is reset to
		// 0.
		new SettingsManager(RuntimeEnvironment.getApplication()).setPremiumTime(System.currentTimeMillis() + 100000);
		assertTrue(launchWith("premium", "true").getPremium());
		assertEquals(0, new SettingsManager(RuntimeEnvironment.getApplication()).getPremiumTime());
	}

	@Test
	public void premiumTimeGivesPremiumOnlyWhileInTheFuture() {
		SettingsManager settings = new SettingsManager(RuntimeEnvironment.getApplication());
		long future = System.currentTimeMillis() + 100000;
		settings.setPremiumTime(future);
		// Without a stored flag, a time 100000 ms ahead gives premium and is kept, while one 1000
		// ms in the past gives none and is reset to 0.
		assertTrue(launchWith(null, null).getPremium());
		assertEquals(future, settings.getPremiumTime());

		settings.setPremiumTime(System.currentTimeMillis() - 1000);
		assertFalse(launchWith(null, null).getPremium());
		assertEquals(0, settings.getPremiumTime());
	}

	@Test
	public void settingsAreReadBackByANewManagerAndAbsentOnesGiveDefaults() {
		// Robolectric gives each test a fresh application, so these are the defaults when nothing
		// is stored.
		SettingsManager settings = new SettingsManager(RuntimeEnvironment.getApplication());
		assertTrue(settings.isFirstRun());
		assertTrue(settings.getSoundEnabled());
		assertTrue(settings.getShowNumberInImages());
		assertEquals(1, settings.getGameType());
		assertEquals(1, settings.getGameLevel());
		assertEquals(0, settings.getGameTheme());
		assertEquals(0, settings.getHighScore());
		assertFalse(settings.isPremium());

		settings.setGameType(GameAdapter.GTYPE_HUES);
		settings.setSoundEnabled(false);
		// The later score, 810, replaces 729.
		settings.setHighScore(729);
		settings.setHighScore(810);
		SettingsManager again = new SettingsManager(RuntimeEnvironment.getApplication());
		assertEquals(GameAdapter.GTYPE_HUES, again.getGameType());
		assertFalse(again.getSoundEnabled());
		assertEquals(810, again.getHighScore());
	}
}
