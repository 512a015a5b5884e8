import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text helpers for the scrolling screens.
 */
public class TextUtil {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    // Cuts text into lines no wider than width; a line may break between any two characters.
    public static String[] splitLines(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Because end starts at start + 2 and start moves to end - 1, every cut line keeps at
        // least one character; for example, "魔法" at width 1 gives "魔" and "法".
        for (int end = 2; end <= text.length(); end++) {
            // Each line keeps at least one character, even one wider than width.
            if (font.substringWidth(text, start, end - start) > width) {
                lines.addElement(text.substring(start, end - 1));
                start = end - 1;
            }
        }
        // This adds the unfinished tail, so empty text gives an empty array.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // Draws line i at top + scrollY + i * lineHeight, clipped to the band from top to top + viewHeight;
    // c1 is used at the band's middle, fading through c2 and c3 to c4 at its edges.
    public static void drawScrollingText(Graphics g, String[] lines, Font font, int x, int top, int lineHeight,
            int viewHeight, int scrollY, int c1, int c2, int c3, int c4) {
        int[] colors = {c1, c2, c3, c4};
        // The caller's clip is saved and put back at the end so the band's clip does not leak.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(clipX, top, clipWidth, viewHeight);
        g.setFont(font);
        for (int i = 0; i < lines.length; i++) {
            int y = top + scrollY + i * lineHeight;
            // Lines partly inside the band are drawn and clipped, and the rest are skipped.
            if (y + lineHeight > top && y < top + viewHeight) {
                int distance = Math.abs(y + lineHeight / 2 - (top + viewHeight / 2));
                // distance * 8 / viewHeight runs 0..4 across half the band. At 200 high, under 25
                // pixels from the middle gives c1, 25-49 gives c2, 50-74 gives c3, and the rest
                // c4.
                g.setColor(colors[Math.min(3, distance * 8 / viewHeight)]);
                g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
