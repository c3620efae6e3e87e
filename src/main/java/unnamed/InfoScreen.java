package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.Game;
import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Texts;

/**
 * A screen showing a scrollable block of text with a single button below it.
 */
public final class InfoScreen extends TextScreen {
    /**
     * Paces the automatic scrolling done in paint.
     */
    private Timer scrollTimer = new Timer(25);
    private int scrollOffset = 0;
    private boolean autoScroll = true;
    private int maxScroll = 0;
    private boolean scrollable = true;

    public InfoScreen(MainCanvas parent) {
        super(parent);
        init();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // draw the background panel
        Resources.drawPanel(g, this.left, this.top,
                this.width, this.height);
        
        try {
            // The clip leaves 10 px at the top and right and 55 px at the bottom for the footer;
            // height 290 gives a 235 px tall area.
            g.setClip(this.left, this.top + 10, this.width - 10,
                    this.height - 25 - 30);

            // draw the scrolled text
            Resources.drawText(g, Texts.infoText,
                    this.left, this.top - this.scrollOffset * 7,
                    this.width);

            // reset the clip
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
        catch (Exception e) {

        }

        // scroll down automatically until a key has been pressed
        if (this.scrollable && this.autoScroll && this.scrollTimer.isReady()) {
            // Each offset step moves the text 7 px, and the limit is twice the line count: 20
            // lines allow 40 steps, or 280 px.
            if (this.scrollOffset < this.maxScroll << 1) {
                this.scrollOffset++;
            }
        }

        this.drawFooter(g);
        
        if (this.scrollable) {
            int arrowX = this.left + this.width - 8;
            int arrowY = this.top + this.height - 8;

            // The up arrow image height is used to space both arrows, with a 4 px gap between
            // them.
            Image upArrowImage = Resources.getImage(65);

            int downY = arrowY - upArrowImage.getHeight();
            int upY = downY - 4 - upArrowImage.getHeight();

            // draw the up arrow
            if (this.scrollOffset > 0) {
                // grey 1 switches to the image shown when that direction has reached its limit.
                drawArrow(g, arrowX, upY, 0, 0);
            }
            else {
                drawArrow(g, arrowX, upY, 0, 1);
            }

            // draw the down arrow
            if (this.scrollOffset < this.maxScroll << 1) {
                drawArrow(g, arrowX, downY, 1, 0);
            }
            else {
                drawArrow(g, arrowX, downY, 1, 1);
            }
        }
    }

    public final void onKeyPressed(int key) {
        // Any key, including 5 and keys that do nothing, clears autoScroll and so stops the
        // automatic scrolling.
        if (key == 5) {
            // Music and sounds are silenced before leaving for screen 4.
            Game.stopMusic();
            
            Game.muteSounds();

            this.canvas.showScreen(4);
        }
        else if (this.scrollable && key == 2) {
            // scroll down, bounded by the max offset value
            if (this.scrollOffset < this.maxScroll << 1) {
                this.scrollOffset++;
            }
        }
        else if (this.scrollable && key == 1) {
            // scroll up, bounded by offset >= 0
            if (this.scrollOffset > 0) {
                this.scrollOffset--;
            }
        }
        
        // stop the automatic scrolling once a key has been pressed
        this.autoScroll = false;
        this.canvas.repaint();
    }

    private static void drawArrow(Graphics g, int x, int y, int flip, int grey) {
        Image arrowImg = null;

        if (grey == 0) {
            arrowImg = Resources.getImage(65);
        }
        else {
            arrowImg = Resources.getImage(66);
        }

        // transform 3 rotates the image by 180 degrees
        int transform = Sprite.TRANS_ROT180;

        // Only flip 0 draws the image unrotated; any other value draws it turned 180 degrees, so
        // the down arrow is the up image flipped.
        if (flip == 0) {
            transform = Sprite.TRANS_NONE;
        }

        // x marks the right edge, so the image is drawn to its left.
        g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(),
                transform, x - arrowImg.getWidth(), y - 3, 0);
    }

    protected final void drawFooter(Graphics g) {
        Image buttonImage = Resources.getImage(48);
        BitmapFont font = Resources.getFont();

        // the top of the button must account for the image and the text
        int y = this.top + this.height - 10 - buttonImage.getHeight();
        int imgX = (this.screenWidth - buttonImage.getWidth()) / 2;

        g.drawImage(buttonImage, imgX, y - 3, 0);

        try {
            font.drawAligned(g, Texts.infoButton,
                    imgX + buttonImage.getWidth() / 2, y + font.getLineHeight(),
                    1, false, 0);
        }
        catch (Exception e) {

        }
    }
    
    protected final void init() {
        super.init();
    
        // Layout must be set before wrapping, because the width feeds wrapText.
        this.top = this.defaultTop;
        this.left = 15;
        this.width = this.screenWidth - 30;
        this.height = 290;
        
        BitmapFont font = Resources.getFont();

        String wrappedText =
                font.wrapText(Texts.infoText,
                        this.width - 10);

        int lineCount = BitmapFont.countLines(wrappedText);
        this.maxScroll = lineCount;

        // scroll only when the text does not fit into the clip area
        if ((this.height - 25 - 30) > (lineCount + 1) * 15) {
            this.scrollable = false;
        }
        else {
            this.scrollable = true;
        }
    }
}
