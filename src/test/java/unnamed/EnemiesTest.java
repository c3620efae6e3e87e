/*
 * Runs the enemy classes in small rooms built by Levels and in the six shipped levels, ticking a
 * GameWorld by hand. Most tests give a player entry and one actor entry, tick a set number of
 * times, and compare pixel positions on 16 px cells or the world's vectors. States are read as
 * numbers: the player's 6 is knockback and 2 a bounce, and an enemy's 0 is idle, 1 walking and 6
 * resting. Game.score is static, so it is read before a step and compared after. The last test
 * swaps DeviceFactory's device for a recording proxy and restores it in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import AXE.Application.Game;
import AXE.Application.Settings;

/** The enemies of the levels, each by its own code, and what they and the player do to each other. */
public class EnemiesTest
{
    /**
     * One Levels instance builds each room world and is its listener; the turret test reads its
     * cleared count.
     */
    private final Levels levels = new Levels();

    /**
     * The thirteen enemy classes, by simple name, that the six shipped levels must contain between
     * them.
     */
    private static final String[] ENEMIES = { "Blocker", "Spitter", "Snapper", "Crawler", "Ghost", "Walker2", "ActionSprite",
            "Turret", "Chaser", "Flyer", "Tank", "Shooter", "SubmergingEnemy" };

    /**
     * Builds a world on the plain Levels.room() map from a player entry and actor entry lines.
     */
    private GameWorld room(String player, String entries) throws InterruptedException
    {
        return levels.world(player, Levels.room(), entries);
    }

    /**
     * Returns the first element cast to Actor; it throws if the vector is empty.
     */
    private static Actor first(Vector list)
    {
        return (Actor) list.elementAt(0);
    }

    /** Ticks until the player is knocked back (state 6), at most n ticks. */
    private static void untilKnockedBack(GameWorld world, int n)
    {
        for (int i = 1; i <= n; i++)
        {
            world.tick();
            if (world.player.state == 6)
            {
                return;
            }
        }
        throw new AssertionError("the player was never knocked back");
    }

    @Test
    public void everyEnemyClassLivesInTheShippedLevelsWithFramesThatFitItsImage() throws Exception
    {
        Set found = new HashSet();
        for (int n = 1; n <= 6; n++)
        {
            String data = Levels.shipped(n);
            Scanner lines = new Scanner(data);
            while (lines.hasNextLine())
            {
                // Splits on runs of whitespace; for a trigger line, words[1] is read as its popup
                // id and words[2] as its kind.
                String[] words = lines.nextLine().trim().split("\\s+");
                // A kind-1 trigger with one of Player2's popup ids lets out a Balloon.
                if (words[0].equals("trigger") && words[2].equals("1") && "3 4 6 7".indexOf(words[1]) >= 0)
                {
                    found.add("Balloon");
                }
            }
            // Starting the level cuts every actor's image into the frames its code asks for.
            AXE.Application.Emulator.canvas();
            GameWorld world = new GameWorld(levels, data, 120, 160, null);
            world.start();
            for (int i = 0; i < world.actors.size(); i++)
            {
                AnimatedActor actor = (AnimatedActor) world.actors.elementAt(i);
                found.add(actor.getClass().getSimpleName());
                // Ten frame sets per actor. A null set is skipped, and every index in the others
                // must be below the sprite's raw frame count.
                int[][] sets = { actor.idleFrames, actor.moveFrames, actor.jumpFrames, actor.hurtFrames, actor.attackFrames,
                        actor.fallFrames, actor.deathFrames, actor.hangFrames, actor.danceFrames, actor.swimFrames };
                for (int s = 0; s < sets.length; s++)
                {
                    for (int f = 0; sets[s] != null && f < sets[s].length; f++)
                    {
                        assertTrue(actor.getClass().getSimpleName() + " frame " + sets[s][f],
                                sets[s][f] < actor.sprite.getRawFrameCount());
                    }
                }
            }
        }
        for (int i = 0; i < ENEMIES.length; i++)
        {
            assertTrue(ENEMIES[i] + " in no level", found.contains(ENEMIES[i]));
        }
        assertTrue("a kind-1 switch lets out a Balloon", found.contains("Balloon"));
        assertFalse("Player is another version's", found.contains("Player"));
    }

