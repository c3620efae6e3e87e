package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Samsung handset audio API, which no registry serves. It keeps only the members
 * the game calls: it finds the named resource (a missing one is an error) and keeps whether it is
 * playing. It makes no sound; on a handset the phone plays the clip.
 */
public class AudioClip
{
    private boolean playing = false;

    /**
     * @param type The clip format (3 is MIDI on the handset).
     * @param resource The resource path of the clip.
     */
    public AudioClip(int type, String resource)
    {
        InputStream in = AudioClip.class.getResourceAsStream(resource);
        if (in == null)
        {
            throw new IllegalArgumentException("no audio resource " + resource);
        }
        try
        {
            in.close();
        }
        catch (IOException e)
        {
        }
    }

    /** Starts the clip; loop count and volume are the handset's to honour. */
    public void play(int loop, int volume)
    {
        playing = true;
    }

    public void stop()
    {
        playing = false;
    }

    public boolean isPlaying()
    {
        return playing;
    }
}
