import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** Job 13: the music; volume 0 releases the player. */
public class MusicTest {
	@Test
	public void volumeZeroReleasesThePlayer() throws Exception {
		Handset.start();
		int down = Handset.key(Canvas.DOWN), left = Handset.key(Canvas.LEFT);
		// Options, row 1 Sound, three Lefts from 3 down to 0, then the right soft key saves.
		Handset.press(down, Handset.RIGHT_SOFT, down, left, left, left, Handset.RIGHT_SOFT);
		assertEquals(0, Billiards.volume);
		// REALIZED, below PREFETCHED, shows that the player was released and not only stopped.
		assertEquals(Player.REALIZED, Billiards.musicPlayer.getState());

		// A game started at volume 0 plays no music.
		Handset.press(Handset.key(Canvas.UP));
		Handset.newNineBalls();
		// Starting a game at volume 0 leaves the player released.
		assertEquals(Player.REALIZED, Billiards.musicPlayer.getState());
	}
}
