/*
 * Drives a GameWorld built by Levels through key presses and single ticks, then checks the
 * player's position and state, the world's shot, effect, popup, actor and controller lists, map
 * cells, screen pixels, the HUD's private fields and the music clip. Each test builds its own
 * world from Levels.room(), edited with Levels.put and extra entry lines. newRun resets the static
 * game state first, so no test's lives, score or settings leak into the next. The player states
 * the asserts use are 0 standing, 1 walking, 2 rising, 3 crouching, 4 firing, 5 falling, 7 after
 * losing a life, 9 hanging and 11 on the super jump.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.samsung.util.AudioClip;

import AXE.Application.Emulator;
import AXE.Application.Game;
import AXE.Application.Resources;
import AXE.Application.Settings;

/**
 * A level in play through GameWorld: the world and its HUD, the player's moves, and the music.
 * The player of "5 17 ..." stands in Levels.room() at x 88, y 270, facing left; one of "5 8 ..."
 * starts in the air at y 126. Standing on the ground is y 270.
 */
public class PlayerMovesTest
{
    /**
     * Row 17 puts the player at 17 * 16 - 2 = 270, standing on the ground that starts at row 18 (y
     * 288); the same rule gives 158 for row 10 and 126 for row 8.
     */
    private static final int GROUND_Y = 270;

    /**
     * JUnit makes a new test object for each test, so the listener's cleared and gameOver counts
     * start at zero every time.
     */
    private final Levels levels = new Levels();

    /**
     * Lives, score, crouch side and orientation are static and outlive a test; without this reset
     * a lost life in one test would change the HUD and game-over checks of the next.
     */
    @Before
    public void newRun() throws InterruptedException
    {
        Emulator.canvas();
        Game.lives = 3;
        Game.score = 0;
        Player2.crouchSide = 0;
        Settings.orientation = 0;
    }

    /** Ticks until the player is in the state, at most max ticks. */
    private static void until(GameWorld world, int state, int max)
    {
        // The tick comes before the check, so at least one tick always runs, even when the player
        // is already in the state; that is why until(world, 0, ...) works after a landing.
        for (int i = 1; i <= max; i++)
        {
            world.tick();
            if (world.player.state == state)
            {
                return;
            }
        }
        // Naming the state and y reached makes a timing failure readable instead of a bare
        // assertion error.
        throw new AssertionError("player not in state " + state + " but " + world.player.state + " at y " + world.player.y);
    }

    /**
     * The HUD singleton's field is read by name, so renaming it in HudOverlay breaks these tests;
     * an int expected value autoboxes to Integer, so the field must hold an Integer to compare
     * equal.
     */
    private static Object hud(String name) throws Exception
    {
        return Emulator.field(HudOverlay.getInstance(), name);
    }

