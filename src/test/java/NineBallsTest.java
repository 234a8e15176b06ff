import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: Nine Balls, mode 100, from New, row 0. */
public class NineBallsTest {
	@Test
	public void shotsScoresFoulsAndTheBestScore() throws Exception {
		Handset.start();
		GameScreen g = Handset.newNineBalls();
		assertEquals(100, g.mode);
		assertEquals(11, g.ballCount);
		assertEquals(6, g.shotsLeft);

		// A pocket scores hitCount x step and doubles the step.
		Handset.shot("*793#1*");
		// First pocket: hitCount 1 times step 30 gives 30, and the step doubles to 60.
		assertEquals(30, g.score);
		Handset.shot("*793#2*");
		// The second pocket adds 60, and the step doubles again to 120.
		assertEquals(30 + 60, g.score);
		assertEquals(120, g.speedStep);

		// Hitting ball 3 while ball 2 is the lowest on the table is a foul: two shots and a message.
		Handset.shot("*793#4*");
		// The foul costs two shots (6 to 4), keeps the score and lowers the step from 120 to 90.
		assertEquals(4, g.shotsLeft);
		assertEquals(90, g.score);
		assertEquals(90, g.speedStep);
		assertTrue(g.showingStatus);
		Handset.press(Handset.CENTRE);

		// The cue ball pocketed is a foul too, and it comes back to the table.
		Handset.shot("*793#0*");
		assertEquals(2, g.shotsLeft);
		// A pocketOrder of 0 marks a ball that is on the table.
		assertEquals(0, g.pocketOrder[g.cueBallIndex]);
		Handset.press(Handset.CENTRE);

		// The black ball loses; the score of a lost game is kept as the best too.
		Handset.shot("*793#00*");
		assertEquals(2, g.gameState);
		Handset.press(Handset.CENTRE);
		Handset.waitFor(() -> g.resultScreen, 5000);
		// The store keeps one 3-byte record: the best score.
		assertArrayEquals(new int[] {90}, Handset.records("bestNum"));

		// The left soft key opens the main menu, whose New starts the next game.
		Handset.press(Handset.LEFT_SOFT);
		assertSame(Billiards.mainMenu, Handset.current());
		Handset.newNineBalls();
		// The same GameScreen object serves the next game, with its score reset to 0.
		assertEquals(0, g.score);
		Handset.code("*791#150*");
		Handset.waitFor(() -> g.messageScreen, 5000);
		// gameState 3 follows the end code, and 150 replaces the best of 90.
		assertEquals(3, g.gameState);
		assertArrayEquals(new int[] {150}, Handset.records("bestNum"));

		// A lower score leaves the best as it was.
		Handset.press(Handset.LEFT_SOFT);
		Handset.newNineBalls();
		Handset.code("*791#120*");
		Handset.waitFor(() -> g.messageScreen, 5000);
		assertArrayEquals(new int[] {150}, Handset.records("bestNum"));
	}
}
