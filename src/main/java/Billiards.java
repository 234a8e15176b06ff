/*
 * Runs the billiards MIDlet. The constructor shows a loading screen, or first a Chinese script
 * picker, and initGame then runs on a background thread: it loads saved settings from a record
 * store, images and a looping MIDI player, creates commands, name boxes and menus, and finally
 * shows the splash screen. After that, commandAction routes every command by the screen it came
 * from, moving between the main menu, option lists, rule pages, name entry and the game canvas.
 * Screens are kept on a static back stack: most forward moves push the current screen and back
 * commands pop it. Vibrate and volume are edited as pending copies, then committed, applied to the
 * player and saved together.
 */
import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * MIDlet entry point. It owns the screen back stack, the persisted vibrate and volume settings, the
 * music player and the routing of every menu command.
 */
public class Billiards extends MIDlet implements CommandListener {
    /**
     * Shared with SplashScreen and with static helpers such as vibrate; it is set in the
     * constructor before any screen is shown.
     */
    public static Display display = null;
    /**
     * volume is the committed sound level used by the player and the settings label. pendingVolume
     * is the copy shown on the settings screen: it is taken from volume when that screen opens and
     * written back only by its save command.
     */
    public static int volume = 0, pendingVolume = 0;
    /**
     * When true, the next saveNameCommand shows nameConfirmBox again and clears this flag.
     */
    public static boolean reopenNameBox = false;
    /**
     * True when the player is taken to be stopped. resumeMusic calls start only in that case, and
     * pauseMusic calls stop only when it is false.
     */
    private boolean musicStopped = false;
    private String vibrateState;
    private RecordStore recordStore;
    /**
     * recordId is the id of the volume record, with the vibrate record one below it. savedVibrate
     * and savedVolume hold the decoded values, which initGame gives defaults before loading.
     */
    private int recordId, savedVibrate, savedVolume;
    /**
     * Three-byte buffers for the two records, allocated in initGame and reused by every load and
     * save.
     */
    public byte vibrateRecord[], volumeRecord[];
    /**
     * Each flag flips on every call of pauseApp or startApp rather than being set to a fixed
     * value.
     */
    public static boolean paused = false, started = false;
    public GameScreen gameCanvas;
    public SplashScreen splashScreen;
    public TextMenu infoMenu;
    public static TextMenu nineBallsRulesMenu, fastPyramidRulesMenu, snookerRulesMenu;
    public static Command chineseTraditionalCommand, chineseSimplifiedCommand;
    public static int status = 0;
    public Canvas loadingCanvas;
    public int nameIndex = 0;
    /**
     * Back stack of Displayables. Forward navigation pushes the current screen, back commands pop
     * it and show it, and starting a game empties it.
     */
    public static Stack screenStack = new Stack();
    private Command closeCommand;
    private GameColors continueCommand, spareCommand, newGameCommand;
    private Command quitCommand, cancelCommand, saveNameCommand, confirmNameCommand, restartCommand;
    public static Player musicPlayer;
    /**
     * vibrateOn is the committed vibrate setting and pendingVibrate the copy edited on the
     * settings screen. When nameEditing is true, saveNameCommand skips storing the first name.
     */
    public static boolean vibrateOn = false, pendingVibrate = false, nameEditing;
    public static OptionList gameModeList, settingsList, snookerPlayersList, helpList, mainMenu;
    public static TextMenu confirmMenu;
    /**
     * Records which main menu entry opened a list: 0 for new game, 1 for settings, 2 for help.
     * gameModeList reads it to choose between starting a game and showing rules.
     */
    public static int selectedMode;
    /**
     * Set by the initializer thread after initGame returns, and polled by the splash timer thread
     * through isReady.
     */
    private boolean splashDone = false;
    public Command selectCommand, saveSettingsCommand, backCommand, cancelInputCommand, menuBackCommand, confirmBackCommand;
    /**
     * Prompts and default names for the two name boxes, filled from LocaleStrings in initGame.
     */
    public String mainMenuLabels[], namePrompt, secondNamePrompt, defaultName1, defaultName2;
    public Image icons[], titleImage, markerImage;
    public static Image gridImage;
    public static TextBox nameInputBox, nameConfirmBox;

    public Billiards() {
        display = Display.getDisplay(this);
        // Stays true unless the locale code is zh; in that case initialization waits for the
        // script choice made on LanguageScreen.
        boolean initializeOnStartup = true;
        try {
            System.getProperty("microedition.locale");
        } catch (IllegalArgumentException illException) {
            System.out.println("Cannot find system property.");
        }
        // LanguageScreen carries the two script commands and handles them itself, so for this
        // locale initGame is started from there instead of below.
        if (LocaleStrings.localeCode == "zh") {
            chineseTraditionalCommand = new Command(LocaleStrings.traditionalLabel, Command.SCREEN, 1);
            chineseSimplifiedCommand = new Command(LocaleStrings.simplifiedLabel, Command.SCREEN, 1);
            LanguageScreen languageOption = new LanguageScreen();
            languageOption.addCommand(chineseTraditionalCommand);
            languageOption.addCommand(chineseSimplifiedCommand);
            languageOption.setCommandListener(languageOption);
            initializeOnStartup = false;
            display.setCurrent(languageOption);
        }
        if (initializeOnStartup) {
            // Placeholder screen shown while initGame runs; its instance initializer asks for a
            // first repaint as soon as the canvas is built.
            loadingCanvas = new Canvas() {
                {
                    repaint();
                }

                public void paint(Graphics graphics) {
                    graphics.setColor(255, 255, 255);
                    // Fills a fixed 176 by 204 area and centres the text at 88, 102, which is half
                    // of each size.
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(0x000000);
                    graphics.drawString(LocaleStrings.pleaseWaitText, 88, 102, Graphics.HCENTER | Graphics.BASELINE);
                }
            };
            display.setCurrent(loadingCanvas);
            // Full screen mode changes the canvas size, so the repaint after it draws the prompt
            // on the full screen.
            loadingCanvas.setFullScreenMode(true);
            loadingCanvas.repaint();
            // initGame runs off the UI thread so the loading canvas stays visible. splashDone is
            // set only after initGame returns, and the splash timer waits for that.
            Thread initializerThread = new Thread(new Runnable() {
                public void run() {
                    initGame();
                    splashDone = true;
                }
            });
            initializerThread.start();
        }
    }

