import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the canvas that runs the screens.
 */
public class GameMIDlet extends MIDlet {
    private MainCanvas canvas;

    protected void startApp() {
        // startApp runs again after every pause, so the canvas and its repaint thread are built
        // only the first time.
        if (canvas == null) {
            canvas = new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
