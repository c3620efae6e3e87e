package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

/** Container for a 2-dimensional array of tiles. */
public final class TileMap
{
    // Fields
    private TileSet tileset;
    private final int columns;
    private final int rows;
    private short[][] tiles;
    private int startColumn;
    private int startRow;
    private int originX;
    private int originY;
    private int drawX = 0;
    private int drawY = 0;
    private int visibleColumns;
    private int visibleRows;
    /** The cells as the world reads and rewrites them; draw shows them. */
    public final TiledLayer layer;

    /**
     * Initializes the TileMap based on the provided TileSet. Computes the 
     * number of visible tiles and stores the tiles in a row-major order.
     */
    public TileMap(TileSet tileSet, short[] tiles, int columns, int rows, 
        int horzSpan, int vertSpan, boolean flag, int value)
    {
        // Store a reference to the image source.
        this.tileset = tileSet;
        
        // Store the number of rows and columns in the world.
        this.columns = columns;
        this.rows = rows;
        
        // Add a border to the number of visible tiles which will allow for
        // partial tile coverage on either edge.
        this.visibleColumns = (horzSpan / tileSet.getTileWidth()) + 2;
        this.visibleRows = (vertSpan / tileSet.getTileHeight()) + 2;
        
        // Store the tiles in a row-major order.
        this.tiles = new short[rows][columns];
        this.layer = new TiledLayer(columns, rows, tileSet.getImage(), tileSet.getTileWidth(), tileSet.getTileHeight());
        int row = 0;
        int col = 0;
        
        // tiles.length must not exceed rows * columns, or row runs past the array. Cells not
        // filled stay empty.
        for (int i = 0; i < tiles.length; i++)
        {
            // tiles keeps the input shifted down by one; draw reads the layer, where cell 0 is
            // empty.
            this.tiles[row][col] = (short) (tiles[i] - 1);
            this.layer.setCell(col, row, tiles[i]);
            col++;
            
            if (col >= columns)
            {
                row++;
                col = 0;
            }
        }
    }

    /**
     * Paints the tiles onto the given Graphics object.
     *
     * @param g The graphics object with which to draw the tiles.
     * @param originX The x-axis coordinate of where to paint the tiles.
     * @param originY The y-axis coordinate of where to paint the tiles.
     */
    public final void draw(Graphics g, int originX, int originY)
    {        
        // Invert the draw process by computing the tile where the origin
        // should be, then moving it back by one.
        this.startColumn = originX / this.tileset.getTileWidth();
        this.startRow = originY / this.tileset.getTileHeight();
        
        // Stepping back one tile lets a partly scrolled-in tile on the leading edge be drawn.
        if (this.startColumn > 0)
        {
            this.startColumn--;
        }
        
        if (this.startRow > 0)
        {
            this.startRow--;
        }
        
        // Compute the x-axis and y-axis offset from the given origin.
        this.originX = ((this.startColumn * this.tileset.getTileWidth()) - originX);
        this.originY = ((this.startRow * this.tileset.getTileHeight()) - originY);
        
        // Move the starting point for the tiles to the computed offset.
        this.drawX = this.originX;
        this.drawY = this.originY;
        
        int row = this.startRow;
        // The loop uses <=, so visibleRows + 1 rows are visited. Rows past the map are skipped.
        for (int i = 0; i <= this.visibleRows; i++, row++)
        {
            if (row < this.rows)
            {
                int col = this.startColumn;
                for (int j = 0; j <= this.visibleColumns; j++, col++)
                {
                    if (col < this.columns)
                    {
                        if (this.layer.getCell(col, row) != 0)
                        {
                            this.tileset.drawTile(g, (short) (this.layer.getCell(col, row) - 1), this.drawX, this.drawY);
                        }
    
                        this.drawX = this.drawX + this.tileset.getTileWidth();
                    }
                }
    
                this.drawX = this.originX;
                this.drawY = this.drawY + this.tileset.getTileHeight();
            }
        }
    }

    /** The column holding pixel x. */
    public final int tileX(int x)
    {
        return x / this.tileset.getTileWidth();
    }

    /** The row holding pixel y. */
    public final int tileY(int y)
    {
        return y / this.tileset.getTileHeight();
    }

    /** The top edge of the row holding pixel y. */
    public final int surfaceY(int y)
    {
        return tileY(y) * this.tileset.getTileHeight();
    }
}