    private static int colour(Image image, int x, int y)
    {
        // One pixel is read as ARGB with a scan length of 1, into a one-element array.
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private static MovingTile tile(GameWorld world, int i)
    {
        // The index follows the order of the tile lines in the entries; the switch tests rely on
        // this.
        return (MovingTile) world.movingTiles.elementAt(i);
    }

    // The world and its HUD

    @Test
    public void theWorldPaintsTheMapItsMovingTilesThePlayerInTheViewAndTheHud() throws Exception
    {
        // Column 20 gives x 20 * 16 + 8 = 328; the view starts at 208, so the player is drawn at
        // screen x 120.
        GameWorld world = levels.world("20 17 0 0 0 0", Levels.room(), "tile 16 10 0 32 0 0\n");
        Image screen = Image.createImage(240, 320);
        world.paint(screen.getGraphics());

        // The view follows the player at x 328 to 208, so it shows at 120 of the screen.
        assertEquals(colour(Resources.getImage(3), 0, 0), colour(screen, 120, 271));
        assertEquals(colour(Resources.getImage(117), 0, 0), colour(screen, 100, 300));
        // The tile at column 16 starts at map x 256, so it appears at 256 - 208 = 48 on screen;
        // the pixel is 10 to the right of that and 5 below its row-10 top of 160.
        assertEquals(colour(Resources.getImage(55), 0, 0), colour(screen, 256 - 208 + 10, 165));
        // An open cell away from the player and the HUD shows the black background.
        assertEquals(0xff000000, colour(screen, 200, 100));
        assertEquals("the icon right of the portrait, level with it", colour(Resources.getImage(34), 0, 0),
                colour(screen, 4 + Resources.getImage(30).getWidth() + 1, 2));
        // The life icons start at x 4 and sit one icon width plus 1 apart, below the portrait;
        // with three lives the third slot (index 2) is drawn and the fourth (index 3) is not.
        Image life = Resources.getImage(31);
        int lifeY = 5 + Resources.getImage(30).getHeight() + 1;
        assertEquals(colour(life, 0, 0), colour(screen, 4 + 2 * (life.getWidth() + 1) + 1, lifeY));
        assertNotEquals(colour(life, 0, 0), colour(screen, 4 + 3 * (life.getWidth() + 1) + 1, lifeY));
    }

    @Test
    public void aNewGameShowsThreeLivesNoScoreAndTheLevelTimeCountingDown() throws Exception
    {
        // Odd values before resetState show that it restores 3 lives and 0 score rather than
        // keeping them.
        Game.lives = 0;
        Game.score = 700;
        Game.resetState();
        new TypewriterScreen(Emulator.canvas());
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        assertEquals(3, hud("lives"));
        assertEquals("00000", hud("scoreText"));
        assertEquals("99", hud("timeText"));
        // The clock holds 99 for 24 ticks and shows 98 on the 25th, so one unit of time is 25
        // ticks here.
        Levels.ticks(world, 24);
        assertEquals("99", hud("timeText"));
        world.tick();
        assertEquals("98", hud("timeText"));
    }

    @Test
    public void fallingOutOfTheMapCostsALifeAndStartsTheLevelAgain() throws Exception
    {
        // A two-column hole through both ground rows under the start column 8 lets the player fall
        // out of the bottom of the 320-pixel-high map.
        String[] rows = Levels.put(Levels.put(Levels.room(), 8, 18, ".."), 8, 19, "..");
        GameWorld world = levels.world("8 10 0 0 0 0", rows, "");
        until(world, 7, 60);
        // The player's top edge is below 320, so the whole body has left the map before the life
        // is taken.
        assertTrue(world.player.y - world.player.halfHeight > 320);
        // The life is lost some ticks after state 7 begins; the loop stops as soon as the count
        // drops, within 60 ticks.
        for (int i = 0; i < 60 && Game.lives == 3; i++)
        {
            world.tick();
        }
        assertEquals(2, Game.lives);
        assertEquals(2, hud("lives"));
        assertEquals(0, world.player.state);
        // The restart puts the player back at its start, row 10, y 10 * 16 - 2 = 158.
        assertEquals(158, world.player.y);
        assertEquals(0, levels.gameOver);
    }

    @Test
    public void theTimeRunningOutOnTheLastLifeEndsTheGame() throws Exception
    {
        Game.lives = 1;
        // This time line comes after the header's time 99 and sets a one-unit clock, which runs
        // out on tick 25.
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "time 1\n");
        Levels.ticks(world, 24);
        assertEquals(0, world.player.state);
        world.tick();
        assertEquals("00", hud("timeText"));
        assertEquals(7, world.player.state);
        for (int i = 0; i < 60 && levels.gameOver == 0; i++)
        {
            world.tick();
        }
        assertEquals(1, levels.gameOver);
        assertEquals(0, Game.lives);
        assertEquals(0, hud("lives"));
        // Further ticks call showGameOver no more than once, and the player stays in state 7.
        Levels.ticks(world, 30);
        assertEquals(1, levels.gameOver);
        assertEquals(7, world.player.state);
    }

    // The moves

