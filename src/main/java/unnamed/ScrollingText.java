package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.Game;
import AXE.Application.Resources;

public final class ScrollingText extends Widget {
    private String text;
    private boolean scrolling = false;
    private BitmapFont font;
    private int anchor = 1;
    private TileSet arrowSprite;
    
    private int[] offsets;
    private int[] speeds;
    private int[] startPositions;

    /**
     * Just a simple text menu item with support for scrolling.
     */
    public ScrollingText() {
        this(0, 0, 0, 0);
    }

    private ScrollingText(int left, int top, int w, int h) {
        this.x = left;
        this.y = top;
        this.width = w;
        this.height = h;
        // Every constructor comes through here, so each item has the arrow sprite.
        this.arrowSprite = new TileSet(Resources.getImage(75), 10, 25);
    }

    public ScrollingText(String s, int left, int top, int w, int h) {
        this(left, top, w, h);

        this.text = s;
    }

    public ScrollingText(String s, int left, int top, int w, int h,
            int textAnchor) {
        this(s, left, top, w, h);

        this.anchor = textAnchor;
    }

    public final void setFont(BitmapFont font) {
        this.font = font;
    }

    public final void paint(Graphics g, int startTop, int startHeight) {
        int x = this.x;
        // Centers the font ascent vertically in the item, for example top 100, height 30,
        // startHeight 0, ascent 10 give y = 130 - 10 = 120.
        int y = (this.y + this.height - startHeight) -
                ((this.height - this.font.getAscent()) / 2);

        if (this.scrolling) {
            try {
                // if the text is scrolling, draw the little arrows
                this.arrowSprite.drawTile(g, (short)0, 20, y - 20);
                // The arrows sit 20 px in from each screen edge and 20 px above the text baseline.
                this.arrowSprite.drawTile(g, (short)1,
                        Game.screenWidth -
                                20,
                        y - 20);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.font.drawAligned(g, this.text, x, y, this.anchor, false, 0);
    }

    public final void advance() {
        int i = 0;

        // Before setAnimating(true) has run, offsets is null and the NullPointerException ends
        // this tick silently.
        try {
            for (i = 0; i < this.offsets.length; i++) {
                int step = 0;

                step = this.speeds[i];

                // Each speed unit moves a character 10 px per tick.
                step *= 10;

                // The step reverses when the offset would go negative or push a character past the
                // width. For example, width 100, char width 8, offset 85 and step 10 give 100 - 85
                // - 8 - 10 = -3, so the offset becomes 75.
                if (this.offsets[i] + step < 0 ||
                        (this.width - this.offsets[i] -
                                this.font.getCharWidth() - step) < 0) {
                    this.speeds[i] = -this.speeds[i];
                    step = -step;
                }

                this.offsets[i] += step;
            }
        }
        catch (NullPointerException e) {
            // the arrays or the font have not been set up yet
            return;
        }
    }

    public final void setAnimating(boolean scrolling) {
        this.scrolling = scrolling;

        if (scrolling) {
            // Text and font must be set before scrolling is enabled, and every call with true
            // resets all per-character state.
            this.offsets = new int[this.text.length()];
            this.speeds = new int[this.text.length()];
            this.startPositions = new int[this.text.length()];

            // Start positions are char width + 1 apart beginning at -10, so a char width of 8
            // gives -10, -1, 8.
            int x = 0;

            for (int i = 0; i < this.text.length(); i++) {
                // set the start position
                this.startPositions[i] = x - 10;

                // initialize the offset
                this.offsets[i] = 0;

                // initial pixel offset speed
                this.speeds[i] = 1;

                // increment the x
                x += this.font.getCharWidth() + 1;
            }
        }
    }

    public final void setText(String s) {
        this.text = s;
        
        if (this.scrolling) {
            // Rebuilds the arrays so their length matches the new text.
            this.setAnimating(true);
        }
    }
}
