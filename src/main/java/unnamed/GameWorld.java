package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.Game;
import AXE.Application.Resources;
import AXE.Application.Sequences;
import AXE.Application.Settings;

/**
 * One level in play: the map and the types of its cells, the player, the actors and every list of
 * things moving in it, the view that follows the player, the HUD, the lives, the score and the
 * time. GameScreen drives it: start, then a tick a frame, paint, the keys, and stop.
 *
 * The level data is plain text, one entry a line: mode, time, types (the type of each cell
 * number), player (column, row, kind, attack state, volleys, missiles), map (columns, rows, then
 * one line a row: '.' is cell 0, '1' to '9' and 'a' to 'z' cells 1 to 35), tile (a moving tile:
 * column, row, orientation, range, variant, enabled), trigger (id, kind, column, row, columns,
 * rows) and actor (class name, column, the row it stands in).
 */
public final class GameWorld
{
    /** Tiles are 16 px square. */
    private static final int TILE = 16;
    private static final int POINTS = 100;

    public final Vector actors = new Vector();
    public final Vector effects = new Vector();
    public final Vector bullets = new Vector();
    public final Vector popups = new Vector();
    public final Vector triggers = new Vector();
    public final Vector movingTiles = new Vector();
    public final Vector minions = new Vector();
    public final Vector controllers = new Vector();
    public final Vector projectiles = new Vector();
    public final Vector missiles = new Vector();

    public Player2 player;
    public TileMap tileMap;
    public int widthInTiles;
    public int heightInTiles;

    private final GameListener listener;
    private final String levelData;
    private final int halfViewWidth;
    private final int halfViewHeight;
    private final Image background;
    private int[] cellTypes;
    private int viewX;
    private int viewY;
    private int time;
    private Timer clock;
    private boolean gameOver = false;
    private boolean cleared = false;

    public GameWorld(GameListener listener, String levelData, int halfViewWidth, int halfViewHeight, Image background)
    {
        this.listener = listener;
        this.levelData = levelData;
        this.halfViewWidth = halfViewWidth;
        this.halfViewHeight = halfViewHeight;
        this.background = background;
    }

    /** Builds the level from its data; a lost life starts it again the same way. */
    public synchronized void start()
    {
        Vector[] lists = { actors, effects, bullets, popups, triggers, movingTiles, minions, controllers, projectiles, missiles };
        for (int i = 0; i < lists.length; i++)
        {
            lists[i].removeAllElements();
        }
        short[] cells = null;
        int[] playerEntry = null;
        Vector actorEntries = new Vector();
        int position = 0;
        while (position < levelData.length())
        {
            int end = levelData.indexOf('\n', position);
            if (end < 0)
            {
                end = levelData.length();
            }
            String[] words = words(levelData.substring(position, end));
            position = end + 1;
            if (words.length == 0)
            {
                continue;
            }
            String entry = words[0];
            if (entry.equals("time"))
            {
                time = Integer.parseInt(words[1]);
            }
            else if (entry.equals("types"))
            {
                cellTypes = numbers(words, 1);
            }
            else if (entry.equals("player"))
            {
                playerEntry = numbers(words, 1);
            }
            else if (entry.equals("map"))
            {
                widthInTiles = Integer.parseInt(words[1]);
                heightInTiles = Integer.parseInt(words[2]);
                cells = new short[widthInTiles * heightInTiles];
                for (int row = 0; row < heightInTiles; row++)
                {
                    end = levelData.indexOf('\n', position);
                    String line = levelData.substring(position, end < 0 ? levelData.length() : end).trim();
                    position = end + 1;
                    for (int column = 0; column < widthInTiles; column++)
                    {
                        cells[row * widthInTiles + column] = (short) cell(line.charAt(column));
                    }
                }
            }
            else if (entry.equals("tile"))
            {
                int[] n = numbers(words, 1);
                addTo(movingTiles, MovingTile.createTile(n[0] * TILE, n[1] * TILE, 48, n[2], n[3], n[4], n[5] != 0));
            }
            else if (entry.equals("trigger"))
            {
                int[] n = numbers(words, 1);
                addTo(triggers, new TileTrigger(n[0], n[1], n[2], n[3], n[4], n[5]));
            }
            else if (entry.equals("actor"))
            {
                actorEntries.addElement(words);
            }
        }
        tileMap = new TileMap(new TileSet(Resources.getImage(117), TILE, TILE), cells, widthInTiles, heightInTiles,
                halfViewWidth * 2, halfViewHeight * 2, false, 0);
        // The HUD comes first: a boss sets its counter as it is made.
        HudOverlay.createInstance(Settings.getLevel() + 1, Game.lives, Game.score, time);
        player = Player2.create(playerEntry[0] * TILE + TILE / 2, (playerEntry[1] + 1) * TILE - 1, this);
        player.kind = playerEntry[2];
        player.attackState = playerEntry[3];
        player.leftAttacks = playerEntry[4];
        player.rightAttacks = playerEntry[5];
        for (int i = 0; i < actorEntries.size(); i++)
        {
            String[] words = (String[]) actorEntries.elementAt(i);
            int row = Integer.parseInt(words[3]);
            AnimatedActor actor = createActor(words[1], Integer.parseInt(words[2]) * TILE + TILE / 2, row * TILE + TILE / 2);
            actor.setPosition(actor.x, (row + 1) * TILE - 1 - actor.halfHeight);
            actor.solid = true;
            addTo(actors, actor);
        }
        gameOver = false;
        clock = new Timer(25);
        follow();
    }

