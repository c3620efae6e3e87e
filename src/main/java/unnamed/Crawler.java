/*
 * Enemy that runs on AnimatedActor's state2 codes, with a 20×26 image and half-sizes 10×13. A hit
 * from the side sets state2 1, where getSpeed gives ±3. handleRest switches to code 3 once the
 * last frame shows, and handleHurt returns to code 1 whenever its timer is ready. onEvent removes
 * it in codes 0 and 3. Otherwise, except in code 5, events 0 and 2 remove it and any other event
 * switches to code 6.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Crawler extends AnimatedActor {

    private Timer timer;

    public Crawler(int x, int y, int w, int h, GameWorld gw) {
        // The w and h arguments are ignored, and the half-sizes are always 10 and 13.
        super(x, y, 10, 13, gw);
        this.timer = new Timer(250);
    }

    public final void loadGraphics(Image img, int w, int h) {
        frameDelay = 2;
        setImage(img, 20, 26, null);
        setState2(0);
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
                // Direction 1 gives +3 and any other direction gives -3. States other than 1 stand
                // still.
                return (direction == 1) ? 3 : -3;
            default:
                return 0;
        }
    }

    public final int getVerticalSpeed() {
        return verticalSpeed;
    }

    /**
     * Choices depend only on flag and state. With flag set, states 0, 3 and 6 give 4 and others
     * give 3. Without it, 3 gives 3, 6 gives 0 and the rest give 1.
     */
    public final int getAnimIndex(boolean flag) {
        if (flag) {
            switch (state) {
                case 0:
                case 3:
                case 6:
                    return 4;
                default:
                    return 3;
            }
        } else {
            switch (state) {
                case 3:
                    return 3;
                case 6:
                    return 0;
                default:
                    return 1;
            }
        }
    }

    public final void onEvent(int eventId) {
        if (state == 0) {
            world.remove(this);
            return;
        }
        if (state == 3) {
            world.remove(this);
            return;
        }
        if (state != 5) {
            if (eventId == 0 || eventId == 2) {
                // Code 0 is set before removal, so a later onEvent call would take the first
                // branch.
                setState2(0);
                world.remove(this);
            } else {
                setState2(6);
            }
        }
    }

    public final void handleRest() {
        advanceFrame();
        // The counter is not checked: this moves to state 3 on a call where the last frame shows.
        if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
            setState2(3);
        }
    }

    public final void handleHurt() {
        if (this.timer.isReady()) {
            setState2(1);
        }
    }

    public final void setHit(boolean fromAbove) {
        if (fromAbove) {
            setState(2);
            return;
        }
        // setState is final in Actor and leaves state at 0, so the check below passes and state2
        // becomes 1. setDirection then aims it along its current sprite facing.
        if (state != 7) {
            setState(0);
            if (state != 1) {
                setState2(1);
                setDirection(getFacing());
            }
        }
    }
}
