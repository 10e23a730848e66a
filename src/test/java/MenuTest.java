/*
 * Drives a fresh GameCanvas through its music prompt and menu with key codes, reading private
 * state through TestSupport. It covers the prompt's two answers, menu wrapping, screens 3 to 5
 * with the music toggle, and the exit item's saving of the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	private GameCanvas canvas;

	@Before
	public void setUp() throws Exception {
		TestSupport.startEmulator();
		// Both statics outlive each test and each canvas, so every test starts with music off and
		// no exit pending.
		TestSupport.setStatic(GameCanvas.class, "musicOn", false);
		TestSupport.setStatic(GameCanvas.class, "exiting", false);
		canvas = new GameCanvas();
	}

	private boolean musicOn() throws Exception {
		return ((Boolean) TestSupport.getStatic(GameCanvas.class, "musicOn")).booleanValue();
	}

	private int menuIndex() throws Exception {
		return ((Integer) TestSupport.get(canvas, "menuIndex")).intValue();
	}

	@Test
	public void musicPromptYesPlaysMusicAndNoDoesNot() throws Exception {
		GameCanvas.screenState = 0;
		// On the prompt, -6 turns music on and leaves the MIDI player started; it is closed here
		// so it does not play into later tests.
		canvas.keyPressed(-6);
		assertEquals(1, GameCanvas.screenState);
		assertTrue(musicOn());
		Player player = (Player) TestSupport.get(canvas, "midiPlayer");
		assertEquals(Player.STARTED, player.getState());
		player.close();

		TestSupport.setStatic(GameCanvas.class, "musicOn", false);
		GameCanvas.screenState = 0;
		canvas.keyPressed(-7);
		assertEquals(1, GameCanvas.screenState);
		assertFalse(musicOn());
	}

	@Test
	public void menuWrapsAndOpensHelpSettingsAbout() throws Exception {
		GameCanvas.screenState = 1;
		// The menu has items 0 to 4: -1 from item 0 wraps to 4, and -2 from 4 wraps back to 0.
		canvas.keyPressed(-1);
		assertEquals(4, menuIndex());
		canvas.keyPressed(-2);
		assertEquals(0, menuIndex());

		int[] screens = { 3, 4, 5 };
		for (int item = 1; item <= 3; ++item) {
			canvas.keyPressed(-2);
			// Each pass steps down one item and opens it with -5; items 1 to 3 lead to screens 3,
			// 4 and 5, and -7 returns to the menu.
			canvas.keyPressed(-5);
			assertEquals(screens[item - 1], GameCanvas.screenState);
			if (item == 2) {
				canvas.keyPressed(-5);
				assertTrue(musicOn());
				Player player = (Player) TestSupport.get(canvas, "midiPlayer");
				canvas.keyPressed(-5);
				assertFalse(musicOn());
				// Music off releases the player; the next toggle makes a new one.
				assertEquals(Player.CLOSED, player.getState());
			}
			canvas.keyPressed(-7);
			assertEquals(1, GameCanvas.screenState);
		}
	}

	@Test
	public void exitSavesTheScoreThatTheNextStartLoads() throws Exception {
		PokerTable table = (PokerTable) TestSupport.get(canvas, "gameData");
		table.score = 4321;
		GameCanvas.screenState = 1;
		// -1 from item 0 wraps to item 4; -5 then makes runLoop return true, which GameMIDlet
		// answers with notifyDestroyed.
		canvas.keyPressed(-1);
		canvas.keyPressed(-5);
		assertTrue(canvas.runLoop());
		// exiting is static, so it is cleared before new canvases are made.
		TestSupport.setStatic(GameCanvas.class, "exiting", false);
		assertEquals(4321, ((PokerTable) TestSupport.get(new GameCanvas(), "gameData")).score);

		TestSupport.deleteStore("mvdata");
		// With the store deleted, a new canvas starts from 3000.
		assertEquals(3000, ((PokerTable) TestSupport.get(new GameCanvas(), "gameData")).score);
	}
}
