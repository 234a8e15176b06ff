import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 1: start, the title, then the main menu and its keys. */
public class StartTest {
	@Test
	public void startShowsTitleThenMainMenu() throws Exception {
		// Taken before showTitle, so the 3 s check counts from launch.
		long started = System.currentTimeMillis();
		Handset.showTitle();
		// The host pausing and resuming the game while the title shows, as a call does, paints the
		// title again.
		Thread.sleep(1000);
		MIDletAccess host = MIDletBridge.getMIDletAccess();
		// Pause and start, as during a call, while the title is still showing.
		host.pauseApp();
		host.startApp();
		Handset.waitFor(() -> Handset.current() == Billiards.mainMenu, 20000);
		assertTrue("title shown at least 3 s", System.currentTimeMillis() - started >= 3000);
		OptionList menu = Billiards.mainMenu;
		assertEquals(5, menu.getItemCount());
		assertEquals(LocaleStrings.newLabel, ((ListItem) menu.items.elementAt(0)).label);

		// Up and Down wrap, and the marker follows the selection.
		int up = Handset.key(Canvas.UP), down = Handset.key(Canvas.DOWN);
		int footerY = menu.footerY;
		// Up from row 0 wraps to the last of the 5 rows.
		Handset.press(up);
		assertEquals(4, menu.getSelectedIndex());
		// footerY moves down as the selection moves to a lower row.
		assertTrue(menu.footerY > footerY);
		Handset.press(down);
		assertEquals(0, menu.getSelectedIndex());
		assertEquals(footerY, menu.footerY);

		// The centre key chooses too, and Back returns to the screen below.
		Handset.press(Handset.CENTRE);
		assertSame(Billiards.gameModeList, Handset.current());
		// The title leads to the main menu once: it does not come back later over this list.
		Thread.sleep(1500);
		assertSame(Billiards.gameModeList, Handset.current());
		Handset.press(Handset.LEFT_SOFT);
		assertSame(menu, Handset.current());
	}
}
