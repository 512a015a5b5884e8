/*
 * Plays the opening story as text that scrolls upward by itself over the background. The
 * constructor sets the same 190-pixel text box as the help page, and loadContent wraps the story
 * and sets scrollY to startY (200). Each paint call moves the text up 2 pixels, so speed follows
 * the paint rate. Once finished turns true it stays true.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen {
    private Image background;
    public boolean finished;
    private int textWidth, margin, topMargin, lineHeight;
    private int scrollY = 0, startY;
    private String storyText;
    private String[] lines;

    public IntroScreen() {
        margin = 25;
        topMargin = 50;
        textWidth = 240 - 2 * margin;
        startY = 320 - topMargin - 70;
        storyText = "\t埃德是个刚从魔法学院毕业的巫师,为了完成梦想,你就必须进入邪恶丛林用魔法打败泡泡. 3个或更多的泡泡在一起,就会爆炸."
        		+ "有50个挑战性的阶段,等待你来,完成所有面临的挑战就能成为顶级魔法师.";
        loadContent();
    }

    public void release() {
        background = null;
        for (int i = 0; i < lines.length; i++) {
            lines[i] = null;
        }
        lines = null;
        System.gc();
    }

    private void loadContent() {
        scrollY = startY;
        lineHeight = TextUtil.font.getHeight() + 3;
        lines = TextUtil.splitLines(storyText, TextUtil.font, textWidth);
        storyText = null;
        try {
            background = Image.createImage("/BG.png");
        } catch (IOException e) {
            System.out.println(e.getMessage() + " \u7951\u90fd");
        }
    }

    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        TextUtil.drawScrollingText(g, lines, TextUtil.font, margin, topMargin, lineHeight, startY, scrollY, 0xffffff, 0xeaeaea, 0xababab, 0x727272);
        scrollY -= 2;
        // Finished once the whole text has scrolled past the upper part of the view
        if (scrollY < -lineHeight * lines.length - topMargin + (startY / 2)) {
            finished = true;
        }
    }  
}
