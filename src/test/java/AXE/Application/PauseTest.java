/*
 * Drives the pause menu of a running level. play() starts a level with sound on and sleeps 300 ms
 * so the game thread and music are under way. Key -7 then opens MenuScreen2, whose first item
 * resumes and whose second opens the ToggleOption quit dialog. The tests check that pausing stops
 * the game thread, the music and the world's time, and that resuming returns the same GameScreen,
 * world and player position. They also check that quitting saves the level and then resets it
 * before the dialog's two choices lead on.
 */
package AXE.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.GameWorld;
import unnamed.MenuScreen2;
import unnamed.Screen;
import unnamed.ToggleOption;
import unnamed.TypewriterScreen;

/** The pause menu: resume the level where it was, or quit through the two-button dialog. */
public class PauseTest
{
    /**
     * The level is set before prepare and startLevel, and sound is on so that the clip checks
     * after pausing and resuming can tell a difference.
     */
    private static GameScreen play(int level) throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        Settings.level = level;
        Settings.prepare();
        Settings.setSoundOn(true);
        canvas.startLevel();
        GameScreen game = (GameScreen) Emulator.await(GameScreen.class);
        // Gives the game thread time to run before the caller pauses it.
        Thread.sleep(300);
        return game;
    }

    /**
     * Reads the pause screen's menu.selected through two field lookups.
     */
    private static int selected(Screen pause) throws Exception
    {
        return ((Integer) Emulator.field(Emulator.field(pause, "menu"), "selected")).intValue();
    }

    @Test
    public void resumeGoesOnWithTheSameLevel() throws Exception
    {
        GameScreen game = play(0);
        GameWorld world = (GameWorld) Emulator.field(game, "level");
        Emulator.key(-7);
        Screen pause = Emulator.await(MenuScreen2.class);
        assertNull(Emulator.field(game, "gameThread"));
        assertNull(Emulator.field(unnamed.MusicPlayer.getInstance(), "clip"));
        int x = world.player.x;
        // World time is read, then 1.2 s pass; the same value afterwards shows that nothing ticks
        // the world while paused.
        int time = ((Integer) Emulator.field(world, "time")).intValue();
        Thread.sleep(1200);
        assertEquals(time, ((Integer) Emulator.field(world, "time")).intValue());

        Emulator.action(Canvas.DOWN);
        assertEquals(1, selected(pause));
        Emulator.action(Canvas.UP);
        Emulator.action(Canvas.FIRE);
        // The assertSame checks show that resume reuses the screen, its world and the player's x
        // rather than restarting the level.
        assertSame(game, Emulator.await(GameScreen.class));
        assertSame(world, Emulator.field(game, "level"));
        assertEquals(x, world.player.x);
        assertNotNull(Emulator.field(game, "gameThread"));
        assertNotNull(Emulator.field(unnamed.MusicPlayer.getInstance(), "clip"));

        // A second pause opens with its first item selected.
        Emulator.key(-7);
        assertEquals(0, selected(Emulator.await(MenuScreen2.class)));
    }

    /**
     * Plays level 2, pauses and picks the second item. It then polls the dialog's active flag up
     * to 100 times at 20 ms, about 2 s, because a dialog that is not yet active drops keys (see
     * the last test).
     */
    private static ToggleOption quit() throws Exception
    {
        play(2);
        Emulator.key(-7);
        Emulator.await(MenuScreen2.class);
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.FIRE);
        ToggleOption dialog = (ToggleOption) Emulator.await(ToggleOption.class);
        for (int i = 0; i < 100 && !((Boolean) Emulator.field(dialog, "active")).booleanValue(); i++)
        {
            Thread.sleep(20);
        }
        return dialog;
    }

    @Test
    public void quitSavesTheLevelThenResetsIt() throws Exception
    {
        ToggleOption dialog = quit();
        // The live level is back at 0, while the stored "progress" record keeps 2 as its first
        // value.
        assertEquals(0, Settings.getLevel());
        assertEquals(2, Settings.read("progress")[0]);
        assertEquals(Texts.menuDialogText, Emulator.field(dialog, "text"));
    }

    @Test
    public void theDialogsFirstChoiceIsANewGamesIntro() throws Exception
    {
        quit();
        Emulator.action(Canvas.FIRE);
        Emulator.await(TypewriterScreen.class);
        assertEquals(0, Settings.getLevel());
    }

    @Test
    public void theDialogsSecondChoiceIsTheMainMenu() throws Exception
    {
        ToggleOption dialog = quit();
        // RIGHT moves selectedSide from 0 to 1.
        Emulator.action(Canvas.RIGHT);
        assertEquals(1, ((Integer) Emulator.field(dialog, "selectedSide")).intValue());
        Emulator.action(Canvas.FIRE);
        assertTrue(Emulator.menu() != null);
    }

    @Test
    public void aKeyBeforeTheDialogsFirstPaintIsIgnored() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        // Builds the dialog straight from the canvas, without a running level.
        Screen dialog = canvas.createDialog(Texts.menuDialogText, 4, 2, null, null, false);
        // Key number 4 is RIGHT, as MenuTest's key test shows. Before the first paint it leaves
        // selectedSide at 0.
        dialog.onKeyPressed(4);
        assertEquals(0, ((Integer) Emulator.field(dialog, "selectedSide")).intValue());
        // One paint makes the dialog take keys, so the same key now moves it to side 1.
        dialog.paint(Image.createImage(240, 320).getGraphics());
        dialog.onKeyPressed(4);
        assertEquals(1, ((Integer) Emulator.field(dialog, "selectedSide")).intValue());
    }
}