    @Test
    public void walkGoesFourPixelsATickTurnsAgainstTheFacingAndStopsOnRelease() throws Exception
    {
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        // Key 4 walks right against the left facing: 88 + 3 * 4 = 100 after three ticks.
        world.onKeyPressed(4);
        Levels.ticks(world, 3);
        assertEquals(1, world.player.state);
        assertEquals(100, world.player.x);
        // Key 3 walks left: 100 - 2 * 4 = 92.
        world.onKeyPressed(3);
        Levels.ticks(world, 2);
        assertEquals(92, world.player.x);
        // Release stops the walk at once, with no tick needed.
        world.onKeyReleased(3);
        assertEquals(0, world.player.state);
        Levels.ticks(world, 2);
        assertEquals(92, world.player.x);

        // Against the wall at column 0 the walk stops short of it and the player stands.
        world.onKeyPressed(3);
        // Thirty ticks at 4 pixels would take x far past the wall; the wall cells of column 0 end
        // at x 16, and the player's left edge stays at or beyond it.
        Levels.ticks(world, 30);
        assertEquals(0, world.player.state);
        assertTrue(world.player.x - world.player.halfWidth >= 16);
    }

    @Test
    public void downCrouchesAndASideKeyThenTurnsTheCrouchingPlayer() throws Exception
    {
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        world.onKeyPressed(2);
        Levels.ticks(world, 3);
        assertEquals(3, world.player.state);
        // Crouching keeps x at 88: no step is taken.
        assertEquals(88, world.player.x);
        world.onKeyPressed(4);
        world.tick();
        assertEquals(3, world.player.state);
        assertEquals(1, world.player.direction);
        assertEquals(2, world.player.facing);
        // Releasing the side key stands the player up even though key 2 is still held.
        world.onKeyReleased(4);
        assertEquals(0, world.player.state);
    }

    @Test
    public void upJumpsFiftyPixelsThenFalls() throws Exception
    {
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        world.onKeyPressed(1);
        // Key 1 rises 5 pixels a tick: 270 - 10 * 5 = 220.
        Levels.ticks(world, 10);
        assertEquals(2, world.player.state);
        assertEquals(220, world.player.y);
        world.tick();
        assertEquals(5, world.player.state);
        // The first falling tick drops 7 pixels, from 220 to 227.
        assertEquals(227, world.player.y);
        until(world, 0, 20);
        assertEquals(GROUND_Y, world.player.y);
    }

    @Test
    public void aFallLandsWithADustEffectAtEachFootThatThenGoes() throws Exception
    {
        // Row 8 starts the player in the air at y 126, so the first tick begins a fall.
        GameWorld world = levels.world("5 8 0 0 0 0", Levels.room(), "");
        world.tick();
        assertEquals(5, world.player.state);
        until(world, 0, 30);
        assertEquals(GROUND_Y, world.player.y);
        assertEquals(2, world.effects.size());
        Actor2 left = (Actor2) world.effects.elementAt(0);
        Actor2 right = (Actor2) world.effects.elementAt(1);
        assertTrue(left.x < world.player.x - world.player.halfWidth);
        assertTrue(right.x > world.player.x + world.player.halfWidth);
        // Both dust effects sit 15 pixels below the standing y, and last 3 ticks.
        assertEquals(GROUND_Y + 17 - 2, left.y);
        assertEquals(GROUND_Y + 17 - 2, right.y);
        Levels.ticks(world, 3);
        assertEquals(0, world.effects.size());
    }

    @Test
    public void sideJumpsGoDiagonallyAndAreSteeredOnce() throws Exception
    {
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        // Key 51 jumps right 2 pixels a tick while rising as a straight jump does: 88 + 10 * 2 =
        // 108, y 220.
        world.onKeyPressed(51);
        Levels.ticks(world, 10);
        assertEquals(108, world.player.x);
        assertEquals(220, world.player.y);
        world.tick();
        assertEquals(5, world.player.state);
        // On the first falling tick x gains 5, from 108 to 113, and keeps rising while the player
        // falls.
        assertEquals(113, world.player.x);
        until(world, 0, 20);
        assertTrue(world.player.x > 113);

        // A straight jump takes one side-jump key; the other one then changes nothing.
        int x = world.player.x;
        world.onKeyPressed(1);
        Levels.ticks(world, 2);
        // Key 49 during a straight jump steers it left 2 pixels a tick; the later key 51 does not
        // turn it back, and x goes on dropping by 2.
        world.onKeyPressed(49);
        world.tick();
        assertEquals(x - 2, world.player.x);
        world.onKeyPressed(51);
        world.tick();
        assertEquals(x - 4, world.player.x);
    }

