package unnamed;

import AXE.Application.Emulator;

/**
 * Small levels made in the tests, in the level data format of GameWorld, and a listener that
 * records what the world tells its screen. The MIDlet runs headless first: images need it.
 */
final class Levels implements GameListener
{
    /** The cell types of the shipped levels: '.' open, '1' '2' switch, '5' wall, '6' ground, '7' edge, '8' bar, '9' rope, 'a' door, 'b' step. */
    static final String TYPES = "types 4 10 10 1 1 1 2 3 8 9 6 11\n";

    int cleared;
    int gameOver;

    public void onLevelCleared()
    {
        cleared++;
    }

    public void showGameOver()
    {
        gameOver++;
    }

    /**
     * A started world of the map rows (top to bottom), the player standing at column, row, and
     * the other entries (tile, trigger, actor lines).
     */
    GameWorld world(String player, String[] rows, String entries) throws InterruptedException
    {
        Emulator.canvas();
        StringBuffer data = new StringBuffer("mode 0\ntime 99\n").append(TYPES).append("player ").append(player).append('\n');
        data.append("map ").append(rows[0].length()).append(' ').append(rows.length).append('\n');
        for (int i = 0; i < rows.length; i++)
        {
            data.append(rows[i]).append('\n');
        }
        data.append(entries);
        GameWorld world = new GameWorld(this, data.toString(), 120, 160, null);
        world.start();
        return world;
    }

    /** A flat room 30 columns wide and 20 rows high, ground at row 18, walls at both ends. */
    static String[] room()
    {
        String[] rows = new String[20];
        for (int i = 0; i < 18; i++)
        {
            rows[i] = "5............................5";
        }
        rows[18] = "666666666666666666666666666666";
        rows[19] = "666666666666666666666666666666";
        return rows;
    }

    /** The rows with text written into row from column on. */
    static String[] put(String[] rows, int column, int row, String text)
    {
        rows[row] = rows[row].substring(0, column) + text + rows[row].substring(column + text.length());
        return rows;
    }

    /** The text of shipped level n (1 to 6). */
    static String shipped(int n) throws java.io.IOException
    {
        java.io.InputStream in = Levels.class.getResourceAsStream("/levels/" + n + ".txt");
        StringBuffer data = new StringBuffer();
        for (int c = in.read(); c >= 0; c = in.read())
        {
            data.append((char) c);
        }
        in.close();
        return data.toString();
    }

    static void ticks(GameWorld world, int n)
    {
        for (int i = 0; i < n; i++)
        {
            world.tick();
        }
    }
}
