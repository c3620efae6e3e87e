package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;

/**
 * A page the canvas shows: it paints it, hands it each key, calls tick once a frame while it is
 * up, and tells it when it is shown and taken off.
 */
public abstract class Screen
{
    protected MainCanvas canvas;
    protected int screenWidth;
    protected int screenHeight;
    /** The top margin of framed pages and panels. */
    protected int defaultTop = 15;
    /** Drawn behind a menu when set. */
    protected Image backgroundImage;

    public Screen(int screenWidth, int screenHeight)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public Screen(MainCanvas canvas)
    {
        this(canvas.getWidth(), canvas.getHeight());
        this.canvas = canvas;
    }

    /** Clears the screen to black; subclasses draw on it. */
    public void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Keys arrive as 1 up, 2 down, 3 left, 4 right, 5 fire, 6 and 7 the soft keys, and other keys
     * as their key codes.
     */
    public void onKeyPressed(int key)
    {
    }

    /** Once a frame while the screen is up. */
    public void tick()
    {
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }
}
