/*
 * Enemy that runs a three-phase cycle in handleWalk. In phase 0 it steps to the next entry of
 * three parallel tables and places itself at that tile position. There it takes the table's
 * direction, spawns a Walker2 minion at the same spot and becomes visible in phase 1. Phase 1
 * walks until the tile under its leading bottom corner is 4, 3 or 1, then reverses and enters
 * phase 2. Phase 2 keeps moving until it reaches a side of the level, then hides and returns to
 * phase 0. In state 1, each onEvent call counts a timer down, shows a third of it as coins, and at
 * zero removes the enemy and completes the world.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import AXE.Application.Sequences;
import AXE.Application.Resources;

public final class Flyer extends AnimatedActor {

    private          int   phase     = 0;
    /**
     * HEIGHTS, OFFSETS_X and DIRECTIONS are read at the same index in tile units. index advances
     * before use, so the first spawn takes entry 1: tile x 12, tile y 9, direction -1.
     */
    private static   final int[] HEIGHTS     = new int[]{5, 9, 9, 5};
    private static   final int[] OFFSETS_X     = new int[]{0, 12, 0, 12};
    private static   final int[] DIRECTIONS    = new int[]{1, -1, 1, -1};
    private          int   index     = 0;
    /**
     * Starts at 30, which shows 10 coins. The 30th event in state 1 brings it to 0 and removes the
     * enemy.
     */
    private          int   timer     = 30;

    public Flyer(int x, int y, int w, int h, GameWorld gw) {
        super(x, y, 19, 23, gw);
    }

    public final void loadGraphics(Image img, int w, int h) {
        frameDelay = 2;
        setImage(img, 38, 46, null);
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
                // Only state 1 moves: 2 to the right, -2 otherwise. In other states every moveBy
                // in handleWalk is a zero step.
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
        advanceFrame();
        // Switching needs both the last frame and frameCounter at frameDelay - 1. With frameDelay
        // 2 that is a counter of 1, one call before the next frame step.
        if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1 && frameCounter == frameDelay - 1) {
            setState2(3);
        }
    }

    public final void setHit(boolean fromAbove) {
        if (fromAbove) {
            setState(2);
            return;
        }
        if (state != 7) {
            setState(0);
            // State is 0 after setState(0), so this branch always sets state2 1 and the sprite's
            // facing.
            if (state != 1) {
                setState2(1);
                setDirection(getFacing());
            }
        }
    }

    public final void handleWalk() {
        if (phase == 1) {
            int speedX = getSpeed();
            // Facing left with x 100 and halfWidth 19, the probe is at x 81, one pixel below the
            // bottom edge.
            int probeX = (direction == -1)
                    ? x - halfWidth
                    : x + halfWidth;
            int probeY = y + halfHeight + 1;
            int tile;
            if ((tile = world.tileAt(probeX, probeY)) != 4 &&
                    tile != 3 &&
                    tile != 1) {
                // Tiles other than 4, 3 and 1 let it keep walking.
                moveBy(speedX, 0);
            } else {
                if (direction == -1) {
                    setDirection(1);
                } else {
                    setDirection(-1);
                }
                phase = 2;
            }
            return;
        }
        if (phase == 2) {
            int speedX = getSpeed();
            // widthInTiles << 4 is widthInTiles × 16. With 20 tiles and speed 2, it keeps moving while 0
            // < x < 317.
            if ((world.widthInTiles << 4) - speedX - 1 > x && x > 0) {
                moveBy(speedX, 0);
            } else {
                sprite.setVisible(false);
                phase = 0;
            }
            return;
        }
        if (phase == 0) {
            // The index wraps from 3 back to 0.
            if (index < HEIGHTS.length - 1) {
                index++;
            } else {
                index = 0;
            }
            setPosition(world.toPixel(OFFSETS_X[index]), world.toPixel(HEIGHTS[index]));
            setDirection(DIRECTIONS[index]);
            int spawnX = world.toPixel(OFFSETS_X[index]);
            int spawnY = world.toPixel(HEIGHTS[index]);
            // The minion gets the direction just set, with half-sizes 10×7 and a 20×15 image.
            Walker2 walker = new Walker2(spawnX, spawnY, 10, 7, world, false);
            walker.init(Resources.getImage(74), 20, 15, 1, direction);
            walker.setFrameSets(Sequences.minionIdleFrames, Sequences.minionWalkFrames, null, null, null, null, null, null, null, null, null);
            world.addTo(world.actors, walker);
            phase = 1;
            setState2(5);
            sprite.setVisible(true);
        }
    }
}
