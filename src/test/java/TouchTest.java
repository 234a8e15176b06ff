import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: aiming and power by touch, and a tap on a ball in Fast Pyramid. */
public class TouchTest {
	static void tap(GameScreen g, int x, int y) throws Exception {
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		Handset.display().pointerPressed(x, y);
		Handset.display().pointerReleased(x, y);
		Handset.settle();
	}

	@Test
	public void aimPowerAndCueBallByTouch() throws Exception {
		Handset.start();
		GameScreen g = Handset.newNineBalls();
		// The cue ball is drawn centred at (65, 149): a tap above it aims up, one beside it right.
		tap(g, 65, 49);
		assertEquals(0, g.aimX);
		assertEquals(-1000, g.aimY);
		// 50 px to the right gives aimX 1000 and aimY 0; the direction always comes out with
		// length 1000.
		tap(g, 115, 149);
		assertEquals(1000, g.aimX);
		assertEquals(0, g.aimY);
		// On the power bar, a press sets the power, and so does a drag.
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		Handset.display().pointerPressed(50, 180);
		Handset.settle();
		// x 50 gives power 30; the drag to x 117 below gives 70.
		assertEquals(30, g.power);
		Handset.waitFor(() -> !g.needsRedraw, 2000);
		Handset.display().pointerDragged(117, 180);
		Handset.settle();
		assertEquals(70, g.power);
		Handset.display().pointerReleased(117, 180);

		// In Fast Pyramid a short tap on ball 7 makes it the cue ball.
		Handset.press(Handset.LEFT_SOFT, Handset.RIGHT_SOFT, Handset.key(Canvas.DOWN), Handset.CENTRE);
		Handset.enterName(Billiards.nameInputBox, "Al");
		Handset.enterName(Billiards.nameConfirmBox, "Bo");
		GameScreen f = Handset.waitForTable();
		assertEquals(101, f.mode);
		// A shot that touches nothing passes the turn before the tap.
		Handset.shot(Handset.CENTRE);
		while (f.showingStatus)
			Handset.press(Handset.CENTRE);
		// A ball is hit 10 px right of and 50 px below its corner on the table.
		tap(f, (f.ballX[7] >> 6) + 10 + 4, (f.ballY[7] >> 6) + 50 + 4);
		assertEquals(7, f.selectedBall);
		assertEquals(7, f.cueBallIndex);
	}
}
