/*
 * Stationary shooter. In idle it animates, records its offset from the player, and arms itself
 * once the last frame shows. When the player is within 80 pixels across and 37 up or down, it
 * turns toward them and, if armed, switches to state2 4. handleAttack plays the remaining frames,
 * then fires a dot from its centre in its direction into world.projectiles, disarms and returns to
 * state2 0. Every onEvent call counts a timer down from 40 and shows a third of it as coins. At
 * zero the turret is removed and the world completed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import AXE.Application.Sequences;

public final class Turret extends AnimatedActor {

    /**
     * Starts at 40, which shows 13 coins, and the 40th event removes the turret.
     */
    private int               timer = 40;
    private int               dx;
    private int               dy;
    private boolean           triggered;

    public Turret(int x, int y, int w, int h, GameWorld world) {
        super(x, y, 15, 16, world);
        this.triggered = false;
    }

    public final void loadGraphics(Image img, int w, int h) {
        frameDelay = 2;
        setImage(img, 31, 32,
                Sequences.turretFrames);
        setState2(0);
    }

    public final void moveForward() {
        handleFall();
    }

    public final int getSpeed() {
        return 0;
    }

    public final int getVerticalSpeed() {
        return verticalSpeed;
    }

    public final int getAnimIndex(boolean firing) {
        return 1;
    }

    public final void onEvent(int eventId) {
        HudOverlay.getInstance().setCoins(timer / 3);
        --timer;
        if (timer <= 0) {
            world.remove(this);
            world.complete();
        }
    }

    public final void setHit(boolean fromAbove) {
        if (fromAbove) {
            setState(2);
            return;
        }
        if (state != 7) {
            setState(0);
            if (state != 0) {
                setState2(0);
                setDirection(getFacing());
            }
        }
    }

    public final void onIdle() {
        advanceFrame();
        // Player position minus turret position, so a negative dx means the player is to the left.
        this.dx = world.player.x - this.x;
        this.dy = world.player.y - this.y;
        if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
            triggered = true;
        }
        // A player 60 pixels left and 20 pixels above gives dx -60 and dy -20, both inside the
        // limits. The turret faces -1.
        if (Math.abs(dx) < 80 && Math.abs(dy) < 37) {
            if (this.dx < 0) {
                super.setDirection(-1);
            } else {
                super.setDirection(1);
            }
            if (triggered) {
                setState2(4);
            }
        }
    }

    public final void handleAttack() {
        // Frames advance until the last one shows, and only then does the shot fire.
        if (sprite.getFrame() < sprite.getFrameSequenceLength() - 1) {
            advanceFrame();
            return;
        }
        final Walker dot = MovingTile.createDot(this.x, this.y, direction, 1, 0);
        world.addTo(world.projectiles, dot);
        triggered = false;
        setState2(0);
    }
}
