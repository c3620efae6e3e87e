package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** An image cut into tiles of one size, drawn by index, row by row. */
public final class TileSet
{
    private final Image image;
    private final int tileWidth;
    private final int tileHeight;
    private final int columns;

    public TileSet(Image image, int tileWidth, int tileHeight)
    {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.columns = image.getWidth() / tileWidth;
    }

    /** Draws tile index with its top-left corner at x, y. */
    public final void drawTile(Graphics g, short index, int x, int y)
    {
        g.drawRegion(image, (index % columns) * tileWidth, (index / columns) * tileHeight,
                tileWidth, tileHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final Image getImage()
    {
        return image;
    }

    public final int getTileWidth()
    {
        return tileWidth;
    }

    public final int getTileHeight()
    {
        return tileHeight;
    }
}
