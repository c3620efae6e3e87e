package unnamed;

/** The player's heaviest shot: flies straight ahead, 8 px a tick, until it hits or leaves the map. */
public final class Missile extends Actor
{
    public Missile(int x, int y, int halfWidth, int halfHeight)
    {
        super(x, y, halfWidth, halfHeight);
        // What it hits takes event 2, which removes the walking enemies.
        this.kind = 2;
        setState(100);
    }

    protected final void onIdle()
    {
        moveBy(direction == DIR_LEFT ? -8 : 8, 0);
    }
}