    @Test
    public void aSideJumpKeySteersAStraightFallOnce() throws Exception
    {
        GameWorld world = levels.world("5 8 0 0 0 0", Levels.room(), "");
        Levels.ticks(world, 2);
        assertEquals(5, world.player.state);
        // Key 51 during a fall moves the player 5 pixels right per tick, 88 to 93; key 49
        // afterwards does not change the steer, so x goes on to 98.
        world.onKeyPressed(51);
        world.tick();
        assertEquals("a fall steered right moves right", 93, world.player.x);
        world.onKeyPressed(49);
        world.tick();
        assertEquals(98, world.player.x);
    }

    @Test
    public void aJumpIntoABarHangsFromItAndDownDrops() throws Exception
    {
        // The player's third number is 2 here; the rope test shows 0 in that place lets the player
        // fall past a rope.
        GameWorld world = levels.world("5 17 2 0 0 0", Levels.put(Levels.room(), 3, 13, "888888"), "");
        world.onKeyPressed(1);
        until(world, 9, 10);
        int y = world.player.y;
        // Hanging holds the player's top edge above the bar row's top, 13 * 16 = 208.
        assertTrue(y - world.player.halfHeight < 13 * 16);
        Levels.ticks(world, 5);
        assertEquals(9, world.player.state);
        assertEquals(y, world.player.y);
        world.onKeyPressed(2);
        world.tick();
        assertEquals("down drops from the bar", 5, world.player.state);
        until(world, 0, 20);
        assertEquals(GROUND_Y, world.player.y);
    }

    @Test
    public void aFallingPlayerCatchesARopeOnlyWhenItsKindMayHang() throws Exception
    {
        // A rope at row 12, columns 3 to 8, lies across the fall of the player from column 5.
        String[] rows = Levels.put(Levels.room(), 3, 12, "999999");
        GameWorld world = levels.world("5 8 2 0 0 0", rows, "");
        until(world, 9, 20);
        Levels.ticks(world, 3);
        assertEquals(9, world.player.state);

        world = levels.world("5 8 0 0 0 0", rows, "");
        until(world, 0, 30);
        assertEquals(GROUND_Y, world.player.y);
    }

    @Test
    public void aPlayerLandingOnAMovingTileRidesItUntilItJumps() throws Exception
    {
        // The player from column 6 falls onto this tile; standing on it puts y 17 above the tile's
        // y.
        GameWorld world = levels.world("6 8 0 0 0 0", Levels.room(), "tile 5 12 0 96 0 1\n");
        MovingTile tile = tile(world, 0);
        until(world, 0, 20);
        assertEquals(tile.getY() - 17, world.player.y);
        int x = world.player.x;
        int tileX = tile.getLayer().getX();
        Levels.ticks(world, 4);
        assertEquals(0, world.player.state);
        // The tile moves 1 pixel a tick and carries the player the same 4 pixels.
        assertEquals(tileX + 4, tile.getLayer().getX());
        assertEquals(x + 4, world.player.x);

        world.onKeyPressed(1);
        Levels.ticks(world, 3);
        // After the jump key the tile moves 3 pixels more, but the player's x stays put: it no
        // longer rides.
        assertEquals(tileX + 7, tile.getLayer().getX());
        assertEquals(x + 4, world.player.x);
    }

    @Test
    public void aSwitchUnderfootTurnsToThreeFourAndStartsTheMovingTileOfItsId() throws Exception
    {
        // Cells 10 and 11 of the top ground row become the switch's two cells.
        String[] rows = Levels.put(Levels.room(), 10, 18, "12");
        // The trigger's first number 1 matches the fifth number of the second tile line, so only
        // tile 1 starts.
        GameWorld world = levels.world("8 17 0 0 0 0", rows, "tile 20 10 0 32 2 0\ntile 20 5 0 32 1 0\ntrigger 1 0 10 18 2 1\n");
        world.onKeyPressed(4);
        // Walking right from x 136 at 4 pixels a tick, the switch cells still show 1 after five
        // ticks and change on the sixth.
        Levels.ticks(world, 5);
        assertEquals(1, world.tileMap.layer.getCell(10, 18));
        assertFalse(tile(world, 1).enabled);
        world.tick();
        assertEquals(3, world.tileMap.layer.getCell(10, 18));
        assertEquals(4, world.tileMap.layer.getCell(11, 18));
        assertTrue(tile(world, 1).enabled);
        assertFalse(tile(world, 0).enabled);
        Levels.ticks(world, 2);
        // The started tile has moved 3 pixels from its start at column 20 (x 320); the other is
        // still at 320.
        assertEquals(20 * 16 + 3, tile(world, 1).getLayer().getX());
        assertEquals(20 * 16, tile(world, 0).getLayer().getX());
    }

