package AXE.Application;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;

/** The images by number, the bitmap font, and the frames, panels and pages drawn with them. */
public final class Resources
{
    /** The characters of the font sheet, one 16x15 cell each, row by row. */
    private static final String CHARSET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.,:;!?'\"-+/()%&*";
    private static final int LINE = 0xFFFFFF;
    private static final int FILL = 0x202850;

    private static final Hashtable images = new Hashtable();
    private static BitmapFont font;

    /** Image n, loaded once from /images/n.png. */
    public static Image getImage(int n)
    {
        Integer key = new Integer(n);
        Image image = (Image) images.get(key);
        if (image == null)
        {
            image = load("/images/" + n + ".png");
            images.put(key, image);
        }
        return image;
    }

    public static BitmapFont getFont()
    {
        if (font == null)
        {
            font = new BitmapFont(load("/font.png"), 16, 5, CHARSET, 0, 0);
        }
        return font;
    }

    /** A one-pixel frame around the box. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(LINE);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** A filled, framed panel. */
    public static void drawPanel(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(FILL);
        g.fillRect(x, y, width, height);
        drawFrame(g, x, y, width, height);
    }

    /** Text wrapped to the width, its first line 5 px in from the box's left and 10 px down from its top. */
    public static void drawText(Graphics g, String text, int x, int y, int width)
    {
        BitmapFont font = getFont();
        font.drawWrapped(g, text, x + 5, y + 10 + font.getLineHeight(), 0, width - 10, 0);
    }

    /** The loading page: a framed panel with the loading text in the middle of the screen. */
    public static void drawLoading(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        drawPanel(g, 10, Game.screenHeight / 2 - 20, Game.screenWidth - 20, 40);
        getFont().drawAligned(g, Texts.loadingText, Game.screenWidth / 2, Game.screenHeight / 2 + 7, 1, false, 0);
    }

    private static Image load(String name)
    {
        try
        {
            return Image.createImage(name);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("no image " + name);
        }
    }
}
