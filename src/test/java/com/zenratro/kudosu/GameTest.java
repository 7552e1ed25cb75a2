/*
 * Drives KudosuGame under Robolectric. Each test sets the game type and level on the application,
 * starts the activity, replaces the dealt board with a fixed one, then swipes through the touch
 * layout as a finger would and checks the board, score, undos, toasts and saved data. Boards are
 * given row-major, 16 cells for the normal 4x4 level, and the previewed card is read before each
 * swipe because that value lands on the board.
 */
package com.zenratro.kudosu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratro.kudosu.utils.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static KudosuGame startGame(int type, int level) {
		// Settings go on the application before setupActivity because onCreate reads them from
		// there.
		KudosuApplication app = (KudosuApplication) RuntimeEnvironment.getApplication();
		app.setGameType(type);
		app.setGameLevel(level);
		app.setShowNumberInImages(true);
		return Robolectric.setupActivity(KudosuGame.class);
	}

	static GameAdapter adapter(KudosuGame game) {
		return (GameAdapter) ((GridView) game.findViewById(R.id.game_grid)).getAdapter();
	}

	static void setBoard(KudosuGame game, int... cells) {
		GameAdapter adapter = adapter(game);
		// The side is the square root of the cell count, so 16 cells give a 4x4 board;
		// initMoveArrays runs after the data is swapped in, and the looper idles so the grid lays
		// out the new cards.
		adapter.setDataHolder(Utils.IntArr2ArrayList2D(cells, (int) Math.sqrt(cells.length)));
		adapter.initMoveArrays();
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int[] board(KudosuGame game) {
		return Utils.IntArrayList2D2Arr(adapter(game).getDataHolder());
	}

	static void touch(KudosuGame game, int action, float dx, float dy) {
		// Each event sits at (150 + dx, 150 + dy) with time 0, so the game sees exactly the given
		// offsets from the down point.
		game.findViewById(R.id.game_touch).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 150 + dx, 150 + dy, 0));
	}

	static void swipe(KudosuGame game, float dx, float dy) {
		touch(game, MotionEvent.ACTION_DOWN, 0, 0);
		// A single move event both picks the direction and drags, so 60 pixels plays a move in one
		// step while 20 does not.
		touch(game, MotionEvent.ACTION_MOVE, dx, dy);
		touch(game, MotionEvent.ACTION_UP, dx, dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(KudosuGame game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeLeftMergesOneAndTwoAndPlacesThePreviewedCardAtTheEdge() {
		KudosuGame game = startGame(GameAdapter.GTYPE_NORMAL, GameAdapter.GLEVEL_NORMAL);
		int[] start = { 1, 2, 0, 0, 3, 6, 0, 0, 0, 0, 0, 0, 48, 0, 0, 0 };
		setBoard(game, start);

		// The moving card follows the finger; a release short of half a cell plays nothing.
		View two = ((GridView) game.findViewById(R.id.game_grid)).getChildAt(1);
		int left = two.getLeft();
		touch(game, MotionEvent.ACTION_DOWN, 0, 0);
		touch(game, MotionEvent.ACTION_MOVE, -20, 2);
		// A 20-pixel drag is under one cell, so the card shifts by exactly the finger's offset.
		assertEquals(left - 20, two.getLeft());
		touch(game, MotionEvent.ACTION_UP, -20, 2);
		assertArrayEquals(start, board(game));

		int next = adapter(game).getNextCard();
		swipe(game, -60, 0);
		// 1 and 2 merged into 3 at the left edge, rows 1 and 3 had no room to move left, and the
		// new card took the right end of the moved row.
		assertArrayEquals(new int[] { 3, 0, 0, next, 3, 6, 0, 0, 0, 0, 0, 0, 48, 0, 0, 0 }, board(game));
		// 3 scores 9, 6 scores 27 and 48 scores 729; 1 and 2 score nothing. The score is counted
		// before the new card lands, so that card counts from the next move on.
		assertEquals(9 + 9 + 27 + 729, adapter(game).getScore());
		assertEquals("" + adapter(game).getScore(), text(game, R.id.game_score));
		assertEquals("" + adapter(game).getNextCard(), text(game, R.id.game_next));
	}

	@Test
	public void equalCardsMergeAndOtherTypesMakeThreeFromPairsOfOnesAndTwos() {
		KudosuGame game = startGame(GameAdapter.GTYPE_NORMAL, GameAdapter.GLEVEL_NORMAL);
		setBoard(game, 0, 0, 12, 12, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
		int next = adapter(game).getNextCard();
		// Swiping right, 12 and 12 merge into 24 at the right edge, and the new card fills the
		// left end of that row.
		swipe(game, 60, 0);
		// The row of ones cannot merge in the numbers game, so only the first row moved.
		assertArrayEquals(new int[] { next, 0, 0, 24, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 }, board(game));

		game = startGame(GameAdapter.GTYPE_DOGE, GameAdapter.GLEVEL_NORMAL);
		setBoard(game, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		next = adapter(game).getNextCard();
		// In the doge game two ones stacked in column 0 become 3 at the top, and the new card
		// enters at the bottom of that column.
		swipe(game, 0, -60);
		assertArrayEquals(new int[] { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, next, 0, 0, 0 }, board(game));

		game = startGame(GameAdapter.GTYPE_HUES, GameAdapter.GLEVEL_NORMAL);
		setBoard(game, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0);
		next = adapter(game).getNextCard();
		// In the hues game two twos in column 1 merge downward into 3, and the new card enters at
		// the top of the column.
		swipe(game, 0, 60);
		assertArrayEquals(new int[] { 0, next, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0 }, board(game));
	}

	@Test
	public void passingFiveThousandGivesABonusUndoAndANewTopCardAnAchievement() {
		// The stored undo count is cleared first, since onCreate takes its undo limit from it.
		new SettingsManager(RuntimeEnvironment.getApplication()).setUndoCount(0);
		KudosuGame game = startGame(GameAdapter.GTYPE_NORMAL, GameAdapter.GLEVEL_NORMAL);
		setBoard(game, 1, 2, 0, 0, 96, 0, 0, 0, 96, 0, 0, 0, 0, 0, 0, 0);
		// Merging 1 and 2 does not yet earn the bonus undo.
		swipe(game, -60, 0);
		assertEquals(0, adapter(game).getUndoCount());

		// Swiping up merges the two 96s in column 0 into 192 below the 3; this move earns the
		// bonus, which is saved and shown, and it ends with an achievement toast.
		swipe(game, 0, -60);
		assertEquals(192, board(game)[4]);
		assertEquals(1, adapter(game).getUndoCount());
		assertEquals(1, new SettingsManager(game).getUndoCount());
		assertEquals("Undo (1)", text(game, R.id.game_undo));
		assertEquals("Achievement unlocked: level 4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void undoRestoresTheBoardUntilNoUndoIsLeft() {
		// Five stored undos give five rounds, and the loop counts what should remain after each
		// one.
		new SettingsManager(RuntimeEnvironment.getApplication()).setUndoCount(5);
		KudosuGame game = startGame(GameAdapter.GTYPE_NORMAL, GameAdapter.GLEVEL_NORMAL);
		int[] start = { 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		setBoard(game, start);
		for (int undos = 4; undos >= 0; undos--) {
			swipe(game, -60, 0);
			int next = adapter(game).getNextCard();
			// No card can move up: a move that changes nothing keeps no undo.
			adapter(game).doStepAndShowBlocks((byte) 3);

			game.findViewById(R.id.game_undo).performClick();
			// Undo returns the board to its state before the swipe, since the move in between
			// changed nothing and stored no state.
			assertArrayEquals(start, board(game));
			// Undo brings back the board alone; the previewed card stays.
			assertEquals(next, adapter(game).getNextCard());
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = game.findViewById(R.id.game_grid);
			for (int i = 0; i < grid.getChildCount(); i++) {
				View card = grid.getChildAt(i);
				// After the looper idles, a card view is visible exactly where the start board
				// holds a nonzero value.
				assertEquals(start[grid.getPositionForView(card)] != 0, card.getVisibility() == View.VISIBLE);
			}
			assertEquals(undos, new SettingsManager(game).getUndoCount());
			assertEquals("Undo (" + undos + ")", text(game, R.id.game_undo));
		}

		// With all five used, a sixth undo is refused with a toast.
		game.findViewById(R.id.game_undo).performClick();
		assertEquals("No undo left!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBoardWithNoMoveLeftEndsTheGameSavesTheScoreAndSharesTheBoard() {
		KudosuGame game = startGame(GameAdapter.GTYPE_NORMAL, GameAdapter.GLEVEL_NORMAL);
		// This full board ends the game on its first swipe, which merges the 1 and 2.
		setBoard(game, 1, 2, 12, 6, 12, 6, 48, 24, 3, 12, 6, 48, 6, 3, 12, 6);
		swipe(game, -60, 0);

		int score = adapter(game).getScore();
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_over).getVisibility());
		assertEquals("Game over! Score: " + score, text(game, R.id.game_finalscore));
		// gameOver wrote this score as the stored high score.
		assertEquals(score, new SettingsManager(game).getHighScore());
		GameDbAdapter games = new GameDbAdapter(game).open();
		Cursor saved = games.fetchAllGames();
		assertTrue(saved.moveToFirst());
		// Column 1 of the saved row is the score, and column 3 reads 1, the single move played.
		assertEquals(score, saved.getInt(1));
		assertEquals(1, saved.getInt(3));
		games.close();

		// The stand-in refuses a photo without a picture, so this toast means the board was sent.
		click(game, "Share on Facebook");
		assertEquals("Published score to stream.", ShadowToast.getTextOfLatestToast());

		click(game, "Share on Twitter");
		// The Twitter share starts an activity for a result, aimed at the Twitter app's package,
		// with the board as a stream Uri.
		Intent tweet = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.twitter.android", tweet.getPackage());
		Uri picture = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
		// A positive width proves a decodable picture was written, so the board had been laid out.
		assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
	}

	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds the views whose text contains the label and clicks the first; the looper then
		// idles so posted work and toasts run.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyCardTypeShowsItsValues() {
		for (int type = GameAdapter.GTYPE_NORMAL; type <= GameAdapter.GTYPE_HUES; type++) {
			KudosuGame game = startGame(type, GameAdapter.GLEVEL_NORMAL);
			for (int value : new int[] { 1, 3, 48, 6144 }) {
				KudosuBlock block = new KudosuBlock(game, type, GameAdapter.GLEVEL_NORMAL, 1);
				block.setValue(value, true);
				String shown = ((TextView) block.findViewById(R.id.blockvalue)).getText().toString();
				// Numbers show on every normal card, on values above 2 for the image types below
				// hues, and never on hues, so in the doge game 1 shows blank and 3 shows "3";
				// every block stays visible whatever its value.
				boolean numbered = type == GameAdapter.GTYPE_NORMAL || (type < GameAdapter.GTYPE_HUES && value > 2);
				assertEquals(numbered ? "" + value : "", shown);
				assertEquals(View.VISIBLE, block.getVisibility());
			}
		}
	}
}
