/*
 * Runs a touch- and key-driven billiards game on a fixed 176×204 canvas in four modes (100 to
 * 103), with ball positions in fixed point and a physics loop on its own thread. The constructor
 * loads localized texts and sprites, sizes per-ball arrays for up to 17 balls and starts run().
 * run() waits for startNewGame to clear loading, then alternates an aiming phase, a stepped
 * physics phase and per-mode rule checks. Key, pointer and helper threads change shared fields
 * such as aimX/aimY, power, aiming, needsRedraw, busy and loading, which run() polls. Frames are
 * drawn into backBuffer, paint() stacks overlays chosen by flags, and best scores live in two
 * record stores as 3-byte records.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameScreen extends BaseCanvas implements Runnable {

	public final boolean active = true;
	/**
	 * Toggled on each showNotify call, as hidden is on each hideNotify call, so each holds the
	 * parity of those calls.
	 */
	public static boolean shown;
	public static boolean hidden;
	public int cueOffset;
	public int scoreDelta;
	public boolean menuRequested;
	public boolean firstEntry;
	public boolean secondEntry;
	public boolean lastRound;
	private String entry;
	private String entryA;
	private String entryB;
	private String lineOne;
	private String lineTwo;
	private String lineThree;
	private String lineFour;
	private String lineFive;
	private int pocketId;
	/**
	 * Character budget per wrapped line in wrapText and the show message helpers: a text longer
	 * than k times this value is split into k+1 lines, e.g. 60 characters exceed 2 × 25 and give
	 * three lines.
	 */
	private int lineWidth = 25;
	private int pocketCount;
	private int leftover;
	private boolean zoneFlag;
	private boolean rackCleared;
	private boolean cuePocketed;
	private boolean finalRack;
	public static int ballSize;
	public Thread gameThread;
	public static Font font;
	public static int screenWidth;
	public static int screenHeight;
	public static int lineHeight;
	public int countA;
	public int countB;
	public int countC;
	public long startTime;
	public long lastTapTime;
	public boolean suspended = false;
	public boolean busy = false;
	public boolean quickMode = false;
	public boolean gameStarting = false;
	public static boolean loading;
	public boolean inputBusy;
	public boolean zoneA;
	public static boolean stopped;
	public boolean aiming;
	public boolean needsRedraw;
	private boolean transitioning;
	private boolean ballGrabbed;
	public boolean menuOpen;
	public boolean shotDrawing;
	public boolean repaintPending;
	public boolean showingStatus;
	public boolean dialogActive;
	public boolean resultScreen;
	public boolean messageScreen = false;
	public static boolean transition;
	public static boolean pendingTransition;
	public boolean bannerShown;
	public static boolean titleShown;
	public boolean firstTurn;
	public boolean foul;
	private boolean messageSent = false;
	private boolean rerack;
	private boolean messageShown;
	private boolean turnContinues;
	private boolean placeMode = false;
	private boolean powerMode;
	private int dragBall = -1;
	private boolean powerLocked = false;
	private final int timeLimit = 3000;
	public int ballCount;
	/**
	 * Top-left corner of each ball in table coordinates, in fixed point with fixedShift 6, so one
	 * pixel is 64 units; drawing adds a 12-pixel table margin. Index 6 is the cue ball in every
	 * new rack.
	 */
	public int[] ballX;
	public int[] ballY;
	/**
	 * Per-step displacement of each ball in the same fixed-point units. The physics loop applies
	 * it ten times per frame, reverses one component at a rail and cuts it to 3/4 each time a stop
	 * counter runs out.
	 */
	public int[] velX;
	public int[] velY;
	public int[] ballSpinA;
	public int[] ballSpinB;
	/**
	 * Per-axis friction countdowns: each move or collision step decrements them, and at zero the
	 * matching velocity is cut to 3/4 and the counter restarts at stopThreshold. New racks start
	 * them at 100.
	 */
	public int[] ballStopCount;
	public int[] ballStopCountY;
	public int stopThreshold;
	/**
	 * 0 while the ball is on the table, otherwise its pocketing order: positive when pocketed
	 * while currentPlayer is 0 (numbered from pocketedA) and negative for player 1 (from
	 * pocketedB). paintPocketed uses the value as the row in the side column.
	 */
	public int[] pocketOrder;
	/**
	 * Ball index that fell into each pocket during the current frame, or -1: slot 0 top left, 1
	 * left middle, 2 bottom left, 3 bottom right, 4 right middle, 5 top right. The physics loop
	 * counts and clears the slots after each frame.
	 */
	public int[] pocketBalls;
	public boolean[] ballMoved;
	public int[] lastX;
	public int[] lastY;
	public boolean ballPocketed;
	public int selectedBall;
	public int cueX;
	public int cueY;
	/**
	 * Shot strength from about 0 to powerMax; keys, pointer and the held fire key change it, and
	 * it scales the aim vector into the cue ball's starting velocity.
	 */
	public int power;
	public int powerMax;
	/**
	 * Velocity for the next shot, (aim × power) >> 10, recomputed on each aiming redraw and copied
	 * into velX/velY of selectedBall when the shot starts.
	 */
	public int aimDx;
	public int aimDy;
	/**
	 * Height in pixels of the power bar, powerWidth × power / powerMax rounded to nearest: power
	 * 50 gives (234 × 50 + 70) / 140 = 84.
	 */
	public int powerBarLen;
	/**
	 * Aim direction as a vector on which length 1024 is one unit; the shot travels along it and
	 * the cue is drawn on the opposite side of the ball.
	 */
	public int aimX;
	public int aimY;
	/**
	 * 1 when the stored mode-103 best is negative, else 0; it is saved as its own 3-byte record in
	 * front of the magnitude record.
	 */
	public int snookerBestSign = 0;
	/**
	 * Selects the sign written into pocketOrder and whether pocketedA or pocketedB counts a drop;
	 * only mode 101 switches it. turnPlayer plays the turn and score part in mode 102, where
	 * currentPlayer stays 0.
	 */
	public int currentPlayer;
	public int turnPlayer;
	public int pocketedA;
	public int pocketedB;
	public int resetA;
	public int resetB;
	/**
	 * Screen rectangles for touch input: a press inside leftPocketX..rightPocketX by
	 * topRailY..bottomRailY starts the shot, and one inside pocketMinX..pocketMaxX by
	 * powerTop..powerBottom sets power from its x position.
	 */
	public int leftPocketX;
	public int rightPocketX;
	public int pocketSpan;
	public int topRailY;
	public int bottomRailY;
	public int railSpan;
	public int pocketMinX;
	public int pocketMaxX;
	public int powerWidth;
	public int powerTop;
	public int powerBottom;
	public int powerHeight;
	// 0 idle, 1 playing, 2 lost, 3 game over
	public int gameState;
	/**
	 * Game variant: 100 and 101 use 11 balls with 14-pixel sprites, 102 and 103 use 17 balls with
	 * 12-pixel sprites; 102 scores two players with the rule checks that 103 applies to one score.
	 * startNewGame sets gameState to -1 while a rack is being built.
	 */
	public int mode;
	/**
	 * Ball the rules treat as the cue ball: its first contact sets targetBall and its pocketing
	 * counts as a scratch. It is 6 in each new rack, changed by ball selection in mode 101, and
	 * reused as a loop variable by the respotting code of modes 102 and 103, which sets it back to
	 * 6.
	 */
	public int cueBallIndex;
	/**
	 * Ball 5; in mode 100 pocketing it loses the game at once.
	 */
	public int eightBallIndex;
	/**
	 * First ball the cue ball touches during a shot, or -1 while it has touched none; the rule
	 * checks compare it with nextBallIndex and reset it to -1.
	 */
	public int targetBall;
	/**
	 * Lowest-index ball still on the table when the shot starts, which the rule checks expect to
	 * be touched first.
	 */
	public int nextBallIndex;
	public int searchIndex;
	/**
	 * Mode 100 foul allowance: starts at 6, each foul costs 2 and a value below 0 loses the game;
	 * paintRemainingCues shows shotsLeft / 2 cue icons.
	 */
	public int shotsLeft;
	public int score;
	public int scoreA;
	public int scoreB;
	/**
	 * Number of pocket slots that received a ball, summed over the frames of one shot; two balls
	 * entering the same pocket in the same frame count once.
	 */
	public int hitCount;
	/**
	 * Mode 100 points per pocketed ball: a shot that pockets doubles it, any other shot or a foul
	 * sets it to 3/4, and it is raised to 1 before use when it has fallen below.
	 */
	public int speedStep;
	public int touchX;
	public int touchY;
	/**
	 * Top y of the title panel drawn by paintTitle; it equals the screen height, so the panel lies
	 * in the extra line of the back buffer.
	 */
	public static int bottomY;
	public int lineSpacing;
	public Billiards owner;
	public MathHelper math;
	public Image sceneImage;
	public Graphics sceneGraphics;
	public Image backBuffer;
	public Graphics backGraphics;
	/**
	 * Sprite frame for each ball index, filled per mode by assignBallFrames.
	 */
	public int[] ballFrame;
	public Image tableImage;
	public Image spinImage;
	public Image ballsImage;
	public Image balls2Image;
	/**
	 * Left offset of each frame in the ball sprite strip, frame × ballSize.
	 */
	public int[] frameOffsets;
	public Image cueImage;
	public Image pocketImage;
	public Image pocketImage1;
	public Image pocketImage2;
	/**
	 * Vertical position of the score banner; negative values put it above the top edge, and
	 * paintScoreBar pins it to 0 in modes 102 and 103.
	 */
	public int bannerY = -22;
	/**
	 * Play area in pixels; the cushion fields below are fixed-point limits along each rail, and a
	 * ball crossing a rail outside those limits counts as pocketed.
	 */
	public int tableWidth;
	public int tableLength;
	public int topCushionStart;
	public int leftCushionStart;
	public int leftMidStart;
	public int bottomCushionStart;
	public int leftCushionEnd;
	public int bottomCushionEnd;
	public int rightCushionEnd;
	public int rightMidStart;
	public int rightMidEnd;
	public int topCushionEnd;
	public int rightCushionStart;
	public int leftMidEnd;
	public int cushion;
	public int fixedShift;
	/**
	 * Best-score stores: bestNum holds one record for mode 100, bestNum1 a sign record followed by
	 * a magnitude record for mode 103. Each is opened and closed around every load and save.
	 */
	private RecordStore bestStore;
	private RecordStore snookerBestStore;
	private int bestRecordId;
	private int snookerRecordId;
	private int bestScore;
	private int snookerBestScore;
	/**
	 * Big-endian 3-byte buffer for the mode-100 score; loadSnookerBest and saveSnookerBest also
	 * use it for the sign record.
	 */
	public byte[] scoreBytes;
	public byte[] snookerScoreBytes;
	/**
	 * Text rows of the current message box, filled by the show message helpers; messageCount tells
	 * how many are in use.
	 */
	private String[] messageRows = new String[6];
	private int messageCount;
	public String[] playerNames;
	private String gameOverTitle;
	private String winTitle;
	private String lostTitle;
	private String scoreLabel;
	private String newBestLabel;
	private String newBestSuffix;
	private String bestLabel;
	private String wonPrefix;
	private String playerLabel;
	private String wonSuffix;
	private String scorePrefix;
	private String turnSuffix;
	private String okText;
	private String foulsPrefix;
	private String foulSuffix;
	private String foulsSuffix;
	private String scratchMsg;
	private String loseMsg;
	private String noContactMsg;
	private String wrongFirstContactMsg;
	private String missMsg;
	private String cueBallNoContactMsg;
	private String wrongBallMsg;
	/**
	 * Key-repeat thread; its loop runs only while this field still refers to it, so setting it to
	 * null or starting a newer thread ends the old loop.
	 */
	public Thread inputThread;
	/**
	 * Key code read by the key-repeat thread on each step.
	 */
	public int lastKeyCode;
	/**
	 * Milliseconds between 2-pixel banner steps in startBannerAnimation.
	 */
	public int bannerSpeed = 100;
	/**
	 * Command passed to the command listener when a left soft key is pressed.
	 */
	public GameColors softCommand;

	// text before ('<') or after ('>') the separator, without the adjoining characters
	public String splitAt(String s, char c) {
		int i = 0;
		String s1 = null;
		int length = s.length();
		char[] cs = s.toCharArray();
		// Scans to the first occurrence of c, leaving i on the separator.
		for (; cs[i] != c && i < length; i++) {
		}
		// For '>', skips the separator and the one character after it: in "Player <> won" the '>'
		// is at 8, so the text from 10, "won", is returned, or "" when nothing follows.
		if (c == '>') {
			i++;
			i++;
			if (i < s.length()) {
				s1 = s.substring(i, length);
			}
			if (s1 == null) {
				s1 = "";
			}
			return s1;
		}
		// For '<', drops the separator and the one character before it: '<' at 7 gives
		// substring(0, 6), "Player". A separator at index 0 gives "".
		if (i != 0) {
			i--;
			s1 = s.substring(0, i);
		}
		if (s1 == null) {
			s1 = "";
		}
		return s1;
	}

	/**
	 * Reads the localized texts, splitting those with a <> placeholder into prefix and suffix,
	 * then sets up geometry, images and arrays, and starts the game thread last.
	 */
	public GameScreen(Billiards owner) {
		this.owner = owner;
		try {
			gameOverTitle = LocaleStrings.gameOverText;
			winTitle = LocaleStrings.wonText;
			lostTitle = LocaleStrings.lostText;
			scoreLabel = splitAt(LocaleStrings.yourScoreText, '<');
			newBestLabel = splitAt(LocaleStrings.bestScoreYoursText, '<');
			newBestSuffix = splitAt(LocaleStrings.bestScoreYoursText, '>');
			bestLabel = splitAt(LocaleStrings.bestScoreText, '<');
			wonPrefix = splitAt(LocaleStrings.playerWonText, '<');
			playerLabel = splitAt(LocaleStrings.playerTurnText, '<');
			wonSuffix = splitAt(LocaleStrings.playerWonText, '>');
			turnSuffix = splitAt(LocaleStrings.playerTurnText, '>');
			scorePrefix = splitAt(LocaleStrings.scoreText, '<');
			okText = LocaleStrings.pressKeyText;
			foulsPrefix = splitAt(LocaleStrings.foulsText, '<');
			foulSuffix = splitAt(LocaleStrings.foulText, '>');
			foulsSuffix = splitAt(LocaleStrings.foulsText, '>');
			scratchMsg = LocaleStrings.cueBallPocketedText;
			loseMsg = LocaleStrings.blackBallPocketedText;
			noContactMsg = LocaleStrings.noContactText;
			wrongFirstContactMsg = LocaleStrings.wrongFirstContactText;
			missMsg = LocaleStrings.noBallPocketedText;
			cueBallNoContactMsg = LocaleStrings.cueBallPocketedNoContactText;
			wrongBallMsg = LocaleStrings.wrongBallPocketedText;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		System.gc();
		countC = 0;
		countA = 0;
		countB = 0;
		zoneA = false;
		zoneFlag = false;
		turnContinues = false;
		messageScreen = false;
		transition = false;
		pendingTransition = false;
		try {
			cueImage = Image.createImage("/cue.png");
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		// getWidth and getHeight are overridden below to return constants, so the layout is 176 by
		// 204 whatever the device canvas size.
		screenWidth = getWidth();
		screenHeight = getHeight();
		math = new MathHelper();
		font = Font.getDefaultFont();

		lineHeight = font.getHeight();
		bottomY = screenHeight;
		lineSpacing = lineHeight + 2;
		// lineSpacing keeps the raw font height + 2, while lineHeight grows by one eighth for
		// message rows, e.g. 16 becomes 18.
		lineHeight += lineHeight >> 3;

		fixedShift = 6; // fixed-point shift for ball coordinates
		touchX = 0;
		touchY = 0;

		tableWidth = 108;
		tableLength = 178;
		cushion = 8;
		// Extra inset added to the cushion width at the corner pocket openings.
		int i = 7;

		// Corner opening limits: (8 + 7) << 6 = 960 fixed units from each end of a rail.
		leftCushionStart = rightCushionStart = (cushion + i) << fixedShift;
		// Middle pocket opening on the long rails: half of 178 << 6 is 5696, so the gap runs from
		// 5696 - 576 = 5120 to 5696 + 576 = 6272.
		leftMidStart = rightMidStart = (tableLength << fixedShift >> 1) - ((cushion + 1) << fixedShift);
		leftMidEnd = rightMidEnd = (tableLength << fixedShift >> 1) + ((cushion + 1) << fixedShift);
		// Far corner limit of the long rails: 11392 - 960 = 10432.
		leftCushionEnd = rightCushionEnd = (tableLength << fixedShift) - ((cushion + i) << fixedShift);
		topCushionStart = bottomCushionStart = (cushion + i) << fixedShift;
		// Far corner limit of the short rails: (108 << 6) - 960 = 5952.
		topCushionEnd = bottomCushionEnd = (tableWidth << fixedShift) - ((cushion + i) << fixedShift);
		ballCount = 11;
		selectedBall = 6;

		// Touch rectangles in screen pixels: the shot region spans x 88..176 by y 195..215, the
		// power strip x 0..234 by y 174..196.
		leftPocketX = 88;
		rightPocketX = 176;
		pocketSpan = rightPocketX - leftPocketX;
		topRailY = screenHeight - 9;
		bottomRailY = screenHeight + 11;
		railSpan = bottomRailY - topRailY;
		pocketMinX = 0;
		pocketMaxX = 234;
		powerWidth = pocketMaxX - pocketMinX;
		powerTop = screenHeight - 30;
		powerBottom = screenHeight - 8;
		powerHeight = powerBottom - powerTop;
		ballFrame = new int[17];
		// mode still holds its default 0 here, so this takes the 14-pixel branch; setMode redoes
		// the sizing for the chosen mode.
		if (mode != 102 && mode != 103) {
			ballSize = 14;
			frameOffsets = new int[20];
			for (int i1 = 0; i1 < 20; i1++) {
				frameOffsets[i1] = i1 * ballSize;
			}
		} else {
			ballSize = 12;
			frameOffsets = new int[8]; // small balls for the pyramid modes
			for (int i1 = 0; i1 < 8; i1++) {
				frameOffsets[i1] = i1 * ballSize;
			}
		}
		// Table-sized offscreen image; the physics loop fills part of it with white.
		sceneImage = Image.createImage(tableWidth, tableLength - 1);
		sceneGraphics = sceneImage.getGraphics();

		// Back buffer one text line taller than the screen; paint copies it to the screen when
		// repaintPending is set.
		backBuffer = Image.createImage(screenWidth, screenHeight + lineHeight);
		backGraphics = backBuffer.getGraphics();
		// Per-ball arrays sized for 17 balls, the ballCount of modes 102 and 103.
		ballX = new int[17];
		ballY = new int[17];
		velX = new int[17];
		velY = new int[17];
		lastX = new int[17];
		lastY = new int[17];
		ballMoved = new boolean[17];
		ballSpinA = new int[17];
		ballSpinB = new int[17];
		ballStopCount = new int[17];
		ballStopCountY = new int[17];
		pocketOrder = new int[17];
		pocketBalls = new int[6];

		playerNames = new String[2];
		playerNames[0] = "Player 1";
		playerNames[1] = "Player 2";

		// Default variant until setMode is called.
		mode = 100;
		shotDrawing = false;
		repaintPending = false;
		menuOpen = true;

		bestScore = 0;
		bestRecordId = 0;
		// Scores are stored as 24-bit big-endian values in these 3-byte buffers.
		scoreBytes = new byte[3];
		snookerBestScore = 0;
		snookerRecordId = 0;
		snookerScoreBytes = new byte[3];

		// assignBallFrames sets a color on sceneGraphics, so it has to run after that context
		// exists.
		loadImages();
		assignBallFrames();
		// loading stays true until startNewGame finishes, which keeps run() waiting before the
		// first rack.
		loading = true;

		// Started last so run() works on fully initialised fields.
		gameThread = new Thread(this);
		gameThread.start();
	}

	public int getWidth() {
		return 176;
	}

	public int getHeight() {
		return 204;
	}

	/**
	 * Setting loading makes run() leave its aiming and physics loops and wait for a new game.
	 */
	public boolean requestRestart() {
		loading = true;
		return true;
	}

	/**
	 * Opens or creates the mode-100 store and records the id of its last record; record ids start
	 * at 1, so an empty store gives 0. Returns false only when the store could not be opened.
	 */
	private boolean openBestStore() {
		try {
			bestStore = RecordStore.openRecordStore("bestNum", true);
		} catch (RecordStoreNotFoundException e) {
			System.out.println("Not found record store");
		} catch (RecordStoreException e) {
			System.out.println("Open Fail");
		}
		if (bestStore == null) {
			return false;
		} else {
			try {
				bestRecordId = bestStore.getNextRecordID() - 1;
			} catch (RecordStoreException e) {
				System.out.println(e);
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Same as openBestStore for the mode-103 store; once a sign and a magnitude record exist,
	 * snookerRecordId becomes the id of the magnitude record.
	 */
	private boolean openSnookerStore() {
		try {
			snookerBestStore = RecordStore.openRecordStore("bestNum1", true);
		} catch (RecordStoreNotFoundException e) {
			System.out.println("Not found record store 1");
		} catch (RecordStoreException e) {
			System.out.println("Open Fail");
		}
		if (snookerBestStore == null) {
			return false;
		} else {
			try {
				snookerRecordId = snookerBestStore.getNextRecordID() - 1;
			} catch (RecordStoreException e) {
				System.out.println(e);
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Reads the last record of bestNum into bestScore; with no record bestScore keeps its value.
	 * Returns false only when reading fails, after closing the store.
	 */
	private boolean loadBestScore() {
		openBestStore();
		if (bestRecordId < 1) {
			System.out.println("Store don't loaded");
		} else {
			try {
				bestStore.getRecord(bestRecordId, scoreBytes, 0);
			} catch (RecordStoreException e) {
				System.out.println("Load FAIL");
				closeBestStore();
				return false;
			}
			// Rebuilds the 24-bit value, e.g. bytes 0x00, 0x01, 0x2C give 300; the 0xFF masks keep
			// negative bytes from sign-extending.
			bestScore = ((0xFF & scoreBytes[0]) << 16)
					| ((0xFF & scoreBytes[1]) << 8) | (0xFF & scoreBytes[2]);
			System.out.println("Best result is:" + bestScore);
			System.out.println("Load OK");
		}
		closeBestStore();
		return true;
	}

	/**
	 * Reads the sign record at snookerRecordId - 1 and the magnitude at snookerRecordId, then
	 * applies the sign: sign 1 with magnitude 12 gives -12.
	 */
	private boolean loadSnookerBest() {
		openSnookerStore();
		if (snookerRecordId < 1) {
			System.out.println("Store 1 don't loaded");
		} else {
			try {
				// sign record
				snookerBestStore.getRecord(snookerRecordId - 1, scoreBytes, 0);
				// absolute value record
				snookerBestStore.getRecord(snookerRecordId, snookerScoreBytes, 0);
			} catch (RecordStoreException e) {
				System.out.println("Load FAIL");
				closeSnookerStore();
				return false;
			}
			snookerBestSign = ((0xFF & scoreBytes[0]) << 16)
					| ((0xFF & scoreBytes[1]) << 8)
					| (0xFF & scoreBytes[2]);
			snookerBestScore = ((0xFF & snookerScoreBytes[0]) << 16)
					| ((0xFF & snookerScoreBytes[1]) << 8)
					| (0xFF & snookerScoreBytes[2]);
			if (snookerBestSign == 1) {
				snookerBestScore *= -1;
			}

			System.out.println("Best 1 result is:" + snookerBestScore);
			System.out.println("Load OK");
		}
		closeSnookerStore();
		return true;
	}

	/**
	 * Stores newBest as three big-endian bytes, adding the record on the first save and
	 * overwriting it afterwards; only the low 24 bits are kept.
	 */
	public boolean saveBestScore(int newBest) {
		openBestStore();
		System.out.println(" start SAVE score ");
		scoreBytes[0] = (byte) ((newBest >> 16) & 0xFF);
		scoreBytes[1] = (byte) ((newBest >> 8) & 0xFF);
		scoreBytes[2] = (byte) ((newBest >> 0) & 0xFF);
		try {
			// openBestStore has just refreshed bestRecordId, so a value below 1 means the store is
			// empty.
			if (bestRecordId < 1) {
				bestRecordId = bestStore.addRecord(scoreBytes, 0, 3);
				System.out.println("Store is added");
			} else {
				bestStore.setRecord(bestRecordId, scoreBytes, 0, 3);
				System.out.println("Store is set");
			}
		} catch (RecordStoreException e) {
			System.out.println("Save FAIL");
			closeBestStore();
			return false;
		}
		closeBestStore();
		System.out.println("Save OK");
		return true;
	}

	/**
	 * Stores the mode-103 best as a sign record (1 for negative) and a magnitude record, both 3
	 * bytes, e.g. -12 is written as sign 1 and magnitude 12.
	 */
	public boolean saveSnookerBest(int newBest) {
		openSnookerStore();
		System.out.println(" start SAVE 1 score ");
		if (newBest < 0) {
			snookerBestSign = 1;
			newBest *= -1;
		} else {
			snookerBestSign = 0;
		}
		scoreBytes[0] = (byte) ((snookerBestSign >> 16) & 0xFF);
		scoreBytes[1] = (byte) ((snookerBestSign >> 8) & 0xFF);
		scoreBytes[2] = (byte) ((snookerBestSign >> 0) & 0xFF);

		snookerScoreBytes[0] = (byte) ((newBest >> 16) & 0xFF);
		snookerScoreBytes[1] = (byte) ((newBest >> 8) & 0xFF);
		snookerScoreBytes[2] = (byte) ((newBest >> 0) & 0xFF);

		try {
			// On the first save the sign record is added before the magnitude, so the magnitude
			// gets the next id; later opens set snookerRecordId to that id, matching the id - 1
			// and id pair used here and in loadSnookerBest.
			if (snookerRecordId < 1) {
				snookerRecordId = snookerBestStore.addRecord(scoreBytes, 0, 3);
				snookerBestStore.addRecord(snookerScoreBytes, 0, 3);
				System.out.println("Store 1 is added");
			} else {
				snookerBestStore.setRecord(snookerRecordId - 1, scoreBytes, 0, 3);
				snookerBestStore.setRecord(snookerRecordId, snookerScoreBytes, 0, 3);
				System.out.println("Store 1 is set");
			}
		} catch (RecordStoreException e) {
			System.out.println("Save 1 FAIL");
			closeSnookerStore();
			return false;
		}
		closeSnookerStore();
		System.out.println("Save 1 OK");
		return true;
	}

	/**
	 * Returns false when the store was never opened or closing failed.
	 */
	private boolean closeBestStore() {
		if (bestStore == null) {
			return false;
		}
		try {
			bestStore.closeRecordStore();
			return true;
		} catch (RecordStoreException e) {
			System.out.println("Close Fail:" + e);
			return false;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		}
	}

	private boolean closeSnookerStore() {
		if (snookerBestStore == null) {
			return false;
		}
		try {
			snookerBestStore.closeRecordStore();
			return true;
		} catch (RecordStoreException e) {
			System.out.println("Close 1 Fail:" + e);
			return false;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Switches the game variant: busy pauses the run loop while sprite size and frames change,
	 * then a new rack is set up.
	 */
	public void setMode(int modeNow) {
		busy = true;
		mode = modeNow;
		if (mode != 102 && mode != 103) {
			ballSize = 14;
			frameOffsets = new int[20];
			for (int i = 0; i < 20; i++) {
				frameOffsets[i] = i * ballSize;
			}
		} else {
			ballSize = 12;
			frameOffsets = new int[8];
			for (int i = 0; i < 8; i++) {
				frameOffsets[i] = i * ballSize;
			}
		}
		assignBallFrames();
		busy = false;
		startNewGame();
	}

	public void assignBallFrames() {
		// sprite frame of every ball for the current mode
		sceneGraphics.setColor(0x00FFFFFF);
		// Mode 100 uses frames up to 19, the last of the 20 offsets built for 14-pixel balls.
		if (mode == 100) {
			ballFrame[0] = 0;
			ballFrame[1] = 1;
			ballFrame[2] = 2;
			ballFrame[3] = 3;
			ballFrame[4] = 4;
			ballFrame[5] = 7;
			ballFrame[6] = 8;
			ballFrame[7] = 16;
			ballFrame[8] = 17;
			ballFrame[9] = 18;
			ballFrame[10] = 19;
		} else if (mode == 101) {
			ballFrame[0] = 8;
			ballFrame[1] = 8;
			ballFrame[2] = 8;
			ballFrame[3] = 8;
			ballFrame[4] = 8;
			ballFrame[5] = 8;
			ballFrame[6] = 10;
			ballFrame[7] = 8;
			ballFrame[8] = 8;
			ballFrame[9] = 8;
			ballFrame[10] = 8;
		} else if (mode == 102 || mode == 103) {
			ballFrame[0] = 0;
			ballFrame[1] = 0;
			ballFrame[2] = 0;
			ballFrame[3] = 0;
			ballFrame[4] = 0;
			ballFrame[5] = 0;
			ballFrame[6] = 7;
			ballFrame[7] = 0;
			ballFrame[8] = 0;
			ballFrame[9] = 0;
			ballFrame[10] = 0;
			ballFrame[11] = 1;
			ballFrame[12] = 2;
			ballFrame[13] = 3;
			ballFrame[14] = 4;
			ballFrame[15] = 5;
			ballFrame[16] = 6;
		}
	}

	/**
	 * Loads the sprite sheets in order; after a failure the images not yet loaded stay null, and
	 * drawBall ignores errors while drawing.
	 */
	public void loadImages() {
		try {
			ballsImage = Image.createImage("/balls.png");
			balls2Image = Image.createImage("/balls2.png");
			spinImage = Image.createImage("/bsm.png");
			tableImage = Image.createImage("/table.png");
			pocketImage = Image.createImage("/pocket.png");
			pocketImage1 = Image.createImage("/pocket1.png");
			pocketImage2 = Image.createImage("/pocket2.png");
		} catch (Exception exception) {
			System.out.println("Image not found!!!");
			System.out.println(exception);
		}
	}

	/**
	 * Resets rack, scores and turn state for the current mode. A call made while another is
	 * running returns at once through gameStarting, and loading stays set for the whole setup so
	 * run() stays out of its play loops.
	 */
	public void startNewGame() {
		finalRack = false;
		transition = false;
		turnContinues = false;
		zoneFlag = false;
		if (gameStarting) {
			return;
		}
		System.out.println("new Game Clicked");
		loading = true;
		gameStarting = true;
		firstTurn = true;
		if (menuOpen)
			menuOpen = false;
		// -1 sends run()'s state dispatch to its default branch, which clears every overlay flag.
		gameState = -1;
		foul = false;
		dialogActive = true;

		// Waits up to 2 s (40 × 50 ms) for run() to reach its wait for loading, signalled by
		// transitioning, so balls are not moved while being reset.
		for (int i = 0; i < 40 && !transitioning && !stopped; i++)
			try {
				System.out.println(" at sleep");
				Thread.currentThread();
				Thread.sleep(50L);
			} catch (InterruptedException exception) {
			}
		// Modes 100 and 101 use balls 0..10, the pyramid modes also balls 11..16.
		if (mode == 100 || mode == 101)
			ballCount = 11;
		else if (mode == 102 || mode == 103)
			ballCount = 17;
		// Start positions are written in pixels and converted to fixed point below.
		if (mode != 102 && mode != 103) {
			ballX[4] = 61;
			ballY[4] = 34;
			velX[4] = 0;
			velY[4] = 0;
			eightBallIndex = 5;
			ballX[5] = 47;
			ballY[5] = 34;
			velX[5] = 0;
			velY[5] = 0;
			ballX[3] = 33;
			ballY[3] = 34;
			velX[3] = 0;
			velY[3] = 0;
			ballX[2] = 54;
			ballY[2] = 46;
			velX[2] = 0;
			velY[2] = 0;
			ballX[1] = 40;
			ballY[1] = 46;
			velX[1] = 0;
			velY[1] = 0;
			ballX[0] = 47;
			ballY[0] = 58;
			velX[0] = 0;
			velY[0] = 0;
			cueBallIndex = 6;
			ballX[6] = 47;
			ballY[6] = 131;
			velX[6] = -1;
			velY[6] = 0;
			ballX[7] = 26;
			ballY[7] = 22;
			velX[7] = 0;
			velY[7] = 0;
			ballX[8] = 40;
			ballY[8] = 22;
			velX[8] = 0;
			velY[8] = 0;
			ballX[9] = 54;
			ballY[9] = 22;
			velX[9] = 0;
			velY[9] = 0;
			ballX[10] = 68;
			ballY[10] = 22;
			velX[10] = 0;
			velY[10] = 0;
		} else {
			ballX[4] = 59;
			ballY[4] = 34;
			velX[4] = 0;
			velY[4] = 0;
			eightBallIndex = 5;
			ballX[5] = 47;
			ballY[5] = 34;
			velX[5] = 0;
			velY[5] = 0;
			ballX[3] = 35;
			ballY[3] = 34;
			velX[3] = 0;
			velY[3] = 0;
			ballX[2] = 53;
			ballY[2] = 44;
			velX[2] = 0;
			velY[2] = 0;
			ballX[1] = 41;
			ballY[1] = 44;
			velX[1] = 0;
			velY[1] = 0;
			ballX[0] = 47;
			ballY[0] = 54;
			velX[0] = 0;
			velY[0] = 0;
			cueBallIndex = 6;
			ballX[6] = 47;
			ballY[6] = 131;
			velX[6] = 0;
			velY[6] = 0;
			ballX[7] = 29;
			ballY[7] = 24;
			velX[7] = 0;
			velY[7] = 0;
			ballX[8] = 41;
			ballY[8] = 24;
			velX[8] = 0;
			velY[8] = 0;
			ballX[9] = 53;
			ballY[9] = 24;
			velY[9] = 0;
			velX[9] = 0;
			ballX[10] = 65;
			ballY[10] = 24;
			velX[10] = 0;
			velY[10] = 0;
			ballX[11] = 82;
			ballY[11] = 131;
			velX[11] = 0;
			velY[11] = 0;
			ballX[12] = 13;
			ballY[12] = 131;
			velX[12] = 0;
			velY[12] = 0;
			ballX[13] = 47;
			ballY[13] = 131;
			velX[13] = 0;
			velY[13] = 0;
			ballX[14] = 47;
			ballY[14] = 103;
			velX[14] = 0;
			velY[14] = 0;
			ballX[15] = 47;
			ballY[15] = 76;
			velX[15] = 0;
			velY[15] = 0;
			ballX[16] = 47;
			ballY[16] = 4;
			velX[16] = 0;
			velY[16] = 0;
		}

		// Distance of the cue tip from the ball, ballSize / 2 + 1: 8 for 14-pixel and 7 for
		// 12-pixel balls; paintPowerBar pulls it back while a shot is loaded.
		cueOffset = ballSize / 2 + 1;
		// Pyramid modes place the cue ball at (63, 143), because ball 13 starts on (47, 131) in
		// these modes.
		if (mode == 102 || mode == 103) {
			cueBallIndex = 6;
			ballX[6] = 63;
			ballY[6] = 143;
			velX[6] = -1;
			velY[6] = 0;
		}
		// Converts to fixed point, e.g. 47 becomes 3008, and marks each ball as on the table with
		// lastX/lastY equal to its position.
		for (int i = 0; i < ballCount; i++) {
			ballX[i] = ballX[i] << fixedShift;
			ballY[i] = ballY[i] << fixedShift;
			lastX[i] = ballX[i];
			lastY[i] = ballY[i];
			// The first friction cut comes after 100 steps, later ones every stopThreshold (50)
			// steps.
			ballStopCount[i] = 100;
			ballStopCountY[i] = 100;
			pocketOrder[i] = 0;
		}

		for (int i = 0; i < 6; i++)
			pocketBalls[i] = -1;
		stopThreshold = 50;
		selectedBall = 6;
		powerMax = 140;
		power = 50;
		currentPlayer = 0;
		pocketedA = 0;
		pocketedB = 0;
		resetA = 0;
		resetB = 0;
		shotsLeft = 6;
		score = 0;
		scoreA = 0;
		scoreB = 0;
		speedStep = 30;
		// Bar length for the default power: (234 × 50 + 70) / 140 = 84 pixels.
		powerBarLen = (powerWidth * power
				+ (powerMax >> 1)) / powerMax;
		aimX = 0;
		aimY = -1024; // aim vector, 1024 = unit length
		// These do not follow aimX/aimY; the aiming loop recomputes them before any shot.
		aimDx = -1 * power;
		aimDy = 0 * power;
		cueX = ballX[selectedBall];
		cueY = ballY[selectedBall];

		// Mode 102 uses a two-row, 44-pixel banner, the others one 22-pixel row; either starts
		// above the screen.
		if (mode == 102) {
			bannerY = -44;
		} else {
			bannerY = -22;
		}
		bottomY = screenHeight;
		targetBall = -1;
		turnPlayer = 0;
		ballPocketed = false;
		showingStatus = bannerShown = false;
		gameState = 0;
		messageScreen = false;
		resultScreen = false;
		// Both bests are reloaded for each game so the result screens compare against the stored
		// values.
		loadBestScore();
		loadSnookerBest();
		startTime = System.currentTimeMillis();
		// Clearing loading releases run() into the new game; gameStarting is cleared last, so
		// another call cannot start until this setup is done.
		loading = false;
		System.out.println(" end of newGame()");
		gameStarting = false;
	}

	/**
	 * Stacks layers chosen by flags: while shotDrawing, the scene is drawn directly and nothing
	 * else; otherwise back buffer, message box, banner, title, result and game-over screen follow
	 * in that order, each only when its flag is set.
	 */
	public void paint(Graphics g) {
		if (shotDrawing) {
			paintScene(g);
			paintPocketed(g);
			paintTable(g);
			return;
		}
		if (repaintPending)
			paintSnapshot(g);
		if (showingStatus)
			paintMessageBox(g);
		// The banner is clipped to 106 × 22 and the full clip restored for the later layers.
		if (bannerShown) {
			g.setClip(0, 0, 106, 22);
			paintScoreBar(g);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		if (titleShown) {
			paintTitle(g);
		}
		if (resultScreen)
			paintResult(g);
		if (messageScreen)
			paintGameOver(g);
	}

	/**
	 * Shows messageRows in a bevelled box centred vertically, over the back buffer or, in the lost
	 * state, a freshly drawn scene; nothing is drawn while busy.
	 */
	public void paintMessageBox(Graphics g) {
		int l = 40;
		if (!busy) {
			if (gameState != 2)
				g.drawImage(backBuffer, 0, 0, 20);
			else {
				paintScene(g);
				paintPocketed(g);
				paintTable(g);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xAAAAAA);

			int i1 = screenWidth - 1;
			// Box height is one lineHeight per row plus half a line: 3 rows of 18 pixels give 63,
			// so the top is 102 - 31 = 71.
			int j1 = messageCount * lineHeight + (lineHeight >> 1);
			int k1 = 1;
			int l1 = (screenHeight >> 1) - (j1 >> 1);
			drawPanel(g, k1, l1, i1, j1, 0xAAAAAA);
			g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
			// Anchor 17 is TOP | HCENTER, centring each row; rows start a quarter line below their
			// slot.
			for (int i2 = 0; i2 < messageCount; i2++)
				if (messageRows[i2] != null)
					g.drawString(messageRows[i2], screenWidth >> 1, l1 + lineHeight * i2 + (lineHeight >> 2), 17);
		}
	}

	/**
	 * Fills a rectangle and draws a raised bevel: white top and left edges, dark grey inner and
	 * black outer bottom and right edges.
	 */
	private static void drawPanel(Graphics g, int x, int y, int width, int height, int fillColor) {
		try {
			g.setColor(fillColor);
			g.fillRect(x, y, width, height);
			g.setColor(0x00FFFFFF);
			g.drawLine(x, y, x + width - 1, y);
			g.drawLine(x, y, x, y + height - 1);
			g.setColor(0x00444444);
			g.drawLine(x + 1, y + height - 2, x + width - 1, y + height - 2);
			g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 1);
			g.setColor(0x000000);
			g.drawLine(x, y + height - 1, x + width, y + height - 1);
			g.drawLine(x + width - 1, y, x + width - 1, y + height);
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Lost screen: the title, then in modes 100 and 103 the score, with the new-best label when it
	 * reaches the stored best; a score equal to the best also counts as new.
	 */
	public void paintResult(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, screenWidth, screenHeight + lineHeight);
		g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
		g.setColor(0x00FFFFFF);
		g.drawString(lostTitle, screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);

		if (mode == 100) {
			if (bestScore <= score) {
				g.drawString(newBestLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawString(scoreLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (mode == 103) {
			if (snookerBestScore <= score) {
				g.drawString(newBestLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(newBestSuffix, screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawString(scoreLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(bestLabel + " " + Integer.toString(snookerBestScore), screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		// The menu label sits at the bottom-left corner in the focus color.
		g.setColor(GameColors.focusColor);
		g.drawString(LocaleStrings.menuLabel, 2, screenHeight - lineHeight - 2, Graphics.TOP | Graphics.LEFT);
	}

	// puts pyramid ball j1 (1..6) on its spot or on the next free spot, returns the spot used or -1
	public int findGoodPlace(int spot) {
		// Spot k belongs to ball 10 + k, at the same positions as the starting rack of modes 102
		// and 103.
		int ball = 0;
		int left = 0;
		int top = 0;
		int prevGoodPlace = -1;
		boolean blocked = false;

		if (spot == 1) {
			ball = 11;
			left = 82;
			top = 131;
		} else if (spot == 2) {
			ball = 12;
			left = 13;
			top = 131;
		} else if (spot == 3) {
			ball = 13;
			left = 47;
			top = 131;
		} else if (spot == 4) {
			ball = 14;
			left = 47;
			top = 103;
		} else if (spot == 5) {
			ball = 15;
			left = 47;
			top = 76;
		} else if (spot == 6) {
			ball = 16;
			left = 47;
			top = 4;
		}
		ballX[ball] = left << fixedShift;
		ballY[ball] = top << fixedShift;
		for (int other = 0; other < ballCount; other++) {
			if (other == ball) {
				continue;
			}
			// Distances use whole pixels after dropping the fixed-point fraction; the own spot is
			// free when no other ball's corner lies within ballSize pixels.
			int dx = (ballX[ball] - ballX[other]) >> fixedShift;
			int dy = (ballY[ball] - ballY[other]) >> fixedShift;
			if (math.sqrt(dx * dx + dy * dy) < ballSize) {
				blocked = true;
				break;
			}
		}
		if (!blocked) {
			prevGoodPlace = spot;
		}
		if (blocked) {
			// Otherwise spots are tried from 6 down to 1 with a stricter 20-pixel clearance and
			// the first free one is kept; when all are blocked the ball is left on spot 1's
			// position and -1 is returned.
			for (int triedSpot = 6; triedSpot > 0; triedSpot--) {
				if (!blocked) {
					break;
				}
				blocked = false;
				if (triedSpot == 1) {
					left = 82;
					top = 131;
				} else if (triedSpot == 2) {
					left = 13;
					top = 131;
				} else if (triedSpot == 3) {
					left = 47;
					top = 131;
				} else if (triedSpot == 4) {
					left = 47;
					top = 103;
				} else if (triedSpot == 5) {
					left = 47;
					top = 76;
				} else if (triedSpot == 6) {
					left = 47;
					top = 4;
				}
				ballX[ball] = left << fixedShift;
				ballY[ball] = top << fixedShift;
				for (int other = 0; other < ballCount; other++) {
					if (other == ball) {
						continue;
					}
					int dx = (ballX[ball] - ballX[other]) >> fixedShift;
					int dy = (ballY[ball] - ballY[other]) >> fixedShift;
					if (math.sqrt(dx * dx + dy * dy) < 20) {
						blocked = true;
						break;
					}
				}
				if (!blocked) {
					prevGoodPlace = triedSpot;
				}
			}
		}
		System.out.println("goodPlace=" + prevGoodPlace);
		return prevGoodPlace;
	}

	/**
	 * Game-over screen per mode: 100 and 103 show the score against the stored best, 101 names
	 * playerNames[currentPlayer] as winner, 102 names the player with the higher score and lists
	 * both.
	 */
	public void paintGameOver(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, screenWidth, screenHeight + lineHeight);
		g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
		g.setColor(0x00FFFFFF);
		if (mode == 100) {
			g.drawString(winTitle, screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			if (score >= bestScore) {
				g.drawString(newBestLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(newBestSuffix, screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawString(scoreLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(bestLabel + " " + Integer.toString(bestScore), screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (mode == 103) {
			g.drawString(gameOverTitle, screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			if (score >= snookerBestScore) {
				g.drawString(newBestLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(newBestSuffix, screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawString(scoreLabel + " " + Integer.toString(score), screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(bestLabel + " " + Integer.toString(snookerBestScore), screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (mode == 101) {
			g.drawString(gameOverTitle, screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(wonPrefix + " " + playerNames[currentPlayer], screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(wonSuffix, screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (mode == 102) {
			// A tie takes the else branch and names the second player.
			if (scoreA > scoreB) {
				g.drawString(wonPrefix + " " + playerNames[0] + " ", screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(wonSuffix, screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(playerNames[0] + ": " + Integer.toString(scoreA), screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(playerNames[1] + ": " + Integer.toString(scoreB), screenWidth >> 1, (screenHeight >> 1) + 2 * lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawString(wonPrefix + " " + playerNames[1] + " ", screenWidth >> 1, (screenHeight >> 1) - lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(wonSuffix, screenWidth >> 1, screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(playerNames[0] + ": " + Integer.toString(scoreA), screenWidth >> 1, (screenHeight >> 1) + lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
				g.drawString(playerNames[1] + ": " + Integer.toString(scoreB), screenWidth >> 1, (screenHeight >> 1) + 2 * lineHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		g.setColor(GameColors.focusColor);
		g.drawString(LocaleStrings.menuLabel, 2, screenHeight - lineHeight - 2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the score banner at bannerY: one score in mode 100, both player scores in mode 102,
	 * and in mode 103 the score plus a marker for the next pyramid ball.
	 */
	public void paintScoreBar(Graphics g1) {
		byte byte0 = 0;
		int j = 0;
		int k = 0;
		try {
			String s = "0";
			String s2 = "0";
			if (mode == 100) {
				s = scorePrefix + Integer.toString(score);
			} else if (mode == 102) {
				bannerY = 0;
				s = playerNames[0] + ": " + Integer.toString(scoreA);
				s2 = playerNames[1] + ": " + Integer.toString(scoreB);
			} else if (mode == 103) {
				bannerY = 0;
				s = scorePrefix + Integer.toString(score);
			}
			int k1 = Font.getDefaultFont().stringWidth(s);
			int i2 = Font.getDefaultFont().stringWidth(s2);
			int l1 = 19;
			j = l1 + 47 - (k1 >> 1);
			k = 11 - (lineHeight >> 1);

			if (mode == 100) {
				g1.setClip(l1, bannerY, 103, 22);
				drawPanel(g1, l1, bannerY, (screenWidth >> 1) + 8, 22, 0xAAAAAA);
				// l1 + 47 - width / 2 - 1 centres the text near x 66, e.g. a 40-pixel string
				// starts at 45.
				g1.drawString(s, l1 + 47 - (k1 >> 1) - 1, 1 + bannerY, Graphics.TOP | Graphics.LEFT);
			} else if (mode == 103) {
				l1 -= 10;
				g1.setClip(l1, bannerY, 113, 22);
				drawPanel(g1, l1, bannerY, (screenWidth >> 1) + 10 + 8, 22, 0xAAAAAA);
				g1.drawString(s, l1 + 47 - (k1 >> 1) - 1 + 5 + 5, 1 + bannerY, Graphics.TOP | Graphics.LEFT);
				// The marker is an 8 × 8 clip window 4 pixels into the panel, beside the text.
				k1 = l1 + 4;
				l1 = 2 + bannerY;
				g1.setClip(k1, l1 + 5, 8, 8);
				int j2;
				// first ball still on the table decides the marker frame
				for (j2 = 0; j2 < ballCount && (pocketOrder[j2] != 0 || j2 == 6); j2++)
					;
				// Each marker is 8 pixels wide in spinImage: balls 0..10 use offset 0, ball 11
				// offset 8 up to ball 16 at 48. For ball 13 the strip is drawn at k1 - 24, so its
				// pixels 24..31 show through the clip.
				if (j2 < 11) byte0 = 0;
				if (j2 == 11) byte0 = 8;
				if (j2 == 12) byte0 = 16;
				if (j2 == 13) byte0 = 24;
				if (j2 == 14) byte0 = 32;
				if (j2 == 15) byte0 = 40;
				if (j2 == 16) byte0 = 48;
				// Offset 56 replaces the ball marker while turnContinues is set outside the zone,
				// and in mode 103 also while rackCleared.
				if (turnContinues && !zoneFlag) byte0 = 56;
				if (rackCleared) byte0 = 56;
				g1.drawImage(spinImage, k1 - byte0, l1 + 5, Graphics.TOP | Graphics.LEFT);
			} else if (mode == 102) {
				// Both rows are aligned on the wider of the two texts.
				if (i2 > k1)
					k1 = i2;
				l1 -= 10;
				g1.setClip(l1, bannerY, 113, 44);
				drawPanel(g1, l1, bannerY, (screenWidth >> 1) + 10 + 8, 44, 0xAAAAAA);
				g1.drawString(s, l1 + 47 - (k1 >> 1) - 1 + 5 + 5, 1 + bannerY, Graphics.TOP | Graphics.LEFT);
				g1.drawString(s2, l1 + 47 - (k1 >> 1) - 1 + 5 + 5, bannerY + 22, Graphics.TOP | Graphics.LEFT);

				k1 = l1 + 4;
				// The marker row follows the player whose turn it is.
				if (turnPlayer == 0)
					l1 = 2 + bannerY;
				else
					l1 = 2 + bannerY + 22;

				int j2;
				g1.setClip(k1, l1 + 5, 8, 8);
				for (j2 = 0; j2 < ballCount && (pocketOrder[j2] != 0 || j2 == 6); j2++)
					;
				if (j2 < 11) byte0 = 0;
				if (j2 == 11) byte0 = 8;
				if (j2 == 12) byte0 = 16;
				if (j2 == 13) byte0 = 24;
				if (j2 == 14) byte0 = 32;
				if (j2 == 15) byte0 = 40;
				if (j2 == 16) byte0 = 48;
				if (turnContinues && !zoneFlag) byte0 = 56;
				g1.drawImage(spinImage, k1 - byte0, l1 + 5, Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Half-screen panel with the menu label, centred on x 88, the middle of the 176-pixel layout,
	 * at bottomY.
	 */
	public static void paintTitle(Graphics g) {
		try {
			String s = LocaleStrings.menuLabel;
			int w = screenWidth >> 1;
			int i = (w >> 1) - (font.stringWidth(s) >> 1);
			int h = lineHeight + 2;
			drawPanel(g, 88 - (w / 2), GameScreen.bottomY, w, h, 0xAAAAAA);
			g.setColor(0);
			g.drawString(s, 88 - (w / 2) + i, GameScreen.bottomY + 1, Graphics.TOP | Graphics.LEFT);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Draws the table and each ball still on it with a 12-pixel margin, then sleeps 25 ms, slowing
	 * each caller that paints through it.
	 */
	public void paintTable(Graphics g) {
		g.setClip(0, 0, 132, 204);
		g.drawImage(tableImage, 0, 0, 20);
		for (int i1 = 0; i1 < ballCount; i1++)
			if (pocketOrder[i1] == 0)
				drawBall(g, ballFrame[i1], 12 + (ballX[i1] >> fixedShift), 12 + (ballY[i1] >> fixedShift));

		sleep(25);
	}

	/**
	 * Clips to one ballSize cell and shifts the strip left by the frame's offset, e.g. frame 3 of
	 * the 14-pixel strip is drawn at x - 42; drawing errors are ignored.
	 */
	private void drawBall(Graphics g, int frame, int x, int y) {
		try {
			if (mode != 102 && mode != 103) {
				g.setClip(x, y, ballSize, ballSize);
				g.drawImage(ballsImage, x - frameOffsets[frame], y, 20);
			} else {
				g.setClip(x, y, ballSize, ballSize);
				g.drawImage(balls2Image, x - frameOffsets[frame], y, 20);
			}
		} catch (Exception exception) {
		}
	}

	public void paintSnapshot(Graphics g) {
		g.drawImage(backBuffer, 0, 0, 20);
	}

	/**
	 * Physics-phase frame for the back buffer: the table, the balls that dropped this frame shown
	 * at their pockets, then the pocketed column and table balls through paintPocketed, and the
	 * cue while aiming.
	 */
	public void paintBalls(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight + lineHeight);
		g.drawImage(tableImage, 0, 0, 20);

		if (ballPocketed) {
			// balls just dropped into the six pockets
			if (pocketBalls[0] >= 0)
				drawBall(g, ballFrame[pocketBalls[0]], 1, 2);
			if (pocketBalls[5] >= 0)
				drawBall(g, ballFrame[pocketBalls[5]], 117, 2);
			if (pocketBalls[2] >= 0)
				drawBall(g, ballFrame[pocketBalls[2]], 1, 187);
			if (pocketBalls[3] >= 0)
				drawBall(g, ballFrame[pocketBalls[3]], 117, 187);
			if (pocketBalls[1] >= 0)
				drawBall(g, ballFrame[pocketBalls[1]], -2, 95);
			if (pocketBalls[4] >= 0)
				drawBall(g, ballFrame[pocketBalls[4]], 119, 95);
		}

		// While a shot is loaded the power bar and cue are drawn too; paintPocketed then draws the
		// balls again over them.
		if (powerMode) {
			paintPowerBar(g);
			paintBallsOnTable(g);
			paintCue(g);
		}
		paintPocketed(g);
		if (aiming) {
			paintCue(g);
		}
	}

	/**
	 * Full aiming frame: black background, the mode's side panel image at x 158, the table, power
	 * bar and cue while powerMode, balls and pocketed column, and the cue while aiming.
	 */
	public void paintScene(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight + lineHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight + lineHeight);
		if (mode == 100) {
			g.drawImage(pocketImage, 158, 0, 20);
			g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
			g.setColor(0x0);
		} else if (mode == 101) {
			g.drawImage(pocketImage1, 158, 0, 20);
		} else if (mode == 102 || mode == 103) {
			g.drawImage(pocketImage2, 158, 0, 20);
			g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
			g.setColor(0x0);
		}

		g.drawImage(tableImage, 0, 0, 20);

		if (powerMode) {
			paintPowerBar(g);
			paintBallsOnTable(g);
			paintCue(g);
		}
		paintPocketed(g);
		if (aiming) {
			paintCue(g);
		}
	}

	/**
	 * Draws the cue behind selectedBall, opposite to the aim: the shaft runs from cueOffset to
	 * cueOffset + 40 pixels back from (cueX, cueY) and the butt on to cueOffset + 60. With aim (0,
	 * -1024) and cueOffset 8 the shaft spans y + 8 to y + 48, below the ball.
	 */
	private void paintCue(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		int tipShift = 0;
		int input = (40 + cueOffset);
		// Each offset is the aim vector times a distance, >> 10 to undo the 1024 scale.
		int cueFurX1 = (aimX * input) >> 10;
		int cueFurY1 = (aimY * input) >> 10;
		int cueTipX1 = (aimX * cueOffset) >> 10;
		int cueTipY1 = (aimY * cueOffset) >> 10;
		int cueFurX2 = (aimX * (60 + cueOffset)) >> 10;
		int cueFurY2 = (aimY * (60 + cueOffset)) >> 10;

		int cueTailLeftX = cueX - cueTipX1 - tipShift;
		int cueTailLeftY = cueY - cueTipY1 - tipShift;
		int cueFurLeftX = cueX - cueFurX1 - tipShift;
		int cueFurLeftY = cueY - cueFurY1 - tipShift;

		// white centre line of the cue
		g.setColor(0xFF, 0xFF, 0xFF);
		g.drawLine(cueTailLeftX, cueTailLeftY, cueFurLeftX, cueFurLeftY);

		int arrowX;
		int arrowY;

		// offset for the side lines, perpendicular to the dominant axis
		if (Math.abs(cueFurX1) > Math.abs(cueFurY1)) {
			arrowX = 0;
			arrowY = -1;
		} else if (Math.abs(cueFurX1) < Math.abs(cueFurY1)) {
			arrowX = -1;
			arrowY = 0;
		} else if (cueTailLeftX > cueFurLeftX) {
			arrowX = 0;
			arrowY = -1;
		} else {
			arrowX = -1;
			arrowY = 0;
		}

		// A one-pixel offset across the cue's main direction makes each part three lines wide.
		int arrowTipX1 = cueTailLeftX + arrowX;
		int arrowTipY1 = cueTailLeftY + arrowY;
		int arrowFurX1 = cueFurLeftX + arrowX;
		int arrowFurY1 = cueFurLeftY + arrowY;

		int arrowTipX2 = cueTailLeftX - arrowX;
		int arrowTipY2 = cueTailLeftY - arrowY;
		int arrowFurX2 = cueFurLeftX - arrowX;
		int arrowFurY2 = cueFurLeftY - arrowY;

		g.setColor(0xB3, 0x8F, 0x64);
		g.drawLine(arrowTipX1, arrowTipY1, arrowFurX1, arrowFurY1);
		g.drawLine(arrowTipX2, arrowTipY2, arrowFurX2, arrowFurY2);

		// Butt from 40 to 60 pixels plus cueOffset behind the ball.
		int tipX = cueX - cueFurX1;
		int tipY = cueY - cueFurY1;
		int furX = cueX - cueFurX2;
		int furY = cueY - cueFurY2;

		// dark butt of the cue
		g.setColor(0x3e, 0x04, 0x04);
		g.drawLine(tipX, tipY, furX, furY);
		g.drawLine(tipX + arrowX, tipY + arrowY, furX + arrowX, furY + arrowY);
		g.drawLine(tipX - arrowX, tipY - arrowY, furX - arrowX, furY - arrowY);
	}

	/**
	 * Draws the power bar as a 14-pixel column at x 136, rising powerBarLen pixels from the
	 * bottom. Each call made while powerBarLen sits on one of the listed values moves the cue tip
	 * back one pixel; key release or an automatic full-power shot resets cueOffset.
	 */
	private void paintPowerBar(Graphics g) {
		g.setColor(0x00);
		// the cue pulls back further at these bar lengths
		if (powerBarLen == 10) {
			cueOffset += 1;
		}
		if (powerBarLen == 18) {
			cueOffset += 1;
		}
		if (powerBarLen == 27) {
			cueOffset += 1;
		}
		if (powerBarLen == 43) {
			cueOffset += 1;
		}
		if (powerBarLen == 60) {
			cueOffset += 1;
		}
		if (powerBarLen == 69) {
			cueOffset += 1;
		}
		if (powerBarLen == 77) {
			cueOffset += 1;
		}
		if (powerBarLen == 85) {
			cueOffset += 1;
		}
		if (powerBarLen == 102) {
			cueOffset += 1;
		}
		if (powerBarLen == 127) {
			cueOffset += 1;
		}
		if (powerBarLen == 144) {
			cueOffset += 1;
		}
		if (powerBarLen == 160) {
			cueOffset += 1;
		}
		if (powerBarLen == 177) {
			cueOffset += 1;
		}
		if (powerBarLen == 202) {
			cueOffset += 1;
		}
		// Black background column, then pairs of lines from both edges inward in brighter reds.
		g.fillRect(screenWidth - 40, 0, 14, screenHeight);
		g.setColor(0x6f, 0x00, 0x00);
		g.drawLine(screenWidth - 40 + 1, (screenHeight - powerBarLen), screenWidth - 40 + 1, screenHeight);
		g.drawLine(screenWidth - 40 + 13, (screenHeight - powerBarLen), screenWidth - 40 + 13, screenHeight);
		g.setColor(0x9f, 0x00, 0x00);
		g.drawLine(screenWidth - 40 + 2, (screenHeight - powerBarLen), screenWidth - 40 + 2, screenHeight);
		g.drawLine(screenWidth - 40 + 12, (screenHeight - powerBarLen), screenWidth - 40 + 12, screenHeight);
		g.setColor(0xcf, 0x00, 0x00);
		g.drawLine(screenWidth - 40 + 3, (screenHeight - powerBarLen), screenWidth - 40 + 3, screenHeight);
		g.drawLine(screenWidth - 40 + 11, (screenHeight - powerBarLen), screenWidth - 40 + 11, screenHeight);
		g.setColor(0xff, 0x00, 0x00);
		g.drawLine(screenWidth - 40 + 4, (screenHeight - powerBarLen), screenWidth - 40 + 4, screenHeight);
		g.drawLine(screenWidth - 40 + 10, (screenHeight - powerBarLen), screenWidth - 40 + 10, screenHeight);
		g.setColor(0xff, 0x20, 0x20);
		g.drawLine(screenWidth - 40 + 4, (screenHeight - powerBarLen), screenWidth - 40 + 4, screenHeight);
		g.drawLine(screenWidth - 40 + 9, (screenHeight - powerBarLen), screenWidth - 40 + 9, screenHeight);
		g.setColor(0xff, 0x40, 0x40);
		g.drawLine(screenWidth - 40 + 5, (screenHeight - powerBarLen), screenWidth - 40 + 5, screenHeight);
		g.drawLine(screenWidth - 40 + 8, (screenHeight - powerBarLen), screenWidth - 40 + 8, screenHeight);
		g.setColor(0xff, 0x60, 0x60);
		g.drawLine(screenWidth - 40 + 6, (screenHeight - powerBarLen), screenWidth - 40 + 6, screenHeight);
		g.drawLine(screenWidth - 40 + 7, (screenHeight - powerBarLen), screenWidth - 40 + 7, screenHeight);
	}

	// balls on the table and the column of pocketed balls at the right edge
	private void paintPocketed(Graphics g) {
		int k = 0;
		int i1 = 0;
		int j1 = 0;
		int k1 = 0;

		// Balls on the table are drawn at their position plus the 12-pixel margin; pocketed balls
		// go to the column at x 160 (screenWidth - 16).
		for (int l = j1; l < ballCount; l++) {
			if (pocketOrder[l] == 0)
				drawBall(g, ballFrame[l], (ballX[l] >> fixedShift) + 10 + 2, (ballY[l] >> fixedShift) + 10 + 2);
			else if (pocketOrder[l] > 0) {
				// Positive orders stack from the top: in mode 100 order 1 is at y 4 and order 2 at
				// y 18, and mode 101 starts 10 pixels lower.
				if (mode == 100)
					drawBall(g, ballFrame[l], screenWidth - 16, pocketOrder[l] * ballSize + 4 - ballSize);
				else if (mode == 101)
					drawBall(g, ballFrame[l], screenWidth - 16, pocketOrder[l] * ballSize + 19 - 5 - ballSize);
				else if (mode == 102 || mode == 103)
					drawBall(g, ballFrame[l], screenWidth - 16, (pocketOrder[l] - j1 + k1) * ballSize + 4 - ballSize);
				k++;
			} else {
				// Negative orders, player 1's balls in mode 101, stack from y 116 downward: order
				// -1 at 116, -2 at 130.
				drawBall(g, ballFrame[l], screenWidth - 16, 127 + (-pocketOrder[l]) * ballSize - 11 - ballSize);
				i1++;
			}
		}
		// Only mode 100 shows the remaining foul allowance as cue icons.
		if (mode == 100)
			paintRemainingCues(g);
	}

	private void paintBallsOnTable(Graphics g) {
		for (int l = 0; l < ballCount; l++)
			if (pocketOrder[l] == 0)
				drawBall(g, ballFrame[l], (ballX[l] >> fixedShift) + 10 + 2, (ballY[l] >> fixedShift) + 10 + 2);
	}

	private void paintRemainingCues(Graphics g) {
		try {
			// One icon per two remaining shots, e.g. shotsLeft 6 shows three, spaced 5 pixels from
			// x 160; anchor 0x4 | 0x10 is LEFT | TOP.
			int k = shotsLeft >> 1;
			int l;
			l = cueImage.getHeight();
			int i1 = screenHeight - l - 5;
			g.setClip(0, 0, screenWidth, screenHeight);
			for (int j1 = 0; j1 < k; j1++)
				g.drawImage(cueImage, screenWidth + j1 * 5 - 16, i1, 0x4 | 0x10);
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Setting busy also arms quickMode, so the next fire release resets power instead of shooting.
	 */
	public void setBusy(boolean f) {
		busy = f;
		if (f)
			quickMode = true;
	}

	/**
	 * On return to the screen: unless suspended, clears shotDrawing and busy and repaints; outside
	 * play (states other than 1 and -1) the menu flag is set. busy is cleared either way, which
	 * resumes run()'s paused loops.
	 */
	public void showNotify() {
		if (!suspended) {
			shotDrawing = false;
			busy = false;
			repaint();
		}
		if (gameState != 1 && gameState != -1)
			menuOpen = true;
		busy = false;
		shown = !shown;
	}

	/**
	 * On leaving the screen: busy pauses run()'s loops, and the current frame is painted into the
	 * back buffer so it can be shown again on return.
	 */
	public void hideNotify() {
		hidden = !hidden;
		busy = true;
		if (aiming)
			paintScene(backGraphics);
		else
			paintBalls(backGraphics);
	}

	/**
	 * Stops key repeat, sets power, bar and cue pull-back to their starting values and repaints
	 * from the back buffer.
	 */
	public void resetShotUi() {
		inputThread = null;
		cueOffset = ballSize / 2 + 1;
		power = 0;
		powerBarLen = 0;
		repaintPending = true;
		repaint();
	}

	/**
	 * Releasing fire during powerMode ends power loading: normally aiming = false lets run() fire
	 * with the current power, while in quickMode power is zeroed and nothing is fired. Every
	 * release resets the cue tip and stops key repeat.
	 */
	public void keyReleased(int keycode) {
		inputThread = null;
		int i = getGameAction(keycode);
		int key = keycode - Canvas.KEY_NUM0;
		cueOffset = ballSize / 2 + 1;

		if ((i == Canvas.FIRE || key == 5) && powerMode) {
			if (!quickMode) {
				aiming = false;
				needsRedraw = true;
				menuRequested = true;
			} else {
				power = 0;
				needsRedraw = true;
				quickMode = false;
			}
			if (Billiards.vibrateOn)
				Billiards.vibrate();
			powerMode = false;
			powerLocked = false;
		} else if (i == Canvas.RIGHT || key == 6) {
			stopAimRight();
		} else if (i == Canvas.LEFT || key == 4) {
			stopAimLeft();
		}
	}

	private void rotateAimRight() {
	}

	private void stopAimRight() {
	}

	private void rotateAimLeft() {
	}

	private void stopAimLeft() {
	}

	/**
	 * Finishes a touch: dismisses the banner, or a status box with nothing else done. While
	 * aiming, a quick tap on a ball in mode 101 makes it the cue ball; otherwise a release on the
	 * table re-aims toward the point.
	 */
	public void pointerReleased(int x, int y) {
		inputBusy = true;
		if (bannerShown)
			bannerShown = false;
		if (showingStatus) {
			showingStatus = false;
			inputBusy = false;
			return;
		}
		int i = x;
		int j = y;
		if (aiming && !menuOpen && !busy && j < screenHeight - lineHeight && !loading) {
			int mX = i - touchX > 0 ? i - touchX : touchX - i;
			int mY = j - touchY > 0 ? j - touchY : touchY - j;
			// a short tap on a ball selects it as the cue ball
			if (System.currentTimeMillis() - lastTapTime < 500L && mX < 10 && mY < 10 && !firstTurn && ballGrabbed
					&& mode == 101) {
				// Converts the touch to table fixed point with 10 and 50 pixels of screen offset
				// removed; a ball is hit when the point lies within 608 units, 9.5 pixels, right
				// of and below its corner.
				touchX = touchX - 10 << fixedShift;
				touchY = touchY - 50 << fixedShift;
				for (int j2 = 0; j2 < ballCount; j2++)
					if (pocketOrder[j2] == 0 && touchX > ballX[j2]
							&& touchX < ballX[j2] + 608 && touchY > ballY[j2]
							&& touchY < ballY[j2] + 608) {
						cueX = ballX[j2] >> fixedShift;
						cueY = ballY[j2] >> fixedShift;
						if (mode == 101) {
							selectedBall = j2;
							cueBallIndex = j2;
						}
						ballGrabbed = false;
						needsRedraw = true;
						inputBusy = false;
						return;
					}
				inputBusy = false;
				return;
			}
			// Aim toward the touch: the offset from the cue is scaled by 1024 / length, e.g. 30
			// right and 40 down give length 50, factor 20 and aim (600, 800); integer division
			// leaves the vector a little shorter than 1024.
			if (i >= 0 && i <= 132 && j >= 0 && j <= 204) {
				int j1 = i - cueX;
				int k1 = j - cueY;
				int i2 = math.sqrt(j1 * j1 + k1 * k1);
				// A touch on the cue point itself would divide by zero, so length 0 counts as 1.
				if (i2 == 0)
					i2 = 1;
				i2 = 1024 / i2;
				aimX = j1 * i2;
				aimY = k1 * i2;
				needsRedraw = true;
			}
		}
		inputBusy = false;
	}

	/**
	 * Ignores its parameters and reads touchX/touchY, converting them in place to table fixed
	 * point; returns the first ball on the table whose 608-unit box holds that point, or -1.
	 */
	private int findTouchedBall(int x, int y) {
		touchX = touchX - 10 << fixedShift;
		touchY = touchY - 50 << fixedShift;
		for (int j2 = 0; j2 < ballCount; j2++) {
			if (pocketOrder[j2] == 0 && touchX > ballX[j2] && touchX < ballX[j2] + 608 && touchY > ballY[j2]
					&& touchY < ballY[j2] + 608) {
				return j2;
			}
		}
		return -1;
	}

	/**
	 * Starts a touch while aiming with no redraw pending: in place mode it picks up and moves a
	 * ball, a touch on a ball marks it for a possible tap, the shot rectangle fires, the power
	 * strip sets power and any other point on the table re-aims.
	 */
	public void pointerPressed(int x, int y) {
		if (inputBusy)
			return;
		inputBusy = true;
		if (showingStatus) {
			inputBusy = false;
			return;
		}
		int i = x;
		int j = y;
		// Raw pixels are kept for pointerReleased's tap test; findTouchedBall overwrites them, so
		// the tap branch stores them again.
		touchX = i;
		touchY = j;
		if (aiming && !menuOpen && !busy && j < screenHeight + lineHeight && !loading && !needsRedraw) {
			if (powerMode && placeMode) {
				dragBall = findTouchedBall(i, j);
				if (dragBall != -1) {
					lastX[dragBall] = ballX[dragBall];
					lastY[dragBall] = ballY[dragBall];
					// The ball's corner is placed 19 pixels left of and 64 above the finger: the
					// 10 and 55 pixel screen offsets plus 9.
					ballX[dragBall] = i - 10 - 9 << fixedShift;
					ballY[dragBall] = j - 55 - 9 << fixedShift;
					shotDrawing = true;
					repaint();
					serviceRepaints();
				}
			} else if (findTouchedBall(i, j) > -1) {
				lastTapTime = System.currentTimeMillis();
				ballGrabbed = true;
				touchX = i;
				touchY = j;
			} else if (i > leftPocketX && i < rightPocketX && j > topRailY && j < bottomRailY) {
				// Ends the aiming phase, so run() fires the shot with the current power.
				aiming = false;
				needsRedraw = true;
			} else if (i > pocketMinX && i < pocketMaxX - 2 && j > powerTop && j < powerBottom) {
				powerBarLen = i - pocketMinX;
				if (powerWidth == 0)
					powerWidth = 1;
				// Power from x: x 117 gives (140 × 117 + 117) / 234 = 70.
				power = (powerMax * powerBarLen + (powerWidth >> 1)) / powerWidth;
				needsRedraw = true;
			} else if (i >= 0 && i <= 132 && j >= 0 && j <= 204) {
				int l = i - cueX;
				int i1 = j - cueY;
				int j1 = math.sqrt(l * l + i1 * i1);
				if (j1 == 0)
					j1 = 1;
				j1 = 1024 / j1;
				aimX = l * j1;
				aimY = i1 * j1;
				needsRedraw = true;
			}
			inputBusy = false;
		}
	}

	/**
	 * Drags re-aim or set power as pointerPressed does, except that aiming is skipped while a ball
	 * is grabbed; in place mode they move the picked ball inside the window 18 < x < 221, 64 < y <
	 * 164. Drags in the bottom 20 pixels are ignored.
	 */
	public void pointerDragged(int dragX, int dragY) {
		int dx;
		int dy;
		if (showingStatus) {
			inputBusy = false;
			return;
		}
		dx = dragX;
		dy = dragY;
		if (inputBusy || !aiming || menuOpen || busy || dy >= screenHeight - 20 || loading || needsRedraw)
			return;
		inputBusy = true;
		if (!powerMode || !placeMode) {
			// Only points outside the shot rectangle are handled.
			if (dx <= leftPocketX || dx >= rightPocketX || dy <= topRailY || dy >= bottomRailY)
				if (dx > pocketMinX && dx < pocketMaxX - 2 && dy > powerTop && dy < powerBottom) {
					powerBarLen = dx - pocketMinX;
					power = (powerMax * powerBarLen + (powerWidth >> 1)) / powerWidth;
					needsRedraw = true;
				} else if (dx >= 0 && dx <= 132 && dy >= 0 && dy <= 204 && !ballGrabbed) {
					int l = dx - cueX;
					int i1 = dy - cueY;
					int j1 = math.sqrt(l * l + i1 * i1);
					if (j1 == 0)
						j1 = 1;
					j1 = 1024 / j1;
					aimX = l * j1;
					aimY = i1 * j1;
					needsRedraw = true;
				}
		} else if (dragBall != -1 && dx > 18 && dy > 64 && dx < 221 && dy < 164) {
			lastX[dragBall] = ballX[dragBall];
			lastY[dragBall] = ballY[dragBall];
			ballX[dragBall] = dx - 10 - 9 << fixedShift;
			ballY[dragBall] = dy - 55 - 9 << fixedShift;
			shotDrawing = true;
			repaint();
			serviceRepaints();
		}
		inputBusy = false;
	}

	/**
	 * Besides the soft key, handles key sequences, aim rotation, starting power mode and cue ball
	 * choice, then starts a key-repeat thread for the pressed key. Any key first dismisses the
	 * banner or a status box, and the rest needs the aiming phase with nothing pending.
	 */
	public void keyPressed(int keycode) {
		super.keyPressed(keycode);
		if (keycode == leftSoftKeyCode || keycode == alternateLeftSoftKeyCode) {
			if (commandListener != null)
				commandListener.commandAction(softCommand, this);
			System.out.println("soft2");
		}
		// A new press stops the previous key-repeat thread and cancels quickMode.
		inputThread = null;
		quickMode = false;
		if (bannerShown)
			bannerShown = false;
		if (showingStatus) {
			showingStatus = false;
			inputBusy = false;
			return;
		}
		int gameAction = getGameAction(keycode);
		if (busy || inputBusy || !aiming || menuOpen || loading || needsRedraw)
			return;
		// Digit 0..9 for number keys; other key codes give values outside that range.
		int i = keycode - Canvas.KEY_NUM0;
		// Sequence buffers: entry holds the code, entryA and entryB the numbers typed after the
		// first and second '#'.
		if (entry == null)
			entry = "";
		if (entryA == null)
			entryA = "";
		if (entryB == null)
			entryB = "";
		// key sequences: digits of the code, then '#', then numeric arguments, closed by '*'
		if (!firstEntry && !secondEntry) {
			// Only digits 1, 2, 3, 7, 8 and 9 can enter a code.
			if (i == 7) entry += ("7");
			if (i == 8) entry += ("8");
			if (i == 9) entry += ("9");
			if (i == 1) entry += ("1");
			if (i == 3) entry += ("3");
			if (i == 2) entry += ("2");
		} else if (firstEntry && !secondEntry) {
			if (i == 1) entryA += ("1");
			if (i == 2) entryA += ("2");
			if (i == 3) entryA += ("3");
			if (i == 4) entryA += ("4");
			if (i == 5) entryA += ("5");
			if (i == 6) entryA += ("6");
			if (i == 7) entryA += ("7");
			if (i == 8) entryA += ("8");
			if (i == 9) entryA += ("9");
			if (i == 0) entryA += ("0");
		} else if (secondEntry) {
			if (i == 1) entryB += ("1");
			if (i == 2) entryB += ("2");
			if (i == 3) entryB += ("3");
			if (i == 4) entryB += ("4");
			if (i == 5) entryB += ("5");
			if (i == 6) entryB += ("6");
			if (i == 7) entryB += ("7");
			if (i == 8) entryB += ("8");
			if (i == 9) entryB += ("9");
			if (i == 0) entryB += ("0");
		}
		// The first '#' sends digits to entryA, a second one to entryB.
		if (keycode == Canvas.KEY_POUND) {
			entry += ("#");
			if (firstEntry)
				secondEntry = true;
			else
				firstEntry = true;
		}
		// '*' both opens and closes a sequence: a lone '*' is kept by the final else branch, so *,
		// 9, 9, 9, #, * builds "*999#*".
		if (keycode == Canvas.KEY_STAR) {
			entry += ("*");
			// In the pyramid modes moves balls 0..10 except 6 off the table with a leftward push
			// and ends aiming at power 1, so the next physics step counts them as pocketed.
			if (entry.equals("*999#*") && (mode == 102 || mode == 103)) {
				entry = "";
				for (int l1 = 0; l1 < 11; l1++)
					if (l1 != 6) {
						ballX[l1] = -10;
						ballY[l1] = -10;
						velX[l1] = -1;
						velX[l1] = -1;
						aiming = false;
						needsRedraw = true;
						powerMode = false;
						powerLocked = false;
						power = 1;
						targetBall = l1;
					}

				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			}
			// Mode 102: sets the shooting player's score to the opponent's minus 7.
			if (entry.equals("*777#*") && mode == 102) {
				entry = "";
				if (turnPlayer == 1)
					scoreB = scoreA - 7;
				else
					scoreA = scoreB - 7;
				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			}
			// Mode 102: sets scoreA (991) or scoreB (992) to the number typed after '#' and ends
			// aiming with power 0; the numbers 0 and 00 are refused.
			if (entry.equals("*991#*") && !entryA.equals("") && !entryA.equals("0") &&
					!entryA.equals("00") && mode == 102) {
				scoreA = Integer.parseInt(entryA);
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				power = 0;
				firstEntry = false;
			}
			if (entry.equals("*992#*") && !entryA.equals("") && !entryA.equals("0") && !entryA.equals("00") && mode == 102) {
				scoreB = Integer.parseInt(entryA);
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				power = 0;
				firstEntry = false;
			}
			// With no number, ends the game (state 3), charging 4 to the player not on turn in
			// mode 102 or adding 4 in mode 103.
			if (entry.equals("*791#*") && entryA.equals("")) {
				entry = "";
				entryA = "";
				if (mode == 102) {
					if (turnPlayer == 0)
						scoreB = scoreB - 4;
					else
						scoreA = scoreA - 4;
				}
				if (mode == 103)
					score = score + 4;
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				gameState = 3;
				power = 0;
				firstEntry = false;
			} else if (entry.equals("*791##*") && !entryA.equals("") && !entryB.equals("") && mode == 102) {
				// With two numbers, sets both mode-102 scores, applies the same 4-point charge and
				// ends the game; a number that fails to parse leaves 0.
				entry = "";
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				gameState = 3;
				power = 0;
				int k2 = 0;
				int l2 = 0;
				try {
					l2 = Integer.parseInt(entryA);
					k2 = Integer.parseInt(entryB);
				} catch (Exception exception) {
					System.out.println(exception);
					exception.printStackTrace();
				}
				scoreA = l2;
				scoreB = k2;
				if (mode == 102) {
					if (turnPlayer == 0)
						scoreB = scoreB - 4;
					else
						scoreA = scoreA - 4;
				}
				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			} else if (entry.equals("*791#*") && !entryA.equals("") && !entryA.equals("0") &&
					!entryA.equals("00") && (mode == 100 || mode == 103)) {
				// With one number in modes 100 or 103, sets score to it, plus 4 in mode 103, and
				// ends the game.
				entry = "";
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				gameState = 3;
				power = 0;
				int j2 = 0;
				try {
					j2 = Integer.parseInt(entryA);
				} catch (Exception exception1) {
					System.out.println(exception1);
					exception1.printStackTrace();
				}
				score = j2;
				if (mode == 103)
					score = score + 4;
				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			} else if (entry.equals("*793#*") && !entryA.equals("") && mode == 100 && (entryA.equals("1")
					|| entryA.equals("2") || entryA.equals("3") ||
					entryA.equals("4") || entryA.equals("5") || entryA.equals("6") ||
					entryA.equals("7") || entryA.equals("8") || entryA.equals("9"))) {
				// Mode 100 with 1..9 removes one ball: digits map to balls 0, 1, 2, 3, 4, 7, 8, 9,
				// 10, skipping 5 and 6, e.g. 6 selects ball 7.
				entry = "";
				int e9pos = 0;
				try {
					e9pos = Integer.parseInt(entryA);
				} catch (Exception exception2) {
					System.out.println(exception2);
					exception2.printStackTrace();
				}
				if (e9pos == 1) e9pos = 0;
				else if (e9pos == 2) e9pos = 1;
				else if (e9pos == 3) e9pos = 2;
				else if (e9pos == 4) e9pos = 3;
				else if (e9pos == 5) e9pos = 4;
				else if (e9pos == 6) e9pos = 7;
				else if (e9pos == 7) e9pos = 8;
				else if (e9pos == 8) e9pos = 9;
				else if (e9pos == 9) e9pos = 10;
				// Only a ball still on the table is moved off and made the target.
				if (pocketOrder[e9pos] == 0) {
					ballX[e9pos] = -10;
					ballY[e9pos] = -10;
					velX[e9pos] = -1;
					velX[e9pos] = -1;
					aiming = false;
					needsRedraw = true;
					powerMode = false;
					powerLocked = false;
					power = 1;
					targetBall = e9pos;
				}
				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			} else if (entry.equals("*793#*") && !entryA.equals("") &&
					(mode == 102 || mode == 103) &&
					(entryA.equals("1") || entryA.equals("2") ||
							entryA.equals("3") || entryA.equals("4") ||
							entryA.equals("5") || entryA.equals("6") ||
							entryA.equals("7"))) {
				// Pyramid modes: 1 picks the first ball on the table among 0..5, then among 7..10,
				// and 2..7 pick balls 11..16.
				entry = "";
				int ePyPos = 0;
				try {
					ePyPos = Integer.parseInt(entryA);
				} catch (Exception exception3) {
					System.out.println(exception3);
					exception3.printStackTrace();
				}
				if (ePyPos == 1) {
					ePyPos = -1;
					boolean flag2 = false;
					for (int l5 = 0; l5 < 6; l5++)
						if (pocketOrder[l5] == 0 && !flag2) {
							ePyPos = l5;
							flag2 = true;
						}

					if (ePyPos == -1) {
						boolean flag3 = false;
						for (int k6 = 7; k6 < 11; k6++)
							if (pocketOrder[k6] == 0 && !flag3) {
								ePyPos = k6;
								flag3 = true;
							}
					}
				} else if (ePyPos == 2) ePyPos = 11;
				else if (ePyPos == 3) ePyPos = 12;
				else if (ePyPos == 4) ePyPos = 13;
				else if (ePyPos == 5) ePyPos = 14;
				else if (ePyPos == 6) ePyPos = 15;
				else if (ePyPos == 7) ePyPos = 16;
				if (ePyPos != -1 && pocketOrder[ePyPos] == 0) {
					ballX[ePyPos] = -10;
					ballY[ePyPos] = -10;
					velX[ePyPos] = -1;
					velX[ePyPos] = -1;
					aiming = false;
					needsRedraw = true;
					powerMode = false;
					powerLocked = false;
					power = 1;
					targetBall = ePyPos;
				}
				firstEntry = false;
				secondEntry = false;
				entryA = "";
				entryB = "";
			} else if (entry.equals("*793#*") && !entryA.equals("") && !entryA.equals("0") &&
					entryA.equals("00") && mode != 101) {
				// With 00 outside mode 101, removes ball 5 and sets targetBall to the lowest ball
				// still on the table other than 6.
				entry = "";
				entryA = "";
				ballX[5] = -10;
				ballY[5] = -10;
				velX[5] = -1;
				velX[5] = -1;
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				power = 1;
				searchIndex = 0;
				while (searchIndex < ballCount && (pocketOrder[searchIndex] != 0 || searchIndex == 6))
					searchIndex++;
				targetBall = searchIndex;
				firstEntry = false;
			} else if (entry.equals("*793#*") && !entryA.equals("") && entryA.equals("0")
					&& !entryA.equals("00") && mode != 101) {
				// With 0 outside mode 101, removes the cue ball itself.
				entry = "";
				entryA = "";
				ballX[6] = -10;
				ballY[6] = -10;
				velX[6] = -1;
				velX[6] = -1;
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				power = 1;
				firstEntry = false;
			} else if (entry.equals("*793#*") && entryA.equals("") && mode == 101) {
				// Mode 101 with no number removes the lowest ball still on the table.
				entry = "";
				entryA = "";
				searchIndex = 0;
				while (searchIndex < ballCount && pocketOrder[searchIndex] != 0)
					searchIndex++;

				ballX[searchIndex] = -10;
				ballY[searchIndex] = -10;
				velX[searchIndex] = -1;
				velX[searchIndex] = -1;
				aiming = false;
				needsRedraw = true;
				powerMode = false;
				powerLocked = false;
				power = 1;
				targetBall = searchIndex;
				firstEntry = false;
			} else {
				// Any other sequence clears the buffers, except a lone '*' that begins a new one.
				if (!entry.equals("*")) {
					entry = "";
					entryA = "";
					entryB = "";
				}
				firstEntry = false;
				secondEntry = false;
			}
		}

		System.gc();
		System.out.println(entry + entryA + entryB);
		if (gameAction == Canvas.RIGHT || i == 6) {
			// rotate the aim vector by about 2 degrees
			int l1 = 1023;
			// Right rotates the aim by about 2 degrees, 1023/1024 and 36/1024 standing for cosine
			// and sine: (0, -1024) becomes (-36, -1023).
			int k3 = 36;
			int k4 = -36;
			int i7 = 1023;
			int k5 = aimX;
			int j5 = aimY;
			aimX = (l1 * k5 + k3 * j5) >> 10;
			aimY = (k4 * k5 + i7 * j5) >> 10;
			// 1046529 is 1023²; when rounding has shrunk the vector below that length, each
			// component is pushed 6 away from zero.
			if (aimX * aimX + aimY * aimY < 1046529) {
				int cut = 3;
				cut = cut * 2;
				aimX = aimX > 0 ? aimX + cut : aimX - cut;
				aimY = aimY > 0 ? aimY + cut : aimY - cut;
			}
			needsRedraw = true;
			rotateAimRight();
		} else if (gameAction == Canvas.LEFT || i == 4) {
			// Left applies the inverse rotation, with the sine terms' signs swapped.
			int l2 = 1023;
			int l3 = -36;
			int l4 = 36;
			int j7 = 1023;
			int l5 = aimX;
			int k5 = aimY;
			aimX = (l2 * l5 + l3 * k5) >> 10;
			aimY = (l4 * l5 + j7 * k5) >> 10;
			if (aimX * aimX + aimY * aimY < 1046529) {
				int cut = 3;
				cut = cut * 2;
				aimX = aimX > 0 ? aimX + cut : aimX - cut;
				aimY = aimY > 0 ? aimY + cut : aimY - cut;
			}
			needsRedraw = true;
			rotateAimLeft();
		} else if (gameAction == Canvas.UP || i == 2 || gameAction == Canvas.DOWN || i == 8) {
			// power is changed by keyRepeated while the key is held
		} else if (gameAction == Canvas.FIRE || (i == 5 && !firstEntry)) {
			// Fire, or 5 unless a number is being typed, enters powerMode at power 1, a bar of
			// (234 + 70) / 140 = 2 pixels; holding the key then raises power in handleHeldKey.
			powerMode = true;
			power = 1;
			sleep(10);
			powerBarLen = (powerWidth * power
					+ (powerMax >> 1)) / powerMax;
		} else if (i == 0 && !firstTurn && mode == 101) {
			// next ball on the table becomes the cue ball
			do {
				// Mode 101 after the first turn: 0 moves the cue to the next ball index on the
				// table, wrapping from 10 to 0.
				selectedBall = selectedBall < 10 ? selectedBall + 1 : 0;
			} while (pocketOrder[selectedBall] != 0);
			cueBallIndex = selectedBall;
			cueX = (ballX[selectedBall] >> fixedShift) + 12 + 5;
			cueY = (ballY[selectedBall] >> fixedShift) + 12 + 5;
			aimDx = aimX * power >> 10;
			aimDy = aimY * power >> 10;
			paintScene(backGraphics);
			repaint();
			serviceRepaints();
		}
		lastKeyCode = keycode;
		// Key-repeat thread: a held fire key is drawn at once, then after 400 ms handleHeldKey
		// runs every 10 ms until inputThread is replaced or cleared.
		inputThread = new Thread(new Runnable() {

			public void run() {
				if (getGameAction(lastKeyCode) == Canvas.FIRE || lastKeyCode - Canvas.KEY_NUM0 == 5) {
					paintScene(backGraphics);
					repaint();
					serviceRepaints();
				}

				sleepFor(GameScreen.this, 400);
				// repeat the key while it is held
				while (inputThread == Thread.currentThread()) {
					processHeldKey(GameScreen.this, lastKeyCode);
					sleepFor(GameScreen.this, 10);
				}
			}
		});
		inputThread.start();
		System.gc();
	}

	/**
	 * System key repeat: 2/up and 8/down change power by 6, left and right rotate the aim by about
	 * 2 degrees without the length correction that keyPressed applies.
	 */
	public void keyRepeated(int keycode) {
		int i = getGameAction(keycode);
		// held 2 and 8 change the power as Up and Down do
		if (keycode - Canvas.KEY_NUM0 == 2)
			i = Canvas.UP;
		else if (keycode - Canvas.KEY_NUM0 == 8)
			i = Canvas.DOWN;
		if (busy || inputBusy || !aiming || menuOpen || loading || needsRedraw)
			return;
		switch (i) {
		case Canvas.UP: {
			// Power rises only while below powerMax - 6 = 134 and falls only while above 10.
			if (power < powerMax - 6)
				power += 6;
			powerBarLen = (powerWidth * power + (powerMax >> 1)) / powerMax;
			needsRedraw = true;
			break;
		}
		case Canvas.LEFT: {
			int i1 = 1023;
			int l2 = -36;
			int j3 = 36;
			int k3 = 1023;
			int i4 = aimX;
			int j4 = aimY;
			aimX = (i1 * i4 + l2 * j4) >> 10;
			aimY = (j3 * i4 + k3 * j4) >> 10;
			needsRedraw = true;
			break;
		}
		case Canvas.RIGHT: {
			int l = 1023;
			int k1 = 36;
			int j2 = -36;
			int i3 = 1023;
			int l1 = aimX;
			int k2 = aimY;
			aimX = (l * l1 + k1 * k2) >> 10;
			aimY = (j2 * l1 + i3 * k2) >> 10;
			needsRedraw = true;
			break;
		}
		case Canvas.DOWN: {
			if (power > 10)
				power -= 6;
			powerBarLen = (powerWidth * power + (powerMax >> 1)) / powerMax;
			needsRedraw = true;
			break;
		}
		default:
			break;
		}
	}

	private String foulCountText() {
		try {
			// Six shots give three rounds, and every foul costs 2. For example, shotsLeft 6 shows
			// "1 " followed by foulSuffix, and shotsLeft 4 shows "2 " followed by foulsSuffix.
			int rollNumber = (6 - shotsLeft) >> 1;
			if (rollNumber == 0)
				return Integer.toString(rollNumber + 1) + " " + foulSuffix;
			else
				return Integer.toString(rollNumber + 1) + " " + foulsSuffix;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Names the next shooter for messages: playerNames[1] only when currentPlayer and turnPlayer
	 * are both 0, else playerNames[0]. Only mode 101 changes currentPlayer and only mode 102
	 * changes turnPlayer, so the name is the other player from the one who just shot.
	 */
	private String playerTurnText() {
		try {
			boolean colorCondition;
			colorCondition = (currentPlayer == 0) && (turnPlayer == 0);
			int doPlayer;
			if (colorCondition)
				doPlayer = 1;
			else
				doPlayer = 0;
			String text = null;
			text = playerNames[doPlayer] + " " + turnSuffix;
			return text;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Game thread: each pass of the outer loop reacts to gameState with best-score saving and
	 * result or game-over overlays, waits for a new game, then plays shots until loading is set. A
	 * shot is an aiming phase driven by input flags, a physics phase of ten steps per frame and
	 * the current mode's rule checks, which can switch turns, change scores or end the game.
	 */
	public void run() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		while (!stopped) {
			// State 0 shows the menu; state 1 only requests back-buffer drawing.
			if (gameState == 0) {
				repaintPending = false;
				shotDrawing = false;
				menuOpen = true;
			} else if (gameState == 1) {
				shotDrawing = false;
				repaintPending = true;
			} else if (gameState == 2) {
				// Lost in mode 100: the score is saved when it beats the stored best, then a
				// status box is shown.
				if (mode == 100 && score > bestScore)
					saveBestScore(score);
				shotDrawing = false;
				repaintPending = false;
				menuOpen = false;
				resultScreen = false;
				showingStatus = true;
				messageScreen = false;
			} else if (gameState == 3) {
				// Game over: a mode 100 or 103 score that beats the stored best is saved first.
				if (mode == 100) {
					if (score > bestScore)
						saveBestScore(score);
				} else if (mode == 103 && score > snookerBestScore)
					saveSnookerBest(score);
				shotDrawing = false;
				repaintPending = true;
				menuOpen = false;
				resultScreen = false;
				messageScreen = true;
				// transition holds this thread in the spin loop below, repainting while
				// pendingTransition, until startNewGame clears it.
				transition = true;
				pendingTransition = true;
			} else {
				shotDrawing = false;
				repaintPending = false;
				menuOpen = false;
				resultScreen = false;
				messageScreen = false;
				showingStatus = false;
			}
			repaint();
			serviceRepaints();
			// wait until the game over screen is left
			while (transition) {
				if (pendingTransition) {
					repaint();
					serviceRepaints();
				}
			}
			// transitioning tells startNewGame's wait loop that this thread has stopped moving
			// balls.
			transitioning = true;
			aiming = false;
			// After a loss the status box stays up to 15 s (300 × 50 ms) or until dismissed, then
			// the result screen is shown.
			if (gameState == 2) {
				for (int i = 0; i < 300 && !busy && showingStatus; i++) {
					sleep(50);
					while (busy && !loading && !stopped)
						sleep(100);
				}

				shotDrawing = false;
				repaintPending = false;
				menuOpen = false;
				resultScreen = true;
				showingStatus = false;
				messageScreen = false;
				repaint();
				serviceRepaints();
			}
			// Waits for startNewGame, which keeps loading set until the rack is ready.
			while (loading && !stopped)
				sleep(50);
			transitioning = false;
			// Table size and ball diameter in fixed point, e.g. 14 << 6 = 896 for the large balls.
			int diameter = ballSize << fixedShift;
			int widthFixed = tableWidth << fixedShift;
			int lengthFixed = tableLength << fixedShift;
			paintScene(backGraphics);
			repaintPending = true;
			shotDrawing = false;
			menuOpen = false;
			resultScreen = false;
			messageScreen = false;
			showingStatus = false;
			repaint();
			sleep(80);

			int shift = 5;
			// Balls collide when their corners are closer than the diameter minus half a pixel:
			// (896 - 32)² = 746496 for 14-pixel balls.
			int touchDistSq = (diameter - (1 << fixedShift) / 2) * (diameter - (1 << fixedShift) / 2);
			// Contact distance for the step backoff, 19 pixels with 5 extra bits: (19 << 11)² =
			// 38912² = 1514143744, which still fits in an int.
			int contactDistSq = ((19 << fixedShift) << shift) * ((19 << fixedShift) << shift);
			gameState = 1;
			int idleDelay = 100;
			// Opening message per mode; modes 101 and 102 also name the player to start.
			if (mode == 101)
				showMessageTriple(LocaleStrings.fastPyramidTitle, playerLabel + " " + playerNames[currentPlayer] + " " + turnSuffix, okText);
			else if (mode == 100)
				showMessagePair(LocaleStrings.nineBallsTitle, okText);
			else if (mode == 102)
				showMessageTriple(LocaleStrings.snookerTitle, playerLabel + " "
						+ playerNames[turnPlayer] + " " + turnSuffix, okText);
			else if (mode == 103)
				showMessagePair(LocaleStrings.snookerTitle, okText);

			repaintPending = false;
			shotDrawing = false;
			menuOpen = false;
			resultScreen = false;
			messageScreen = false;
			showingStatus = true;
			// One pass per shot until a new game or a state change sets loading.
			while (!loading) {
				needsRedraw = true;
				aiming = true;

				// Mode 100 slides the score banner in after a shot that pocketed, and on the first
				// turn.
				if (mode == 100 && (hitCount > 0 || firstTurn)) {
					firstTurn = false;
					startBannerAnimation();
				}
				if (mode == 102 || mode == 103) {
					firstTurn = false;
					bannerShown = true;
				}
				// aiming phase
				while (!loading && !stopped && aiming) {
					// cueX/cueY follow the selected ball in screen pixels: the 12-pixel margin
					// plus 6 or 5 toward its middle.
					if (ballSize == 14) {
						cueX = (ballX[selectedBall] >> fixedShift) + 12 + 6;
						cueY = (ballY[selectedBall] >> fixedShift) + 12 + 6;
					} else if (ballSize == 12) {
						cueX = (ballX[selectedBall] >> fixedShift) + 12 + 5;
						cueY = (ballY[selectedBall] >> fixedShift) + 12 + 5;
					}
					// Sleeps until input sets needsRedraw; a pause adds 300 ms after busy clears.
					while (!needsRedraw && !loading && !stopped) {
						sleep(idleDelay);
						if (busy) {
							while (busy && !loading && !stopped)
								sleep(100);
							sleep(300);
						}
					}
					shotDrawing = false;
					repaintPending = true;
					// Shot velocity, e.g. aim x 600 at power 70 gives (600 × 70) >> 10 = 41 units,
					// about 0.64 pixel per step.
					aimDx = (aimX * power) >> 10;
					aimDy = (aimY * power) >> 10;
					if (!loading && !stopped)
						paintScene(backGraphics);
					// needsRedraw is cleared only once the frame reached the screen, so input made
					// during a pause is drawn later.
					if (!busy && !loading) {
						repaint();
						serviceRepaints();
						needsRedraw = false;
					}
					// Outside mode 100 the banner is held up to 6 s (300 × 20 ms) or until
					// dismissed.
					if (bannerShown && !showingStatus && !loading && mode != 100) {
						shotDrawing = false;
						repaintPending = false;
						menuOpen = false;
						resultScreen = false;
						messageScreen = false;
						repaint();
						sleep(100);
						serviceRepaints();
						for (int j7 = 0; j7 < 300 && !busy && !loading && bannerShown; j7++) {
							sleep(20);
							while (busy && !loading && !stopped)
								sleep(100);
						}

						showingStatus = false;
						repaintPending = true;
						repaint();
						sleep(80);
						serviceRepaints();
					}
					// A pending status box stays up to 15 s or until dismissed.
					if (showingStatus && !loading) {
						shotDrawing = false;
						repaintPending = false;
						menuOpen = false;
						resultScreen = false;
						messageScreen = false;
						repaint();
						sleep(100);
						serviceRepaints();
						for (int k7 = 0; k7 < 300 && !busy && !loading && showingStatus; k7++) {
							sleep(50);
							while (busy && !loading && !stopped)
								sleep(100);
						}

						showingStatus = false;
						repaintPending = true;
						repaint();
						sleep(80);
						serviceRepaints();
					}
				}

				// The shot starts: the aim velocity goes to selectedBall.
				velX[selectedBall] = aimDx;
				velY[selectedBall] = aimDy;
				hitCount = 0;
				// lowest ball still on the table must be hit first
				if (mode != 102 && mode != 103) {
					// Modes 100 and 101 skip balls 5 and 6 when looking for the lowest ball on the
					// table, the pyramid modes only ball 6.
					nextBallIndex = 0;
					while (nextBallIndex < ballCount
							&& (pocketOrder[nextBallIndex] != 0 || nextBallIndex == 5 || nextBallIndex == 6))
						nextBallIndex++;
				} else {
					nextBallIndex = 0;
					while (nextBallIndex < ballCount && (pocketOrder[nextBallIndex] != 0 || nextBallIndex == 6))
						nextBallIndex++;
				}
				lastRound = false;
				// Pyramid modes treat balls 0..10 as one group, index 10; nextBallIndex 16 marks
				// the last ball, and zoneFlag, which selects the stricter rule checks, is set once
				// the lowest ball is 11..15 or the last one.
				if (mode == 102 || mode == 103) {
					if (nextBallIndex == 16)
						lastRound = true;
					if (nextBallIndex < 10)
						nextBallIndex = 10;
					if (turnContinues && nextBallIndex < 10)
						nextBallIndex = 16;
					if (nextBallIndex > 10 && nextBallIndex < 16 || lastRound)
						zoneFlag = true;
					else
						zoneFlag = false;
				}
				sceneGraphics.setColor(0x00FFFFFF);
				sceneGraphics.setClip(0, 0, 176, 204);
				// ball physics until every ball stops
				while (!aiming && !loading && !stopped) {
					// Ten physics steps per frame; the shot ends as soon as a step finds every
					// ball stopped or pocketed.
					for (int step = 0; step < 10 && !aiming; step++) {
						int stoppedBalls = 0;
						for (int i = 0; i < ballCount; i++) {
							int moveX = velX[i];
							int moveY = velY[i];
							if (moveX == 0 && moveY == 0 || pocketOrder[i] != 0) {
								ballMoved[i] = false;
								stoppedBalls++;
								if (stoppedBalls == ballCount) {
									aiming = true;
									break;
								}
							} else {
								// Each moving ball tries its full step; leaving the play area is
								// checked rail by rail, otherwise collisions with the other balls.
								int nextX = ballX[i] + moveX;
								int nextY = ballY[i] + moveY;
								ballMoved[i] = true;
								// Top rail: between the two corner limits the ball bounces, before
								// the first it is pocketed top left and past the second top right.
								if (nextY < 0) {
									// top cushion
									if (nextX + diameter >= topCushionStart && nextX <= topCushionEnd) {
										// The ball is placed where its path meets the rail: x
										// moves by -y × vx / vy, so y 32 with velocity (64, -64)
										// moves x by 32; the vertical velocity then reverses.
										ballX[i] += -ballY[i] * moveX / moveY;
										ballY[i] = 0;
										velY[i] = -moveY;
									} else if (nextX + diameter < topCushionStart) {
										// Pocketing numbers the ball for the current player:
										// positive from pocketedA, negative from pocketedB.
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										// A drop switches drawing to the back buffer so the ball
										// is shown at its pocket.
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[0] = i;
										ballPocketed = true;
									} else {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[5] = i;
										ballPocketed = true;
									}
								} else if (nextY + diameter > lengthFixed) {
									// bottom cushion
									if (nextX + diameter >= bottomCushionStart && nextX <= bottomCushionEnd) {
										// Bottom rail mirrors the top, placing the ball at
										// lengthFixed - diameter; the corners are pockets 2 and 3.
										ballX[i] += (lengthFixed - diameter - ballY[i]) * moveX / moveY;
										ballY[i] = lengthFixed - diameter;
										velY[i] = -moveY;
									} else if (nextX + diameter < bottomCushionStart) {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[2] = i;
										ballPocketed = true;
									} else {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[3] = i;
										ballPocketed = true;
									}
								} else if (nextX < 0) {
									// left cushion
									if (nextY + diameter < leftCushionStart) {
										// Left rail: above the top corner limit pocket 0, between
										// the corner and middle limits a bounce, below the bottom
										// limit pocket 2, and in the middle gap pocket 1.
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[0] = i;
										ballPocketed = true;
									} else if (nextY + diameter >= leftCushionStart && nextY <= leftMidStart) {
										ballY[i] += -ballX[i] * moveY / moveX;
										ballX[i] = 0;
										velX[i] = -moveX;
									} else if (nextY + diameter >= leftMidEnd && nextY <= leftCushionEnd) {
										ballY[i] += -ballX[i] * moveY / moveX;
										ballX[i] = 0;
										velX[i] = -moveX;
									} else if (nextY > leftCushionEnd) {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[2] = i;
										ballPocketed = true;
									} else {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[1] = i;
										ballPocketed = true;
									}
								} else if (nextX + diameter > widthFixed) {
									// right cushion
									if (nextY + diameter < rightCushionStart) {
										// Right rail mirrors the left with pockets 5, 4 and 3,
										// placing the ball at widthFixed - diameter on a bounce.
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[5] = i;
										ballPocketed = true;
									} else if (nextY + diameter >= rightCushionStart && nextY <= rightMidStart) {
										ballY[i] += (widthFixed - diameter - ballX[i]) * moveY / moveX;
										ballX[i] = widthFixed - diameter;
										velX[i] = -moveX;
									} else if (nextY + diameter >= rightMidEnd && nextY <= rightCushionEnd) {
										ballY[i] += (widthFixed - diameter - ballX[i]) * moveY / moveX;
										ballX[i] = widthFixed - diameter;
										velX[i] = -moveX;
									} else if (nextY > rightCushionEnd) {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[3] = i;
										ballPocketed = true;
									} else {
										if (currentPlayer == 0)
											pocketOrder[i] = ++pocketedA;
										else
											pocketOrder[i] = -++pocketedB;
										shotDrawing = false;
										repaintPending = true;
										pocketBalls[4] = i;
										ballPocketed = true;
									}
								} else {
									// No rail reached: test each other ball on the table against
									// the next position.
									boolean flag = false;
									for (int k = 0; k < ballCount; k++) {
										if (i == k || pocketOrder[k] != 0)
											continue;
										int dx = ballX[k] - nextX;
										int dy = ballY[k] - nextY;
										// A box test on the diameter comes before the squared
										// distance.
										if (dx <= diameter && dy <= diameter && dx >= -diameter && dy >= -diameter) {
											int distSq = dx * dx + dy * dy;
											if (distSq < touchDistSq) {
												// first ball touched by the cue ball
												if (targetBall == -1 && i == cueBallIndex)
													targetBall = k;
												// Offset to the other ball and this step are shifted
												// 5 more bits; the step is cut by 1/16 at most 16
												// times while its end stays inside the 19-pixel
												// contact distance, and the ball moves by what
												// remains.
												int relX = ballX[k] - ballX[i] << shift;
												int relY = ballY[k] - ballY[i] << shift;
												int magX = moveX << shift;
												int magY = moveY << shift;
												int redV = magX >> 4;
												int redH = magY >> 4;
												// shorten the step until the balls just touch
												for (int n = 0; n < 16 && (relX - magX) * (relX - magX)
														+ (relY - magY) * (relY - magY) - contactDistSq <= 0; n++) {
													magX -= redV;
													magY -= redH;
												}
												ballX[i] += magX >> shift;
												ballY[i] += magY >> shift;
												// exchange the velocity components along the line of centres
												int dotA = dx * velX[i] + dy * velY[i];
												// Each push is a velocity's projection on the line
												// of centres, (d·v) d / |d|², rounded to nearest for
												// either sign; swapping the pushes exchanges the
												// components along that line, as for equal masses.
												int projAX = dx * dotA;
												int pushAX = projAX > 0 ? (projAX + (distSq >> 1)) / distSq
														: (projAX - (distSq >> 1)) / distSq;
												int projAY = dy * dotA;
												int pushAY = projAY > 0 ? (projAY + (distSq >> 1)) / distSq
														: (projAY - (distSq >> 1)) / distSq;
												int dotB = dx * velX[k] + dy * velY[k];
												int projBX = dx * dotB;
												int pushBX = projBX > 0 ? (projBX + (distSq >> 1)) / distSq
														: (projBX - (distSq >> 1)) / distSq;
												int projBY = dy * dotB;
												int pushBY = projBY > 0 ? (projBY + (distSq >> 1)) / distSq
														: (projBY - (distSq >> 1)) / distSq;
												velX[i] = moveX - pushAX + pushBX;
												velX[k] = velX[k] - pushBX + pushAX;
												velY[i] = moveY - pushAY + pushBY;
												velY[k] = velY[k] - pushBY + pushAY;
												// Friction counters also run on collision steps.
												if (--ballStopCount[i] == 0) {
													velX[i] = moveX * 3 / 4;
													ballStopCount[i] = stopThreshold;
												}
												if (--ballStopCountY[i] == 0) {
													velY[i] = moveY * 3 / 4;
													ballStopCountY[i] = stopThreshold;
												}
												flag = true;
											}
										}
									}

									// Free movement: the step is taken in full.
									if (!flag) {
										ballX[i] = nextX;
										ballY[i] = nextY;
										// friction: slow down every stopThreshold steps
										if (--ballStopCount[i] == 0) {
											velX[i] = moveX * 3 / 4;
											ballStopCount[i] = stopThreshold;
										}
										if (--ballStopCountY[i] == 0) {
											velY[i] = moveY * 3 / 4;
											ballStopCountY[i] = stopThreshold;
										}
									}
								}
							}
						}
					}

					// shotDrawing frames leave painting to paint(); frames after a drop redraw the
					// back buffer.
					if (shotDrawing) {
						sceneGraphics.fillRect(0, 0, 220, 119);
						for (int j1 = 0; j1 < ballCount; j1++)
							;
					} else if (repaintPending)
						paintBalls(backGraphics);
					if (!busy) {
						repaint();
						serviceRepaints();
					}
					// Each occupied pocket slot adds one to hitCount and the slots are cleared for
					// the next frame; a frame without drops switches back to direct drawing.
					if (ballPocketed) {
						ballPocketed = false;
						for (int k2 = 0; k2 < 6; k2++) {
							if (pocketBalls[k2] != -1)
								hitCount++;
							pocketBalls[k2] = -1;
						}
					} else {
						shotDrawing = true;
					}
					// A pause stops the physics until busy clears.
					if (busy) {
						shotDrawing = false;
						repaintPending = true;
						while (busy && !loading && !stopped)
							sleep(100);
					}
				}
				// Shot finished: apply the current mode's rules unless a new game was requested.
				if (!loading) {
					messageSent = false;
					// Mode 100, one player: scores hitCount × speedStep, while a scratch, no
					// contact or a wrong first contact costs 2 shots and the gain.
					if (mode == 100) {
						messageShown = false;
						int shotsDelta = 0;
						int gain = 0;
						if (speedStep < 1)
							speedStep = 1;
						int nextStep;
						// speedStep 30 and two pocketed balls give 60 points and a next step of
						// 60; a shot without pockets leaves a step of 22.
						if (hitCount > 0) {
							gain = hitCount * speedStep;
							nextStep = speedStep * 2;
						} else {
							nextStep = (speedStep * 3) / 4;
						}
						// Cue ball pocketed: the drop is uncounted and the ball returns to (47,
						// 131), or, when a ball lies within 20 pixels, to the first free place
						// found scanning columns from x 1 and rows from y 131 down.
						if (pocketOrder[cueBallIndex] != 0) {
							// cue ball pocketed: put it back on its spot or the first free place
							pocketedA--;
							ballX[cueBallIndex] = 47 << fixedShift;
							ballY[cueBallIndex] = 131 << fixedShift;
							boolean flag1 = false;
							for (int i6 = 0; i6 < ballCount; i6++) {
								if (i6 == cueBallIndex)
									continue;
								int k7 = (ballX[cueBallIndex] - ballX[i6]) >> fixedShift;
								int l7 = (ballY[cueBallIndex] - ballY[i6]) >> fixedShift;
								if (math.sqrt(k7 * k7 + l7 * l7) < 20) {
									flag1 = true;
									break;
								}
							}

							if (flag1) {
								boolean found = false;
								int l6;
								int k2 = 1;
								for (l6 = 1 << fixedShift; l6 + diameter < widthFixed; l6 += 1 << fixedShift) {
									for (k2 = 131 << fixedShift; k2 + diameter < lengthFixed; k2 += 1 << fixedShift) {
										boolean flag3 = false;
										for (int j7 = 0; j7 < ballCount; j7++) {
											if (j7 == cueBallIndex)
												continue;
											int j8 = (l6 - ballX[j7]) >> fixedShift;
											int i9 = (k2 - ballY[j7]) >> fixedShift;
											if (math.sqrt(j8 * j8 + i9 * i9) < 20) {
												flag3 = true;
												break;
											}
										}
										if (!flag3) {
											found = true;
											break;
										}
									}
									if (found)
										break;
								}

								if (found) {
									ballX[cueBallIndex] = l6;
									ballY[cueBallIndex] = k2;
								} else {
									// No free place: the ball goes to fixed point (1, 1), the
									// top-left corner.
									ballX[cueBallIndex] = 1;
									ballY[cueBallIndex] = 1;
								}
							}
							velX[cueBallIndex] = -1;
							velY[cueBallIndex] = 0;
							// Later pocket orders drop by one to close the gap the cue ball leaves
							// in the column.
							for (int k7 = 0; k7 < 16; k7++)
								if (pocketOrder[k7] > pocketOrder[cueBallIndex])
									pocketOrder[k7]--;

							pocketOrder[cueBallIndex] = 0;
							shotsDelta = -2;
							gain = 0;
							nextStep = (speedStep * 3) / 4;
							// messageSent and messageShown keep one foul message per shot, the
							// first one found.
							if (!messageSent) {
								messageSent = true;
								if (!messageShown)
									showMessagePair(scratchMsg, foulsPrefix + " " + foulCountText());
								messageShown = true;
							}
						}
						int pocketed = 0;
						for (int k5 = 0; k5 < ballCount; k5++)
							if (pocketOrder[k5] != 0)
								pocketed++;

						// More than 8 balls pocketed ends the game (state 3); if ball 5 is among
						// them, the check below turns it into a loss.
						if (pocketed > 8)
							gameState = 3;
						if (targetBall == -1) {
							shotsDelta = -2;
							nextStep = (speedStep * 3) / 4;
							gain = 0;
							if (!messageSent) {
								messageSent = true;
								if (!messageShown)
									showMessagePair(noContactMsg, foulsPrefix + " " + foulCountText());
								messageShown = true;
							}
						} else {
							// The first ball touched has a higher index than the lowest on the
							// table: foul.
							if (nextBallIndex < targetBall) {
								shotsDelta = -2;
								nextStep = (speedStep * 3) / 4;
								gain = 0;
								if (!messageSent) {
									messageSent = true;
									if (!messageShown)
										showMessagePair(wrongFirstContactMsg, foulsPrefix + " " + foulCountText());
									messageShown = true;
								}
							}
							targetBall = -1;
						}
						// Ball 5 pocketed: loss, whatever else happened.
						if (pocketOrder[eightBallIndex] != 0) {
							gain = 0;
							shotsLeft = -1;
							gameState = 2;
							showMessagePair(loseMsg, okText);
							foul = true;
						}
						score += gain;
						shotsLeft += shotsDelta;
						speedStep = nextStep;
						// Any foul during play raises the status box; the cue ball is marked as on
						// the table again.
						if (shotsDelta != 0 && gameState == 1) {
							showingStatus = true;
							pocketOrder[cueBallIndex] = 0;
						}

						// shotsLeft goes 6, 4, 2, 0, -2, so the fourth foul loses.
						if (shotsLeft < 0)
							gameState = 2;
						if (busy) {
							shotDrawing = false;
							repaintPending = true;
							while (busy && !loading && !stopped)
								sleep(100);
						}
						// A finished game sets loading to leave the shot loop; the outer loop then
						// shows the result.
						if (gameState != 1) {
							loading = true;
							break;
						}
						continue;
					}
					// Mode 101, two players tracked by currentPlayer: flag4 marks a turn change,
					// caused by no pocket, a scratch without contact or no contact.
					if (mode == 101) {
						boolean flag4 = false;
						firstTurn = false;
						if (hitCount == 0) {
							flag4 = true;
							showMessagePair(missMsg, playerLabel + " " + playerTurnText());
							showingStatus = true;
						}
						// Scratch without contact: the shooter's count is undone, the ball
						// respotted as in mode 100 and its entry removed from that player's side
						// of the column.
						if (pocketOrder[cueBallIndex] != 0 && targetBall == -1) {
							flag4 = true;
							showingStatus = true;

							if (currentPlayer == 0)
								pocketedA--;
							else
								pocketedB--;
							ballX[cueBallIndex] = 47 << fixedShift;
							ballY[cueBallIndex] = 131 << fixedShift;
							boolean flag6 = false;

							for (int i7 = 0; i7 < ballCount; i7++) {
								if (i7 == cueBallIndex)
									continue;
								int l9 = (ballX[cueBallIndex] - ballX[i7]) >> fixedShift;
								int j10 = (ballY[cueBallIndex] - ballY[i7]) >> fixedShift;
								if (math.sqrt(l9 * l9 + j10 * j10) < 20) {
									flag6 = true;
									break;
								}
							}

							if (flag6) {
								boolean found = false;
								int k10;
								int l1 = 1;
								for (k10 = 1 << fixedShift; k10 + diameter < widthFixed; k10 += 1 << fixedShift) {
									for (l1 = 131 << fixedShift; l1 + diameter < lengthFixed; l1 += 1 << fixedShift) {
										boolean flag9 = false;
										for (int j12 = 0; j12 < ballCount; j12++) {
											if (j12 == cueBallIndex)
												continue;
											int k12 = (k10 - ballX[j12]) >> fixedShift;
											int l12 = (l1 - ballY[j12]) >> fixedShift;
											if (math.sqrt(k12 * k12 + l12 * l12) < 20) {
												flag9 = true;
												break;
											}
										}
										if (!flag9) {
											found = true;
											break;
										}
									}
									if (found)
										break;
								}

								if (found) {
									ballX[cueBallIndex] = k10;
									ballY[cueBallIndex] = l1;
								} else {
									ballX[cueBallIndex] = 1;
									ballY[cueBallIndex] = 1;
								}
							}
							velX[cueBallIndex] = -1;
							velY[cueBallIndex] = 0;
							int highestOrder = 0;
							if (currentPlayer == 0) {
								for (int k8 = 0; k8 < ballCount; k8++)
									if (pocketOrder[k8] > pocketOrder[cueBallIndex])
										pocketOrder[k8]--;

								pocketOrder[cueBallIndex] = 0;
								for (int k3 = 0; k3 < ballCount; k3++)
									if (pocketOrder[k3] > highestOrder) {
										highestOrder = pocketOrder[k3];
									}
							} else {
								// Player 1's orders are negative, so the gap is closed by raising
								// the more negative ones.
								for (int l8 = 0; l8 < ballCount; l8++)
									if (pocketOrder[l8] < pocketOrder[cueBallIndex])
										pocketOrder[l8]++;

								pocketOrder[cueBallIndex] = 0;
							}

							showMessagePair(cueBallNoContactMsg, playerLabel + " " + playerTurnText());
						} else if (targetBall == -1 && pocketOrder[cueBallIndex] == 0) {
							flag4 = true;
							showingStatus = true;
							showMessagePair(noContactMsg, playerLabel + " " + playerTurnText());
						} else if (pocketOrder[cueBallIndex] != 0) {
							// Cue ball pocketed after contact: the first ball on the table becomes
							// the new cue ball, and since the drop counted in hitCount the turn is
							// kept.
							for (int k5 = 0; k5 < ballCount; k5++) {
								if (pocketOrder[k5] != 0)
									continue;
								selectedBall = k5;
								cueBallIndex = k5;
								break;
							}
						}
						targetBall = -1;
						// The game ends when both players reach 5 or either passes 5; flag4 is
						// cleared so paintGameOver names the player who just shot.
						if (pocketedA == 5 && pocketedB == 5) {
							flag4 = false;
							gameState = 3;
						}
						if (pocketedA > 5) {
							flag4 = false;
							gameState = 3;
						} else if (pocketedB > 5) {
							flag4 = false;
							gameState = 3;
						}
						if (busy) {
							shotDrawing = false;
							repaintPending = true;
							while (busy && !loading && !stopped)
								sleep(100);
						}
						if (gameState != 1) {
							loading = true;
							break;
						}

						if (flag4) {
							if (currentPlayer == 0)
								currentPlayer = 1;
							else
								currentPlayer = 0;
							showingStatus = true;
						}
						continue;
					}
					// Mode 102, two players tracked by turnPlayer: k7 is the shot's result, points
					// for the shooter when positive or a penalty credited to the opponent when
					// negative.
					if (mode == 102) {
						cuePocketed = false;
						pocketCount = 0;
						leftover = 0;
						boolean flag4 = false;
						messageShown = false;
						messageSent = false;
						int k7 = 0;
						// With the rack cleared, reaching ball 11 inside the zone keeps the turn.
						if (nextBallIndex == 11 && zoneFlag && rackCleared) {
							turnContinues = true;
						}
						// pocketCount counts pocketed balls among 11..16 (inside the zone only
						// those at or above nextBallIndex), and pocketId ends as the value of the
						// highest of them, index - 9, from 2 to 7.
						if (hitCount > 0) {
							pocketId = 0;
							if (zoneFlag && !rackCleared) {
								if (pocketOrder[11] != 0 && nextBallIndex <= 11) {
									pocketCount += 1;
									pocketId = 2;
								}
								if (pocketOrder[12] != 0 && nextBallIndex <= 12) {
									pocketCount += 1;
									pocketId = 3;
								}
								if (pocketOrder[13] != 0 && nextBallIndex <= 13) {
									pocketCount += 1;
									pocketId = 4;
								}
								if (pocketOrder[14] != 0 && nextBallIndex <= 14) {
									pocketCount += 1;
									pocketId = 5;
								}
								if (pocketOrder[15] != 0 && nextBallIndex <= 15) {
									pocketCount += 1;
									pocketId = 6;
								}
								if (pocketOrder[16] != 0 && nextBallIndex <= 16) {
									pocketCount += 1;
									pocketId = 7;
								}
							} else {
								if (pocketOrder[11] != 0) {
									pocketCount += 1;
									pocketId = 2;
								}
								if (pocketOrder[12] != 0) {
									pocketCount += 1;
									pocketId = 3;
								}
								if (pocketOrder[13] != 0) {
									pocketCount += 1;
									pocketId = 4;
								}
								if (pocketOrder[14] != 0) {
									pocketCount += 1;
									pocketId = 5;
								}
								if (pocketOrder[15] != 0) {
									pocketCount += 1;
									pocketId = 6;
								}
								if (pocketOrder[16] != 0) {
									pocketCount += 1;
									pocketId = 7;
								}
							}

							// leftover counts the other pocketed balls, leaving out the cue ball.
							if (pocketOrder[6] != 0) {
								leftover = hitCount * 1 - pocketCount - 1;
								cuePocketed = true;
							} else {
								leftover = hitCount * 1 - pocketCount;
							}
							// Penalty is the pocketed ball's value but at least 4: ball 14, value
							// 5, gives -5 and ball 12 gives -4.
							if (pocketCount > 1 || (pocketCount == 1 && !turnContinues) ||
									(pocketCount == 1 && pocketOrder[6] != 0)) {
								if (pocketId < 4)
									k7 = -4;
								else
									k7 = -pocketId;
							}
							if (leftover > 0 && pocketCount > 0) {
								if (pocketId < 4)
									k7 = -4;
								else
									k7 = -pocketId;
							}
							// Only balls from 0..10 pocketed: one point each, so two give 2.
							if (leftover > 0 && pocketCount == 0) {
								k7 = 1 * hitCount;
							}
							// A single pyramid ball pocketed alone on a continued turn scores its
							// value, as does the zone's lowest ball pocketed alone.
							if (leftover == 0 && pocketCount == 1 &&
									turnContinues && pocketOrder[6] == 0)
								k7 = pocketId;

							if (pocketCount == 1 && nextBallIndex == pocketId + 9 && zoneFlag && !rackCleared) {
								k7 = pocketId;
							}
						}
						int i14 = 0;
						int l13 = 0;
						// return the cue ball and wrongly pocketed numbered balls to their spots
						for (int i = 0; i < 7; i++) {
							// Loops over the cue ball (i 0, spot (63, 143)) and balls 11..16 (i
							// 1..6, rack spots), with cueBallIndex holding the ball index.
							if (i == 0) {
								cueBallIndex = 6;
								i14 = 63;
								l13 = 143;
							} else if (i == 1) {
								cueBallIndex = 11;
								i14 = 82;
								l13 = 131;
							} else if (i == 2) {
								cueBallIndex = 12;
								i14 = 13;
								l13 = 131;
							} else if (i == 3) {
								cueBallIndex = 13;
								i14 = 47;
								l13 = 131;
							} else if (i == 4) {
								cueBallIndex = 14;
								i14 = 47;
								l13 = 103;
							} else if (i == 5) {
								cueBallIndex = 15;
								i14 = 47;
								l13 = 76;
							} else if (i == 6) {
								cueBallIndex = 16;
								i14 = 47;
								l13 = 4;
							}
							// A ball comes back when pocketed outside the zone; inside it, when it
							// lies above the lowest ball after pyramid balls dropped, or at or
							// above it after rackCleared; the cue ball whenever pocketed.
							if ((pocketOrder[cueBallIndex] != 0 && !zoneFlag)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount >= 1
											&& cueBallIndex >= nextBallIndex && rackCleared)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount > 1
											&& cueBallIndex > nextBallIndex && !rackCleared)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount == 1
											&& cueBallIndex > nextBallIndex)
									|| (pocketOrder[cueBallIndex] != 0 && cueBallIndex == 6)) {
								boolean flag12 = false;
								// The drop is removed from the count and, below, from the column.
								pocketedA--;
								// Pyramid balls go to their spot or the next free one through
								// findGoodPlace; the cue ball goes to (63, 143) unless a ball lies
								// within 14 pixels.
								if ((i > 0 && !zoneFlag) || (i > 0 && zoneFlag && rackCleared) ||
										(i > 0 && zoneFlag && !rackCleared && cueBallIndex != nextBallIndex)) {
									int j13 = findGoodPlace(i);
									if (j13 != -1) {
										if (j13 == 1) {
											i14 = 82;
											l13 = 131;
										} else if (j13 == 2) {
											i14 = 13;
											l13 = 131;
										} else if (j13 == 3) {
											i14 = 47;
											l13 = 131;
										} else if (j13 == 4) {
											i14 = 47;
											l13 = 103;
										} else if (j13 == 5) {
											i14 = 47;
											l13 = 76;
										} else if (j13 == 6) {
											i14 = 47;
											l13 = 4;
										}
										ballX[cueBallIndex] = i14 << fixedShift;
										ballY[cueBallIndex] = l13 << fixedShift;
									} else {
										flag12 = true;
									}
								} else if (i == 0) {
									ballX[cueBallIndex] = i14 << fixedShift;
									ballY[cueBallIndex] = l13 << fixedShift;
									for (int l20 = 0; l20 < ballCount; l20++) {
										if (l20 != cueBallIndex) {
											int i15 = (ballX[cueBallIndex] - ballX[l20]) >> fixedShift;
											int l14 = (ballY[cueBallIndex] - ballY[l20]) >> fixedShift;
											if (math.sqrt(i15 * i15 + l14 * l14) < 14) {
												flag12 = true;
												break;
											}
										}
									}
								} else {
									flag12 = false;
								}
								// Blocked: scan columns from x 1 and rows from the spot's row
								// downward for a place 14 pixels clear, else use (1, 1).
								if (flag12) {
									boolean found = false;
									int j14;
									int j16 = 1;
									for (j14 = 1 << fixedShift; j14 + diameter < widthFixed; j14 += 1 << fixedShift) {
										for (j16 = l13 << fixedShift; j16 + diameter < lengthFixed; j16 += 1 << fixedShift) {
											boolean flag11 = false;
											for (int i12 = 0; i12 < ballCount; i12++) {
												if (i12 == cueBallIndex)
													continue;
												int l12 = (j14 - ballX[i12]) >> fixedShift;
												int i13 = (j16 - ballY[i12]) >> fixedShift;
												if (math.sqrt(l12 * l12 + i13 * i13) < 14) {
													flag11 = true;
													break;
												}
											}
											if (!flag11) {
												found = true;
												break;
											}
										}
										if (found)
											break;
									}

									if (found) {
										ballX[cueBallIndex] = j14;
										ballY[cueBallIndex] = j16;
									} else {
										ballX[cueBallIndex] = 1;
										ballY[cueBallIndex] = 1;
									}
								}
								velX[cueBallIndex] = 0;
								velY[cueBallIndex] = 0;
								for (int i18 = 0; i18 < 16; i18++)
									if (pocketOrder[i18] > pocketOrder[cueBallIndex])
										pocketOrder[i18]--;
								pocketOrder[cueBallIndex] = 0;
								// Penalty when the turn is not continuing, the cue ball was
								// returned, the zone's lowest ball was not the one pocketed,
								// several balls dropped on a continued turn, or one pyramid ball
								// dropped with others.
								if (!turnContinues || cueBallIndex == 6 ||
										(zoneFlag && !rackCleared && nextBallIndex != pocketId + 9) ||
										(pocketCount > 1 && turnContinues) ||
										(pocketCount == 1 && leftover > 0)) {
									if (pocketId < 4)
										k7 = -4;
									else
										k7 = -pocketId;
									if (!messageSent) {
										messageSent = true;
										if (!messageShown) {
											flag4 = true;
											if (cueBallIndex == 6 && k7 == -4) {
												showMessagePair(scratchMsg, playerLabel + " " + playerTurnText());
											} else
												showMessagePair(wrongBallMsg, playerLabel + " " + playerTurnText());
										}
										messageShown = true;
									}
									showingStatus = true;
								}
							}
						}
						// Restores the real cue ball after the loop.
						cueBallIndex = 6;
						// No contact: a result of 0 or more becomes -4, earlier penalties stand,
						// and the turn passes.
						if (targetBall == -1) {
							flag4 = true;
							if (k7 >= 0 && (k7 > -4))
								k7 = -4;
							if (!messageSent) {
								messageSent = true;
								if (!messageShown) {
									showMessagePair(noContactMsg, playerLabel + " " + playerTurnText());
								}
								messageShown = true;
							}
							showingStatus = true;
						} else {
							if (turnContinues) {
								// On a continued turn, first touching a pyramid ball above the
								// lowest one (above 10) is a foul and passes the turn.
								if (!rackCleared && (nextBallIndex < targetBall) && (nextBallIndex > 10)) {
									if (k7 >= 0 && (k7 > -4))
										k7 = -4;
									flag4 = true;
									if (!messageSent) {
										messageSent = true;
										if (!messageShown) {
											showMessagePair(wrongFirstContactMsg, playerLabel + " " + playerTurnText());
										}
										messageShown = true;
									}
									showingStatus = true;
								}
							} else if (nextBallIndex < targetBall) {
								// Otherwise a higher first contact is a foul; touching a ball
								// above 12 costs its value, e.g. ball 15 gives -6.
								flag4 = true;
								if (k7 >= 0 && (k7 > -4))
									k7 = -4;
								if (targetBall > 12)
									k7 = -(targetBall - 9);
								if (!messageSent) {
									messageSent = true;
									if (!messageShown) {
										showMessagePair(wrongFirstContactMsg, playerLabel + " " + playerTurnText());
									}
									messageShown = true;
								}
								showingStatus = true;
							}
							targetBall = -1;
						}
						// Nothing pocketed: no points, penalties stand, and the turn passes.
						if (hitCount == 0) {
							if (k7 >= 0)
								k7 = 0;
							flag4 = true;
							if (!messageSent) {
								messageSent = true;
								if (!messageShown) {
									showMessagePair(missMsg, playerLabel + " " + playerTurnText());
								}
								messageShown = true;
							}
							showingStatus = true;
						}

						// positive points go to the shooter, penalties to the opponent
						if (turnPlayer == 0) {
							// Once finalRack is set, only a shot that leaves ball 16 with a
							// positive order changes the scores.
							if (!finalRack || (finalRack && pocketOrder[16] > 0)) {
								if (k7 > 0)
									scoreA = scoreA + k7;
								else
									scoreB = scoreB + -k7;
							}
						} else if (!finalRack || (finalRack && pocketOrder[16] > 0)) {
							if (k7 > 0)
								scoreB = scoreB + k7;
							else
								scoreA = scoreA + -k7;
						}
						if (busy) {
							shotDrawing = false;
							repaintPending = true;
							while (busy && !loading && !stopped)
								sleep(100);
						}

						// Ten balls down outside the zone marks the rack cleared; sixteen down
						// inside the zone ends the game unless the scores are level, which sets
						// finalRack with ball 16 respotted.
						int countFly = 0;
						for (int l15 = 0; l15 < ballCount; l15++) {
							if (pocketOrder[l15] != 0)
								countFly++;
						}
						if (countFly == 10 && !zoneFlag) {
							rackCleared = true;
							System.out.println("!yo!");
						}
						if (countFly == 16 && zoneFlag) {
							if (scoreA != scoreB) {
								flag4 = false;
								gameState = 3;
							} else {
								finalRack = true;
							}
						}
						if (finalRack) {
							if (pocketOrder[16] > 0) {
								// Ball 16 goes back to a free spot and its drop is uncounted.
								int i23 = findGoodPlace(6);
								if (i23 == 1) {
									i14 = 82;
									l13 = 131;
								} else if (i23 == 2) {
									i14 = 13;
									l13 = 131;
								} else if (i23 == 3) {
									i14 = 47;
									l13 = 131;
								} else if (i23 == 4) {
									i14 = 47;
									l13 = 103;
								} else if (i23 == 5) {
									i14 = 47;
									l13 = 76;
								} else if (i23 == 6) {
									i14 = 47;
									l13 = 4;
								}
								ballX[16] = i14 << fixedShift;
								ballY[16] = l13 << fixedShift;
								pocketOrder[16] = 0;
								pocketedA--;
							}
							System.out.println("return7");
						}
						if (gameState != 1) {
							loading = true;
							break;
						}

						// Turn keeping: scoring from balls 0..10 alone, reaching ball 16 or being
						// in the zone continues the turn, and a single pocket with ball 16 next
						// outside the zone does not.
						if (pocketCount == 0 && leftover > 0 && k7 > 0
								|| nextBallIndex == 16 || zoneFlag)
							turnContinues = true;
						if (pocketCount == 1 && nextBallIndex == 16 && !zoneFlag)
							turnContinues = false;
						if (zoneFlag && rackCleared)
							rackCleared = false;
						// A foul passes the turn and drops any continued turn.
						if (flag4) {
							if (turnPlayer == 0)
								turnPlayer = 1;
							else
								turnPlayer = 0;
							turnContinues = false;
						}
						// A single pyramid pocket otherwise ends the continued turn unless the
						// rack was just cleared or the cue ball dropped.
						if (turnContinues && pocketCount == 1 && nextBallIndex != 16 && !rackCleared
								&& !cuePocketed)
							turnContinues = false;
						continue;
					}
					// Mode 103: the mode 102 checks for one player, with scoreDelta added to
					// score, single-line messages and no turn changes; sixteen balls down inside
					// the zone ends the game.
					if (mode == 103) {
						cuePocketed = false;
						pocketCount = 0;
						leftover = 0;
						messageShown = false;
						messageSent = false;
						scoreDelta = 0;
						if (nextBallIndex == 11 && zoneFlag && rackCleared) {
							turnContinues = true;
						}
						if (hitCount > 0) {
							pocketId = 0;
							if (zoneFlag && !rackCleared) {
								if (pocketOrder[11] != 0 && nextBallIndex <= 11) {
									pocketCount += 1;
									pocketId = 2;
								}
								if (pocketOrder[12] != 0 && nextBallIndex <= 12) {
									pocketCount += 1;
									pocketId = 3;
								}
								if (pocketOrder[13] != 0 && nextBallIndex <= 13) {
									pocketCount += 1;
									pocketId = 4;
								}
								if (pocketOrder[14] != 0 && nextBallIndex <= 14) {
									pocketCount += 1;
									pocketId = 5;
								}
								if (pocketOrder[15] != 0 && nextBallIndex <= 15) {
									pocketCount += 1;
									pocketId = 6;
								}
								if (pocketOrder[16] != 0 && nextBallIndex <= 16) {
									pocketCount += 1;
									pocketId = 7;
								}
							} else {
								if (pocketOrder[11] != 0) {
									pocketCount += 1;
									pocketId = 2;
								}
								if (pocketOrder[12] != 0) {
									pocketCount += 1;
									pocketId = 3;
								}
								if (pocketOrder[13] != 0) {
									pocketCount += 1;
									pocketId = 4;
								}
								if (pocketOrder[14] != 0) {
									pocketCount += 1;
									pocketId = 5;
								}
								if (pocketOrder[15] != 0) {
									pocketCount += 1;
									pocketId = 6;
								}
								if (pocketOrder[16] != 0) {
									pocketCount += 1;
									pocketId = 7;
								}
							}

							if (pocketOrder[6] != 0) {
								leftover = hitCount * 1 - pocketCount - 1;
								cuePocketed = true;
							} else {
								leftover = hitCount * 1 - pocketCount;
							}
							// Penalty values as in mode 102: the pocketed value, at least 4.
							if (pocketCount > 1 || (pocketCount == 1 && !turnContinues) ||
									(pocketCount == 1 && pocketOrder[6] != 0)) {
								if (pocketId < 4)
									scoreDelta = -4;
								else
									scoreDelta = -pocketId;
							}
							if (leftover > 0 && pocketCount > 0) {
								if (pocketId < 4)
									scoreDelta = -4;
								else
									scoreDelta = -pocketId;
							}
							if (leftover > 0 && pocketCount == 0) {
								scoreDelta = 1 * hitCount;
							}
							if (leftover == 0 && pocketCount == 1 &&
									turnContinues && pocketOrder[6] == 0)
								scoreDelta = pocketId;

							if (pocketCount == 1 && nextBallIndex == pocketId + 9 && zoneFlag && !rackCleared) {
								scoreDelta = pocketId;
							}
						}
						int i14 = 0;
						int l13 = 0;
						// Respotting matches mode 102.
						for (int i = 0; i < 7; i++) {
							if (i == 0) {
								cueBallIndex = 6;
								i14 = 63;
								l13 = 143;
							} else if (i == 1) {
								cueBallIndex = 11;
								i14 = 82;
								l13 = 131;
							} else if (i == 2) {
								cueBallIndex = 12;
								i14 = 13;
								l13 = 131;
							} else if (i == 3) {
								cueBallIndex = 13;
								i14 = 47;
								l13 = 131;
							} else if (i == 4) {
								cueBallIndex = 14;
								i14 = 47;
								l13 = 103;
							} else if (i == 5) {
								cueBallIndex = 15;
								i14 = 47;
								l13 = 76;
							} else if (i == 6) {
								cueBallIndex = 16;
								i14 = 47;
								l13 = 4;
							}
							if ((pocketOrder[cueBallIndex] != 0 && !zoneFlag)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount >= 1
											&& cueBallIndex >= nextBallIndex && rackCleared)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount > 1
											&& cueBallIndex > nextBallIndex && !rackCleared)
									|| (pocketOrder[cueBallIndex] != 0 && zoneFlag && pocketCount == 1
											&& cueBallIndex > nextBallIndex)
									|| (pocketOrder[cueBallIndex] != 0 && cueBallIndex == 6)) {
								boolean flag12 = false;
								pocketedA--;
								if ((i > 0 && !zoneFlag) || (i > 0 && zoneFlag && rackCleared) ||
										(i > 0 && zoneFlag && !rackCleared && cueBallIndex != nextBallIndex)) {
									int j13 = findGoodPlace(i);
									if (j13 != -1) {
										if (j13 == 1) {
											i14 = 82;
											l13 = 131;
										} else if (j13 == 2) {
											i14 = 13;
											l13 = 131;
										} else if (j13 == 3) {
											i14 = 47;
											l13 = 131;
										} else if (j13 == 4) {
											i14 = 47;
											l13 = 103;
										} else if (j13 == 5) {
											i14 = 47;
											l13 = 76;
										} else if (j13 == 6) {
											i14 = 47;
											l13 = 4;
										}
										ballX[cueBallIndex] = i14 << fixedShift;
										ballY[cueBallIndex] = l13 << fixedShift;
									} else {
										flag12 = true;
									}
								} else if (i == 0) {
									ballX[cueBallIndex] = i14 << fixedShift;
									ballY[cueBallIndex] = l13 << fixedShift;
									for (int l20 = 0; l20 < ballCount; l20++) {
										if (l20 != cueBallIndex) {
											int i15 = (ballX[cueBallIndex] - ballX[l20]) >> fixedShift;
											int l14 = (ballY[cueBallIndex] - ballY[l20]) >> fixedShift;
											if (math.sqrt(i15 * i15 + l14 * l14) < 14) {
												flag12 = true;
												break;
											}
										}
									}
								} else {
									flag12 = false;
								}
								if (flag12) {
									boolean found = false;
									int j14;
									int j16 = 1;
									for (j14 = 1 << fixedShift; j14 + diameter < widthFixed; j14 += 1 << fixedShift) {
										for (j16 = l13 << fixedShift; j16 + diameter < lengthFixed; j16 += 1 << fixedShift) {
											boolean flag11 = false;
											for (int i12 = 0; i12 < ballCount; i12++) {
												if (i12 == cueBallIndex)
													continue;
												int l12 = (j14 - ballX[i12]) >> fixedShift;
												int i13 = (j16 - ballY[i12]) >> fixedShift;
												if (math.sqrt(l12 * l12 + i13 * i13) < 14) {
													flag11 = true;
													break;
												}
											}
											if (!flag11) {
												found = true;
												break;
											}
										}
										if (found)
											break;
									}

									if (found) {
										ballX[cueBallIndex] = j14;
										ballY[cueBallIndex] = j16;
									} else {
										ballX[cueBallIndex] = 1;
										ballY[cueBallIndex] = 1;
									}
								}
								velX[cueBallIndex] = 0;
								velY[cueBallIndex] = 0;
								for (int i18 = 0; i18 < 16; i18++)
									if (pocketOrder[i18] > pocketOrder[cueBallIndex])
										pocketOrder[i18]--;
								pocketOrder[cueBallIndex] = 0;
								if (!turnContinues || cueBallIndex == 6 ||
										(zoneFlag && !rackCleared && nextBallIndex != pocketId + 9) ||
										(pocketCount > 1 && turnContinues) ||
										(pocketCount == 1 && leftover > 0)) {
									if (pocketId < 4)
										scoreDelta = -4;
									else
										scoreDelta = -pocketId;
									if (!messageSent) {
										messageSent = true;
										if (!messageShown) {
											if (cueBallIndex == 6 && scoreDelta == -4) {
												showMessage(scratchMsg);
											} else
												showMessage(wrongBallMsg);
										}
										messageShown = true;
									}
									showingStatus = true;
								}
							}
						}
						cueBallIndex = 6;
						if (targetBall == -1) {
							if (scoreDelta >= 0 && (scoreDelta > -4))
								scoreDelta = -4;
							if (!messageSent) {
								messageSent = true;
								if (!messageShown) {
									showMessage(noContactMsg);
								}
								messageShown = true;
							}
							showingStatus = true;
						} else {
							if (turnContinues) {
								if (!rackCleared && (nextBallIndex < targetBall) && (nextBallIndex > 10)) {
									if (scoreDelta >= 0 && (scoreDelta > -4))
										scoreDelta = -4;
									if (!messageSent) {
										messageSent = true;
										if (!messageShown) {
											showMessage(wrongFirstContactMsg);
										}
										messageShown = true;
									}
									showingStatus = true;
								}
							} else if (nextBallIndex < targetBall) {
								if (scoreDelta >= 0 && (scoreDelta > -4))
									scoreDelta = -4;
								// A first contact above ball 12 costs its value, e.g. ball 13
								// gives -4.
								if (targetBall > 12)
									scoreDelta = -(targetBall - 9);
								if (!messageSent) {
									messageSent = true;
									if (!messageShown) {
										showMessage(wrongFirstContactMsg);
									}
									messageShown = true;
								}
								showingStatus = true;
							}
							targetBall = -1;
						}
						// No pocket: positive deltas are dropped, penalties kept.
						if (hitCount == 0 && scoreDelta >= 0) {
							scoreDelta = 0;
						}

						// score can go below zero; saveSnookerBest keeps a sign record for that.
						score += scoreDelta;

						if (busy) {
							shotDrawing = false;
							repaintPending = true;
							while (busy && !loading && !stopped)
								sleep(100);
						}

						int countFly = 0;
						for (int l15 = 0; l15 < ballCount; l15++) {
							if (pocketOrder[l15] != 0)
								countFly++;
						}
						if (countFly == 10 && !zoneFlag) {
							rackCleared = true;
							System.out.println("!yo!");
						}
						if (countFly == 16 && zoneFlag) {
							rerack = false;
							gameState = 3;
						}
						// Inside the zone a scoring shot clears rackCleared.
						if (zoneFlag && rackCleared && scoreDelta > 0) {
							rackCleared = false;
						}
						if (gameState != 1) {
							loading = true;
							break;
						}

						if (pocketCount == 0 && leftover > 0 && scoreDelta > 0
								|| nextBallIndex == 16 || zoneFlag)
							turnContinues = true;
						if (pocketCount == 1 && nextBallIndex == 16 && !zoneFlag)
							turnContinues = false;

						if (turnContinues && pocketCount == 1 && nextBallIndex != 16 && !rackCleared
								&& !cuePocketed)
							turnContinues = false;
					}
				}
			}
		}
	}

	/**
	 * Sleeps, printing and otherwise ignoring any interruption.
	 */
	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			System.out.println("delay():" + e);
		}
	}

	/**
	 * Starts a thread that slides the banner down 2 pixels per bannerSpeed ms, holds it 1 s (20 ×
	 * 50 ms) and slides it back up; from -22 each slide takes 11 steps, about 1.1 s. A new game or
	 * stop ends it early, and if starting the thread throws it is retried after a garbage
	 * collection.
	 */
	private void startBannerAnimation() {
		try {
			Thread thread = new Thread(new Runnable() {

				public void run() {
					bannerShown = true;
					// slide in
					while (bannerY < 0 && !loading && !stopped) {
						bannerY += 2;
						repaint();
						sleepFor(GameScreen.this, bannerSpeed);
					}
					for (int k7 = 0; k7 < 20 && !loading && !stopped; k7++)
						sleepFor(GameScreen.this, 50);
					// slide out
					while (bannerY + 22 >= 0 && !loading && !stopped) {
						bannerY -= 2;
						repaint();
						sleepFor(GameScreen.this, bannerSpeed);
					}
					// dialogActive is cleared once the banner has gone.
					bannerShown = false;
					dialogActive = false;
				}

			});
			thread.start();
			System.gc();
		} catch (Exception exception) {
			System.gc();
			startBannerAnimation();
		}
	}

	// splits text into lines of about lineWidth characters at spaces
	private void wrapText(String text) {
		// Splits text into lineOne..lineFive by scanning back from k × lineWidth to the nearest
		// space; each later line starts with that space, and when no space is found the earlier
		// line becomes empty.
		int msgLength = 0;
		lineOne = text;
		lineTwo = null;
		lineThree = null;
		lineFour = null;
		lineFive = null;
		if (lineOne.length() > (4 * lineWidth)) {
			int j1 = 0;
			char ac[] = lineOne.toCharArray();
			for (j1 = 4 * lineWidth; j1 > 0 && ac[j1] != ' '; j1--)
				;
			lineFive = lineOne.substring(j1, lineOne.length());
			lineOne = lineOne.substring(0, j1);
			for (j1 = 3 * lineWidth; j1 > 0 && ac[j1] != ' '; j1--)
				;
			lineFour = lineOne.substring(j1, lineOne.length());
			lineOne = lineOne.substring(0, j1);
			for (j1 = 2 * lineWidth; j1 > 0 && ac[j1] != ' '; j1--)
				;
			lineThree = lineOne.substring(j1, lineOne.length());
			lineOne = lineOne.substring(0, j1);
			for (j1 = 1 * lineWidth; j1 > 0 && ac[j1] != ' '; j1--)
				;
			lineTwo = lineOne.substring(j1, lineOne.length());
			lineOne = lineOne.substring(0, j1);
		} else if (lineOne.length() > (3 * lineWidth)) {
			int k1 = 0;
			char ac1[] = lineOne.toCharArray();
			for (k1 = 3 * lineWidth; k1 > 0 && ac1[k1] != ' '; k1--)
				;
			lineFour = lineOne.substring(k1, lineOne.length());
			lineOne = lineOne.substring(0, k1);
			for (k1 = 2 * lineWidth; k1 > 0 && ac1[k1] != ' '; k1--)
				;
			lineThree = lineOne.substring(k1, lineOne.length());
			lineOne = lineOne.substring(0, k1);
			for (k1 = 1 * lineWidth; k1 > 0 && ac1[k1] != ' '; k1--)
				;
			lineTwo = lineOne.substring(k1, lineOne.length());
			lineOne = lineOne.substring(0, k1);
		} else if (lineOne.length() > (2 * lineWidth)) {
			// Cuts are taken from the end backward at offsets into the original text: a
			// 60-character text with spaces at 20 and 45 gives lines of 20, 25 and 15 characters.
			int l1 = 0;
			char ac2[] = lineOne.toCharArray();
			for (l1 = 2 * lineWidth; l1 > 0 && ac2[l1] != ' '; l1--)
				;
			lineThree = lineOne.substring(l1, lineOne.length());
			lineOne = lineOne.substring(0, l1);
			for (l1 = 1 * lineWidth; l1 > 0 && ac2[l1] != ' '; l1--)
				;
			lineTwo = lineOne.substring(l1, lineOne.length());
			lineOne = lineOne.substring(0, l1);
			// A middle line longer than 25 characters is cut again, its tail moving to the front
			// of lineThree.
			if (lineTwo.length() > 25) {
				int i2 = 0;
				char ac3[] = lineTwo.toCharArray();
				for (i2 = 1 * lineWidth; i2 > 0 && ac3[i2] != ' '; i2--)
					;
				lineThree = lineTwo.substring(i2, lineTwo.length()) + lineThree;
				lineTwo = lineTwo.substring(0, i2);
			}
		} else if (lineOne.length() > 1 * lineWidth) {
			int j2 = 0;
			char ac4[] = lineOne.toCharArray();
			for (j2 = 1 * lineWidth; j2 > 0 && ac4[j2] != ' '; j2--)
				;
			lineTwo = lineOne.substring(j2, lineOne.length());
			lineOne = lineOne.substring(0, j2);
		}
	}

	/**
	 * Fills messageRows with one text wrapped to up to five lines.
	 */
	private void showMessage(String i) {
		String s1 = null;
		String s2 = null;
		String s3 = null;
		String s4 = null;
		if (i.length() > 4 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s1 = lineTwo;
			s2 = lineThree;
			s3 = lineFour;
			s4 = lineFive;
		} else if (i.length() > 3 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s1 = lineTwo;
			s2 = lineThree;
			s3 = lineFour;
		} else if (i.length() > 2 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s1 = lineTwo;
			s2 = lineThree;
		} else if (i.length() > 1 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s1 = lineTwo;
		}
		try {
			messageCount = 0;
			if (i != null) messageRows[messageCount++] = i;
			if (s1 != null) messageRows[messageCount++] = s1;
			if (s2 != null) messageRows[messageCount++] = s2;
			if (s3 != null) messageRows[messageCount++] = s3;
			if (s4 != null) messageRows[messageCount++] = s4;
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Fills messageRows with the first text and then the second, each wrapped to up to four lines.
	 */
	private void showMessagePair(String i, String j) {
		String s = null;
		String s1 = null;
		String s2 = null;
		String s3 = null;
		String s4 = null;
		String s5 = null;
		String s6 = null;
		if (i.length() > 3 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
			s1 = lineThree;
			s2 = lineFour;
		} else if (i.length() > 2 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
			s1 = lineThree;
		} else if (i.length() > 1 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
		}
		if (j.length() > 3 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
			s4 = lineThree;
			s5 = lineFour;
		} else if (j.length() > 2 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
			s4 = lineThree;
		} else if (j.length() > 1 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
		}
		try {
			messageCount = 0;
			if (i != null) messageRows[messageCount++] = i;
			if (s != null) messageRows[messageCount++] = s;
			if (s1 != null) messageRows[messageCount++] = s1;
			if (s2 != null) messageRows[messageCount++] = s2;
			if (j != null) messageRows[messageCount++] = j;
			if (s3 != null) messageRows[messageCount++] = s3;
			if (s4 != null) messageRows[messageCount++] = s4;
			if (s5 != null) messageRows[messageCount++] = s5;
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Fills messageRows with three texts in order, each wrapped to up to four lines.
	 */
	private void showMessageTriple(String i, String j, String j1) {
		String s = null;
		String s1 = null;
		String s2 = null;
		String s3 = null;
		String s4 = null;
		String s5 = null;
		String s6 = null;
		String s7 = null;
		String s8 = null;
		if (i.length() > 3 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
			s1 = lineThree;
			s2 = lineFour;
		} else if (i.length() > 2 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
			s1 = lineThree;
		} else if (i.length() > 1 * lineWidth) {
			wrapText(i);
			i = lineOne;
			s = lineTwo;
		}
		if (j.length() > 3 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
			s4 = lineThree;
			s5 = lineFour;
		} else if (j.length() > 2 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
			s4 = lineThree;
		} else if (j.length() > 1 * lineWidth) {
			wrapText(j);
			j = lineOne;
			s3 = lineTwo;
		}
		if (j1.length() > 3 * lineWidth) {
			wrapText(j1);
			j1 = lineOne;
			s6 = lineTwo;
			s7 = lineThree;
			s8 = lineFour;
		} else if (j1.length() > 2 * lineWidth) {
			wrapText(j1);
			j1 = lineOne;
			s6 = lineTwo;
			s7 = lineThree;
		} else if (j1.length() > 1 * lineWidth) {
			wrapText(j1);
			j1 = lineOne;
			s6 = lineTwo;
		}
		try {
			messageCount = 0;
			if (i != null) messageRows[messageCount++] = i;
			if (s != null) messageRows[messageCount++] = s;
			if (s1 != null) messageRows[messageCount++] = s1;
			if (s2 != null) messageRows[messageCount++] = s2;
			if (j != null) messageRows[messageCount++] = j;
			if (s3 != null) messageRows[messageCount++] = s3;
			if (s4 != null) messageRows[messageCount++] = s4;
			if (s5 != null) messageRows[messageCount++] = s5;
			if (j1 != null) messageRows[messageCount++] = j1;
			if (s6 != null) messageRows[messageCount++] = s6;
			if (s7 != null) messageRows[messageCount++] = s7;
			if (s8 != null) messageRows[messageCount++] = s8;
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Static bridges the helper threads use to reach sleep and handleHeldKey.
	 */
	public static void sleepFor(GameScreen game, int millis) {
		game.sleep(millis);
	}

	public static void processHeldKey(GameScreen game, int keycode) {
		game.handleHeldKey(keycode);
	}

	/**
	 * Runs on the key-repeat thread every 10 ms while a key is held; synchronized so two steps
	 * never run at once. Left and right rotate the aim as keyPressed does, and fire raises power.
	 */
	private synchronized void handleHeldKey(int keycode) {
		int gameAction = getGameAction(keycode);
		int digit = keycode - Canvas.KEY_NUM0;
		if (gameAction == Canvas.UP || digit == 2 || gameAction == Canvas.DOWN || digit == 8) {
			// power keys are handled by keyRepeated
		} else if (gameAction == Canvas.RIGHT || digit == 6) {
			int xx = 1023;
			int xy = 36;
			int yx = -36;
			int yy = 1023;
			int oldX = aimX;
			int oldY = aimY;
			aimX = (xx * oldX + xy * oldY) >> 10;
			aimY = (yx * oldX + yy * oldY) >> 10;
			if (aimX * aimX + aimY * aimY < 1046529) {
				int cut = 3;
				cut = cut * 2;
				aimX = aimX > 0 ? aimX + cut : aimX - cut;
				aimY = aimY > 0 ? aimY + cut : aimY - cut;
			}
			needsRedraw = true;
		} else if (gameAction == Canvas.LEFT || digit == 4) {
			int xx = 1023;
			int xy = -36;
			int yx = 36;
			int yy = 1023;
			int oldX = aimX;
			int oldY = aimY;
			aimX = (xx * oldX + xy * oldY) >> 10;
			aimY = (yx * oldX + yy * oldY) >> 10;
			if (aimX * aimX + aimY * aimY < 1046529) {
				int cut = 3;
				cut *= 2;
				aimX = aimX > 0 ? aimX + cut : aimX - cut;
				aimY = aimY > 0 ? aimY + cut : aimY - cut;
			}
			needsRedraw = true;
		} else if (gameAction == Canvas.FIRE || digit == 5) {
			// holding fire loads the shot; at full power the shot is released
			if (power < powerMax - 6) {
				// Held fire adds 5 per step until power reaches 134 or more, then fires: from 1
				// that takes 27 steps to 136, about 270 ms after the 400 ms delay.
				power += 5;
			} else {
				if (Billiards.vibrateOn)
					Billiards.vibrate();
				// Automatic release: stops the repeat thread and, outside quickMode, ends aiming
				// so run() fires.
				inputThread = null;
				if (!quickMode) {
					aiming = false;
				} else {
					quickMode = false;
				}
				needsRedraw = true;
				powerMode = false;
				cueOffset = ballSize / 2 + 1;
				powerLocked = false;
			}
			// Bar and frame are redrawn on each step, e.g. power 70 gives a bar of (234 × 70 + 70)
			// / 140 = 117.
			powerBarLen = (powerWidth * power + (powerMax >> 1)) / powerMax;
			paintScene(backGraphics);
			repaint();
			serviceRepaints();
		}
	}
}
