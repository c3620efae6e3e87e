package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

import AXE.Application.Emulator;
import AXE.Application.Game;

/** The six bosses in the shipped levels: one a level, their cycles, and their defeat. */
public class BossesTest
{
    /** Each boss, the helper its code spawns (none for Shooter and Tank) and the first count its HUD counter shows (a third of its hits). */
    private static final String[] BOSSES = { "Shooter", "Tank", "Turret", "Chaser", "SubmergingEnemy", "Flyer" };
    private static final String[] HELPERS = { null, null, "Walker", "Blocker", "ActionSprite", "Walker2" };
    private static final int[] COUNTER = { 10, 10, 13, 13, 10, 10 };

    /**
     * In each level, shots put over the boss while it shows (the world's path for the player's
     * shots) beat it: the HUD counter counts down to 0, the boss leaves and the level is cleared.
     */
    @Test
    public void eachBossBeatenByShotsClearsItsLevel() throws Exception
    {
        StringBuffer faults = new StringBuffer();
        for (int n = 1; n <= 6; n++)
        {
            Levels listener = new Levels();
            GameWorld world = shipped(listener, n);
            Actor2 boss = boss(world);
            int b = index(boss);
            int shown = 0;
            for (int t = 0; t < 1500 && listener.cleared == 0 && boss(world) != null; t++)
            {
                boss = boss(world);
                if (boss.sprite.isVisible())
                {
                    world.addTo(world.bullets, MovingTile.createDot(boss.x, boss.y, 1, 0, 0));
                }
                world.tick();
                shown = Math.max(shown, counter());
            }
            String result = "cleared " + listener.cleared + ", boss in the world " + (boss(world) != null) + ", HUD counter from " + shown + " to "
                    + counter();
            String expected = "cleared 1, boss in the world false, HUD counter from " + COUNTER[b] + " to 0";
            if (!result.equals(expected))
            {
                faults.append("\nlevel ").append(n).append(' ').append(BOSSES[b]).append(": ").append(result);
            }
        }
        assertEquals("", faults.toString());
    }

    /**
     * Each level holds one of the six bosses. Run there, with the player before the turret and
     * clearing the helpers as they come (as its shots would), each boss stays on the map and goes
     * through its cycle: the walkers walk both ways, the others spawn their helpers, and those that
     * vanish to reappear elsewhere (Chaser, SubmergingEnemy, Flyer) walk again once they are back.
     */
    @Test
    public void eachLevelHoldsOneBossThatRunsItsCycleOnTheMap() throws Exception
    {
        boolean[] walks = { true, true, false, true, true, true };
        boolean[] reappears = { false, false, false, true, true, true };
        StringBuffer faults = new StringBuffer();
        String found = "";
        for (int n = 1; n <= 6; n++)
        {
            GameWorld world = shipped(new Levels(), n);
            Actor boss = boss(world);
            assertNotNull("level " + n + " holds no boss", boss);
            int b = index(boss);
            found += BOSSES[b] + " ";
            Vector helpers = b == 2 ? world.projectiles : b == 3 ? world.minions : world.actors;
            if (b == 2)
            {
                world.player.placeAt(boss.x - 60, boss.y);
            }
            boolean left = false, right = false, spawned = false, back = false, walkedBack = false;
            String fault = "";
            for (int t = 0; t < 800 && fault.length() == 0; t++)
            {
                int x = boss.x, y = boss.y;
                world.tick();
                boss = boss(world);
                if (boss == null || boss.x < 0 || boss.x >= world.widthInTiles * 16 || boss.y < 0 || boss.y >= world.heightInTiles * 16)
                {
                    fault = boss == null ? ", left the world" : ", left the map at " + boss.x + "," + boss.y;
                    break;
                }
                boolean walking = boss.state == 1 && boss.sprite.isVisible() && boss.y == y && Math.abs(boss.x - x) <= 4;
                left |= walking && boss.x < x;
                right |= walking && boss.x > x;
                walkedBack |= back && walking && boss.x != x;
                back |= Math.abs(boss.x - x) > 8 || Math.abs(boss.y - y) > 8;
                Object[] all = helpers.toArray();
                for (int i = 0; i < all.length; i++)
                {
                    if (all[i].getClass().getName().equals("unnamed." + HELPERS[b]))
                    {
                        spawned = true;
                        if (helpers != world.projectiles)
                        {
                            world.remove(all[i]);
                        }
                    }
                }
            }
            if (walks[b] && !(left && right))
            {
                fault += ", walked left " + left + ", right " + right;
            }
            if (HELPERS[b] != null && !spawned)
            {
                fault += ", spawned no " + HELPERS[b];
            }
            if (reappears[b] && !walkedBack)
            {
                fault += back ? ", did not walk again after reappearing" : ", never reappeared";
            }
            if (fault.length() > 0)
            {
                faults.append("\nlevel ").append(n).append(' ').append(BOSSES[b]).append(fault);
            }
        }
        assertEquals("the six bosses, one a level", "Chaser Flyer Shooter SubmergingEnemy Tank Turret", sorted(found));
        assertEquals("", faults.toString());
    }

    /** The shipped level n (1 to 6), started with three lives. */
    private static GameWorld shipped(Levels listener, int n) throws Exception
    {
        Emulator.canvas();
        Game.lives = 3;
        GameWorld world = new GameWorld(listener, Levels.shipped(n), 120, 160, null);
        world.start();
        return world;
    }

    /** The one boss among the world's actors, or null once it is gone. */
    private static Actor boss(GameWorld world)
    {
        Actor boss = null;
        for (int i = 0; i < world.actors.size(); i++)
        {
            Object actor = world.actors.elementAt(i);
            if (index(actor) >= 0)
            {
                assertEquals("a second boss: " + actor, null, boss);
                boss = (Actor) actor;
            }
        }
        return boss;
    }

    private static int index(Object actor)
    {
        String name = actor.getClass().getName().substring("unnamed.".length());
        for (int i = 0; i < BOSSES.length; i++)
        {
            if (BOSSES[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    /** The number of marks the HUD's counter shows (HudOverlay keeps it private and draws that many icons). */
    private static int counter() throws Exception
    {
        return ((Integer) Emulator.field(HudOverlay.getInstance(), "coins")).intValue();
    }

    private static String sorted(String names)
    {
        String[] all = names.trim().split(" ");
        java.util.Arrays.sort(all);
        return String.join(" ", all);
    }
}
