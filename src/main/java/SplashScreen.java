/*
 * Shows the title image, with LocaleStrings.tableImage drawn over it when present. The first paint
 * starts a timer thread that waits three seconds and then polls every 100 ms until Billiards has
 * finished initGame. It then shows the main menu and pushes this screen on the back stack. After
 * that, a key press does the same again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends BaseCanvas {
    /**
     * Volatile because the timer thread clears it while keyPressed reads it on the UI thread.
     */
    private volatile boolean splashActive;
    private Thread splashTimer;
    public Image splashImage;
    private final Billiards game;

    public SplashScreen(Billiards game) {
        this.game = game;
        this.splashActive = true;
        try {
            this.splashImage = game.titleImage;
        } catch (Exception exc) {
            System.out.println(exc);
            exc.printStackTrace();
        }
    }

    public void paint(Graphics graphics) {
        // Anchor 20 is Graphics.TOP plus Graphics.LEFT, so both images are drawn from the top-left
        // corner.
        graphics.drawImage(splashImage, 0, 0, 20);
        if (LocaleStrings.tableImage != null) {
            graphics.drawImage(LocaleStrings.tableImage, 0, 0, 20);
        }
        // Only the first paint starts the timer; the title may be painted again meanwhile.
        if (splashActive && splashTimer == null) {
            splashTimer = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(3000);
                        while (!Billiards.isReady(game)) {
                            Thread.sleep(100);
                        }
                        Billiards.display.setCurrent(Billiards.mainMenu);
                        Billiards.mainMenu.setFullScreenMode(true);
                        Billiards.pushScreen(game.splashScreen);
                        splashActive = false;
                    } catch (Exception e) {
                    }
                }
            });
            splashTimer.start();
        }
    }

    /**
     * Keys act only after the timer has shown the main menu once; each such key shows the menu and
     * pushes this screen again.
     */
    public void keyPressed(int keyCode) {
        if (!splashActive) {
            Billiards.display.setCurrent(Billiards.mainMenu);
            Billiards.mainMenu.setFullScreenMode(true);
            Billiards.pushScreen(game.splashScreen);
        }
    }
}
