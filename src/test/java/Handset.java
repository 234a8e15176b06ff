import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game in MicroEmulator's headless host with the handset profile and
 * presses keys through the emulator the way the handset sends them.
 */
public class Handset {
	public static final int CENTRE = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22, MENU = -23;

	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/default/motorola.xml", "Billiards"});
		waitFor(() -> Billiards.mainMenu != null && Billiards.display.getCurrent() == Billiards.mainMenu, 20000);
	}

	/** The handset's key code for a game action such as Canvas.UP. */
	public static int key(int gameAction) {
		return Billiards.mainMenu.getKeyCode(gameAction);
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases each key, then waits until the emulator has handled them. */
	public static void press(int... codes) throws Exception {
		for (int code : codes) {
			display().keyPressed(code);
			display().keyReleased(code);
		}
		settle();
	}

	/** Returns once every event queued before it has been handled. */
	public static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Billiards.display.callSerially(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS))
			throw new AssertionError("the emulator's event queue is stuck");
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