    /** Lets go of the keys the player held, so that the level goes on from standing when it resumes. */
    public synchronized void stop()
    {
        player.handleKey(-1);
    }

    public synchronized void onKeyPressed(int key)
    {
        player.handleKey(key);
    }

    /** A key is released. */
    public synchronized void onKeyReleased(int key)
    {
        player.handleKey(-1);
    }

    /** One frame of play. */
    public synchronized void tick()
    {
        player.update();
        if (!supported(player) && (player.state == 0 || player.state == 1 || player.state == 3 || player.state == 4 || player.state == 10))
        {
            player.setHit(true);
        }
        for (int i = 0; i < movingTiles.size(); i++)
        {
            ((MovingTile) movingTiles.elementAt(i)).update();
        }
        Vector[] lists = { actors, minions, effects, bullets, missiles, projectiles, popups, controllers };
        for (int l = 0; l < lists.length; l++)
        {
            Object[] all = snapshot(lists[l]);
            for (int i = 0; i < all.length; i++)
            {
                Actor2 actor = (Actor2) all[i];
                if (lists[l].contains(actor))
                {
                    // An enemy standing, walking or set to fall (5) with open ground under it falls.
                    int state = actor instanceof Actor ? ((Actor) actor).state : -1;
                    if (l < 2 && (state == 0 || state == 1 || state == 5) && tileAt(actor.x, actor.y + actor.halfHeight + 1) == 4)
                    {
                        ((Actor) actor).setHit(true);
                    }
                    actor.update();
                }
            }
        }
        hitWithShots(bullets);
        hitWithShots(missiles);
        touchPlayer(actors, false);
        touchPlayer(minions, false);
        touchPlayer(projectiles, true);
        touchPlayer(popups, false);
        removeOutside(bullets);
        removeOutside(missiles);
        removeOutside(projectiles);
        removeOutside(popups);
        if (cleared)
        {
            // The boss is beaten: the clock stands, and neither a fall nor the time costs a life.
            follow();
            return;
        }
        if (clock.isReady() && time > 0)
        {
            time--;
            HudOverlay.getInstance().setTimeText(time);
        }
        if (player.state != 7 && (time == 0 || player.y - player.halfHeight > heightInTiles * TILE))
        {
            player.onReset();
        }
        else if (player.state == 7 && !gameOver && player.y - player.halfHeight > viewY + halfViewHeight * 2)
        {
            // The death fall has left the view: a life goes.
            Game.lives--;
            HudOverlay.getInstance().setLives(Game.lives);
            if (Game.lives > 0)
            {
                start();
                return;
            }
            gameOver = true;
            listener.showGameOver();
        }
        follow();
    }

