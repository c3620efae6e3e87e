/*
 * Fixed message strings: the level-cleared and game-over texts, plus end texts named by mode
 * number (0 to 3 and 10), where mode 10 has a second text.
 */
package AXE.Application;

/** The messages that slide into a level. */
public final class Constants
{
    public static final String levelClearedText = "Level cleared";
    public static final String gameOverText = "Game over";
    public static final String endTextMode0 = "Deep woods";
    public static final String endTextMode1 = "High towers";
    public static final String endTextMode2 = "Dark caves";
    public static final String endTextMode3 = "Last stand";
    public static final String endTextMode10 = "Bonus run";
    public static final String altEndTextMode10 = "Bonus again";
}
