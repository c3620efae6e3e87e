/*
 * Checks the sound and vibration switches on the options page. FIRE on an item flips its switch,
 * DOWN moves the animated highlight, and Settings.load reads the stored values back over changed
 * live ones. A second test ties the level music clip to the sound switch. Screen internals are
 * read by field name, down to the menu's item objects.
 */
package AXE.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.samsung.util.AudioClip;

import unnamed.GameScreen;
import unnamed.MusicPlayer;
import unnamed.OptionsScreen;
import unnamed.Screen;

/** The sound and vibration switches: flipped on the options page, kept, and obeyed. */
public class OptionsTest
{
    /**
     * Follows options.menu.items[item].animating; only the highlighted item animates.
     */
    private static boolean animating(Screen options, int item) throws Exception
    {
        Object menu = Emulator.field(options, "menu");
        Object[] items = (Object[]) Emulator.field(menu, "items");
        return ((Boolean) Emulator.field(items[item], "animating")).booleanValue();
    }

    @Test
    public void theSwitchesFlipAndAreReadBackAfterLeaving() throws Exception
    {
        Emulator.canvas();
        Emulator.choose(2);
        Screen options = Emulator.await(OptionsScreen.class);
        assertTrue(animating(options, 0));
        Emulator.action(Canvas.FIRE);
        assertFalse(Settings.isSoundOn());
        assertEquals(GameData.offText, Emulator.field(options, "soundText"));
        // DOWN moves the animation from item 0 to item 1, and the old item stops.
        Emulator.action(Canvas.DOWN);
        assertFalse(animating(options, 0));
        assertTrue(animating(options, 1));
        Emulator.action(Canvas.FIRE);
        assertFalse(Settings.isVibrationOn());
        // DOWN to the third item and FIRE leave the page, and Emulator.menu() then returns the
        // menu.
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.FIRE);
        Emulator.menu();

        // A new start of the MIDlet begins from the defaults and reads the kept switches.
        Settings.setSoundOn(true);
        // Both switches are set on in memory first, so reading false after load can only come from
        // the stored values.
        Settings.setVibrationOn(true);
        Settings.load();
        assertFalse(Settings.isSoundOn());
        assertFalse(Settings.isVibrationOn());
    }

    /**
     * Returns MusicPlayer's current clip, which the tests expect to be null while no level music
     * plays.
     */
    private static AudioClip clip() throws Exception
    {
        return (AudioClip) Emulator.field(MusicPlayer.getInstance(), "clip");
    }

    @Test
    public void theLevelMusicFollowsTheSoundSwitch() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        Settings.level = 0;
        Settings.prepare();
        Settings.setSoundOn(false);
        canvas.startLevel();
        GameScreen game = (GameScreen) Emulator.await(GameScreen.class);
        // With sound off the level starts with no clip. stopLevel ends this GameScreen before the
        // second start.
        assertNull(clip());
        game.stopLevel();

        Settings.setSoundOn(true);
        canvas.startLevel();
        game = (GameScreen) Emulator.await(GameScreen.class);
        assertTrue(clip().isPlaying());
        game.stopLevel();
        // stopLevel drops the clip again, so the next test starts without music.
        assertNull(clip());
    }
}
