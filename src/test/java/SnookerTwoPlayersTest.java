import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: Snooker for two players, mode 102, from New, row 2, 2 Players. */
public class SnookerTwoPlayersTest {
	static void shot(GameScreen g, String code) throws Exception {
		Handset.shot(code);
		// Closes each message, but not while the game is loading.
		while (g.showingStatus && !g.loading)
			Handset.press(Handset.CENTRE);
	}

	@Test
	public void pointsPenaltiesFinalRackAndWinner() throws Exception {
		Handset.start();
		int down = Handset.key(Canvas.DOWN);
		// The last Down selects row 1 of the players list, 2 Players.
		Handset.press(Handset.RIGHT_SOFT, down, down, Handset.RIGHT_SOFT, down);
		// Opened with the centre key, the box takes its first Ok.
		Handset.press(Handset.CENTRE);
		Handset.enterName(Billiards.nameInputBox, "Al");
		Handset.enterName(Billiards.nameConfirmBox, "Bo");
		GameScreen g = Handset.waitForTable();
		assertEquals(102, g.mode);
		assertEquals(LocaleStrings.snookerTitle, Handset.messageRow(0));
		assertEquals(17, g.ballCount);
		assertArrayEquals(new String[] {"Al", "Bo"}, g.playerNames);

		// Points go to the shooter.
		shot(g, "*793#1*");
		shot(g, "*793#2*");
		// Red 1 plus colour 2 gives player A 3.
		assertEquals(3, g.scoreA);
		// A colour without a red first: the penalty goes to the opponent, who takes the turn.
		shot(g, "*793#2*");
		assertEquals(3, g.scoreA);
		// The 4-point penalty goes to player B.
		assertEquals(4, g.scoreB);
		assertEquals(1, g.turnPlayer);

		// The other reds, then the colours in order.
		for (String code : new String[] {"*999#*", "*793#2*", "*793#2*", "*793#3*", "*793#4*", "*793#5*", "*793#6*"})
			shot(g, code);
		assertEquals(1, g.turnPlayer);
		// The shooter 7 behind: pocketing the last ball ties, and the final rack puts it back.
		Handset.code("*777#*");
		shot(g, "*793#7*");
		assertEquals(g.scoreA, g.scoreB);
		assertEquals(1, g.gameState);
		// Ball 16 is back on the table for the final rack.
		assertEquals(0, g.pocketOrder[16]);
		shot(g, "*793#7*");
		assertTrue(g.messageScreen);
		// Player B pockets it again for 7 more: 3 + 7 = 10.
		assertEquals(10, g.scoreB);
		assertEquals(3, g.scoreA);
	}
}
