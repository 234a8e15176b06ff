import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 3 and 4: the About page and the three Help pages. */
public class AboutHelpTest {
	@Test
	public void aboutAndScrollingRulesPages() throws Exception {
		Handset.start();
		int up = Handset.key(Canvas.UP), down = Handset.key(Canvas.DOWN);
		// Down twice reaches row 2 of the main menu, which the right soft key opens as the About
		// page.
		Handset.press(down, down, Handset.RIGHT_SOFT);
		assertSame(Handset.midlet().infoMenu, Handset.current());
		assertEquals(LocaleStrings.copyrightText, Handset.midlet().infoMenu.text);
		Handset.press(Handset.RIGHT_SOFT);
		assertSame(Billiards.mainMenu, Handset.current());

		Handset.press(down, Handset.RIGHT_SOFT);
		assertSame(Billiards.helpList, Handset.current());
		TextMenu[] pages = {Billiards.nineBallsRulesMenu, Billiards.fastPyramidRulesMenu, Billiards.snookerRulesMenu};
		// Each pass opens one rules page, returns to the help list, and moves one row down.
		for (int row = 0; row < 3; row++) {
			Handset.press(Handset.RIGHT_SOFT);
			assertSame(pages[row], Handset.current());
			Handset.press(Handset.RIGHT_SOFT);
			assertSame(Billiards.helpList, Handset.current());
			Handset.press(down);
		}

		// A long page scrolls a line per Down until its last line, and back up to 0.
		TextMenu page = Billiards.nineBallsRulesMenu;
		Handset.press(Handset.RIGHT_SOFT);
		// Waits until the page reports a positive maxScroll, so the Down loop below has lines to
		// scroll.
		Handset.waitFor(() -> page.maxScroll > 0, 5000);
		// Three presses past maxScroll show that Down stops at the last line.
		for (int i = 0; i < page.maxScroll + 3; i++)
			Handset.press(down);
		assertEquals(page.maxScroll, page.scrollOffset);
		Handset.press(up);
		assertEquals(page.maxScroll - 1, page.scrollOffset);
		// Reopened, a page starts at the top.
		Handset.press(Handset.RIGHT_SOFT, Handset.RIGHT_SOFT);
		// The right soft key closed and reopened the page, which resets its offset.
		assertEquals(0, page.scrollOffset);
		// Up at the top stays at 0.
		Handset.press(up);
		assertEquals(0, page.scrollOffset);
	}
}
