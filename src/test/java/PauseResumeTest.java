import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 14: the host pauses the game and starts it again. */
public class PauseResumeTest {
	@Test
	public void pauseKeepsTheScreenAndStartShowsItAgain() throws Exception {
		Handset.start();
		GameScreen g = Handset.newNineBalls();
		// A nonzero power, so that pauseApp's reset to 0 shows.
		g.power = 80;

		MIDletAccess host = MIDletBridge.getMIDletAccess();
		host.pauseApp();
		assertEquals(0, g.power);
		assertTrue(g.busy);
		// The host shows something else meanwhile.
		Billiards.display.setCurrent(Billiards.mainMenu);
		Handset.settle();

		// startApp brings the game screen back even though the host showed the menu in the
		// meantime.
		host.startApp();
		Handset.settle();
		assertSame(g, Handset.current());
		Handset.shot("*793#1*");
		assertEquals(30, g.score);
	}
}
