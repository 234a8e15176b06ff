/*
 * Walks the Options list from the main menu and checks the sound and vibrate rules. It checks that
 * the right soft key saves the pair to record store "sets1" and that the left soft key drops
 * changes. It also checks that initGame reads the saved pair back. The check of each step reads
 * the row labels of Billiards.settingsList.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: Options, kept in record store "sets1". */
public class OptionsTest {
	/**
	 * Label text of a settings row: row 0 is Vibrate and row 1 is Sound.
	 */
	static String row(int index) {
		return ((ListItem) Billiards.settingsList.items.elementAt(index)).label;
	}

	@Test
	public void settingsRulesStoreBackAndReload() throws Exception {
		Handset.start();
		int up = Handset.key(Canvas.UP), down = Handset.key(Canvas.DOWN);
		int left = Handset.key(Canvas.LEFT), right = Handset.key(Canvas.RIGHT);
		// Row 1 of the main menu opens Options.
		Handset.press(down, Handset.RIGHT_SOFT);
		assertSame(Billiards.settingsList, Handset.current());
		assertEquals("Vibrate:<Off>", row(0));
		assertEquals("Sound:<3>", row(1));

		// Sound wraps 0 <-> 7.
		Handset.press(down, left, left, left);
		// From the default 3, three Lefts reach 0, and one more wraps to 7.
		assertEquals("Sound:<0>", row(1));
		Handset.press(left);
		assertEquals("Sound:<7>", row(1));
		Handset.press(right);
		assertEquals("Sound:<0>", row(1));
		// Sound above 0 sets Vibrate Off; Vibrate On sets Sound 0.
		Handset.press(up, right);
		assertEquals("Vibrate:<On>", row(0));
		Handset.press(down, right, right);
		assertEquals("Sound:<2>", row(1));
		assertEquals("Vibrate:<Off>", row(0));
		Handset.press(up, left);
		assertEquals("Vibrate:<On>", row(0));
		assertEquals("Sound:<0>", row(1));

		Handset.press(Handset.RIGHT_SOFT);
		assertSame(Billiards.mainMenu, Handset.current());
		assertTrue(Billiards.vibrateOn);
		assertEquals(0, Billiards.volume);
		// Records hold vibrate as 1 or 0, then the volume.
		assertArrayEquals(new int[] {1, 0}, Handset.records("sets1"));

		// Back leaves the settings as they were.
		Handset.press(Handset.RIGHT_SOFT, down, right, right, right);
		assertEquals("Sound:<3>", row(1));
		// The left soft key goes back without saving, so the values and the store stay as saved.
		Handset.press(Handset.LEFT_SOFT);
		assertSame(Billiards.mainMenu, Handset.current());
		assertTrue(Billiards.vibrateOn);
		assertEquals(0, Billiards.volume);
		assertArrayEquals(new int[] {1, 0}, Handset.records("sets1"));

		// The next start reads the saved pair.
		Billiards.vibrateOn = false;
		// Both statics are changed so the asserts below show that initGame reloaded them.
		Billiards.volume = 5;
		Handset.midlet().initGame();
		assertTrue(Billiards.vibrateOn);
		assertEquals(0, Billiards.volume);
	}
}