    @Test
    public void aSwitchWalkedOntoFromTheRightTurnsToThreeFourFromItsRightCell() throws Exception
    {
        String[] rows = Levels.put(Levels.room(), 10, 18, "12");
        GameWorld world = levels.world("13 17 0 0 0 0", rows, "tile 20 10 0 32 1 0\ntrigger 1 0 10 18 2 1\n");
        world.onKeyPressed(3);
        // The loop stops once x falls below 160, the left edge of cell 10, within 20 ticks.
        for (int i = 0; i < 20 && world.player.x >= 160; i++)
        {
            world.tick();
        }
        assertTrue(tile(world, 0).enabled);
        assertEquals("switch cell 1", 3, world.tileMap.layer.getCell(10, 18));
        assertEquals("switch cell 2", 4, world.tileMap.layer.getCell(11, 18));
    }

    @Test
    public void aKindOneSwitchPutsAPopupAtItsPlaceThatSinksOutOfTheLevel() throws Exception
    {
        String[] rows = Levels.put(Levels.room(), 10, 18, "12");
        // With a second number of 1 the trigger makes a popup instead of starting a tile, so no
        // tile line is needed.
        GameWorld world = levels.world("8 17 0 0 0 0", rows, "trigger 4 1 10 18 2 1\n");
        world.onKeyPressed(4);
        Levels.ticks(world, 6);
        assertEquals(3, world.tileMap.layer.getCell(10, 18));
        assertEquals(4, world.tileMap.layer.getCell(11, 18));
        assertEquals(1, world.popups.size());
        Actor2 popup = (Actor2) world.popups.elementAt(0);
        // The popup appears at x 22 * 16 = 352, at or above row 12's top of 192.
        assertEquals(22 * 16, popup.x);
        assertTrue(popup.y <= 12 * 16);
        world.onKeyReleased(4);
        for (int i = 0; i < 60 && world.popups.size() > 0; i++)
        {
            world.tick();
        }
        assertEquals(0, world.popups.size());
        // The popup is removed only after sinking to y 320, the bottom of the map.
        assertTrue(popup.y >= 320);
    }

    @Test
    public void theSuperJumpHooksTheBarAboveAndLiftsThePlayerOntoIt() throws Exception
    {
        GameWorld world = levels.world("5 17 2 0 0 0", Levels.put(Levels.room(), 3, 10, "888888"), "");
        // The second press of key 55 starts the super jump at once: a controller is added and the
        // state is 11 before any tick.
        world.onKeyPressed(55);
        world.onKeyPressed(55);
        assertEquals(1, world.controllers.size());
        assertEquals(11, world.player.state);
        int lowest = world.player.y;
        int y = lowest;
        for (int i = 0; i < 60 && world.controllers.size() > 0; i++)
        {
            y = world.player.y;
            world.tick();
            // Math.min keeps the smallest y, the player's highest point during the lift.
            lowest = Math.min(lowest, world.player.y);
        }
        assertEquals(0, world.controllers.size());
        assertEquals("the carry ends with no more lift", y, world.player.y);
        assertEquals(0, world.player.state);
        // At the top the player's feet, 17 below y, are above the bar's top at 10 * 16 = 160.
        assertTrue(lowest + 17 < 10 * 16);
        until(world, 5, 2);
        until(world, 0, 30);
        // The player lands on the bar at 160 - 18 = 142.
        assertEquals(10 * 16 - 18, world.player.y);
    }

