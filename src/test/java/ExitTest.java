/*
 * Checks that choosing Exit from the main menu stops the game thread and makes the emulator drop
 * this MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 15: Exit stops the game thread and ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Handset.start();
		Billiards midlet = Handset.midlet();
		Thread gameThread = midlet.gameCanvas.gameThread;
		// Up from row 0 wraps to the last row of the main menu.
		Handset.press(Handset.key(Canvas.UP));
		// Only a press is sent, and the test then polls for the result.
		Handset.display().keyPressed(Handset.RIGHT_SOFT);
		Handset.waitFor(() -> GameScreen.stopped, 5000);
		gameThread.join(5000);
		assertFalse(gameThread.isAlive());
		Handset.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
	}
}
