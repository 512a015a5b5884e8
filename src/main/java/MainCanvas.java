/*
 * Runs a small screen state machine on a full-screen canvas, keyed by GameConfig.state. It starts
 * at MUSIC, where a soft key records the music choice and opens INTRO. paint switches INTRO to
 * MENU once the intro reports finished, and FIRE on the menu opens HELP or SETTINGS, which soft
 * keys close back to MENU. Each screen object lives only while its state is current: leaving a
 * state releases it and nulls its field.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas: holds the current screen, paints it every 50 ms and turns keys into its input.
 */
public class MainCanvas extends Canvas implements Runnable {
    // Values of GameConfig.state; 0 is the menu.
    public static final int MENU = 0, HELP = 1, SETTINGS = 2, MUSIC = 3, INTRO = 4;
    // Soft keys as a full-screen canvas gets them.
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private MusicToggleScreen musicScreen;
    private IntroScreen introScreen;
    private HelpScreen helpScreen;
    private SettingsScreen settingsScreen;
    private Image background;
    /**
     * Highlighted menu item, 0 or 1; it is not reset on leaving the menu, so returning shows the
     * last item chosen.
     */
    private int choice;

    public MainCanvas() {
        setFullScreenMode(true);
        try {
            background = Image.createImage("/BG.png");
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        musicScreen = new MusicToggleScreen();
        GameConfig.state = MUSIC;
        new Thread(this).start();
    }

    /**
     * Has no stop condition, so repaint requests continue while the app is paused.
     */
    public void run() {
        while (true) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Synchronized with keyPressed on the canvas, so a key that releases and nulls a screen cannot
     * run while that screen is painting.
     */
    protected synchronized void paint(Graphics g) {
        if (GameConfig.state == MUSIC) {
            musicScreen.paint(g);
        } else if (GameConfig.state == INTRO) {
            introScreen.paint(g);
            // Checked after painting, so the last intro frame is shown and the menu appears on the
            // next paint.
            if (introScreen.finished) {
                introScreen.release();
                introScreen = null;
                GameConfig.state = MENU;
            }
        } else if (GameConfig.state == HELP) {
            helpScreen.paint(g);
        } else if (GameConfig.state == SETTINGS) {
            settingsScreen.paint(g);
        } else {
            g.drawImage(background, 0, 0, 0);
            g.setFont(TextUtil.font);
            // The chosen item is white, the other grey; both are centred on x = 120, half a
            // 240-pixel width.
            g.setColor(choice == 0 ? 0xffffff : 0x727272);
            g.drawString("说明", 240 / 2, 130, Graphics.TOP | Graphics.HCENTER);
            g.setColor(choice == 1 ? 0xffffff : 0x727272);
            g.drawString("设置", 240 / 2, 170, Graphics.TOP | Graphics.HCENTER);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        boolean soft = keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT;
        // Soft keys get action 0, which matches none of UP, DOWN or FIRE.
        int action = soft ? 0 : getGameAction(keyCode);
        // Only a soft key leaves MUSIC; other keys there do nothing.
        if (GameConfig.state == MUSIC && soft) {
            // Yes (left) or No (right), then the story starts.
            SettingsScreen.musicOn = keyCode == LEFT_SOFT;
            musicScreen.release();
            musicScreen = null;
            introScreen = new IntroScreen();
            GameConfig.state = INTRO;
        } else if (GameConfig.state == MENU) {
            if (action == UP) {
                choice = 0;
            } else if (action == DOWN) {
                choice = 1;
            } else if (action == FIRE && choice == 0) {
                // Built while the state is still 0, where its text is set.
                helpScreen = new HelpScreen();
                GameConfig.state = HELP;
            } else if (action == FIRE) {
                settingsScreen = new SettingsScreen();
                GameConfig.state = SETTINGS;
            }
        } else if (GameConfig.state == HELP) {
            if (action == UP) {
                helpScreen.scroll(6);
            } else if (action == DOWN) {
                helpScreen.scroll(7);
            } else if (keyCode == LEFT_SOFT) {
                helpScreen.release();
                helpScreen = null;
                GameConfig.state = MENU;
            }
        } else if (GameConfig.state == SETTINGS && soft) {
            SettingsScreen.musicOn = keyCode == LEFT_SOFT;
            settingsScreen.release();
            settingsScreen = null;
            GameConfig.state = MENU;
        }
    }
}
