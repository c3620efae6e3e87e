/*
 * Small 2×2 actor built in state 100, which updateState sends to onIdle. Each update it moves by
 * speed and by a vertical step chosen from kind, and counts the move. value is a plain stored
 * number with a getter and setter.
 */
package unnamed;

public final class Walker extends Actor {

    private int value;
    private int moveCount = 0;

    public Walker(int x, int y, int w, int h, int mode) {
        super(x, y, 2, 2);
        // start moving immediately
        setState(100);
        // kind is set after setState(100). Code 100 has no case in setState, so nothing there
        // reads it.
        this.kind = mode;
    }

    protected final void onIdle() {
        switch (state) {
            case 100:
                // speed is 0 until setDirection sets it to ±6, while the vertical step comes from
                // kind right away.
                moveBy(speed, getVerticalSpeed());
                break;
        }
    }

    public final void moveBy(int dx, int dy) {
        super.moveBy(dx, dy);
        ++moveCount;
    }

    public final int getSpeed() {
        return direction == DIR_LEFT ? -6 : 6;
    }

    public final int getVerticalSpeed() {
        // Kind 0 moves flat, kind 2 moves 6 down, and any other kind moves 6 up.
        if (kind == 0) {
            return 0;
        }
        if (kind == 2) {
            return 6;
        }
        return -6;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setDirection(int dir) {
        super.setDirection(dir);
        // mirror speed when turning
        speed = (dir == DIR_LEFT) ? -6 : 6;
    }
}
