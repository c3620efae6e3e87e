/*
 * Flat-moving actor built in state 100, which updateState sends to onIdle. There it moves by speed
 * each update and counts its moves. speed stays 0 until setDirection sets it to ±6.
 */
package unnamed;

public final class Patroller extends Actor {

    private int count = 0;

    public Patroller(int x, int y, int w, int h) {
        // The w and h arguments are ignored, and the half-sizes are 8×2.
        super(x, y, 8, 2);
        // start moving immediately
        setState(100);
    }

    protected final void onIdle() {
        switch (state) {
            case 100:
                moveBy(speed, 0);
                break;
        }
    }

    public final void moveBy(int dx, int dy) {
        super.moveBy(dx, dy);
        ++count;
    }

    public final int getSpeed() {
        return direction == Actor.DIR_LEFT ? -6 : 6;
    }

    public final int getVerticalSpeed() {
        return 0;
    }

    public final void setDirection(int dir) {
        super.setDirection(dir);
        // mirror speed when direction changes
        speed = (dir == Actor.DIR_LEFT) ? -6 : 6;
    }
}
