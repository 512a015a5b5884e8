/*
 * Starts the game in a headless MicroEmulator device of 240 by 320 pixels, then calls the canvas's
 * paint and keyPressed directly from the test thread. Each paint draws into a fresh offscreen
 * image, whose ARGB pixels are compared with expected colours or earlier frames. The canvas and
 * GameConfig.state are static and shared, so the first test expects the game still at its starting
 * MUSIC question.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's device, through the Headless runner, and plays it through its keys.
 */
public class GameTest {
    /**
     * Written without alpha because brightest masks the alpha byte out.
     */
    private static final int BACKGROUND = 0x10203a;
    private static MainCanvas canvas;

    @BeforeClass
    public static void startGame() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "GameMIDlet"});
        // Polls up to 100 times, 50 ms apart, until the display's current screen is set; if it
        // never is, canvas stays null.
        for (int wait = 0; canvas == null && wait < 100; wait++) {
            Thread.sleep(50);
            canvas = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    private static int[] paint() {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        return pixels(image);
    }

    private static void press(int gameAction) {
        // getKeyCode gives a device key that getGameAction in keyPressed maps back to the same
        // action.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    // The brightest value of each colour channel in rows from..to-1.
    private static int brightest(int[] rgb, int from, int to) {
        // Channels are maxed separately, so they may come from different pixels: 0xff0000 and
        // 0x00ff00 give 0xffff00.
        int red = 0, green = 0, blue = 0;
        for (int i = from * 240; i < to * 240; i++) {
            red = Math.max(red, rgb[i] & 0xff0000);
            green = Math.max(green, rgb[i] & 0xff00);
            blue = Math.max(blue, rgb[i] & 0xff);
        }
        return red | green | blue;
    }

    @Test
    public void playerGoesFromTheMusicQuestionThroughIntroToHelpAndSettings() {
        assertEquals(MainCanvas.MUSIC, GameConfig.state);
        // Index is row * 240 + column, here row 130, column 120.
        assertEquals(0xff4060c0, paint()[130 * 240 + 120]);
        press(Canvas.FIRE);
        assertEquals(MainCanvas.MUSIC, GameConfig.state);
        canvas.keyPressed(MainCanvas.LEFT_SOFT);
        assertTrue(SettingsScreen.musicOn);

        // Each direct paint is one intro frame; at most 1000 are drawn.
        for (int frame = 0; GameConfig.state == MainCanvas.INTRO && frame < 1000; frame++) {
            paint();
        }
        assertEquals(MainCanvas.MENU, GameConfig.state);
        int[] screen = paint();
        // The menu starts on item 0, whose white text gives red 0xff in rows 130-149, while the
        // grey 0x727272 second item keeps red below 0x80.
        assertTrue(brightest(screen, 130, 150) > 0x800000 && brightest(screen, 170, 190) < 0x800000);

        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(0xff40a0c0, paint()[20 * 240 + 120]);
        canvas.keyPressed(MainCanvas.RIGHT_SOFT);
        assertFalse(SettingsScreen.musicOn);

        press(Canvas.UP);
        press(Canvas.FIRE);
        int[] start = paint();
        assertEquals(0xffc0a040, start[20 * 240 + 120]);
        assertTrue(brightest(start, 50, 250) != BACKGROUND);
        press(Canvas.UP);
        // UP at the top does not scroll, so the frame is unchanged.
        assertArrayEquals(start, paint());
        press(Canvas.DOWN);
        assertFalse(Arrays.equals(start, paint()));
        press(Canvas.UP);
        assertArrayEquals(start, paint());
        // Fifty steps reach the end of the help text, after which DOWN changes nothing.
        for (int i = 0; i < 50; i++) {
            press(Canvas.DOWN);
        }
        int[] end = paint();
        assertTrue(brightest(end, 50, 250) != BACKGROUND);
        press(Canvas.DOWN);
        assertArrayEquals(end, paint());
        canvas.keyPressed(MainCanvas.LEFT_SOFT);
        assertEquals(MainCanvas.MENU, GameConfig.state);
    }

    @Test
    public void introFinishesOnlyOnceItsTextHasLeftTheLowerHalfOfTheBand() {
        IntroScreen intro = new IntroScreen();
        Image image = Image.createImage(240, 320);
        boolean seenText = false;
        for (int frame = 0; !intro.finished && frame < 1000; frame++) {
            intro.paint(image.getGraphics());
            // seenText keeps this check from passing on frames that never showed text.
            boolean textBelowMiddle = brightest(pixels(image), 150, 250) != BACKGROUND;
            seenText |= textBelowMiddle;
            assertFalse(intro.finished && textBelowMiddle);
        }
        assertTrue(seenText);
        assertTrue(intro.finished);
    }

    @Test
    public void splitLinesFillsEachLineUpToTheWidth() {
        Font font = TextUtil.font;
        String text = "埃德是个刚从魔法学院毕业的巫师,为了完成梦想";
        String[] lines = TextUtil.splitLines(text, font, 100);
        assertTrue(lines.length > 1);
        String joined = "";
        for (int i = 0; i < lines.length; i++) {
            assertTrue(font.stringWidth(lines[i]) <= 100);
            if (i + 1 < lines.length) {
                // Adding the next line's first character must overflow, so lines are filled
                // greedily.
                assertTrue(font.stringWidth(lines[i] + lines[i + 1].charAt(0)) > 100);
            }
            joined += lines[i];
        }
        assertEquals(text, joined);
        // A width below one character still puts one character on each line.
        assertArrayEquals(new String[] {"魔", "法"}, TextUtil.splitLines("魔法", font, 1));
    }

    @Test
    public void scrollingTextStaysInsideItsBandAndFadesToTheEdges() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // The default colour is black, so this clears the image to 0.
        g.fillRect(0, 0, 240, 320);
        String[] lines = new String[30];
        Arrays.fill(lines, "WWWWWWWWWW");
        int lineHeight = TextUtil.font.getHeight() + 3;
        // Red in the band's middle, then green, blue and yellow at its edges, on black.
        TextUtil.drawScrollingText(g, lines, TextUtil.font, 10, 50, lineHeight, 200, -lineHeight / 2,
                0xff0000, 0x00ff00, 0x0000ff, 0xffff00);
        // Lines start half a line above the band, so the first is clipped; its centre is row 50,
        // 100 from the middle, and 100 * 8 / 200 = 4 caps at index 3, yellow.
        int[] rgb = pixels(image);
        assertEquals(0, brightest(rgb, 0, 50) | brightest(rgb, 250, 320));
        assertEquals(0, brightest(rgb, 140, 160) & 0xffff);
        assertTrue(brightest(rgb, 140, 160) != 0);
        // Checks rows 50-59 and 240-249: red and green present, blue absent.
        for (int edge = 50; edge < 250; edge += 190) {
            int colour = brightest(rgb, edge, edge + 10);
            assertTrue(colour > 0xff00 && (colour & 0xff00) != 0 && (colour & 0xff) == 0);
        }
    }
}