    @Test
    public void spitterTurnsAtAWallAndAtAnEdge() throws Exception
    {
        // The player entry is column 2, row 17, kind 2, with attack state 0 and no volleys or
        // missiles. A '7' at column 5, row 18 is the edge, and the Spitter starts at column 12,
        // row 16.
        GameWorld world = levels.world("2 17 2 0 0 0", Levels.put(Levels.room(), 5, 18, "7"), "actor Spitter 12 16\n");
        Actor spitter = first(world.actors);
        int min = spitter.x;
        int max = spitter.x;
        // The smallest and largest x over 300 ticks are the two turning points. Subtracting or
        // adding 15 turns the centre into the leading edge of a 30 px sprite.
        for (int i = 0; i < 300; i++)
        {
            world.tick();
            min = Math.min(min, spitter.x);
            max = Math.max(max, spitter.x);
        }
        // The edge cell '7' spans x 80-95, the right wall x 464-479; the Spitter is 30 px wide.
        assertTrue("turns at the edge, not before: " + min, min - 15 >= 80 && min - 15 < 96);
        assertTrue("turns at the wall: " + max, max + 15 < 464 && max + 15 >= 460);
        assertEquals(280, spitter.y);
    }

    @Test
    public void snapperWalksOverAnEdgeAndTurnsWhereTheGroundAheadIsAWallCell() throws Exception
    {
        // Puts a '5' at column 5 and a '7' at column 9 on row 18. Starting at column 12, the
        // Snapper crosses the '7' and turns over the '5'.
        String[] rows = Levels.put(Levels.put(Levels.room(), 5, 18, "5"), 9, 18, "7");
        GameWorld world = levels.world("25 17 2 0 0 0", rows, "actor Snapper 12 16\n");
        Actor snapper = first(world.actors);
        int min = snapper.x;
        for (int i = 0; i < 100; i++)
        {
            world.tick();
            min = Math.min(min, snapper.x);
        }
        assertTrue("turns with its leading edge over the '5' at x 80-95: " + min, min - 15 >= 80 && min - 15 < 96);
        // Direction 1 means it now heads right, which x growing past its minimum confirms.
        assertEquals(1, snapper.direction);
        assertTrue(snapper.x > min);
    }

    @Test
    public void crawlerWalksAndTurnsAtAWall() throws Exception
    {
        // The room's left wall cell ends at x 16. Subtracting 10 from the Crawler's x gives its
        // leading edge, so it stops within 4 px of the wall.
        GameWorld world = room("25 17 2 0 0 0", "actor Crawler 4 16\n");
        Actor crawler = first(world.actors);
        int start = crawler.x;
        int min = start;
        for (int i = 0; i < 60; i++)
        {
            world.tick();
            min = Math.min(min, crawler.x);
        }
        assertTrue("the Crawler walks toward the wall", min < start);
        assertTrue("and stops at it: " + min, min - 10 >= 16 && min - 10 < 20);
        assertTrue("then walks back", crawler.x > min);
    }

    @Test
    public void ghostTurnsToANearPlayerAndShootsAPatroller() throws Exception
    {
        // With the player eight columns away there is no shot in 40 ticks; at column 14, two
        // columns away, a shot comes within 20 ticks.
        GameWorld far = room("20 17 2 0 0 0", "actor Ghost 12 16\n");
        Levels.ticks(far, 40);
        assertEquals("no shot at a player 120 px away", 0, far.projectiles.size());

        GameWorld world = room("14 17 2 0 0 0", "actor Ghost 12 16\n");
        Actor ghost = first(world.actors);
        for (int i = 0; i < 20 && world.projectiles.isEmpty(); i++)
        {
            world.tick();
        }
        assertEquals("faces the player on its right", 1, ghost.direction);
        Actor shot = first(world.projectiles);
        assertTrue(shot instanceof Patroller);
        int x = shot.x;
        world.tick();
        // The Patroller moves 6 px a tick to the right, toward the player.
        assertEquals("the Patroller flies toward the player", x + 6, shot.x);
    }

    @Test
    public void turretTurnsToANearPlayerAndShootsDots() throws Exception
    {
        // The player is six columns to the left here, and four columns to the left in the second
        // world.
        GameWorld far = room("6 17 2 0 0 0", "actor Turret 12 16\n");
        Levels.ticks(far, 40);
        assertEquals("no shot at a player 96 px away", 0, far.projectiles.size());

        GameWorld world = room("8 17 2 0 0 0", "actor Turret 12 16\n");
        Actor turret = first(world.actors);
        for (int i = 0; i < 20 && world.projectiles.isEmpty(); i++)
        {
            world.tick();
        }
        assertEquals("faces the player on its left", -1, turret.direction);
        Actor dot = first(world.projectiles);
        assertTrue(dot instanceof Walker);
        int x = dot.x;
        world.tick();
        // The dot moves 6 px a tick to the left.
        assertEquals("the dot flies toward the player", x - 6, dot.x);
    }