    /** The background, the map, the moving tiles, every sprite and the HUD. */
    public synchronized void paint(Graphics g)
    {
        if (background != null)
        {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, halfViewWidth * 2, halfViewHeight * 2);
        }
        tileMap.draw(g, viewX, viewY);
        g.translate(-viewX, -viewY);
        for (int i = 0; i < movingTiles.size(); i++)
        {
            ((MovingTile) movingTiles.elementAt(i)).getLayer().paint(g);
        }
        Vector[] lists = { actors, minions, popups, effects, controllers, bullets, missiles, projectiles };
        for (int l = 0; l < lists.length; l++)
        {
            for (int i = 0; i < lists[l].size(); i++)
            {
                Actor2 actor = (Actor2) lists[l].elementAt(i);
                if (actor.sprite != null)
                {
                    actor.sprite.paint(g);
                }
            }
        }
        player.sprite.paint(g);
        g.translate(viewX, viewY);
        HudOverlay.getInstance().render(g);
    }

    /**
     * The type of what lies at a pixel: 5 on a moving tile, 7 on a solid actor, else the type of
     * the map cell. Left and right of the map is wall (1), above and below it open (4).
     */
    public final int tileAt(int px, int py)
    {
        if (movingTileAt(px, py) != null)
        {
            return 5;
        }
        for (int i = 0; i < actors.size(); i++)
        {
            Actor2 actor = (Actor2) actors.elementAt(i);
            if (actor.solid && actor.contains(px, py))
            {
                return 7;
            }
        }
        if (px < 0 || px >= widthInTiles * TILE)
        {
            return 1;
        }
        if (py < 0 || py >= heightInTiles * TILE)
        {
            return 4;
        }
        return cellTypes[tileMap.layer.getCell(px / TILE, py / TILE)];
    }

    /** How far a move from x toward toX may go: into the target cell, or to the edge of its own. */
    public final int resolveX(int x, int toX)
    {
        return resolve(x, toX);
    }

    public final int resolveY(int y, int toY)
    {
        return resolve(y, toY);
    }

    /** The moving tile at a pixel, or null. */
    public final MovingTile movingTileAt(int px, int py)
    {
        for (int i = 0; i < movingTiles.size(); i++)
        {
            MovingTile tile = (MovingTile) movingTiles.elementAt(i);
            if (tile.contains(px, py))
            {
                return tile;
            }
        }
        return null;
    }

    /** The pixel where a column or a row begins. */
    public final int toPixel(int tile)
    {
        return tile * TILE;
    }

    public final void addTo(Vector list, Object o)
    {
        list.addElement(o);
    }

    /** Takes o out of the world. An enemy taken out inside the map earns its points. */
    public final void remove(Object o)
    {
        boolean enemy = actors.removeElement(o) | minions.removeElement(o);
        Vector[] lists = { effects, bullets, popups, projectiles, missiles, controllers };
        for (int i = 0; i < lists.length; i++)
        {
            lists[i].removeElement(o);
        }
        Actor2 actor = (Actor2) o;
        if (enemy && actor.x >= 0 && actor.x < widthInTiles * TILE && actor.y < heightInTiles * TILE)
        {
            Game.score += POINTS;
            HudOverlay.getInstance().setScoreText(Game.score);
            HudOverlay.getInstance().addPickup(actor.x - viewX, actor.y - viewY, POINTS, 0);
        }
    }

    public final void removeFromList(Vector list, Object o)
    {
        list.removeElement(o);
    }

    /** The level's boss is beaten: its clock and its music stop. */
    public final void complete()
    {
        cleared = true;
        if (Settings.isSoundOn())
        {
            Game.stopMusic();
        }
        listener.onLevelCleared();
    }

    private static int resolve(int from, int to)
    {
        if (to / TILE == from / TILE)
        {
            return to - from;
        }
        if (to > from)
        {
            return (from / TILE + 1) * TILE - 1 - from;
        }
        return (from / TILE) * TILE - from;
    }

    /** Whether the feet stand on something: a probe below them meets anything but open (4) or hang (9) cells. */
    private boolean supported(Actor2 actor)
    {
        int footY = actor.y + actor.halfHeight + 1;
        int[] probes = { actor.x - actor.halfWidth, actor.x, actor.x + actor.halfWidth };
        for (int i = 0; i < probes.length; i++)
        {
            int type = tileAt(probes[i], footY);
            if (type != 4 && type != 9)
            {
                return true;
            }
        }
        return false;
    }

    /** A shot meeting a shown enemy hands it its kind as an event and leaves the world. */
    private void hitWithShots(Vector shots)
    {
        Object[] all = snapshot(shots);
        for (int s = 0; s < all.length; s++)
        {
            Actor2 shot = (Actor2) all[s];
            Actor2 target = touching(actors, shot);
            if (target == null)
            {
                target = touching(minions, shot);
            }
            if (target != null)
            {
                shots.removeElement(shot);
                ((Actor) target).onEvent(shot.kind);
            }
        }
    }

    /**
     * What touches the living player knocks it back, away from the side it came from; landing on
     * top is the player's own stomp. A shot that touches the player is spent.
     */
    private void touchPlayer(Vector list, boolean spent)
    {
        Actor2 other = player.state == 7 ? null : touching(list, player);
        if (other != null && player.y + player.halfHeight - (other.y - other.halfHeight) > 8)
        {
            player.canPass(other.x < player.x ? -1 : 1);
            if (spent)
            {
                list.removeElement(other);
            }
        }
    }

    /** The first shown member of the list whose box overlaps the actor's. */
    private static Actor2 touching(Vector list, Actor2 actor)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Actor2 other = (Actor2) list.elementAt(i);
            if (other.sprite != null && other.sprite.isVisible()
                    && Math.abs(other.x - actor.x) <= other.halfWidth + actor.halfWidth
                    && Math.abs(other.y - actor.y) <= other.halfHeight + actor.halfHeight)
            {
                return other;
            }
        }
        return null;
    }

    private void removeOutside(Vector list)
    {
        Object[] all = snapshot(list);
        for (int i = 0; i < all.length; i++)
        {
            Actor2 actor = (Actor2) all[i];
            if (actor.x < 0 || actor.x >= widthInTiles * TILE || actor.y < 0 || actor.y >= heightInTiles * TILE)
            {
                list.removeElement(actor);
            }
        }
    }

    /** The view follows the player and stays on the map. */
    private void follow()
    {
        viewX = Math.max(0, Math.min(player.x - halfViewWidth, widthInTiles * TILE - halfViewWidth * 2));
        viewY = Math.max(0, Math.min(player.y - halfViewHeight, heightInTiles * TILE - halfViewHeight * 2));
    }

    private AnimatedActor createActor(String name, int x, int y)
    {
        if (name.equals("Spitter"))
        {
            Spitter spitter = new Spitter(x, y, 0, 0, this);
            spitter.initSprite(Resources.getImage(106), 30, 14);
            return spitter;
        }
        if (name.equals("Snapper"))
        {
            Snapper snapper = new Snapper(x, y, 0, 0, this);
            snapper.initSprite(Resources.getImage(107), 30, 14);
            return snapper;
        }
        if (name.equals("Crawler"))
        {
            Crawler crawler = new Crawler(x, y, 0, 0, this);
            crawler.loadGraphics(Resources.getImage(108), 20, 26);
            return crawler;
        }
        if (name.equals("Flyer"))
        {
            Flyer flyer = new Flyer(x, y, 0, 0, this);
            flyer.loadGraphics(Resources.getImage(109), 38, 46);
            return flyer;
        }
        if (name.equals("Tank"))
        {
            Tank tank = new Tank(x, y, 0, 0, this);
            tank.loadGraphics(Resources.getImage(110), 26, 36);
            return tank;
        }
        if (name.equals("Turret"))
        {
            Turret turret = new Turret(x, y, 0, 0, this);
            turret.loadGraphics(Resources.getImage(111), 31, 32);
            turret.setFrameSets(Sequences.turretFrames, null, null, null, Sequences.turretFrames, null, null, null, null, null, null);
            return turret;
        }
        if (name.equals("Chaser"))
        {
            Chaser chaser = new Chaser(x, y, 0, 0, this);
            chaser.setup(Resources.getImage(112), 21, 22);
            return chaser;
        }
        if (name.equals("Ghost"))
        {
            Ghost ghost = new Ghost(x, y, 0, 0, this);
            ghost.setup(Resources.getImage(113), 36, 37);
            ghost.setFrameSets(Sequences.ghostFrames, null, null, null, Sequences.ghostFrames, null, null, null, null, null, null);
            return ghost;
        }
        if (name.equals("Shooter"))
        {
            Shooter shooter = new Shooter(x, y, 0, 0, this);
            shooter.initSprite(Resources.getImage(114), 36, 35);
            return shooter;
        }
        if (name.equals("SubmergingEnemy"))
        {
            SubmergingEnemy enemy = new SubmergingEnemy(x, y, 0, 0, this);
            enemy.initSprite(Resources.getImage(115), 30, 37);
            return enemy;
        }
        if (name.equals("Blocker"))
        {
            return MovingTile.createHeavy(x, y, this, true);
        }
        if (name.equals("ActionSprite"))
        {
            return MovingTile.createLight(x, y, this, true);
        }
        if (name.equals("Walker2"))
        {
            Walker2 walker = new Walker2(x, y, 10, 7, this, true);
            walker.init(Resources.getImage(74), 20, 15, 0, -1);
            walker.setFrameSets(Sequences.minionIdleFrames, Sequences.minionWalkFrames, null, null, null, null, null, null, null, null, null);
            return walker;
        }
        throw new IllegalArgumentException("no actor " + name);
    }

    private static Object[] snapshot(Vector list)
    {
        Object[] all = new Object[list.size()];
        list.copyInto(all);
        return all;
    }

    private static String[] words(String line)
    {
        Vector found = new Vector();
        int start = -1;
        for (int i = 0; i <= line.length(); i++)
        {
            boolean blank = i == line.length() || line.charAt(i) <= ' ';
            if (blank && start >= 0)
            {
                found.addElement(line.substring(start, i));
                start = -1;
            }
            else if (!blank && start < 0)
            {
                start = i;
            }
        }
        String[] words = new String[found.size()];
        found.copyInto(words);
        return words;
    }

    private static int[] numbers(String[] words, int from)
    {
        int[] numbers = new int[words.length - from];
        for (int i = from; i < words.length; i++)
        {
            numbers[i - from] = Integer.parseInt(words[i]);
        }
        return numbers;
    }

    /** '.' is cell 0, '1' to '9' cells 1 to 9, 'a' to 'z' cells 10 to 35. */
    private static int cell(char c)
    {
        if (c == '.')
        {
            return 0;
        }
        if (c >= '1' && c <= '9')
        {
            return c - '0';
        }
        return c - 'a' + 10;
    }
}
