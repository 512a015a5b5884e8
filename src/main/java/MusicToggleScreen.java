/*
 * Draws a yes/no prompt about music: background, the music icon centred at y 120, and yes and no
 * icons in the bottom corners. Images load in the constructor, paint only draws them, and release
 * drops them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MusicToggleScreen {
    private Image musicIcon, yesIcon, background, noIcon;
    private int iconWidth;

    public MusicToggleScreen() {
        loadImages();
    }

    public void release() {
        musicIcon = null;
        yesIcon = null;
        noIcon = null;
        background = null;
        System.gc();
    }

    private void loadImages() {
        try {
            musicIcon = Image.createImage("/isMusic.png");
            yesIcon = Image.createImage("/Yes.png");
            noIcon = Image.createImage("/No.png");
            background = Image.createImage("/BG.png");
        } catch (IOException e) {
            System.out.println(e.getMessage() + " \u7951\u90fd");
        }
        iconWidth = musicIcon.getWidth();
    }

    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        // For a 100-pixel icon, x is (240 - 100) / 2 = 70.
        g.drawImage(musicIcon, (240 - iconWidth) / 2, 120, 0);
        g.drawImage(yesIcon, 7, 295, 0);
        g.drawImage(noIcon, 214, 295, 0);
    }
}
