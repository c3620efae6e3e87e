package unnamed;

import javax.microedition.lcdui.Graphics;

/** A column of items of which one is highlighted: it animates while the others stand still. */
public final class Menu
{
    private final Widget[] items;
    private final int viewX;
    private final int viewY;
    private int selected = -1;

    /**
     * @param items The items, top to bottom.
     * @param viewX The view position the items are painted with.
     * @param viewY The view position the items are painted with.
     * @param width The width of the area the menu covers.
     * @param height The height of the area the menu covers.
     */
    public Menu(Widget[] items, int viewX, int viewY, int width, int height)
    {
        this.items = items;
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public final void paint(Graphics g)
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].paint(g, viewX, viewY);
        }
    }

    /** Advances the highlighted item's animation. */
    public final void update()
    {
        if (selected >= 0)
        {
            items[selected].advance();
        }
    }

    public final void moveUp()
    {
        if (selected > 0)
        {
            setSelected(selected - 1);
        }
    }

    public final void moveDown()
    {
        if (selected < items.length - 1)
        {
            setSelected(selected + 1);
        }
    }

    public final int getSelected()
    {
        return selected;
    }

    public final void setSelected(int index)
    {
        if (selected >= 0)
        {
            items[selected].setAnimating(false);
        }
        selected = index;
        items[selected].setAnimating(true);
    }

    public final Widget getItem(int index)
    {
        return items[index];
    }
}