    @Test
    public void anIdleEnemyStepsItsAnimationOnceInFrameDelayPlusOneTicks() throws Exception
    {
        // The Ghost's frame delay is 2; a player 120 px away leaves it idle.
        GameWorld world = room("20 17 2 0 0 0", "actor Ghost 12 16\n");
        Actor ghost = first(world.actors);
        int steps = 0;
        for (int i = 0; i < 18; i++)
        {
            int frame = ghost.sprite.getFrame();
            world.tick();
            steps += ghost.sprite.getFrame() != frame ? 1 : 0;
        }
        assertEquals(0, ghost.state);
        // A frame delay of 2 gives one step every 3 ticks, so 18 ticks give 6 steps. State 0 shows
        // that the Ghost stayed idle throughout.
        assertEquals("steps in 18 ticks", 6, steps);
    }

    @Test
    public void ghostAndTurretShootOncePerIdleCycle() throws Exception
    {
        String[] enemies = { "Ghost", "Turret" };
        String twice = "";
        for (int e = 0; e < enemies.length; e++)
        {
            GameWorld world = room("10 17 2 0 0 0", "actor " + enemies[e] + " 12 16\n");
            // Each new projectile is counted once through the set. A new shot on the tick after
            // the last one (i - lastShot <= 1) is noted as a fault; lastShot starts at -100, so
            // the first shot never is.
            Set seen = new HashSet();
            int shots = 0;
            int lastShot = -100;
            for (int i = 0; i < 40; i++)
            {
                world.tick();
                for (int s = 0; s < world.projectiles.size(); s++)
                {
                    if (seen.add(world.projectiles.elementAt(s)))
                    {
                        if (i - lastShot <= 1)
                        {
                            twice += " " + enemies[e] + " at tick " + i;
                        }
                        lastShot = i;
                        shots++;
                    }
                }
            }
            assertTrue(enemies[e] + " shoots", shots > 1);
        }
        assertEquals("a shot the tick after a shot, before the idle animation ran again:", "", twice);
    }

    @Test
    public void turretTakesFortyHitsThenGoesAndClearsTheLevel() throws Exception
    {
        GameWorld world = room("25 17 2 0 0 0", "actor Turret 12 16\n");
        Levels.ticks(world, 3);
        Actor turret = first(world.actors);
        for (int i = 1; i <= 40; i++)
        {
            assertTrue("standing before hit " + i, world.actors.contains(turret));
            // Each hit is one dot laid on the Turret, which must be used up on the same tick.
            // Forty hits remove it, and levels.cleared then counts one cleared level.
            world.addTo(world.bullets, MovingTile.createDot(turret.x, turret.y, 1, 0, 0));
            world.tick();
            assertEquals("the shot leaves the world", 0, world.bullets.size());
        }
        assertFalse(world.actors.contains(turret));
        assertEquals(1, levels.cleared);
    }

    @Test
    public void walker2WaitsForThePlayerBelowThenFliesOffTheLevel() throws Exception
    {
        GameWorld world = room("3 17 2 0 0 0", "actor Walker2 15 5\n");
        Actor walker = first(world.actors);
        Levels.ticks(world, 40);
        // From column 15, row 5 it is expected at x 248, y 88, holding still while the player is
        // far off at column 3.
        assertEquals("waits for a far player", 248, walker.x);
        assertEquals(88, walker.y);

        // With the player at x 270, below it, it switches to state 1 on the next tick and moves 4
        // px (from 248 to 252) on the tick after.
        world.player.placeAt(270, world.player.y);
        world.tick();
        assertEquals("turns toward the player below it", 1, walker.state);
        world.tick();
        assertEquals("and goes", 252, walker.x);
        int score = Game.score;
        Levels.ticks(world, 70);
        assertFalse("leaves the world past the right end", world.actors.contains(walker));
        assertEquals("no points for an enemy that flew off", score, Game.score);
    }

