import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GameMIDlet in MicroEmulator's device, as the Headless runner does, and plays it through its keys.
 */
public class GameTest {
    private static final int BACKGROUND = 0x10203a;
    private static MainCanvas canvas;

    @BeforeClass
    public static void startGame() throws InterruptedException {
        EmulatorContext context = new EmulatorContext() {
            private DisplayComponent displayComponent = new NoUiDisplayComponent();
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return GameMIDlet.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context);
        common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--usesystemclassloader",
                "--resizableDevice", "240", "320", "GameMIDlet"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        common.initMIDlet(true);
        for (int wait = 0; canvas == null && wait < 100; wait++) {
            Thread.sleep(50);
            canvas = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    private static int[] paint() {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        return pixels(image);
    }

    private static void press(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    // Whether rows from..to-1 hold any of the colours, or with none given any pixel off the background.
    private static boolean rowsHold(int[] rgb, int from, int to, int[] colours) {
        for (int i = from * 240; i < to * 240; i++) {
            for (int c = 0; c < colours.length; c++) {
                if (rgb[i] == colours[c]) {
                    return true;
                }
            }
            if (colours.length == 0 && rgb[i] != BACKGROUND) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playerGoesFromTheMusicQuestionThroughIntroToHelpAndSettings() {
        assertEquals(MainCanvas.MUSIC, GameConfig.state);
        int[] screen = paint();
        assertEquals(0x4060c0, screen[130 * 240 + 120]);
        assertEquals(0x40a040, screen[300 * 240 + 10]);
        press(Canvas.FIRE);
        assertEquals(MainCanvas.MUSIC, GameConfig.state);
        canvas.keyPressed(MainCanvas.LEFT_SOFT);
        assertTrue(SettingsScreen.musicOn);

        for (int frame = 0; GameConfig.state == MainCanvas.INTRO && frame < 1000; frame++) {
            paint();
        }
        assertEquals(MainCanvas.MENU, GameConfig.state);
        assertTrue(rowsHold(paint(), 120, 200, new int[] {0xffffff}));

        press(Canvas.DOWN);
        press(Canvas.FIRE);
        screen = paint();
        assertEquals(0x40a0c0, screen[20 * 240 + 120]);
        assertEquals(0xa04040, screen[300 * 240 + 220]);
        canvas.keyPressed(MainCanvas.RIGHT_SOFT);
        assertFalse(SettingsScreen.musicOn);
        assertEquals(MainCanvas.MENU, GameConfig.state);

        press(Canvas.UP);
        press(Canvas.FIRE);
        int[] start = paint();
        assertEquals(0xc0a040, start[20 * 240 + 120]);
        assertEquals(0xc06040, start[300 * 240 + 10]);
        assertTrue(rowsHold(start, 50, 250, new int[0]));
        press(Canvas.UP);
        assertArrayEquals(start, paint());
        press(Canvas.DOWN);
        assertFalse(Arrays.equals(start, paint()));
        press(Canvas.UP);
        assertArrayEquals(start, paint());
        for (int i = 0; i < 50; i++) {
            press(Canvas.DOWN);
        }
        int[] end = paint();
        assertTrue(rowsHold(end, 50, 250, new int[0]));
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
            boolean textBelowMiddle = rowsHold(pixels(image), 150, 250, new int[0]);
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
                assertTrue(font.stringWidth(lines[i] + lines[i + 1].charAt(0)) > 100);
            }
            joined += lines[i];
        }
        assertEquals(text, joined);
        // A width below one character still puts one character on each line.
        assertArrayEquals(new String[] {"魔", "法"}, TextUtil.splitLines("魔法", font, 1));
        assertEquals(0, TextUtil.splitLines("", font, 100).length);
    }

    @Test
    public void scrollingTextStaysInsideItsBandAndFadesToTheEdges() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, 240, 320);
        String[] lines = new String[30];
        Arrays.fill(lines, "WWWWWWWWWW");
        int lineHeight = TextUtil.font.getHeight() + 3;
        TextUtil.drawScrollingText(g, lines, TextUtil.font, 10, 50, lineHeight, 200, -lineHeight / 2,
                0xff0000, 0x00ff00, 0x0000ff, 0xffff00);
        int[] rgb = pixels(image);
        assertFalse(rowsHold(rgb, 0, 50, new int[0]));
        assertFalse(rowsHold(rgb, 250, 320, new int[0]));
        assertTrue(rowsHold(rgb, 130, 170, new int[] {0xff0000}));
        assertFalse(rowsHold(rgb, 130, 170, new int[] {0xffff00}));
        assertTrue(rowsHold(rgb, 50, 60, new int[] {0xffff00}));
        assertTrue(rowsHold(rgb, 240, 250, new int[] {0xffff00}));
    }
}
