package AXE.Application;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The player's switches, sound and vibration, which save keeps in a record store and the next
 * start reads back; the screen's orientation; and the level in play with its data.
 */
public final class Settings
{
    /** 0 lays the game out upright; 1 turns it a quarter. */
    public static int orientation = 0;
    /** The level in play, 0 for the first. */
    static int level = 0;

    private static final String STORE = "settings";
    private static boolean soundOn = true;
    private static boolean vibrationOn = true;
    private static String levelData;
    private static int mode;

    static
    {
        load();
    }

    /** Reads the switches kept by the last save. */
    static void load()
    {
        byte[] data = read(STORE);
        if (data != null)
        {
            soundOn = data[0] != 0;
            vibrationOn = data[1] != 0;
        }
    }

    public static int getLevel()
    {
        return level;
    }

    /** Reads the data of the level in play, before its intro. */
    public static void prepare()
    {
        StringBuffer text = new StringBuffer();
        try
        {
            InputStream in = Settings.class.getResourceAsStream("/levels/" + (level + 1) + ".txt");
            for (int c = in.read(); c >= 0; c = in.read())
            {
                text.append((char) c);
            }
            in.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("level " + (level + 1) + " unreadable");
        }
        levelData = text.toString();
        int at = levelData.indexOf("mode ");
        mode = Integer.parseInt(levelData.substring(at + 5, levelData.indexOf('\n', at)).trim());
    }

    /** The level's mode: it picks the background and the start message (GameScreen). */
    public static int getMode()
    {
        return mode;
    }

    public static String getLevelData()
    {
        return levelData;
    }

    public static boolean isSoundOn()
    {
        return soundOn;
    }

    public static void setSoundOn(boolean on)
    {
        soundOn = on;
    }

    public static boolean isVibrationOn()
    {
        return vibrationOn;
    }

    public static void setVibrationOn(boolean on)
    {
        vibrationOn = on;
    }

    /** Keeps both switches. */
    public static void save()
    {
        keep(STORE, new byte[] { (byte) (soundOn ? 1 : 0), (byte) (vibrationOn ? 1 : 0) });
    }

    /** The record kept in the named store, or null. */
    static byte[] read(String name)
    {
        byte[] data = null;
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0)
            {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /** Keeps data as the one record of the named store. */
    static void keep(String name, byte[] data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }
}
