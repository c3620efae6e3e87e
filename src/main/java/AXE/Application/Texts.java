/*
 * Display strings for the menus and pages; MainCanvas builds its main menu as a List titled
 * titleText, with mainMenuItems as its entries.
 */
package AXE.Application;

/** The texts of the menus and pages. A '~' breaks a line of a page. */
public final class Texts
{
    /**
     * The order matters: MainCanvas.commandAction maps index 0 to a new game, 1 to 3 to the scroll
     * panel, options and about screens, and any other index to exiting the MIDlet.
     */
    public static final String[] mainMenuItems = { "New game", "Continue", "Options", "About", "Exit" };
    public static final String titleText = "The Journey";
    public static final String levelLabel = "Level";
    public static final String continueText = "Press 5";
    public static final String loadingText = "Loading";
    public static final String okText = "OK";
    public static final String infoButton = "Start";
    public static final String headerText = "Go";
    public static final String infoText = "Six lands lie between you and home. In each, a guardian waits at the end of the road. "
            + "~Walk with left and right, jump with up, and crouch with down. Keys 1 and 3 jump to the side, key 7 "
            + "rides a spark up to the ledges above. Fire shoots. ~Land on an enemy to stomp it. Hit the guardian "
            + "until its counter runs out. ~Press 5 to begin.";
    public static final String scrollText = "Welcome back. Your journey goes on from the last land you reached. "
            + "Press 5 to go on.";
    /**
     * The text before the first '~' becomes the page's first line, so each page opens with its
     * title on a line of its own.
     */
    public static final String pageText1 = "About~This game was made with care for small screens. Up and down turn the pages.";
    public static final String pageText2 = "Controls~Arrows move, up jumps, fire shoots. The right soft key pauses.";
    public static final String pageText3 = "Thanks~Thank you for playing. Press 5 for the menu.";
    public static final String[] menuItems = { "Resume", "Quit" };
    public static final String menuDialogText = "Start a new game?";
    public static final String firstOptionLabel = "Yes";
    public static final String secondOptionLabel = "No";
}
