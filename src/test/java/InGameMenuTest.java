import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 11: the in-game menu, and job 13: the music pausing and resuming with it. */
public class InGameMenuTest {
	@Test
	public void menuKeysPauseAndResumeTheGameAndItsMusic() throws Exception {
		Handset.start();
		GameScreen g = Handset.newNineBalls();
		// Music plays at the default volume once a game starts.
		assertEquals(Player.STARTED, Billiards.musicPlayer.getState());

		// The left soft key, under the "Menu" label, opens the main menu and pauses the music.
		Handset.press(Handset.LEFT_SOFT);
		assertSame(Billiards.mainMenu, Handset.current());
		// A stopped player drops back to PREFETCHED, so this state shows the pause.
		assertEquals(Player.PREFETCHED, Billiards.musicPlayer.getState());
		// Back returns to the game and resumes it.
		Handset.press(Handset.LEFT_SOFT);
		assertSame(g, Handset.current());
		assertEquals(Player.STARTED, Billiards.musicPlayer.getState());
		assertTrue(GameScreen.pendingTransition);

		// The menu key opens it as a new-game entry.
		Handset.press(Handset.MENU);
		assertSame(Billiards.mainMenu, Handset.current());
		// Opening the menu with the menu key clears pendingTransition, which Back had set.
		assertFalse(GameScreen.pendingTransition);
		Handset.press(Handset.LEFT_SOFT);
		assertSame(g, Handset.current());
		// The table still plays after this: a pocket scores 30, as at the start of Nine Balls.
		Handset.shot("*793#1*");
		assertEquals(30, g.score);
	}
}
