/*
 * A single-line label that draws its text with a bitmap font, sizing itself from the font's fixed
 * character width and line height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget
{
    private String text;

    private BitmapFont font;

    private int textY;

    public TextLabel() { }

    public TextLabel(int x, int y, String text, BitmapFont font)
    {
        this.x = x;
        this.y = y;
        this.text = text;
        this.font = font;

        if (this.font != null && this.text != null)
        {
            this.width = this.text.length() * this.font.getCharWidth();
            this.height = this.font.getLineHeight();
            // Baseline for drawing: y plus the line height, minus the font's offset. With a null
            // font or text, width, height and textY keep their defaults.
            this.textY = this.y + this.font.getLineHeight() - this.font.getOffset();
        }
    }

    /** Replaces the text; the width follows it. */
    public final void setText(String text)
    {
        this.text = text;
        // Only the width is recomputed; height and textY keep their values from construction, and
        // the font must already be set.
        this.width = text.length() * this.font.getCharWidth();
    }

    @Override
    public final void draw(Graphics g)
    {
        this.font.drawString(g, this.text, this.x, this.textY);
    }
}
