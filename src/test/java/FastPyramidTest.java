import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 6: Fast Pyramid, mode 101, from New, row 1, through the two name boxes. */
public class FastPyramidTest {
	@Test
	public void namesTurnsCueBallChoiceAndWinner() throws Exception {
		Handset.start();
		Handset.press(Handset.RIGHT_SOFT, Handset.key(Canvas.DOWN), Handset.RIGHT_SOFT);
		assertSame(Billiards.nameInputBox, Handset.current());
		// Opened with the right soft key, the box ignores its first Ok.
		Handset.enterName(Billiards.nameInputBox, " Ann");
		assertSame(Billiards.nameInputBox, Handset.current());
		Handset.enterName(Billiards.nameInputBox, " Ann");
		assertSame(Billiards.nameConfirmBox, Handset.current());
		// The names match once trimmed, so they count as equal and the confirm menu opens.
		Handset.enterName(Billiards.nameConfirmBox, "Ann  ");
		assertSame("equal names", Billiards.confirmMenu, Handset.current());
		// The right soft key on the confirm menu goes back to the second name box.
		Handset.press(Handset.RIGHT_SOFT);
		assertSame(Billiards.nameConfirmBox, Handset.current());
		// A blank second name falls back to the default, Player-2.
		Handset.enterName(Billiards.nameConfirmBox, "   ");

		GameScreen g = Handset.waitForTable();
		assertEquals(101, g.mode);
		assertArrayEquals(new String[] {"Ann", "Player-2"}, g.playerNames);
		// A shot that touches nothing passes the turn.
		Handset.shot(Handset.CENTRE);
		assertEquals(1, g.currentPlayer);
		Handset.press(Handset.CENTRE);
		Handset.shot("*793#*");
		assertEquals(1, g.currentPlayer);

		// Key 0 makes the next ball on the table the cue ball, passing over pocketed ball 0.
		int[] expected = {7, 8, 9, 10, 1};
		// Each press steps to the next ball still on the table, wrapping from 10 back to 1.
		for (int ball : expected) {
			Handset.press('0');
			assertEquals(ball, g.selectedBall);
		}

		// A player who pockets more than 5 balls wins.
		while (g.gameState == 1) {
			Handset.shot("*793#*");
		}
		// The loop ends once gameState leaves 1; six balls pocketed by player 2 win the game.
		assertEquals(6, g.pocketedB);
		assertTrue(g.messageScreen);
		assertEquals("Player-2", g.playerNames[g.currentPlayer]);
	}
}
