package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Balloon extends Actor {

    private int   step;
    private int   targetStep;
    private int   riseStep;
    private int[] frames;

    public Balloon(int x, int y, GameWorld gw) {
        super(x, y, 0, 0);
        this.world = gw;
    }

    public final void setup(Sprite spr, int width, int height, int s,
                      int[] frameSeq, int[] frames2, int tileType) {
        // Integer halves: a width of 7 gives halfWidth 3.
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        this.sprite = new Sprite(spr);
        sprite.setPosition(x - halfWidth, y - halfHeight);
        // Putting the reference pixel at the centre makes transforms pivot around x, y.
        sprite.defineReferencePixel(halfWidth, halfHeight);
        sprite.setFrameSequence(frameSeq);
        this.riseStep = 4;
        this.frames     = frameSeq;
        this.targetStep = 1;
    }

    public final void update() {
        // While step ≤ targetStep it rises by riseStep and counts up. With targetStep 1 the moves
        // are -4, -4, then +4 on every later update.
        int dy = (step > targetStep) ? riseStep : -riseStep;
        if (step <= targetStep) {
            ++step;
        }
        y += dy;
        sprite.move(0, dy);
    }

    public final int getSpeed() {
        // A sprite with more than one raw frame reports speed 0.
        if (sprite.getRawFrameCount() > 1) {
            return 0;
        }
        return 5;
    }

    public final int getVerticalSpeed() {
        return 0;
    }
}