    @Test
    public void walkingEnemiesRestThenWalkAgainAfterTheirTimer() throws Exception
    {
        String[] enemies = { "Blocker", "ActionSprite", "Spitter", "Snapper", "Crawler" };
        String stuck = "";
        for (int e = 0; e < enemies.length; e++)
        {
            // Hit on two following ticks: the rest must end whatever the phase of the animation.
            for (int walk = 4; walk <= 5; walk++)
            {
                GameWorld world = room("25 17 2 0 0 0", "actor " + enemies[e] + " 12 16\n");
                Levels.ticks(world, walk);
                Actor enemy = first(world.actors);
                // A shot of kind 1 is an event that the walking enemy rests on, not one it goes on.
                Walker shot = MovingTile.createDot(enemy.x + 8, enemy.y, -1, 0, 0);
                shot.kind = 1;
                world.addTo(world.bullets, shot);
                world.tick();
                String name = enemies[e] + " hit after " + walk + " ticks";
                // It must first rest in state 6 with x unchanged for 200 ticks. Within the next 60
                // ticks it must be walking again (state 1) at a smaller x; otherwise the case is
                // added to stuck.
                assertEquals(name + " rests", 6, enemy.state);
                int x = enemy.x;
                Levels.ticks(world, 200);
                assertEquals(name + " waits for its timer", x, enemy.x);
                assertTrue(world.actors.contains(enemy));
                Levels.ticks(world, 60);
                if (enemy.state != 1 || enemy.x >= x)
                {
                    stuck += " " + name + " (state " + enemy.state + ")";
                }
            }
        }
        assertEquals("walks again after its timer:", "", stuck);
    }

    @Test
    public void aKindOneSwitchLetsOutABalloonThatRisesThenSinksOutOfTheLevel() throws Exception
    {
        // Puts a '12' cell at column 5, row 18 and adds a trigger entry with popup id 4 and kind
        // 1. Key number 4 and one tick then put the Balloon into popups.
        GameWorld world = levels.world("5 17 2 0 0 0", Levels.put(Levels.room(), 5, 18, "12"), "trigger 4 1 5 18 2 1\n");
        world.onKeyPressed(4);
        world.tick();
        Actor2 balloon = (Actor2) world.popups.elementAt(0);
        assertTrue(balloon instanceof Balloon);
        // Popup id 4 lets it out at column 22, row 12 (y 192); it moved once this tick.
        assertEquals(352, balloon.x);
        assertEquals(188, balloon.y);
        world.tick();
        // It moves 4 px a tick, from 188 up to 184 and back down to 188.
        assertEquals("rises", 184, balloon.y);
        world.tick();
        assertEquals("then sinks", 188, balloon.y);
        Levels.ticks(world, 40);
        assertFalse("and leaves the level at its bottom", world.popups.contains(balloon));
    }

    @Test
    public void thePlayersShotsTakeOutTheWalkingEnemiesTheyMeetAndLeaveTheWorld() throws Exception
    {
        // Player entries: column, row, kind, attack state (0 bullet, 1 volley, 2 missile), volleys, missiles.
        String[] players = { "14 17 2 0 0 0", "14 17 2 1 1 0", "14 17 2 2 0 1" };
        String[] enemies = { "Blocker", "ActionSprite", "Spitter" };
        for (int i = 0; i < players.length; i++)
        {
            GameWorld world = room(players[i], "actor " + enemies[i] + " 8 16\n");
            Levels.ticks(world, 5);
            Actor enemy = first(world.actors);
            assertEquals(1, enemy.state);
            // Key number 5 is FIRE. The shot it makes is the last element of bullets, or of
            // missiles in the missile attack state.
            world.onKeyPressed(5);
            Vector shots = i == 2 ? world.missiles : world.bullets;
            Object shot = shots.elementAt(shots.size() - 1);
            int score = Game.score;
            // The enemy starts six columns from the player, and the shot gets up to 30 ticks to
            // meet it.
            for (int t = 0; t < 30 && world.actors.contains(enemy); t++)
            {
                world.tick();
            }
            assertFalse(enemies[i] + " goes", world.actors.contains(enemy));
            assertFalse("the shot that met it leaves the world", shots.contains(shot));
            // Each of these three enemies is worth 100 points.
            assertEquals("the enemy's points", score + 100, Game.score);
        }
    }

