package AXE.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

import unnamed.Actor2;
import unnamed.GameScreen;
import unnamed.GameWorld;
import unnamed.HudOverlay;
import unnamed.InfoScreen;
import unnamed.MovingTile;
import unnamed.ScrollPanel;
import unnamed.Shooter;
import unnamed.TypewriterScreen;

/** How a level ends on the canvas: cleared, on to the next level or the main menu; or game over. */
public class LevelEndTest
{
    /** Below this offset a message is still sliding in; a settled one stands at about half the screen height. */
    private static final int SLIDING = 100;

    @After
    public void backToTheMainMenu() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        if (canvas.current() instanceof GameScreen)
        {
            ((GameScreen) canvas.current()).stopLevel();
        }
        canvas.showScreen(2);
    }

    /**
     * The first level's boss, beaten by shots in the running level, clears it: 'level cleared'
     * slides in; the clock stands and a fall out of the map costs no life; key 5 stops the level,
     * saves the progress and shows the second level's intro, whose level starts with its own
     * message.
     */
    @Test
    public void aBeatenBossClearsTheLevelAndKey5GoesOnToTheNext() throws Exception
    {
        Emulator.choose(0);
        Emulator.await(InfoScreen.class);
        Emulator.action(Emulator.FIRE);
        GameScreen screen = throughTheIntro();
        GameWorld world = (GameWorld) Emulator.field(screen, "level");
        Thread.sleep(1000); // the start message settles
        for (int i = 0; i < 500 && !Constants.levelClearedText.equals(Emulator.field(screen, "message")); i++)
        {
            synchronized (world)
            {
                for (int a = 0; a < world.actors.size(); a++)
                {
                    Actor2 boss = (Actor2) world.actors.elementAt(a);
                    if (boss instanceof Shooter && boss.sprite.isVisible())
                    {
                        world.addTo(world.bullets, MovingTile.createDot(boss.x, boss.y, 1, 0, 0));
                    }
                }
            }
            Thread.sleep(20);
        }
        int offset = ((Integer) Emulator.field(screen, "messageOffset")).intValue();
        assertEquals(Constants.levelClearedText, Emulator.field(screen, "message"));
        Object time = Emulator.field(HudOverlay.getInstance(), "timeText");
        int lives = Game.lives;
        synchronized (world)
        {
            world.player.setPosition(world.player.x, world.heightInTiles * 16 + 40);
            for (int i = 0; i < 60; i++)
            {
                world.tick();
            }
        }
        assertEquals("the clock stands", time, Emulator.field(HudOverlay.getInstance(), "timeText"));
        assertEquals("a fall out of the map costs no life", lives, Game.lives);

        Emulator.action(Emulator.FIRE);
        Emulator.await(TypewriterScreen.class);
        assertNull("the level goes on", Emulator.field(screen, "gameThread"));
        assertEquals(1, Settings.getLevel());
        assertEquals(1, Settings.read("progress")[0]);
        assertEquals(Texts.levelLabel + " 2", Emulator.field(throughTheIntro(), "message"));
        assertTrue("'level cleared' appears at " + offset + " instead of sliding in", offset < SLIDING);
    }

    /** The third level cleared saves the fourth as the progress; after a new game, Continue takes up the fourth. */
    @Test
    public void continueTakesUpTheProgressSavedOnAClearedLevel() throws Exception
    {
        GameScreen screen = level(2);
        screen.onLevelCleared();
        Emulator.action(Emulator.FIRE);
        Emulator.await(TypewriterScreen.class);
        Emulator.choose(0);
        assertEquals(0, Settings.getLevel());
        Emulator.choose(1);
        Emulator.await(ScrollPanel.class);
        Emulator.action(Emulator.FIRE);
        assertEquals(Integer.valueOf(3), Emulator.field(Emulator.await(TypewriterScreen.class), "stage"));
    }

    /** Key 5 on the sixth level cleared stops it and shows the main menu. */
    @Test
    public void afterTheSixthLevelTheMainMenu() throws Exception
    {
        GameScreen screen = level(5);
        screen.onLevelCleared();
        Emulator.action(Emulator.FIRE);
        assertMainMenu(screen);
    }

    /** A life lost with one left restarts the level; with none left 'game over' slides in and key 5 shows the main menu. */
    @Test
    public void withNoLivesLeftTheGameIsOverAndKey5ShowsTheMainMenu() throws Exception
    {
        GameScreen screen = level(0);
        GameWorld world = (GameWorld) Emulator.field(screen, "level");
        Game.lives = 2;
        die(world);
        for (int i = 0; i < 100 && Game.lives == 2; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(1, Game.lives);
        assertEquals(Texts.levelLabel + " 1", Emulator.field(screen, "message"));
        die(world);
        for (int i = 0; i < 1000 && !Constants.gameOverText.equals(Emulator.field(screen, "message")); i++)
        {
            Thread.sleep(5);
        }
        int offset = ((Integer) Emulator.field(screen, "messageOffset")).intValue();
        assertEquals(Constants.gameOverText, Emulator.field(screen, "message"));
        assertTrue("'game over' appears at " + offset + " instead of sliding in", offset < SLIDING);
        Emulator.action(Emulator.FIRE);
        assertMainMenu(screen);
    }

    /** The level (0 for the first) started as its intro starts it. */
    private static GameScreen level(int level) throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        Settings.level = level;
        Settings.prepare();
        Game.reset();
        canvas.startLevel();
        return (GameScreen) canvas.current();
    }

    /** Presses fire on the intro until its level shows (the intro takes it once its text is typed). */
    private static GameScreen throughTheIntro() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        for (int i = 0; i < 50 && !(canvas.current() instanceof GameScreen); i++)
        {
            Emulator.action(Emulator.FIRE);
            Thread.sleep(200);
        }
        return (GameScreen) Emulator.await(GameScreen.class);
    }

    /** The player dies as the world kills it; the fall out of view takes a life. */
    private static void die(GameWorld world)
    {
        synchronized (world)
        {
            world.player.onReset();
        }
    }

    private static void assertMainMenu(GameScreen left) throws Exception
    {
        assertTrue("no main menu but " + Emulator.shown(), Emulator.menu() instanceof List);
        assertNull(Emulator.canvas().current());
        assertNull("the level goes on", Emulator.field(left, "gameThread"));
    }
}
