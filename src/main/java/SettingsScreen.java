/*
 * Draws the settings page with the same music yes/no layout as the music prompt, plus a title
 * image centred at the top. Images load in the constructor, paint only draws them, and release
 * drops them, so paint must not follow it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SettingsScreen {
    /**
     * Static, so one value is shared by all instances and release() does not reset it.
     */
    public static boolean musicOn = false;
    private Image musicIcon, yesIcon, background, noIcon, settingsTitle;
    private int musicIconWidth;

    public SettingsScreen() {
        loadImages();
    }

    public void release() {
        musicIcon = null;
        yesIcon = null;
        background = null;
        noIcon = null;
        settingsTitle = null;
        System.gc();
    }

    private void loadImages() {
        try {
            musicIcon = Image.createImage("/isMusic.png");
            yesIcon = Image.createImage("/Yes.png");
            noIcon = Image.createImage("/No.png");
            background = Image.createImage("/BG.png");
            settingsTitle = Image.createImage("/shezhi.png");
        } catch (IOException e) {
            System.out.println(e.getMessage() + " \u7951\u90fd");
        }
        // The width is read once so paint can centre the icon; a 100-pixel icon lands at x 70.
        musicIconWidth = musicIcon.getWidth();
    }

    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        g.drawImage(musicIcon, (240 - musicIconWidth) / 2, 120, 0);
        g.drawImage(settingsTitle, 240 / 2, 10, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(yesIcon, 7, 295, 0);
        g.drawImage(noIcon, 214, 295, 0);
    }     
}
