import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game in MicroEmulator's headless host with the handset profile and
 * presses keys through the emulator the way the handset sends them.
 */
public class Handset {
	/**
	 * Raw key codes of the emulated handset's centre, soft and menu keys, which it sends as
	 * negative numbers.
	 */
	public static final int CENTRE = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22, MENU = -23;

	public static void start() throws Exception {
		showTitle();
		// The title gives way to the main menu by itself; each wait fails after 20 s.
		waitFor(() -> Billiards.display.getCurrent() == Billiards.mainMenu, 20000);
	}

	/** Starts the game and returns once its title shows. */
	public static void showTitle() throws Exception {
		// Loads the game through the system class loader, so the tests and the game share its
		// classes and static fields.
		Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/default/motorola.xml", "Billiards"});
		// Waits both for the host to register the MIDlet and for the MIDlet to report that it is
		// ready.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Billiards && Billiards.isReady(midlet()), 20000);
		// With the system class loader the MIDlet's own threads carry no MicroEmulator context, so
		// images that its init thread loads before the host's startApp are not found. The MIDlet
		// is then initialised once more, the way its init thread does it.
		if (midlet().markerImage == null)
			midlet().initGame();
		waitFor(() -> current() == midlet().splashScreen, 20000);
	}

	public static Billiards midlet() {
		return (Billiards) MIDletBridge.getMIDletAccess().midlet;
	}

	public static GameScreen game() {
		return midlet().gameCanvas;
	}

	public static Displayable current() {
		return Billiards.display.getCurrent();
	}

	/** Presses the keys of a service code such as "*793#3*". */
	public static void code(String keys) throws Exception {
		for (char c : keys.toCharArray()) {
			// The game takes no key until it has drawn the last one (4 and 6 also turn the aim).
			waitFor(() -> !game().needsRedraw, 2000);
			press(c);
		}
	}

	/** From the main menu, New and row 0: a Nine Balls table. */
	public static GameScreen newNineBalls() throws Exception {
		// The right soft key opens New, and pressing it again opens row 0, Nine Balls.
		press(RIGHT_SOFT, RIGHT_SOFT);
		return waitForTable();
	}

	/** Waits until the game shows its table, ready to aim, with no message box left open. */
	public static GameScreen waitForTable() throws Exception {
		GameScreen g = game();
		// loading must be false as well; until then the table is still being set up.
		waitFor(() -> current() == g && g.gameState == 1 && g.aiming && !g.loading, 20000);
		// Each Centre press closes one message; the short sleep lets the next one open before the
		// loop checks again.
		while (g.showingStatus) {
			press(CENTRE);
			Thread.sleep(100);
		}
		return g;
	}

	/** Plays a shot, started by service codes (strings) or keys, and waits until the rules are applied. */
	public static void shot(Object... keys) throws Exception {
		GameScreen g = game();
		// Every shot sets hitCount to 0 as the balls start to move.
		g.hitCount = -1;
		for (Object key : keys) {
			if (key instanceof String)
				code((String) key);
			else
				press((Integer) key);
		}
		waitForShot(g);
	}

	/** Waits until the shot of a game whose hitCount was set to -1 has started and its rules are applied. */
	public static void waitForShot(GameScreen g) throws Exception {
		// The first wait ends when the balls start moving or the game starts loading.
		waitFor(() -> g.hitCount >= 0 || g.loading, 5000);
		waitFor(() -> g.aiming || g.loading, 20000);
		// The rules are applied just after the balls stop.
		Thread.sleep(300);
	}

	/** The 3-byte big-endian values of a record store's records, in the order they were added. */
	public static int[] records(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			int[] values = new int[store.getNumRecords()];
			for (int i = 0; i < values.length; i++) {
				// Record IDs start at 1, so record i + 1 is the i-th one added when none were
				// deleted.
				byte[] b = store.getRecord(i + 1);
				// Only the first three bytes are read. For example, bytes 0, 0, 150 give 150, and
				// 0, 1, 0 give 256.
				values[i] = (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[2] & 0xFF);
			}
			return values;
		} finally {
			// Closed in finally, so a failed read does not leave the store open.
			store.closeRecordStore();
		}
	}

	/** A row of the message box the game shows, or showed last. */
	public static String messageRow(int row) throws Exception {
		// Read through reflection with access checks turned off.
		Field rows = GameScreen.class.getDeclaredField("messageRows");
		rows.setAccessible(true);
		return ((String[]) rows.get(game()))[row];
	}

	/** Types a name into a native TextBox and fires the box's OK command. */
	public static void enterName(TextBox box, String name) throws Exception {
		box.setString(name);
		// Reflection lists the commands added to the box; only those of type OK are fired.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector<?>) commands.invoke(box))
			if (((Command) command).getCommandType() == Command.OK)
				display().commandAction((Command) command, box);
		settle();
	}

	/** The handset's key code for a game action such as Canvas.UP. */
	public static int key(int gameAction) {
		// The main menu maps the game action to a key code because it exists as soon as the game
		// has started.
		return Billiards.mainMenu.getKeyCode(gameAction);
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases each key, then waits until the emulator has handled them. */
	public static void press(int... codes) throws Exception {
		for (int code : codes) {
			DisplayAccess display = display();
			display.keyPressed(code);
			// The release follows at once, so this is a tap, not a hold; ShootingTest holds keys
			// itself.
			display.keyReleased(code);
			settle();
		}
	}

	/** Returns once the events queued before it, and those they queued in turn, are handled. */
	public static void settle() throws Exception {
		// Two rounds: the first runs the events queued before it, the second the events those
		// queued. Deeper chains are not awaited.
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			Billiards.display.callSerially(done::countDown);
			// Ten seconds without the callback means the event thread is blocked.
			if (!done.await(10, TimeUnit.SECONDS))
				throw new AssertionError("the emulator's event queue is stuck");
		}
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		// Polls every 20 ms; a timeout fails the test with an AssertionError instead of returning.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
