/*
 * Runs one game on two GameAdapter grids that share a square layout, the lower one drawing
 * background cells and the upper one the cards. TouchInterceptingLinearLayout hands every touch to
 * handleTouchEvent, which picks a direction once the finger passes the touch slop, drags the cards
 * that can move, and on release either plays the move through playMove or snaps the cards back.
 * After each move the status line, bonus undos and achievements are refreshed, and when checkWin
 * reports true, gameOver saves the result and shows the sharing panel, whose buttons render the
 * board to an image.
 */
package com.zenratro.kudosu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.sromku.simple.fb.SimpleFacebook;
import com.zenratro.kudosu.utils.FontUtils;
import com.zenratro.kudosu.utils.MovableGridView;
import com.zenratro.kudosu.utils.SharingUtils;
import com.zenratro.kudosu.utils.TouchInterceptingLinearLayout;
import com.zenratro.kudosu.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The game screen: a board of background cells under the cards, swiped one cell at a time.
 */
public class KudosuGame extends Activity {

	private KudosuApplication app;
	private SettingsManager sManager;
	private GameAdapter bgAdapter;
	private GameAdapter gameAdapter;
	private MovableGridView bgGrid;
	private MovableGridView grid;
	private SimpleFacebook mSimpleFacebook;
	private long startTime;

