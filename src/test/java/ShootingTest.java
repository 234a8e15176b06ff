import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 9: aiming, power and shooting with the keys. */
public class ShootingTest {
	static void repeat(GameScreen g, int key, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			// Waits for each redraw first, because the game takes no key until it has drawn.
			Handset.waitFor(() -> !g.needsRedraw, 2000);
			// One keyRepeated event is one step of a held key.
			Handset.display().keyRepeated(key);
			Handset.settle();
		}
	}

	static void hold(int key, long millis) throws Exception {
		Handset.display().keyPressed(key);
		Thread.sleep(millis);
		Handset.display().keyReleased(key);
		Handset.settle();
	}

	@Test
	public void aimPowerAndFire() throws Exception {
		Handset.start();
		GameScreen g = Handset.newNineBalls();
		assertEquals(0, g.aimX);

		// Right and 4 turn the aim a step each way; a held 6 keeps turning it.
		Handset.press(Handset.key(Canvas.RIGHT));
		// One step turns aimX by 36; Right moves it negative.
		assertEquals(-36, g.aimX);
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		Handset.press('4');
		assertEquals(0, g.aimX);
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		// Holding for 700 ms gives more than five steps.
		hold('6', 700);
		assertTrue(g.aimX < -36 * 5);

		// Held Down or 8 lower the power, Up or 2 raise it.
		repeat(g, Handset.key(Canvas.DOWN), 1);
		repeat(g, '8', 1);
		// Two steps down from 50 give 38, at 6 each; two steps up return the power to 50.
		assertEquals(38, g.power);
		repeat(g, Handset.key(Canvas.UP), 1);
		repeat(g, '2', 1);
		assertEquals(50, g.power);

		// Fire held loads the power from 1, and its release shoots.
		int cueY = g.ballY[g.cueBallIndex];
		g.hitCount = -1;
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		Handset.display().keyPressed(Handset.CENTRE);
		Handset.settle();
		// Pressing fire starts the power again from 1.
		assertEquals(1, g.power);
		Thread.sleep(550);
		// Still aiming while the key is held; the shot waits for the release.
		assertTrue(g.aiming);
		assertTrue(g.power > 1);
		Handset.display().keyReleased(Handset.CENTRE);
		Handset.waitForShot(g);
		assertNotEquals(cueY, g.ballY[g.cueBallIndex]);
		while (g.showingStatus)
			Handset.press(Handset.CENTRE);

		// Held 5 reaches full power and shoots by itself: on a new table the cue ball breaks the
		// rack, and balls 2 and 5 drop; the black one loses the game.
		Handset.press(Handset.LEFT_SOFT);
		GameScreen h = Handset.newNineBalls();
		// On a fresh rack, ball 0 moves up the table, to a smaller y, when the shot breaks.
		int ballY = h.ballY[0];
		h.hitCount = -1;
		Handset.display().keyPressed('5');
		Handset.waitFor(() -> h.hitCount >= 0, 5000);
		// 136 is full power; the shot fired before the key was released.
		assertEquals(136, h.power);
		Handset.display().keyReleased('5');
		Handset.waitForShot(h);
		assertTrue(h.ballY[0] < ballY);
		assertTrue(h.pocketOrder[2] != 0 && h.pocketOrder[5] != 0);
		assertEquals(2, h.gameState);
	}
}
