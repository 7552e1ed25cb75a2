/*
 * Robolectric tests that drive the Kudosu menu. Choices made in its spinners and sound checkbox
 * must reach the KudosuGame it starts and must be restored on the next launch, and the Share and
 * Gift buttons must report through a toast or a started request. openMenu runs ActivityInitiator
 * before Kudosu each time. Clicks by label and board access go through GameTest helpers.
 */
package com.zenratro.kudosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static Kudosu openMenu() {
		Robolectric.setupActivity(ActivityInitiator.class);
		return Robolectric.setupActivity(Kudosu.class);
	}

	/**
	 * The game is built from the very intent the menu started, so it sees whatever the menu put
	 * into it.
	 */
	private static KudosuGame play(Kudosu menu) {
		GameTest.click(menu, "Play");
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(KudosuGame.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(KudosuGame.class, intent).setup().get();
	}

	@Test
	public void expertDogeChosenInTheMenuGivesAFiveByFiveDogeGameAndIsKeptForTheNextLaunch() {
		Kudosu menu = openMenu();
		((Spinner) menu.findViewById(R.id.menu_type)).setSelection(1);
		((Spinner) menu.findViewById(R.id.menu_level)).setSelection(1);
		// Idling the main looper lets work queued by the selections, such as item-selected
		// callbacks, run before Play is clicked.
		shadowOf(Looper.getMainLooper()).idle();

		KudosuGame game = play(menu);
		GridView grid = (GridView) game.findViewById(R.id.game_grid);
		// Position 1 in both spinners is expected to mean Doge at Expert, which gives a 5 by 5
		// grid of 25 cells.
		assertEquals(5, grid.getNumColumns());
		assertEquals(25, grid.getAdapter().getCount());
		assertNotNull(grid.getChildAt(0).findViewById(R.id.clipperimg));
		// The starting cards may land in the fifth row or column too.
		boolean outside = false;
		// Up to ten random layouts are tried until a nonzero card sits where cell / 5 == 4 or cell
		// % 5 == 4; for example, cell 9 gives 9 / 5 = 1 and 9 % 5 = 4, so it lies in the fifth
		// column.
		for (int i = 0; i < 10 && !outside; i++) {
			GameTest.adapter(game).initRandomLayout();
			int[] cells = GameTest.board(game);
			for (int cell = 0; cell < cells.length; cell++) {
				outside |= cells[cell] > 0 && (cell / 5 == 4 || cell % 5 == 4);
			}
		}
		assertTrue(outside);

		// The application is switched back to Normal before the menu reopens, so the Doge and
		// Expert values checked afterwards must come from what the menu restores.
		KudosuApplication app = (KudosuApplication) menu.getApplication();
		app.setGameType(GameAdapter.GTYPE_NORMAL);
		app.setGameLevel(GameAdapter.GLEVEL_NORMAL);
		menu = openMenu();
		assertEquals(GameAdapter.GTYPE_DOGE, app.getGameType());
		assertEquals(GameAdapter.GLEVEL_EXPERT, app.getGameLevel());
		assertEquals(1, ((Spinner) menu.findViewById(R.id.menu_level)).getSelectedItemPosition());
	}

	@Test
	public void soundTurnedOffInTheMenuStartsNoMergeSound() {
		// Every media source gets a 100 ms duration so players can prepare, and the create
		// listener counts each MediaPlayer made.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		final int[] created = { 0 };
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				created[0]++;
			}
		});
		Kudosu menu = openMenu();
		// Sound off runs first, so the count is still 0 when it is checked; after that, with sound
		// on, swiping left on a board holding just 1 and 2 must create a player.
		for (boolean sound : new boolean[] { false, true }) {
			((CheckBox) menu.findViewById(R.id.menu_sound)).setChecked(sound);
			KudosuGame game = play(menu);
			GameTest.setBoard(game, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			GameTest.swipe(game, -60, 0);
			assertEquals(sound, created[0] > 0);
		}
	}

	@Test
	public void shareTellsThePublishedResult() {
		GameTest.click(openMenu(), "Share on Facebook");
		assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftNeedsTheStartedHelperThenOpensTheRequest() {
		Robolectric.setupActivity(ActivityInitiator.class);
		// Only create() has run here, so the menu is not started yet and Gift is expected to
		// refuse with the sign-in toast.
		ActivityController<Kudosu> controller = Robolectric.buildActivity(Kudosu.class).create();
		GameTest.click(controller.get(), "Gift");
		assertEquals("You need to be signed in!!", ShadowToast.getTextOfLatestToast());

		// Once the menu is started, resumed and visible, Gift must start a send-request intent for
		// a result, and that intent must carry a premium message.
		controller.start().resume().visible();
		GameTest.click(controller.get(), "Gift");
		Intent gift = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(Games.Requests.ACTION_SEND_REQUEST, gift.getAction());
		assertTrue(gift.getStringExtra("message").contains("1 day premium"));
	}
}