	private float downX;
	private float downY;
	// 0 until a swipe picks one: 1 right, 2 left, 3 up, 4 down, as GameAdapter takes them.
	private byte direction;
	private ArrayList<KudosuBlock> movingBlocks = new ArrayList<KudosuBlock>();
	/**
	 * One cell step per axis from GameAdapter, [0] horizontal and [1] vertical; it caps the drag
	 * and sets the release threshold.
	 */
	private float[] separation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_game);
		app = (KudosuApplication) getApplication();
		sManager = new SettingsManager(this);
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		int type = app.getGameType();
		int level = app.getGameLevel();
		int theme = app.getGameTheme();
		// The board is square: the level's row count is also the column count of both grids.
		int columns = (level == GameAdapter.GLEVEL_EXPERT) ? GameAdapter.ROWCOUNT_EXPERT
				: GameAdapter.ROWCOUNT_NORMAL;

		// Theme drawables 0 and 1 are the window and board backgrounds.
		findViewById(R.id.game_root).setBackgroundResource(Themes.ThemesArr[theme].get(0));
		findViewById(R.id.game_board).setBackgroundResource(Themes.ThemesArr[theme].get(1));
		((TouchInterceptingLinearLayout) findViewById(R.id.game_touch)).setGame(this);

		bgAdapter = new GameAdapter(this, type, level, theme, GameAdapter.BLOCK_BG);
		bgGrid = (MovableGridView) findViewById(R.id.game_bggrid);
		bgGrid.setNumColumns(columns);
		bgGrid.setAdapter(bgAdapter);

		gameAdapter = new GameAdapter(this, type, level, theme, GameAdapter.BLOCK_FG);
		// The layout is dealt before the first preview card, and the undo limit comes from the
		// stored count, so undos left unused carry over between games.
		gameAdapter.initRandomLayout();
		gameAdapter.initNextCard();
		gameAdapter.setMaxUndos(sManager.getUndoCount());
		grid = (MovableGridView) findViewById(R.id.game_grid);
		grid.setNumColumns(columns);
		grid.setAdapter(gameAdapter);
		// Disabled, so it takes no scroll and the touch layout sees every event of a swipe.
		grid.setEnabled(false);

		FontUtils.setCustomFont(this, findViewById(R.id.game_root), FontUtils.FONT_OSWALD);
		showStatus();
		// Start of the game's clock; gameOver saves the time since then as the game's duration.
		startTime = System.currentTimeMillis();
	}

	private void showStatus() {
		((TextView) findViewById(R.id.game_score)).setText("" + gameAdapter.getScore());
		TextView next = (TextView) findViewById(R.id.game_next);
		next.setText("" + gameAdapter.getNextCard());
		KudosuBlock.setNextColor(this, gameAdapter.getNextCard(), next);
		((TextView) findViewById(R.id.game_undo)).setText("Undo (" + gameAdapter.getUndoCount() + ")");
	}

	/**
	 * Every touch on the board: the cards that the swipe moves follow the finger by up to one
	 * cell, and a release past half a cell plays the move.
	 */
	public void handleTouchEvent(MotionEvent ev) {
		// Offsets from the last ACTION_DOWN; on ACTION_DOWN itself they come from the old point
		// and go unused.
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			direction = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (direction == 0) {
				// Until the finger leaves the slop, no direction is set and nothing moves.
				if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(this).getScaledTouchSlop()) {
					return;
				}
				// The longer axis wins, and a tie goes vertical: dx -60, dy 0 gives 2, left; dx 0,
				// dy -60 gives 3, up.
				if (Math.abs(dx) > Math.abs(dy)) {
					direction = (byte) (dx > 0 ? 1 : 2);
				} else {
					direction = (byte) (dy < 0 ? 3 : 4);
				}
				// Direction, cell size and the set of cards to drag are fixed once per gesture;
				// later move events only shift those cards.
				gameAdapter.captureLocForAllBlocks();
				separation = gameAdapter.getSeparationDimensions();
				movingBlocks = new ArrayList<KudosuBlock>(gameAdapter.getMoveBlocks(direction));
				// Moving cards are drawn over the cards they slide onto.
				for (KudosuBlock block : movingBlocks) {
					grid.isToBringFront = true;
					block.bringToFront();
				}
			}
			// The drag is clamped to between 0 and one cell: with a 50-pixel cell, 80 pixels
			// forward shifts 50, and any move back past the start shifts 0.
			int shift = (int) Math.max(0, Math.min(distance(dx, dy), separation[direction < 3 ? 0 : 1]));
			for (KudosuBlock block : movingBlocks) {
				block.moveBy(direction == 1 ? shift : direction == 2 ? -shift : 0,
						direction == 4 ? shift : direction == 3 ? -shift : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that never chose a direction, or in which no card can move, ends here
			// without playing.
			if (movingBlocks.isEmpty()) {
				return;
			}
			// The move plays only past half a cell: with a 50-pixel cell, a release at 26 plays,
			// and one at 20 sends the cards back.
			if (distance(dx, dy) > separation[direction < 3 ? 0 : 1] / 2) {
				playMove(direction);
			}
			for (KudosuBlock block : movingBlocks) {
				// Cards return to their layout spots either way; after a played move, the notify
				// below lays them out from the new data.
				block.positionToMyLoc();
			}
			movingBlocks.clear();
			// Lays the cards out again in the grid's order, which bringToFront changed.
			gameAdapter.notifyDataSetChanged();
			break;
		}
	}

	// How far the finger went in the swipe's direction.
	private float distance(float dx, float dy) {
		return (direction == 1) ? dx : (direction == 2) ? -dx : (direction == 3) ? -dy : dy;
	}

	private void playMove(byte direction) {
		// The step updates the board first, then merges animate, and last the new card, which
		// lands on the edge the swipe moved away from.
		gameAdapter.doStepAndShowBlocks(direction);
		gameAdapter.animateMerges();
		gameAdapter.animateNewCard(direction);
		if (gameAdapter.getUndoBonusEligible()) {
			// One extra undo is granted and saved at once, so it outlives the game, and the flag
			// is cleared so each eligibility gives one bonus.
			gameAdapter.setMaxUndos(gameAdapter.getUndoCount() + 1);
			sManager.setUndoCount(gameAdapter.getUndoCount());
			gameAdapter.setUndoBonusEligible(false);
			Toast.makeText(this, "Bonus undo!!", Toast.LENGTH_SHORT).show();
		}
		if (gameAdapter.getAchievement() > 0) {
			Toast.makeText(this, "Achievement unlocked: level " + gameAdapter.getAchievement(),
					Toast.LENGTH_SHORT).show();
			// Reset after the toast, so the same achievement is not announced again on the next
			// move.
			gameAdapter.resetAchievement();
		}
		// Status is refreshed before the end check, so the final score also shows in the status
		// line.
		showStatus();
		if (gameAdapter.checkWin()) {
			gameOver();
		}
	}

	public void undo(View v) {
		gameAdapter.undoMove();
		// Lays the cards out again, so each restored card shows, as at the end of a swipe.
		gameAdapter.notifyDataSetChanged();
		// The remaining undos are saved after every undo, so they carry into the next game.
		sManager.setUndoCount(gameAdapter.getUndoCount());
		showStatus();
	}

	private void gameOver() {
		gameAdapter.startPlaying(GameAdapter.SOUND_WIN);
		int score = gameAdapter.getScore();
		GameDbAdapter gDbAdapter = new GameDbAdapter(this);
		gDbAdapter.open();
		// The duration is wall-clock milliseconds since onCreate.
		gDbAdapter.saveGame(score, gameAdapter.getSteps(), System.currentTimeMillis() - startTime);
		gDbAdapter.close();
		// Strictly greater, so a score equal to the high score changes nothing.
		if (score > app.getHighScore()) {
			sManager.setHighScore(score);
			app.setHighScore(score);
		}
		// The final board shows small, above the final score and the share buttons.
		bgAdapter.fixBlockHeightForWin();
		gameAdapter.fixBlockHeightForWin();
		// The adapters are set again so the grids rebuild their cells at the new height.
		bgGrid.setAdapter(bgAdapter);
		grid.setAdapter(gameAdapter);
		((TextView) findViewById(R.id.game_finalscore)).setText("Game over! Score: " + score);
		findViewById(R.id.game_over).setVisibility(View.VISIBLE);
	}

	private String getShareText() {
		return "I scored " + gameAdapter.getScore() + " in Kudosu!";
	}

	private Bitmap getBoardBitmap() {
		View board = findViewById(R.id.game_board);
		// Needs the board laid out, since Bitmap.createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(bitmap));
		return bitmap;
	}

	// The board's picture as a JPEG that the sharing app can read.
	private Uri getBoardUri() {
		// Every share overwrites the same cache file; on any write error the exception is logged
		// and null is returned.
		File file = new File(getExternalCacheDir(), "kudosu_score.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			getBoardBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Utils.logData(e);
			return null;
		}
		return Uri.fromFile(file);
	}

	public void shareFacebook(View v) {
		// Facebook takes the bitmap itself, while the other services take a file Uri.
		SharingUtils.shareKudosuToFacebook(this, mSimpleFacebook, getShareText(), getBoardBitmap());
	}

	public void shareTwitter(View v) {
		SharingUtils.shareToTwitter(this, getShareText(), getBoardUri());
	}

	public void shareGplus(View v) {
		SharingUtils.shareToGplus(this, getShareText(), getBoardUri());
	}

	@Override
	protected void onDestroy() {
		// The adapter's sound player is released before the activity is torn down.
		gameAdapter.releasePlayer();
		super.onDestroy();
	}
}
