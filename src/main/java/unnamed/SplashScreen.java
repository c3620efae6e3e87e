package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;
import AXE.Application.Resources;

/**
 * Screen that draws a full-screen background image, loaded on the first
 * paint.
 */
public class SplashScreen extends Screen {
    private int frameLimit = 2; // the frame counter wraps after this value
    private int frameIndex = 0; // the current frame counter
    protected int frameDelay = 60;
    /**
     * The image is loaded on the first paint, not in the constructor, and only once.
     */
    private boolean needsLoad = true;
    private Image backgroundImage;

    public SplashScreen(MainCanvas parent) {
        super(parent);
    }

    public void paint(Graphics g) {
        super.paint(g);

        if (this.needsLoad) {
            this.backgroundImage = Resources.getImage(70);
            this.needsLoad = false;
        }

        // paint background
        g.drawImage(this.backgroundImage, 0, 0, 0);
    }

    public void tick() {
        // frameIndex cycles from 1 up to frameLimit, giving 1, 2, 1, 2 with the default limit of
        // 2.
        if (this.frameIndex >= this.frameLimit) {
            this.frameIndex = 0;
        }

        this.frameIndex++;
    }

    protected void init() {
    }
}
