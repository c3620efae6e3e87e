/*
 * Base class for moving game objects. It adds speeds, a state code, a direction code and
 * frame-timing counters to the inherited position, half-sizes, sprite and world. Each update runs
 * updateState, which dispatches on the state code. Moving calls moveForward, dead does nothing,
 * and every other code goes to onIdle for subclasses to fill in. moveForward picks an edge point
 * from the direction code through getTargetX and getTargetY and passes it to tryMove, which reads
 * the world tile there and shifts both coordinates and sprite. Left-type and right-type direction
 * codes also turn the sprite, and the transform passed is kept in facing.
 */
package unnamed;

public abstract class Actor extends Actor2 {

    // 상태 정의
    static final int STATE_IDLE   = 0;
    static final int STATE_DEAD   = 1;
    static final int STATE_MOVING = 2;

    // 방향 정의
    static final int DIR_LEFT  = -1;
    static final int DIR_RIGHT = 1;

    /**
     * Horizontal step that moveForward hands to tryMove. It stays 0 until a subclass sets it.
     */
    public int speed         = 0;
    public int verticalSpeed = 0;

    protected int        direction;
    /**
     * Last value given to setSpriteDirection: 0 for left-type codes and 2 for right-type codes
     * here. getFacing turns it back into -1 or 1.
     */
    protected int        facing;
    protected int        state      = 0;
    /**
     * Extra advanceFrame calls before the sprite steps a frame. With frameDelay 2 the counter goes
     * 0→1→2, and the third call shows the next frame and resets it to 0.
     */
    protected int        frameDelay    = 0;
    protected int        frameCounter = 0;

    public Actor(int x, int y, int halfWidth, int halfHeight) {
        super(x, y, halfWidth, halfHeight);
    }

    public void update() {
        updateState();
    }

    /**
     * Coordinates and sprite move by the same amount so they stay in step. The animation advances
     * only when a sprite exists, which makes every move also a frame tick.
     */
    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
        if (sprite != null) {
            sprite.move(dx, dy);
            advanceFrame();
        }
    }

    // 상태 머신
    public final void updateState() {
        switch (state) {
            case STATE_DEAD:
                break;
            case STATE_MOVING:
                moveForward();
                break;
            // Any code other than dead or moving lands here, including subclass codes such as 100.
            default:
                onIdle();
                break;
        }
    }

    protected void moveForward() {
        tryMove(getTargetX(), getTargetY(), speed, verticalSpeed, true);
    }

    protected void onIdle() {}

    /**
     * The probe target is the given point shifted by stepX across and by verticalSpeed down. Both
     * paths return true.
     */
    protected boolean tryMove(int currentX, int currentY,
                            int stepX,   int stepY,
                            boolean checkGravity) {
        int fromX = currentX;
        int fromY = currentY;
        int toX   = fromX + stepX;
        int toY   = fromY + verticalSpeed;

        int tile = world.tileAt(toX, toY);
        switch (tile) {
            case 4:
            case 7:
            case 9:
                // passable tiles: take the full step
                moveBy(stepX, stepY);
                return true;

            default:
                // normal collision
                int dx = world.resolveX(fromX, toX);
                int dy = world.resolveY(fromY, toY);
                moveBy(dx, dy);

                // Code 4 makes getTargetY pick the bottom edge, so the next probe looks under the
                // actor.
                setDirection(4);

                // Support means the tile one pixel below the bottom edge is not type 4. In this
                // class setHit(false) changes nothing, and subclasses decide what it does. Without
                // support, moveForward probes again from the new bottom edge.
                boolean support = world.tileAt(x, y + halfHeight + 1) != 4;
                if (support) {
                    setHit(false);
                } else {
                    moveForward();
                }
                break;
        }
        return true;
    }

    public final void setState(int newState) {
        // Setting the current state again is ignored, so the speed and direction side effects run
        // only on a real change.
        if (state == newState) return;
        state = newState;
        switch (newState) {
            case STATE_DEAD:
                verticalSpeed = 0;
                break;
            case STATE_IDLE:
                verticalSpeed = 0;
                break;
            case STATE_MOVING:
                // tryMove adds this 7 to the probe's y on each move.
                verticalSpeed = 7;
                // face downwards
                setDirection(4);
                break;
        }
    }

    /**
     * Probes one pixel past the leading edge. For example, x=20 and halfWidth=2 give 17 for left (-1,
     * 5, 7) and 23 for right (1, 6, 8). Other codes give the centre.
     */
    public final int getTargetX() {
        switch (direction) {
            case DIR_LEFT:
            case 5:
            case 7:
                return x - halfWidth - 1;
            case DIR_RIGHT:
            case 6:
            case 8:
                return x + halfWidth + 1;
            case 3:
            case 4:
                return x;
            default:
                return x;
        }
    }

    /**
     * Codes 4, 7 and 8 give the bottom edge (y + halfHeight), and 3, 5 and 6 give the top edge (y -
     * halfHeight).
     */
    public final int getTargetY() {
        if (direction == DIR_LEFT || direction == DIR_RIGHT) {
            return y;
        }
        if (direction == 4 || direction == 7 || direction == 8) {
            return y + halfHeight;
        }
        if (direction == 3 || direction == 5 || direction == 6) {
            return y - halfHeight;
        }
        // 기본값
        return y;
    }

    /**
     * Left and right swap, 3 and 4 swap, and the four diagonal codes swap corner to opposite
     * corner, so 5 (top-left probe) becomes 8 (bottom-right). Unknown codes come back unchanged.
     */
    public final int getOppositeDirection() {
        switch (direction) {
            case DIR_LEFT:  return DIR_RIGHT;
            case DIR_RIGHT: return DIR_LEFT;
            case 3:         return 4;
            case 4:         return 3;
            case 5:         return 8;
            case 6:         return 7;
            case 7:         return 6;
            case 8:         return 5;
            default:
                return direction;
        }
    }

    public void setDirection(int d) {
        // An unchanged code returns at once, so the sprite is not reset.
        if (direction == d) return;
        direction = d;
        // Only left-type (-1, 5, 7) and right-type (1, 6, 8) codes turn the sprite. Codes 3, 4 and
        // others change the direction but keep the sprite's facing.
        switch (d) {
            case DIR_LEFT:
            case 5:
            case 7:
                setSpriteDirection(0);
                break;
            case DIR_RIGHT:
            case 6:
            case 8:
                setSpriteDirection(2);
                break;
        }
    }

    public final int getFacing() {
        // Any facing other than 0 counts as right.
        return facing == 0 ? DIR_LEFT : DIR_RIGHT;
    }

    public void onReset() {}

    public void onEvent(int eventId) {}

    public boolean canPass(int obstacleType) {
        return false;
    }

    public int getSpeed() {
        return speed;
    }

    public int getVerticalSpeed() {
        return verticalSpeed;
    }

    public void setHit(boolean fromAbove) {
        // A hit from the side is ignored here. A hit from above starts the moving state.
        if (fromAbove) {
            setState(STATE_MOVING);
        }
    }

    protected void setSpriteDirection(int dir) {
        // Sprite.setTransform keeps the reference pixel fixed, which can move the top-left corner.
        // Saving the position first and restoring it afterwards keeps the sprite where it was.
        int sx = sprite.getX();
        int sy = sprite.getY();
        facing = dir;
        sprite.setTransform(dir);
        sprite.setFrame(0);
        sprite.setPosition(sx, sy);
    }

    protected final void advanceFrame() {
        if (frameCounter < frameDelay) {
            frameCounter++;
        } else {
            sprite.nextFrame();
            frameCounter = 0;
        }
    }
}
