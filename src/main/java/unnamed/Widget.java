package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base of the labels and menu items: a box on the screen that draws itself. */
public abstract class Widget
{
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public final void setX(int x)
    {
        this.x = x;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    /** Draws the widget where it stands; menu items draw through paint. */
    public void draw(Graphics g)
    {
        paint(g, 0, 0);
    }

    /** Draws the widget with the view moved by viewX, viewY; a label draws where it stands. */
    public void paint(Graphics g, int viewX, int viewY)
    {
        draw(g);
    }

    public abstract void setText(String text);

    /** A menu item animates while it is highlighted; a plain label stays still. */
    public void setAnimating(boolean animating)
    {
    }

    /** Moves the animation of a highlighted menu item one step. */
    public void advance()
    {
    }
}
