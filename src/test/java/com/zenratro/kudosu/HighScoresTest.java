/*
 * Checks the saved-games table behind the high-score screen, the list that the screen builds from
 * it, how ArrayList2D grows and reads out of bounds, and which share slots SharingUtils fills.
 * Each test writes its own rows first through Robolectric's application context.
 */
package com.zenratro.kudosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.kudosu.utils.ArrayList2D;
import com.zenratro.kudosu.utils.SharingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	private static int[] scores(GameDbAdapter games) {
		Cursor cursor = games.fetchAllGames();
		// fetchAllGames returns rows best first, so scores[0] is the top score; column 1 holds the
		// score.
		int[] scores = new int[cursor.getCount()];
		while (cursor.moveToNext()) {
			scores[cursor.getPosition()] = cursor.getInt(1);
		}
		cursor.close();
		return scores;
	}

	@Test
	public void onlyTheTenBestAreKeptAndATieIsDropped() {
		GameDbAdapter games = new GameDbAdapter(RuntimeEnvironment.getApplication()).open();
		for (int score = 10; score <= 100; score += 10) {
			games.saveGame(score, 1, 1000);
		}
		// The table is full from 10 to 100, and a second 10 only ties the lowest, so it is not
		// stored: the tenth row is still one 10, with 20 above it.
		games.saveGame(10, 1, 1000);
		assertEquals(10, scores(games).length);
		assertEquals(10, scores(games)[9]);
		assertEquals(20, scores(games)[8]);

		// 15 beats the lowest score, so it takes the last place and the 10 is dropped.
		games.saveGame(15, 1, 1000);
		assertEquals(10, scores(games).length);
		assertEquals(15, scores(games)[9]);
		games.close();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void highScoresListsTheSavedGamesBestFirst() {
		GameDbAdapter games = new GameDbAdapter(RuntimeEnvironment.getApplication()).open();
		games.saveGame(81, 12, 125000);
		games.saveGame(729, 30, 3725000);
		games.close();

		ListView list = (ListView) Robolectric.setupActivity(HighScores.class).findViewById(R.id.highscore_listview);
		assertEquals(2, list.getChildCount());
		View best = list.getChildAt(0);
		assertEquals("729", text(best, R.id.score));
		assertTrue(text(best, R.id.date).startsWith("- "));
		// 3725000 ms is 3725 s: 1 hr, then the 125 s left give 2 min and the seconds are not
		// shown; 125000 ms is 125 s, which shows as 2 min 5 sec.
		assertEquals("From 30 moves in 1 hr 2 min", text(best, R.id.moves));
		assertEquals("From 12 moves in 2 min 5 sec", text(list.getChildAt(1), R.id.moves));
	}

	@Test
	public void arrayList2DPadsRowsAndColumnsAndReadsNullOutsideTheGrid() {
		ArrayList2D<Integer> grid = new ArrayList2D<Integer>(1, 1);
		// Writing at row 2, column 3 of a 1x1 grid pads it to 3 rows and row 2 to 4 columns, while
		// row 1, never written, has none.
		grid.setData(2, 3, 7);
		assertEquals(3, grid.getNumRows());
		assertEquals(4, grid.getNumCols(2));
		assertEquals(0, grid.getNumCols(1));
		assertEquals(Integer.valueOf(7), grid.get(2, 3));
		// Reads outside the written cells, whether in a short row or above or below the rows, give
		// null rather than throwing.
		assertNull(grid.get(1, 3));
		assertNull(grid.get(-1, 0));
		assertNull(grid.get(3, 0));
		// set also grows the grid to reach row 4.
		grid.set(4, 1, 5);
		assertEquals(Integer.valueOf(5), grid.get(4, 1));
	}

	@Test
	public void shareIntentsFillOnlyTheSlotOfAnInstalledApp() {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// Only the Twitter post activity answers a plain-text send, so only slot 1 is filled and
		// the other slots stay null.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);

		Intent[] sharers = SharingUtils.getShareIntents(context);
		assertNull(sharers[0]);
		assertEquals("com.twitter.android.PostActivity", sharers[1].getComponent().getClassName());
		assertNull(sharers[2]);
	}
}
