/*
 * Modal panel that shows GameData.messageText in a framed box with a caption icon beneath. init
 * sets the layout and wraps the text to count lines, and scrolling is turned off when all lines
 * fit. Each paint draws the box, then the text clipped and lifted by four pixels per scroll step.
 * While no key has been pressed it auto-scrolls one step whenever the timer is ready, then draws
 * the caption and, if scrollable, the up and down arrows. Keys 1 and 2 scroll, and key 5 starts a
 * closing sequence that runs over the next two paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.MainCanvas;
import AXE.Application.GameData;
import AXE.Application.Resources;

public final class MessageBox extends MessagePanel {

    private Timer   timer;
    /**
     * Counted in 4-pixel steps, from 0 up to lineCount × 2. Five wrapped lines allow 10 steps, a
     * 40-pixel lift.
     */
    private int     scrollOffset;
    /**
     * Any key clears this, which stops auto-scroll for good.
     */
    private boolean running;
    /**
     * Wrapped to the text width minus 5, and used only to count lines.
     */
    private String  wrappedText;
    private int     lineCount;
    private boolean scrollable;
    private boolean closing;
    private boolean loadingShown;

    public MessageBox(MainCanvas canvas) {
        super(canvas);
        this.timer        = new Timer(25);
        this.scrollOffset = 0;
        this.running      = true;
        this.wrappedText  = "";
        this.lineCount    = 0;
        this.scrollable = true;
        this.closing      = false;
        this.loadingShown = false;
        this.init();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Closing takes three paints. A key sets closing, the next paint draws the loading image
        // and sets loadingShown, and the paint after that closes the panel.
        if (this.loadingShown) {
            this.loadingShown = false;
            this.canvas.goBack();
            this.closing = false;
        }
        if (closing) {
            this.loadingShown = true;
            Resources.drawLoading(g);
            return;
        }
        Resources.drawPanel(g, textX, panelY, textWidth, panelHeight);
        try {
            // The clip height matches the space init allows. With panelHeight 90 it is 49 pixels,
            // starting 5 below the panel top.
            g.setClip(textX, panelY + 5, textWidth - 5, panelHeight - 25 - 16);
            Resources.drawText(g, GameData.messageText, textX, panelY - (scrollOffset << 2), textWidth);
            // The full-screen clip is restored so the caption and arrows are not cut off.
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception ex) {
        }
        if (scrollable && running && timer.isReady()) {
            // Shift binds tighter than <, so the limit is lineCount × 2.
            if (scrollOffset < lineCount << 1) {
                ++this.scrollOffset;
            }
        }
        drawHeader(g);
        if (!scrollable) {
            return;
        }
        int arrowX = textX + textWidth - 8;
        int arrowBaseY = panelY + panelHeight - 8;
        Image arrow = Resources.getImage(65);
        int downArrowY = arrowBaseY - arrow.getHeight();
        int upArrowY = downArrowY - 1 - arrow.getHeight();
        // Image 65 is used when there is room to scroll that way, and image 66 at the limit.
        if (scrollOffset > 0) {
            drawArrow(g, arrowX, upArrowY, 0, 0);
        } else {
            drawArrow(g, arrowX, upArrowY, 0, 1);
        }
        if (scrollOffset < lineCount << 1) {
            drawArrow(g, arrowX, downArrowY, 1, 0);
        } else {
            drawArrow(g, arrowX, downArrowY, 1, 1);
        }
    }

    public final void onKeyPressed(int key) {
        if (key == 5) {
            this.closing = true;
        } else if (scrollable && key == 2) {
            if (scrollOffset < lineCount << 1) {
                ++this.scrollOffset;
            }
        } else if (scrollable && key == 1) {
            if (scrollOffset > 0) {
                --this.scrollOffset;
            }
        }
        // Every key ends auto-scroll, including keys that do nothing else.
        running = false;
        canvas.repaint();
    }

    /**
     * x is the arrow's right edge, and the image is drawn 3 pixels above y. A flip of 1 rotates it
     * 180° to point the other way.
     */
    private static void drawArrow(Graphics g, int x, int y, int flip, int grey) {
        Image img = (grey == 0) ? Resources.getImage(65) : Resources.getImage(66);
        int transform = (flip == 0) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT180;
        g.drawRegion(img,
                0, 0, img.getWidth(), img.getHeight(),
                transform,
                x - img.getWidth(),
                y - 3,
                0);
    }

    protected final void drawHeader(Graphics g) {
        Image iconImg = Resources.getImage(48);
        BitmapFont font = Resources.getFont();
        // The icon's bottom sits 5 pixels inside the panel bottom and is drawn 3 pixels higher.
        // The caption is centred on the icon one line-height below its top.
        int iconY = panelY + panelHeight - 5 - iconImg.getHeight();
        int iconX = (screenWidth - iconImg.getWidth()) / 2;
        g.drawImage(iconImg, iconX, iconY - 3, 0);
        int textCenterX = iconX + iconImg.getWidth() / 2;
        try {
            font.drawAligned(g, GameData.messageCaption,
                    textCenterX,
                    iconY + font.getLineHeight(),
                    1, false, 0);
        } catch (Exception ex) {
        }
    }

    protected final void init() {
        super.init();
        this.panelY = this.defaultTop;
        this.textX = 7;
        // Leaves a 7-pixel margin on each side.
        this.textWidth = screenWidth - 14;
        this.panelHeight = 90;
        BitmapFont font = Resources.getFont();
        this.wrappedText = font.wrapText(GameData.messageText, textWidth - 5);
        this.lineCount = BitmapFont.countLines(this.wrappedText);
        int availableHeight = panelHeight - 25 - 16;
        // + binds tighter than <<, so this is (lineCount + 1) × 8. Five lines need 48 < 49 and do
        // not scroll, while six lines need 56 and do.
        int linesHeight = lineCount + 1 << 3;
        if (availableHeight  > linesHeight) {
            scrollable = false;
        } else {
            scrollable = true;
        }
    }
}