    @Test
    public void fireShootsAMissileAVolleyThenABulletAsTheAttackStateSaysAndShotsLeaveTheMap() throws Exception
    {
        // The last three player numbers set the attacks: a missile first, then a volley of three
        // bullets, then a single bullet once the attack state is back to 0.
        GameWorld world = levels.world("5 17 0 2 1 1", Levels.room(), "");
        world.onKeyPressed(5);
        assertEquals(4, world.player.state);
        assertEquals(1, world.missiles.size());
        assertEquals(0, world.player.rightAttacks);
        world.tick();
        world.onKeyPressed(5);
        assertEquals(3, world.bullets.size());
        assertEquals(0, world.player.leftAttacks);
        world.tick();
        world.onKeyPressed(5);
        assertEquals(4, world.bullets.size());
        assertEquals(0, world.player.attackState);

        Actor2 missile = (Actor2) world.missiles.elementAt(0);
        int x = missile.x;
        world.tick();
        // The missile flies left, the player's facing, 8 pixels a tick.
        assertEquals(x - 8, missile.x);
        Levels.ticks(world, 20);
        assertEquals(0, world.missiles.size());
        assertEquals(0, world.bullets.size());
    }

    @Test
    public void aBulletThatHitsAnEnemyTakesItOffForAHundredPointsFloatedOnTheHud() throws Exception
    {
        // The Walker2 line places an enemy in the bullet's path to the left.
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "actor Walker2 2 16\n");
        world.onKeyPressed(5);
        assertEquals(1, world.bullets.size());
        Levels.ticks(world, 6);
        assertEquals(0, world.actors.size());
        assertEquals(0, world.bullets.size());
        assertEquals(100, Game.score);
        assertEquals("00100", hud("scoreText"));
        // The hundred points float on the HUD as one item in its list.
        assertEquals(1, ((Vector) hud("items")).size());
    }

    @Test
    public void landingOnAnEnemyStompsItBouncesAndScores() throws Exception
    {
        GameWorld world = levels.world("5 8 0 0 0 0", Levels.room(), "actor Walker2 5 12\n");
        // The fall ends on the enemy with a bounce (state 2) instead of a landing.
        until(world, 2, 20);
        assertEquals(0, world.actors.size());
        assertEquals(100, Game.score);
        assertEquals("00100", hud("scoreText"));
        int y = world.player.y;
        world.tick();
        // The next tick moves the player up: the bounce is a rise.
        assertTrue(world.player.y < y);
    }

    @Test
    public void fireWorksAfterAJumpOutOfACrouchStep() throws Exception
    {
        GameWorld world = levels.world("5 17 0 0 0 0", Levels.room(), "");
        // Down, a side key and then up jump out of a crouch; after the landing, fire must still
        // start an attack.
        world.onKeyPressed(2);
        world.onKeyPressed(4);
        world.onKeyPressed(1);
        until(world, 5, 20);
        until(world, 0, 20);
        world.onKeyPressed(5);
        assertEquals("fire after landing", 4, world.player.state);
        assertEquals(1, world.bullets.size());
    }

    // The music

    private static boolean musicPlaying() throws Exception
    {
        AudioClip clip = (AudioClip) Emulator.field(MusicPlayer.getInstance(), "clip");
        // A clip that has not been made counts as no music.
        return clip != null && clip.isPlaying();
    }

    private static void stop(GameScreen screen) throws Exception
    {
        // The loop thread is read before stopLevel so that join can wait, up to two seconds, for
        // it to end before the music is checked.
        Thread loop = (Thread) Emulator.field(screen, "gameThread");
        screen.stopLevel();
        loop.join(2000);
    }

    @Test
    public void withSoundOnTheMusicPlaysWhileALevelStartsOrResumesAndStopsWithIt() throws Exception
    {
        Settings.setSoundOn(true);
        // Settings.prepare comes after the sound setting and before the screen is made.
        Settings.prepare();
        GameScreen screen = new GameScreen(Emulator.canvas());
        screen.startLevel();
        assertTrue(musicPlaying());
        stop(screen);
        assertFalse(musicPlaying());
        screen.resumeLevel();
        assertTrue(musicPlaying());
        stop(screen);
        assertFalse(musicPlaying());

        // With sound off, resuming a level must not start the music; the finally block turns sound
        // back on because Settings is static and would stay off for later tests.
        Settings.setSoundOn(false);
        try
        {
            screen.resumeLevel();
            assertFalse(musicPlaying());
            stop(screen);
        }
        finally
        {
            Settings.setSoundOn(true);
        }
    }
}
