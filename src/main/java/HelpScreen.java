/*
 * Shows a scrollable help page on a 240 by 320 layout: background, a centred title image, a back
 * icon and the help text wrapped into lines. The constructor fixes the text box, then loadContent
 * wraps the text and loads the images. paint draws everything at the current scrollY, and scroll
 * moves it by one line at a time. release drops images and lines, so paint and scroll must not
 * follow it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen {
    private Image backIcon, background, helpImage;
    /**
     * scrollY starts at 60, the same upper bound that scrolling with direction 6 returns to.
     */
    private int textWidth, margin, topMargin, lineHeight, viewHeight, scrollY = 60;
    private String helpText;
    private String[] lines;

    public HelpScreen() {
        margin = 25;
        topMargin = 50;
        // With margin 25 the text is 190 pixels wide, and the visible band is 320 - 50 - 70 = 200
        // pixels tall.
        textWidth = 240 - 2 * margin;
        viewHeight = 320 - topMargin - 70;
        
        if (GameConfig.state == MainCanvas.MENU) {
            helpText = "\t埃德是个刚从魔法学院毕业的巫师,为了完成梦想,你就必须进入邪恶丛林用魔法打败泡泡. 3个或更多的泡泡在一起,就会爆炸."
            			+ "有50个挑战性的阶段,等待你来,完成所有面临的挑战就能成为顶级魔法师.";
        }
        
        loadContent();
    }

    public void release() {
        backIcon = null;
        background = null;
        helpImage = null;
        for (int i = 0; i < lines.length; i++) {
            lines[i] = null;
        }
        lines = null;
        System.gc();
    }

    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        g.drawImage(helpImage, 240 / 2, 10, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(backIcon, 5, 295, 0);
        TextUtil.drawScrollingText(g, lines, TextUtil.font, margin, topMargin, lineHeight, viewHeight, scrollY, 0xffffff, 0xeaeaea, 0xababab, 0x727272);
    }

    private void loadContent() {
        lineHeight = TextUtil.font.getHeight() + 3;
        lines = TextUtil.splitLines(helpText, TextUtil.font, textWidth);
        helpText = null;
        try {
            backIcon = Image.createImage("/Back.png");
            background = Image.createImage("/BG.png");
            helpImage = Image.createImage("/shuoming.png");
        } catch (IOException e) {
            System.out.println(e.getMessage() + " \u7951\u90fd");
        }
    }

    // 6 scrolls back toward the start of the text, 7 scrolls further into it
    public void scroll(int direction) {
        if (direction == 6) {
            if (scrollY < 60) {
                scrollY += lineHeight;
            }
        } else if (direction == 7) {
            // Example with lineHeight 15 and 10 lines: the bound is -150 + (200 - 15 - 50) = -15,
            // so scrollY steps 60, 45, ..., -15, -30 and then stops.
            if (scrollY >= -lineHeight * lines.length + (viewHeight - lineHeight - topMargin)) {
                scrollY -= lineHeight;
            }
        }
    }
}
