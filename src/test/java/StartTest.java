import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTitleThenMainMenu() throws Exception {
		long started = System.currentTimeMillis();
		Handset.start();
		assertTrue("title shown at least 3 s", System.currentTimeMillis() - started >= 3000);
		OptionList menu = Billiards.mainMenu;
		assertEquals(5, menu.getItemCount());
		assertEquals(LocaleStrings.newLabel, ((ListItem) menu.items.elementAt(0)).label);
		Handset.press(Handset.key(Canvas.UP));
		assertEquals("Up wraps to Exit", 4, menu.getSelectedIndex());
	}
}
