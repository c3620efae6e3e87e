package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Label drawn with a bitmap font; size comes from character count times the font's fixed character
 * width.
 */
public final class TextLabel extends Widget
{
    private String text;

    private BitmapFont font;

    private int textY;

    public TextLabel() { }

    public TextLabel(int x, int y, String text, BitmapFont font)
    {
        this.posX = 0;
        this.posY = y;
        this.text = text;
        this.font = font;

        if (this.font != null && this.text != null)
        {
            this.width = this.text.length() * this.font.getCharWidth();
            this.height = this.font.getCharHeight();
            // Baseline sits one character height below the top, less spacing: y 10, height 8,
            // spacing 1 gives 17.
            this.textY = this.posY + this.font.getCharHeight() - this.font.getSpacing();
        }
    }

    @Override
    public final void draw(Graphics g)
    {
        this.font.drawText(g, this.text, this.posX, this.textY);
    }
}
