import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 7: Snooker for one player, mode 103, from New, row 2, 1 Player. */
public class SnookerOnePlayerTest {
	@Test
	public void pocketingOrderPenaltiesAndANegativeBest() throws Exception {
		Handset.start();
		// A best score of -5 kept as a sign record and a value record.
		RecordStore store = RecordStore.openRecordStore("bestNum1", true);
		// A sign record of 1 marks the value as negative, so the pair reads as -5.
		store.addRecord(new byte[] {0, 0, 1}, 0, 3);
		store.addRecord(new byte[] {0, 0, 5}, 0, 3);
		store.closeRecordStore();

		int down = Handset.key(Canvas.DOWN);
		// New, row 2 (Snooker) opens the players list, and row 0 is 1 Player.
		Handset.press(Handset.RIGHT_SOFT, down, down, Handset.RIGHT_SOFT);
		assertSame(Billiards.snookerPlayersList, Handset.current());
		Handset.press(Handset.RIGHT_SOFT);
		GameScreen g = Handset.waitForTable();
		assertEquals(103, g.mode);
		assertEquals(LocaleStrings.snookerTitle, Handset.messageRow(0));
		assertEquals(17, g.ballCount);

		// A red scores 1; the colour after it scores its value and goes back on its spot.
		Handset.shot("*793#1*");
		assertEquals(1, g.score);
		Handset.shot("*793#2*");
		assertEquals(3, g.score);
		// Ball 11 was put back on its spot, so it is on the table again.
		assertEquals(0, g.pocketOrder[11]);

		// A colour without a red before it costs 4.
		Handset.shot("*793#2*");
		// 3 - 4 = -1, and a message opens.
		assertEquals(-1, g.score);
		assertTrue(g.showingStatus);
		Handset.press(Handset.CENTRE);
		Handset.shot("*793#2*");
		assertEquals(-5, g.score);
		Handset.press(Handset.CENTRE);

		Handset.shot("*793#1*");
		// -5 + 1 = -4.
		assertEquals(-4, g.score);

		// The end code keeps the score (its +4 pays the foul of its own empty shot); -4 beats the
		// best of -5 and is saved as sign 1 and value 4.
		Handset.code("*791#*");
		Handset.waitFor(() -> g.messageScreen, 5000);
		assertEquals(-4, g.score);
		// -4 is stored as a sign record 1 and a value record 4.
		assertArrayEquals(new int[] {1, 4}, Handset.records("bestNum1"));
	}
}
