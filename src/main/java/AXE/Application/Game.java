package AXE.Application;

import unnamed.MusicPlayer;

/**
 * The run in play: the screen it is shown on, its lives and score, and the progress (the level
 * reached), which save keeps in a record store for Continue.
 */
public final class Game
{
    public static int screenWidth;
    public static int screenHeight;
    public static int lives = 3;
    public static int score = 0;

    private static final String STORE = "progress";

    /** Keeps the level reached. */
    public static void save()
    {
        Settings.keep(STORE, new byte[] { (byte) Settings.level });
    }

    /** Takes up the saved progress; with none saved, the first level. */
    public static void resume()
    {
        byte[] data = Settings.read(STORE);
        Settings.level = data == null ? 0 : data[0];
    }

    /** Progress back to the first level, and a new run. */
    public static void resetState()
    {
        Settings.level = 0;
        start();
    }

    /** A run begins: the score starts from 0. */
    public static void start()
    {
        score = 0;
    }

    /** A level begins with three lives. */
    public static void reset()
    {
        lives = 3;
    }

    /** Stops the level music if it plays. */
    public static void stopMusic()
    {
        try
        {
            MusicPlayer.getInstance().stop();
        }
        catch (NullPointerException notPlaying)
        {
            // MusicPlayer.stop needs a prior play; nothing plays.
        }
    }

    /** Stops the vibrator, the phone's other sound. */
    public static void muteSounds()
    {
        Midlet.instance.display.vibrate(0);
    }
}
