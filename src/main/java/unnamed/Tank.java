/*
 * Enemy with a 26×36 image that faces left when loaded. In state 1, handleWalk moves it 2 per call
 * and turns it around when the tile under its leading bottom corner is type 1. In state 1, each
 * onEvent call counts a timer down from 30, shows a third of it as coins, and at zero removes the
 * enemy and completes the world.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Tank extends AnimatedActor {

    private int timer;

    public Tank(int x, int y, int w, int h, GameWorld gw) {
        super(x, y, 13, 18, gw);
        // The 30th event in state 1 brings it to 0 and removes the enemy.
        this.timer = 30;
    }

    public final void loadGraphics(Image img, int w, int h) {
        frameDelay = 3;
        setImage(img, 26, 36, null);
        // Direction -1 also turns the sprite to transform 0.
        this.setDirection(-1);
    }

    public final void setState2(int state) {
        if (this.state == state) return;
        super.setState2(state);
        if (state == 5) setDirection(4);
    }

    public final void moveForward() {
        handleFall();
    }

    public final int getSpeed() {
        switch (state) {
            case 1:
                // Only state 1 moves. Elsewhere handleWalk's moveBy is a zero step.
                return (direction == 1) ? 2 : -2;
            default:
                return 0;
        }
    }

    public final int getVerticalSpeed() {
        return verticalSpeed;
    }

    public final int getAnimIndex(boolean flag) {
        return 1;
    }

    public final void onEvent(int eventId) {
        if (state == 1) {
            HudOverlay.getInstance().setCoins(timer / 3);
            --timer;
            if (timer <= 0) {
                world.remove(this);
                world.complete();
            }
        }
    }

    public final void handleRest() {
        // Unlike the other enemies, this never changes state. It only steps the animation.
        advanceFrame();
    }

    public final void setHit(boolean fromAbove) {
        if (fromAbove) {
            setState(2);
            return;
        }
        if (state != 7) {
            setState(0);
            // State is 0 after setState(0), so this always sets state2 1 and the sprite's facing.
            if (state != 1) {
                setState2(1);
                setDirection(getFacing());
            }
        }
    }

    /**
     * Turns around when the tile below the leading edge is of type 1,
     * otherwise keeps walking.
     */
    public final void handleWalk() {
        int speedX = getSpeed();
        // The probe is the leading bottom corner, one pixel down. Facing left with x=50, halfWidth 13
        // and halfHeight 18, it reads the cell at x 37, y + 19.
        int probeX = (direction == -1)
                ? x - halfWidth
                : x + halfWidth;
        int probeY = y + halfHeight + 1;
        int t = world.tileAt(probeX, probeY);
        if (t == 1) {
            if (direction != -1) {
                setDirection(-1);
            } else {
                setDirection(1);
            }
        } else {
            moveBy(speedX, 0);
        }
    }
}
