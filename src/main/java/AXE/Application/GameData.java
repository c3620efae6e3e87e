package AXE.Application;

/** The texts of the options page and of the message and two-button panels. */
public final class GameData
{
    public static final String optionsTitle = "Options";
    public static final String soundLabel = "Sound";
    public static final String vibrationLabel = "Vibrate";
    public static final String onText = "On";
    public static final String offText = "Off";
    public static final String backText = "Back";
    public static final String leftButtonLabel = "Yes";
    public static final String rightButtonLabel = "No";
    public static final String messageCaption = "OK";
    public static final String messageText = "Press 5 to go on.";
}
