/**
 * Game-wide state shared by the screens.
 */
public class GameConfig {
    // The screen now showing; 0 is the menu.
    public static int state;
}