    // Lets the user pick the Chinese script before the game is initialized.
    private class LanguageScreen extends Canvas implements CommandListener {
        public void paint(Graphics graphics) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }

        /**
         * Each branch sets localeCode to the script tag so that resetStrings loads that script,
         * then sets a different value that later code reads. After traditional it is empty and
         * after simplified it is zh, so only simplified gets the three-character name boxes in
         * initGame. Both choices take the non-en layout in buildMenus.
         */
        public void commandAction(Command command, Displayable displayable) {
            if (command == chineseTraditionalCommand) {
                LocaleStrings.localeCode = "zh_hant";
                LocaleStrings.resetStrings();
                LocaleStrings.localeCode = "";
            }
            if (command == chineseSimplifiedCommand) {
                LocaleStrings.localeCode = "zh_hans";
                LocaleStrings.resetStrings();
                LocaleStrings.localeCode = "zh";
            }
            // Same loading screen and background initialization as the constructor's path, started
            // once a script has been chosen.
            loadingCanvas = new Canvas() {
                public void paint(Graphics graphics) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(0x000000);
                    graphics.drawString(LocaleStrings.pleaseWaitText, 88, 102, Graphics.HCENTER | Graphics.BASELINE);
                }
            };
            display.setCurrent(loadingCanvas);
            loadingCanvas.setFullScreenMode(true);
            loadingCanvas.repaint();
            Thread initializerThread = new Thread(new Runnable() {
                public void run() {
                    initGame();
                    splashDone = true;
                }
            });
            initializerThread.start();
        }
    }

    /**
     * Builds the main menu and the four option lists and routes them to commandAction.
     * selectCommand, backCommand, saveSettingsCommand and markerImage must already exist, which is
     * why initGame calls this after creating them.
     */
    private void buildMenus() {
        try {
            // This order fixes the indices handled in commandAction: 0 new, 1 options, 2 about, 3
            // help, 4 exit.
            mainMenuLabels = new String[5];
            mainMenuLabels[0] = LocaleStrings.newLabel;
            mainMenuLabels[1] = LocaleStrings.optionsLabel;
            mainMenuLabels[2] = LocaleStrings.aboutLabel;
            mainMenuLabels[3] = LocaleStrings.helpLabel;
            mainMenuLabels[4] = LocaleStrings.exitLabel;
            mainMenu = new OptionList("", mainMenuLabels, icons);
            mainMenu.addCommand(selectCommand);
            mainMenu.addCommand(backCommand);
            mainMenu.setCommandListener(this);
            // Positions differ only by locale. Outside en the items start at x 45 with the footer
            // at 20; en uses 60 and 35.
            if (LocaleStrings.localeCode != "en") {
                mainMenu.setItemPosition(45, 63);
                mainMenu.setFooterX(20);
            } else {
                mainMenu.setItemPosition(60, 63);
                mainMenu.setFooterX(35);
            }

            mainMenu.setFooterImage(markerImage);
            // The order must match the gameModeList cases in commandAction: 0 nine balls, 1 fast
            // pyramid, 2 snooker.
            String[] modeTexts = new String[3];
            modeTexts[0] = LocaleStrings.nineBallsTitle;
            modeTexts[1] = LocaleStrings.fastPyramidTitle;
            modeTexts[2] = LocaleStrings.snookerTitle;
            gameModeList = new OptionList(LocaleStrings.gameLabel, modeTexts, null);
            gameModeList.addCommand(selectCommand);
            gameModeList.addCommand(backCommand);
            gameModeList.setCommandListener(this);
            gameModeList.setFooterImage(markerImage);
            if (LocaleStrings.localeCode != "en") {
                // These item positions are only initial values. commandAction sets the item
                // position and footer x again each time this list is opened.
                gameModeList.setItemPosition(0, 70);
                gameModeList.setTitlePosition(45, 58);
            } else {
                gameModeList.setItemPosition(0, 70);
                gameModeList.setTitlePosition(60, 58);
            }
            // Same order as modeTexts, matched by the helpList cases in commandAction.
            String[] helpTexts = new String[3];
            helpTexts[0] = LocaleStrings.nineBallsTitle;
            helpTexts[1] = LocaleStrings.fastPyramidTitle;
            helpTexts[2] = LocaleStrings.snookerTitle;
            helpList = new OptionList(LocaleStrings.helpLabel, helpTexts, null);
            helpList.addCommand(selectCommand);
            helpList.addCommand(backCommand);
            helpList.setCommandListener(this);
            helpList.setFooterImage(markerImage);
            if (LocaleStrings.localeCode != "en") {
                helpList.setItemPosition(0, 70);
                helpList.setTitlePosition(45, 58);
            } else {
                helpList.setItemPosition(0, 70);
                helpList.setTitlePosition(60, 58);
            }
            // Each label reads name:<value>; for example, with volume 3 the sound entry reads
            // soundLabel followed by :<3>. commandAction rewrites both labels whenever the
            // settings screen opens.
            String[] settingsOptions = new String[2];
            if (vibrateOn) {
                settingsOptions[0] = new StringBuffer().append(LocaleStrings.vibrateLabel).append(":<").append(LocaleStrings.onLabel).append(">").toString();
            } else {
                settingsOptions[0] = new StringBuffer().append(LocaleStrings.vibrateLabel).append(":<").append(LocaleStrings.offLabel).append(">").toString();
            }
            settingsOptions[1] = new StringBuffer().append(LocaleStrings.soundLabel).append(":<").append(volume).append(">").toString();
            settingsList = new OptionList(LocaleStrings.optionsLabel, settingsOptions, null);
            settingsList.addCommand(saveSettingsCommand);
            settingsList.addCommand(backCommand);
            settingsList.setCommandListener(this);
            settingsList.setFooterImage(markerImage);
            if (LocaleStrings.localeCode != "en") {
                settingsList.setItemPosition(0, 70);
                settingsList.setTitlePosition(45, 58);
            } else {
                settingsList.setItemPosition(0, 70);
                settingsList.setTitlePosition(60, 58);
            }
            // Index 0 starts a one-player game; index 1 goes to name entry with nameIndex set to
            // 1.
            String[] playerCountTexts = new String[2];
            playerCountTexts[0] = LocaleStrings.onePlayerLabel;
            playerCountTexts[1] = LocaleStrings.twoPlayersLabel;
            snookerPlayersList = new OptionList(LocaleStrings.snookerTitle, playerCountTexts, null);
            snookerPlayersList.addCommand(selectCommand);
            snookerPlayersList.addCommand(backCommand);
            snookerPlayersList.setCommandListener(this);
            snookerPlayersList.setFooterImage(markerImage);
            if (LocaleStrings.localeCode != "en") {
                snookerPlayersList.setItemPosition(0, 70);
                snookerPlayersList.setTitlePosition(45, 58);
            } else {
                snookerPlayersList.setItemPosition(0, 70);
                snookerPlayersList.setTitlePosition(60, 58);
            }
            System.gc();
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    private void buildDialogs() {
        try {
            // nineBallsRulesMenu, fastPyramidRulesMenu and snookerRulesMenu back help entries 0, 1
            // and 2 in turn. They pop back with menuBackCommand.
            nineBallsRulesMenu = new TextMenu(LocaleStrings.nineBallsName);
            nineBallsRulesMenu.addCommand(menuBackCommand);
            nineBallsRulesMenu.setCommandListener(this);
            nineBallsRulesMenu.showText(LocaleStrings.nineBallsRulesText);
            fastPyramidRulesMenu = new TextMenu(LocaleStrings.fastPyramidName);
            fastPyramidRulesMenu.addCommand(menuBackCommand);
            fastPyramidRulesMenu.setCommandListener(this);
            fastPyramidRulesMenu.showText(LocaleStrings.fastPyramidRulesText);
            snookerRulesMenu = new TextMenu(LocaleStrings.snookerName);
            snookerRulesMenu.addCommand(menuBackCommand);
            snookerRulesMenu.setCommandListener(this);
            snookerRulesMenu.showText(LocaleStrings.snookerRulesText);
            // infoMenu backs main menu entry 2 and is opened through showInfo.
            infoMenu = new TextMenu(LocaleStrings.aboutLabel);
            infoMenu.showText(LocaleStrings.copyrightText);
            infoMenu.addCommand(menuBackCommand);
            infoMenu.setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startApp() throws MIDletStateChangeException {
        started = !started;
        // Restores the screen pushed by pauseApp. On a first start the stack may be empty: then
        // popScreen returns null and the screen already shown stays.
        Displayable savedScreen = popScreen();
        if (savedScreen != null)
            display.setCurrent(savedScreen);
    }

    /**
     * Clears the shot UI and paints it at once through serviceRepaints before marking the canvas
     * busy. Then the current screen goes on the stack so that startApp can show it again.
     */
    public void pauseApp() {
        paused = !paused;
        if (gameCanvas != null) {
            gameCanvas.resetShotUi();
            gameCanvas.repaint();
            gameCanvas.serviceRepaints();
            gameCanvas.setBusy(true);
        }
        pushScreen(display.getCurrent());
    }

    /**
     * Asks the game canvas to restart before exit. quitGame calls this with false and then calls
     * notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (gameCanvas != null) {
            gameCanvas.requestRestart();
        }
        System.gc();
    }

    /**
     * Vibrates for 200 milliseconds; it does not check vibrateOn itself.
     */
    public static void vibrate() {
        display.vibrate(200);
    }

    /**
     * Sets recordId to the id of the last record added. Settings are kept as a pair: recordId - 1
     * holds vibrate and recordId holds volume. For example, after one save the ids are 1 and 2, the
     * next id is 3, and recordId becomes 2.
     */
    private boolean openRecords() {
        try {
            // The store named sets1 is created if it is absent. Any failure only prints a message
            // and leaves recordStore as it was.
            recordStore = RecordStore.openRecordStore("sets1", true);
        } catch (RecordStoreNotFoundException e) {
            System.out.println("Not found record store");
        } catch (RecordStoreException e) {
            System.out.println("Open Fail");
        }
        if (recordStore == null) {
            return false;
        }
        try {
            // On a new store the next id is 1, so recordId becomes 0, and loadSettings and
            // saveSettings treat that as nothing saved.
            recordId = recordStore.getNextRecordID() - 1;
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * With recordId below 1, the defaults set by initGame stay. A read error closes the store and
     * returns false, still before either saved value is changed.
     */
    private boolean loadSettings() {
        openRecords();
        if (recordId < 1) {
            System.out.println("Store don't loaded");
        } else {
            try {
                // Reads the vibrate record into vibrateRecord and the volume record into
                // volumeRecord, at offset 0 of each three-byte buffer.
                recordStore.getRecord(recordId - 1, vibrateRecord, 0);
                recordStore.getRecord(recordId, volumeRecord, 0);
            } catch (RecordStoreException e) {
                System.out.println("Load FAIL");
                closeRecords();
                return false;
            }
            // Decodes three bytes, most significant first; for example, 0, 1, 2 gives 258.
            savedVibrate = (
                    ((vibrateRecord[0] & 0xFF) << 16) |
                            ((vibrateRecord[1] & 0xFF) << 8) |
                            (vibrateRecord[2] & 0xFF));
            savedVolume = (
                    ((volumeRecord[0] & 0xFF) << 16) |
                            ((volumeRecord[1] & 0xFF) << 8) |
                            (volumeRecord[2] & 0xFF));

            // Logs both decoded values joined by an underscore, for example 0_3.
            System.out.println(new StringBuffer().append("Sets is:").append(savedVibrate).append("_").append(savedVolume).toString());
            System.out.println("Load OK");
        }
        closeRecords();
        return true;
    }

    /**
     * Writes both values as three-byte records. openRecords first refreshes recordId, so an
     * existing pair is overwritten in place rather than appended again.
     */
    public boolean saveSettings(int vibrateSetting, int volumeSetting) {
        openRecords();
        System.out.println(" start SAVE score ");
        // Keeps the low 24 bits, most significant byte first, mirroring loadSettings; for example,
        // volume 5 is stored as 0, 0, 5.
        vibrateRecord[0] = (byte) ((vibrateSetting >> 16) & 0xFF);
        vibrateRecord[1] = (byte) ((vibrateSetting >> 8) & 0xFF);
        vibrateRecord[2] = (byte) ((vibrateSetting >> 0) & 0xFF);
        volumeRecord[0] = (byte) ((volumeSetting >> 16) & 0xFF);
        volumeRecord[1] = (byte) ((volumeSetting >> 8) & 0xFF);
        volumeRecord[2] = (byte) ((volumeSetting >> 0) & 0xFF);
        try {
            // First save on a fresh store: vibrate gets id 1 and volume gets id 2. recordId is
            // left at 1 here, but the next openRecords resets it to 2, so setRecord then writes
            // ids 1 and 2.
            if (recordId < 1) {
                recordId = recordStore.addRecord(vibrateRecord, 0, 3);
                recordStore.addRecord(volumeRecord, 0, 3);
                System.out.println("Store is added");
            } else {
                recordStore.setRecord(recordId - 1, vibrateRecord, 0, 3);
                recordStore.setRecord(recordId, volumeRecord, 0, 3);
                System.out.println("Store is set");
            }
        } catch (RecordStoreException e) {
            System.out.println("Save FAIL");
            closeRecords();
            return false;
        }
        closeRecords();
        System.out.println("Save OK");
        return true;
    }

    /**
     * Returns false when no store was opened or closing failed. loadSettings and saveSettings call
     * it after their reads and writes, including after a failed one.
     */
    private boolean closeRecords() {
        if (recordStore == null) {
            return false;
        } else {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println(new StringBuffer().append("Close Fail:").append(e).toString());
                return false;
            } catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Dispatches first on the screen the command came from, then on the command itself. Commands
     * from the game canvas, the name boxes and the text pages fall through to the last branch,
     * which compares only the command.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == mainMenu) {
            if (command == selectCommand) {
                // The cases follow the mainMenuLabels order. Each forward move pushes the main
                // menu, so the list's back command returns to it.
                switch (mainMenu.getSelectedIndex()) {
                    case 0:
                        pushScreen(display.getCurrent());
                        selectedMode = 0;
                        // On opening, the items move to y 90, with x 27 and footer 7 outside en,
                        // or x 45 and footer 20 for en.
                        if (LocaleStrings.localeCode != "en") {
                            gameModeList.setItemPosition(27, 90);
                            gameModeList.setFooterX(7);
                        } else {
                            gameModeList.setItemPosition(45, 90);
                            gameModeList.setFooterX(20);
                        }
                        display.setCurrent(gameModeList);
                        // Full screen mode is switched on after the list becomes current, as it is
                        // for every list opened here.
                        gameModeList.setFullScreenMode(true);
                        break;
                    case 1:
                        pushScreen(display.getCurrent());
                        selectedMode = 1;
                        // Copies the committed values into the pending ones, so an edit that is
                        // backed out with backCommand leaves volume and vibrateOn unchanged.
                        pendingVolume = volume;
                        pendingVibrate = vibrateOn;
                        // Item 0 is the vibrate entry and item 1 the sound entry, in the order
                        // buildMenus created them.
                        ListItem item = (ListItem) settingsList.items.elementAt(0);
                        // These branches leave pendingVibrate as it was; they only pick the on or
                        // off label.
                        if (!pendingVibrate) {
                            pendingVibrate = false;
                            vibrateState = LocaleStrings.offLabel;
                        } else {
                            pendingVibrate = true;
                            vibrateState = LocaleStrings.onLabel;
                        }
                        item.label = new StringBuffer().append(LocaleStrings.vibrateLabel).append(":<").append(vibrateState).append(">").toString();
                        item = (ListItem) settingsList.items.elementAt(1);
                        item.label = new StringBuffer().append(LocaleStrings.soundLabel).append(":<").append(pendingVolume).append(">").toString();
                        if (LocaleStrings.localeCode != "en") {
                            settingsList.setItemPosition(27, 90);
                            settingsList.setFooterX(7);
                        } else {
                            settingsList.setItemPosition(45, 90);
                            settingsList.setFooterX(20);
                        }
                        display.setCurrent(settingsList);
                        settingsList.setFullScreenMode(true);
                        break;
                    case 2:
                        showInfo();
                        break;
                    case 3:
                        pushScreen(display.getCurrent());
                        selectedMode = 2;
                        if (LocaleStrings.localeCode != "en") {
                            helpList.setItemPosition(27, 90);
                            helpList.setFooterX(7);
                        } else {
                            helpList.setItemPosition(45, 90);
                            helpList.setFooterX(20);
                        }
                        display.setCurrent(helpList);
                        helpList.setFullScreenMode(true);
                        break;
                    case 4:
                        quitGame();
                        break;
                }
            } else if (command == backCommand) {
                // Shows the screen pushed before the main menu, such as the game canvas or the
                // splash screen. It restarts music if the music was stopped and volume is above 0,
                // and sets GameScreen.pendingTransition.
                display.setCurrent(popScreen());
                resumeMusic();
                GameScreen.pendingTransition = true;
            }
        } else if (displayable == gameModeList) {
            if (command == selectCommand) {
                switch (gameModeList.getSelectedIndex()) {
                    case 0:
                        // Under new game, index 0 starts mode 100, index 1 asks for two names
                        // (mode 101) and index 2 opens snookerPlayersList.
                        if (selectedMode == 0) {
                            startGame();
                        } else if (selectedMode == 2) {
                            showNineBallsRules();
                            // menuReturned is set after a rules page opens, and cancelCommand
                            // clears it.
                            menuReturned = true;
                        }
                        break;
                    case 1:
                        if (selectedMode == 0) {
                            enterFastPyramidNames();
                        } else if (selectedMode == 2) {
                            showFastPyramidRules();
                            menuReturned = true;
                        }
                        break;
                    case 2:
                        if (selectedMode == 0) {
                            pushScreen(display.getCurrent());
                            // snookerPlayersList uses the same position on every locale.
                            snookerPlayersList.setItemPosition(45, 90);
                            snookerPlayersList.setFooterX(20);
                            display.setCurrent(snookerPlayersList);
                            snookerPlayersList.setFullScreenMode(true);
                        } else if (selectedMode == 2) {
                            showSnookerRules();
                            menuReturned = true;
                        }
                        break;
                }
            } else if (command == backCommand) {
                display.setCurrent(popScreen());
            }
        } else if (displayable == helpList) {
            if (command == selectCommand) {
                switch (helpList.getSelectedIndex()) {
                    case 0:
                        showNineBallsRules();
                        menuReturned = true;
                        break;
                    case 1:
                        showFastPyramidRules();
                        menuReturned = true;
                        break;
                    case 2:
                        showSnookerRules();
                        menuReturned = true;
                        break;
                }
            } else if (command == backCommand) {
                display.setCurrent(popScreen());
            }
        } else if (displayable == snookerPlayersList) {
            if (command == selectCommand) {
                switch (snookerPlayersList.getSelectedIndex()) {
                    case 0:
                        startSnookerGame();
                        break;
                    case 1:
                        enterSnookerNames();
                        break;
                }
            } else if (command == backCommand) {
                display.setCurrent(popScreen());
            }
        } else if (displayable == settingsList) {
            if (command == saveSettingsCommand) {
                // Commits the pending values; until this point the settings screen changed only
                // the pending copies.
                vibrateOn = pendingVibrate;
                volume = pendingVolume;
                ((VolumeControl) musicPlayer.getControl("VolumeControl")).setLevel(volume * 14);
                // A volume of 0 releases the player. resumeMusic also deallocates instead of
                // starting while volume stays 0.
                if (volume == 0) {
                    try {
                        musicPlayer.deallocate();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
                display.setCurrent(popScreen());
                if (vibrateOn) {
                    savedVibrate = 1;
                } else {
                    savedVibrate = 0;
                }
                // Vibrate is stored as 1 for on and 0 for off; loadSettings reads it back the same
                // way in initGame.
                saveSettings(savedVibrate, volume);
            } else if (command == backCommand) {
                display.setCurrent(popScreen());
            }
        } else {
            // continueCommand and newGameCommand both push the current screen, open the main menu
            // and pause music. newGameCommand also clears GameScreen.pendingTransition, which
            // backing out of the main menu sets again. closeCommand opens the menu without pausing
            // music.
            if (command == continueCommand) {
                pushScreen(display.getCurrent());
                display.setCurrent(mainMenu);
                mainMenu.setFullScreenMode(true);
                pauseMusic();
            } else if (command == newGameCommand) {
                GameScreen.pendingTransition = false;
                pushScreen(display.getCurrent());
                display.setCurrent(mainMenu);
                mainMenu.setFullScreenMode(true);
                pauseMusic();
            } else if (command == closeCommand) {
                pushScreen(display.getCurrent());
                display.setCurrent(mainMenu);
                mainMenu.setFullScreenMode(true);

            } else if (command == saveNameCommand) {
                System.out.println(nameEditing);
                // The first name is read only when nameEditing is false. An empty, all-space or
                // lone line break entry trims to empty and becomes defaultName1.
                if (!nameEditing) {
                    String name = nameInputBox.getString();
                    name = trimText(name);
                    if (name.length() == 0) {
                        name = defaultName1;
                    }
                    gameCanvas.playerNames[0] = name;
                    // Pushing the first box lets cancelInputCommand on the second box pop back to
                    // it.
                    pushScreen(display.getCurrent());
                    display.setCurrent(nameConfirmBox);
                }
                // nameEditing suppresses only a single save, since it is cleared here every time.
                nameEditing = false;
                if (reopenNameBox) {
                    display.setCurrent(nameConfirmBox);
                    reopenNameBox = false;
                }
            } else if (command == confirmNameCommand) {
                String name = nameConfirmBox.getString();
                name = trimText(name);
                if (name.length() == 0) {
                    name = defaultName2;
                }
                // Names are compared exactly after trimming and defaulting. A match pushes this
                // box and shows confirmMenu, whose confirmBackCommand pops back here for another
                // try.
                if (gameCanvas.playerNames[0].equals(name)) {
                    pushScreen(display.getCurrent());
                    display.setCurrent(confirmMenu);
                } else {
                    gameCanvas.playerNames[1] = name;
                    // Otherwise the game is shown with both names. musicStopped is forced true so
                    // that resumeMusic starts the player, and the stack is emptied so no menu
                    // history remains under the game.
                    display.setCurrent(gameCanvas);
                    gameCanvas.setFullScreenMode(true);
                    GameScreen.stopped = false;
                    // nameIndex records which path opened name entry: 0 from gameModeList (mode
                    // 101), 1 from snookerPlayersList (mode 102).
                    if (nameIndex == 0) {
                        // Mode 101 comes from the gameModeList path and mode 102 from the
                        // snookerPlayersList path.
                        gameCanvas.setMode(101);
                    } else if (nameIndex == 1) {
                        gameCanvas.setMode(102);
                    }
                    musicStopped = true;
                    resumeMusic();
                    clearScreens();
                }
            } else if (command == backCommand) {
                display.setCurrent(popScreen());
                resumeMusic();
            } else if (command == cancelInputCommand) {
                display.setCurrent(popScreen());
            } else if (command == cancelCommand) {
                // Pops back and clears menuReturned.
                display.setCurrent(popScreen());
                menuReturned = false;
            } else if (command == menuBackCommand) {
                display.setCurrent(popScreen());
            } else if (command == quitCommand) {
                quitGame();
            } else if (command == restartCommand) {
                GameScreen.stopped = false;
                // Starts a new game on the current mode without clearing the back stack.
                gameCanvas.startNewGame();
                display.setCurrent(gameCanvas);
                gameCanvas.setFullScreenMode(true);
            } else if (command == confirmBackCommand) {
                display.setCurrent(popScreen());
            }
        }
    }

    /**
     * Sets mode 100 before startNewGame, as startSnookerGame does with 103. Then the canvas is
     * shown, music is forced to start and the back stack is emptied.
     */
    public void startGame() {
        GameScreen.stopped = false;
        gameCanvas.setMode(100);
        gameCanvas.startNewGame();
        display.setCurrent(gameCanvas);
        gameCanvas.setFullScreenMode(true);
        musicStopped = true;
        resumeMusic();
        clearScreens();
    }

    /**
     * nameIndex 0 makes confirmNameCommand start mode 101; the current screen is pushed so that
     * cancelInputCommand can return to it.
     */
    public void enterFastPyramidNames() {
        nameIndex = 0;
        pushScreen(display.getCurrent());
        display.setCurrent(nameInputBox);
    }

    public void enterSnookerNames() {
        // nameIndex 1 makes confirmNameCommand start mode 102.
        nameIndex = 1;
        pushScreen(display.getCurrent());
        display.setCurrent(nameInputBox);
    }

    public void startSnookerGame() {
        gameCanvas.setMode(103);
        GameScreen.stopped = false;
        gameCanvas.startNewGame();
        display.setCurrent(gameCanvas);
        gameCanvas.setFullScreenMode(true);
        musicStopped = true;
        resumeMusic();
        clearScreens();
    }

    public void quitGame() {
        // Stops the game and clears the canvas drawing flags before destroyApp. The checked
        // exception from destroyApp is ignored, and in that case notifyDestroyed is skipped.
        GameScreen.stopped = true;
        gameCanvas.shotDrawing = false;
        gameCanvas.menuOpen = false;
        gameCanvas.repaintPending = false;
        try {
            destroyApp(false);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
        }
    }

    /**
     * The current screen is pushed so that menuBackCommand returns to it, and scrollOffset is
     * reset so the page opens at its top.
     */
    public void showInfo() {
        pushScreen(display.getCurrent());
        infoMenu.scrollOffset = 0;
        display.setCurrent(infoMenu);
    }

    /**
     * Same steps as showInfo for the nine balls rules page; any exception is printed and the
     * current screen stays.
     */
    public void showNineBallsRules() {
        try {
            pushScreen(display.getCurrent());
            nineBallsRulesMenu.scrollOffset = 0;
            display.setCurrent(nineBallsRulesMenu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFastPyramidRules() {
        try {
            pushScreen(display.getCurrent());
            fastPyramidRulesMenu.scrollOffset = 0;
            display.setCurrent(fastPyramidRulesMenu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSnookerRules() {
        try {
            pushScreen(display.getCurrent());
            snookerRulesMenu.scrollOffset = 0;
            display.setCurrent(snookerRulesMenu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Displayable popScreen() {
        // Returns null on an empty stack instead of letting Stack throw EmptyStackException.
        if (!screenStack.empty()) {
            return (Displayable) screenStack.pop();
        } else {
            return null;
        }
    }

    public static void pushScreen(Displayable screen) {
        screenStack.push(screen);
    }

    /**
     * Called when a game starts, so the earlier menu screens are not returned to by later back
     * commands.
     */
    public void clearScreens() {
        try {
            screenStack.removeAllElements();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player only when volume is above 0 and the player is marked stopped. With volume
     * 0 it deallocates the player instead and leaves musicStopped as it was.
     */
    public void resumeMusic() {
        if (volume > 0) {
            if (musicStopped) {
                try {
                    musicPlayer.start();
                    musicStopped = false;
                } catch (MediaException e) {
                    System.out.println(e.toString());
                }
            }
        } else {
            System.out.println("DEALLOCATE!");
            try {
                musicPlayer.deallocate();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Stops the player only if it is marked as playing, and marks it stopped only when stop
     * succeeds.
     */
    public void pauseMusic() {
        if (!musicStopped) {
            try {
                musicPlayer.stop();
                musicStopped = true;
            } catch (MediaException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Set true when a rules page opens from a list, and set false by cancelCommand.
     */
    private boolean menuReturned = false;

    // Strips surrounding spaces, turns inner line breaks into spaces and drops a trailing one.
    private String trimText(String s) {
        try {
            int currPos = 0;
            int lPos = s.length() - 1;
            char tempS[] = s.toCharArray();
            while (currPos < s.length() && tempS[currPos] == ' ') currPos++;
            while (lPos >= 0 && tempS[lPos] == ' ') lPos--;
            char rArr[];
            // Blank or empty input, for example two spaces, returns an empty string.
            if ((currPos == s.length()) || (lPos < 0)) {
                return (new String(""));
            } else {
                rArr = new char[lPos - currPos + 1];
                int tempInd = 0;
                while (tempInd < rArr.length) {
                    rArr[tempInd++] = tempS[currPos++];
                }
                tempInd = 0;
                // The loop stops before the last character, so a final line break is removed below
                // instead of becoming a space. For example, a followed by two line breaks becomes
                // a followed by one space.
                while (tempInd < rArr.length - 1) {
                    if (rArr[tempInd] == '\n') {
                        rArr[tempInd] = ' ';
                    }
                    tempInd++;
                }
                if (rArr[rArr.length - 1] == '\n') {
                    // A lone line break left after trimming gives an empty string.
                    if (rArr.length - 1 == 0) {
                        return (new String(""));
                    }
                    char[] tempA = new char[rArr.length - 1];
                    tempInd = 0;
                    for (; tempInd < tempA.length; tempInd++) tempA[tempInd] = rArr[tempInd];
                    return new String(tempA);
                } else {
                    return new String(rArr);
                }
            }
        } catch (Exception e) {
            return (new String(""));
        }
    }

    /**
     * Creates the MIDI player from the bundled resource, realizes and prefetches it, sets the
     * level from volume and loops it indefinitely with a loop count of -1. The player is not
     * started here, and failures are only printed.
     */
    public void initMusic() {
        System.out.println("initMusic()");
        try {
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/audio/test.mid"), "audio/midi");
            musicPlayer.realize();
            musicPlayer.prefetch();
            ((VolumeControl) musicPlayer.getControl("VolumeControl")).setLevel(volume * 14);
            musicPlayer.setLoopCount(-1);
        } catch (MediaException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Runs on the initializer thread, and its order matters. Settings load before the player is
     * created, so its level uses the saved volume. titleImage loads before SplashScreen copies it,
     * and commands exist before buildMenus and the name boxes add them.
     */
    public void initGame() {
        musicStopped = false;
        System.out.println("At begin init");
        // Defaults when nothing has been saved: vibration off, volume 3. loadSettings overwrites
        // them only if records exist.
        savedVibrate = 0;
        savedVolume = 3;
        recordId = 0;
        // Must be allocated before loadSettings, which reads into these buffers.
        vibrateRecord = new byte[3];
        volumeRecord = new byte[3];
        loadSettings();
        // Only the stored value 1 turns vibration on; any other value counts as off.
        if (savedVibrate == 1) {
            vibrateOn = true;
        } else {
            vibrateOn = false;
        }
        volume = savedVolume;
        System.out.println(vibrateOn);
        System.out.println(volume);
        try {
            markerImage = Image.createImage("/marker.png");
            gridImage = Image.createImage("/grid.png");
            titleImage = Image.createImage("/_title.png");
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        LocaleStrings.releaseImages();
        splashScreen = new SplashScreen(this);
        initMusic();
        System.gc();
        // Lower priority numbers come first among commands of the same type, so quitCommand at 40
        // sorts after the screen commands at 1.
        closeCommand = new GameColors(" " + LocaleStrings.selectLabel + " ", Command.SCREEN, 1);
        continueCommand = new GameColors("", Command.SCREEN, 1);
        spareCommand = new GameColors("", Command.SCREEN, 1);
        newGameCommand = new GameColors("", Command.SCREEN, 1);
        continueCommand.setOrder(0);
        restartCommand = new GameColors(" " + LocaleStrings.selectLabel + " ", Command.SCREEN, 1);
        quitCommand = new GameColors(LocaleStrings.exitLabel, Command.SCREEN, 40);
        // The OK commands get priorities 5, 10 and 12; saveNameCommand and confirmNameCommand sit
        // on separate boxes.
        cancelCommand = new Command(" " + LocaleStrings.okLabel + " ", Command.OK, 5);
        saveNameCommand = new Command(" " + LocaleStrings.okLabel + " ", Command.OK, 10);
        confirmNameCommand = new Command(" " + LocaleStrings.okLabel + " ", Command.OK, 12);
        selectCommand = new GameColors(" " + LocaleStrings.selectLabel + " ", Command.SCREEN, 1, null);
        saveSettingsCommand = new GameColors(" " + LocaleStrings.storeLabel + " ", Command.SCREEN, 1, null);
        backCommand = new GameColors(" " + LocaleStrings.backLabel + " ", Command.SCREEN, 1, null);
        cancelInputCommand = new GameColors(" " + LocaleStrings.backLabel + " ", Command.SCREEN, 1, null);
        menuBackCommand = new GameColors(" " + LocaleStrings.okLabel + " ", Command.OK, 1, null);
        confirmBackCommand = new GameColors(" " + LocaleStrings.okLabel + " ", Command.OK, 1, null);
        namePrompt = LocaleStrings.player1NameLabel;
        secondNamePrompt = LocaleStrings.player2NameLabel;
        defaultName1 = LocaleStrings.player1Default;
        defaultName2 = LocaleStrings.player2Default;
        // For the zh locale code the name box holds at most 3 characters; in every other case it
        // holds 6.
        if (LocaleStrings.localeCode == "zh") {
            nameInputBox = new TextBox(namePrompt, "", 3, TextField.ANY);
        } else {
            nameInputBox = new TextBox(namePrompt, "", 6, TextField.ANY);
        }
        nameInputBox.addCommand(cancelInputCommand);
        nameInputBox.addCommand(saveNameCommand);
        nameInputBox.setCommandListener(this);
        if (LocaleStrings.localeCode == "zh") {
            nameConfirmBox = new TextBox(secondNamePrompt, "", 3, TextField.ANY);
        } else {
            nameConfirmBox = new TextBox(secondNamePrompt, "", 6, TextField.ANY);
        }
        nameConfirmBox.addCommand(cancelInputCommand);
        nameConfirmBox.addCommand(confirmNameCommand);
        nameConfirmBox.setCommandListener(this);
        confirmMenu = new TextMenu(LocaleStrings.errorTitle);
        confirmMenu.addCommand(confirmBackCommand);
        confirmMenu.setCommandListener(this);
        confirmMenu.showText(LocaleStrings.sameNameText);
        System.gc();
        // The game canvas is created after the commands and menus it uses. continueCommand is
        // handed over as its softCommand instead of being added.
        gameCanvas = new GameScreen(this);
        gameCanvas.addCommand(spareCommand);
        gameCanvas.addCommand(spareCommand);
        gameCanvas.addCommand(newGameCommand);
        gameCanvas.setCommandListener(this);
        gameCanvas.softCommand = continueCommand;
        buildMenus();
        buildDialogs();
        // The splash screen goes on the stack before it is shown, and SplashScreen pushes it again
        // when it moves to the main menu.
        pushScreen(splashScreen);
        System.gc();
        display.setCurrent(splashScreen);
        splashScreen.setFullScreenMode(true);
        System.out.println("At end init");
    }

    // Lets the splash screen wait until initialization has finished.
    public static boolean isReady(Billiards billiards) {
        return billiards.splashDone;
    }

    /**
     * Lets other code set or clear the flag that the splash timer waits on.
     */
    public static void setReady(Billiards billiards, boolean ready) {
        billiards.splashDone = ready;
    }
}
