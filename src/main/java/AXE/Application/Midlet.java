package AXE.Application;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet the phone starts: it shows the game's canvas. */
public final class Midlet extends MIDlet
{
    public static Midlet instance;
    public Display display;
    MainCanvas canvas;

    public Midlet()
    {
        instance = this;
    }

    protected void startApp()
    {
        if (canvas == null)
        {
            display = Display.getDisplay(this);
            canvas = new MainCanvas(this);
            display.setCurrent(canvas);
        }
    }

    /** The phone takes the screen (a call): a level in play pauses. */
    protected void pauseApp()
    {
        canvas.pauseGame();
    }

    protected void destroyApp(boolean unconditional)
    {
        canvas.stop();
    }

    /** Ends the MIDlet (Exit in the main menu). */
    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
