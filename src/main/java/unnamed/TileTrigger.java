package unnamed;

/**
 * A rectangle of map cells that the player sets off by standing on it, once. Kind 0 starts the
 * moving tile whose variant is the id; kind 1 makes a popup at the place the id names.
 */
public final class TileTrigger
{
    public final int id;
    public final int kind;
    private final int column;
    private final int row;
    private final int columns;
    private final int rows;
    private boolean fired = false;

    public TileTrigger(int id, int kind, int column, int row, int columns, int rows)
    {
        this.id = id;
        this.kind = kind;
        this.column = column;
        this.row = row;
        this.columns = columns;
        this.rows = rows;
    }

    /** Whether the cell lies in the rectangle and the trigger has not fired yet. */
    public final boolean covers(int tileX, int tileY)
    {
        return !fired && tileX >= column && tileX < column + columns && tileY >= row && tileY < row + rows;
    }

    public final void fire()
    {
        fired = true;
    }
}