    @Test
    public void landingOnAnEnemyStompsItBouncesAndRemovesAllButTheBosses() throws Exception
    {
        // A walking enemy rests on the stomp's event 1; the stomp itself takes it out.
        GameWorld world = room("11 8 2 0 0 0", "actor Blocker 12 16\n");
        Actor blocker = first(world.actors);
        int score = Game.score;
        for (int i = 0; i < 30 && world.player.state != 2; i++)
        {
            world.tick();
        }
        assertEquals("the bounce", 2, world.player.state);
        assertEquals("event 1", 6, blocker.state);
        assertFalse("the stomped Blocker goes", world.actors.contains(blocker));
        assertEquals(score + 100, Game.score);
        // The first entry in effects must be the stomp's ExpiringSprite.
        assertTrue("the stomp icon", world.effects.elementAt(0) instanceof ExpiringSprite);
        int y = world.player.y;
        world.tick();
        assertTrue("rises", world.player.y < y);

        // The player starts above the Turret, in the same column, and lands on it within 20 ticks.
        // The Turret, one of the bosses, stays in the world.
        GameWorld boss = room("12 10 2 0 0 0", "actor Turret 12 16\n");
        for (int i = 0; i < 20 && boss.player.state != 2; i++)
        {
            boss.tick();
        }
        assertEquals("bounces off the Turret", 2, boss.player.state);
        assertTrue("which stays", boss.actors.size() == 1);
    }

    @Test
    public void anEnemyOrItsShotTouchingThePlayerKnocksItBack() throws Exception
    {
        GameWorld world = room("8 17 2 0 0 0", "actor Spitter 11 16\n");
        untilKnockedBack(world, 30);
        // Touching the player knocks it back but leaves the Spitter in the world.
        assertEquals("the enemy stays", 1, world.actors.size());

        GameWorld ghost = room("14 17 2 0 0 0", "actor Ghost 12 16\n");
        for (int i = 0; i < 20 && ghost.projectiles.isEmpty(); i++)
        {
            ghost.tick();
        }
        // The Ghost's first Patroller is kept, then must hit the player within 10 ticks and leave
        // projectiles.
        Object shot = ghost.projectiles.elementAt(0);
        untilKnockedBack(ghost, 10);
        assertFalse("the Patroller is spent", ghost.projectiles.contains(shot));
    }

    @Test
    public void aKnockedBackPlayerBlinksAndCannotBeHitUntilItsInvincibilityEnds() throws Exception
    {
        // The Turret keeps shooting at the player 32 px to its left.
        GameWorld world = room("8 17 2 0 0 0", "actor Turret 10 16\n");
        untilKnockedBack(world, 40);
        int ticks = 0;
        int blinks = 0;
        boolean shown = world.player.sprite.isVisible();
        // Ticks through the knockback itself, so the count below starts when state 6 ends.
        while (world.player.state == 6)
        {
            world.tick();
        }
        // Counts ticks until the next knockback, capped at 200, and counts each change in the
        // player's visibility as one blink. More than 30 ticks and at least 30 blinks are
        // expected.
        while (world.player.state != 6 && ticks++ < 200)
        {
            world.tick();
            if (world.player.sprite.isVisible() != shown)
            {
                blinks++;
                shown = !shown;
            }
        }
        assertTrue("hit again once invincibility ended", world.player.state == 6);
        assertTrue("no hit through the knockback and 30 ticks of invincibility: " + ticks, ticks > 30);
        assertTrue("blinks all along: " + blinks, blinks >= 30);
    }

    @Test
    public void aKnockbackVibratesOnlyWhileVibrationIsOn() throws Exception
    {
        boolean was = Settings.isVibrationOn();
        // DeviceFactory's static device field is swapped for a proxy. The proxy records the first
        // argument of each vibrate call and passes every call on to the real device, rethrowing
        // the cause of an InvocationTargetException so callers see the device's own exception.
        Field field = DeviceFactory.class.getDeclaredField("device");
        field.setAccessible(true);
        final Device device = (Device) field.get(null);
        final Vector vibrations = new Vector();
        field.set(null, Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                if (method.getName().equals("vibrate"))
                {
                    vibrations.addElement(args[0]);
                }
                try
                {
                    return method.invoke(device, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
        }));
        try
        {
            Settings.setVibrationOn(false);
            GameWorld off = room("8 17 2 0 0 0", "actor Spitter 11 16\n");
            untilKnockedBack(off, 30);
            Levels.ticks(off, 10);
            // Only the 150 ms value is checked, so other vibrate calls do not affect the result.
            assertFalse("no vibration while it is off", vibrations.contains(new Integer(150)));

            Settings.setVibrationOn(true);
            GameWorld world = room("8 17 2 0 0 0", "actor Spitter 11 16\n");
            untilKnockedBack(world, 30);
            world.tick();
            assertTrue("vibrates 150 ms while it is on", vibrations.contains(new Integer(150)));
        }
        finally
        {
            // Puts back the real device and the vibration switch even when an assertion fails,
            // since both are static and shared with other tests.
            field.set(null, device);
            Settings.setVibrationOn(was);
        }
    }
}
