package AXE.Application;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import unnamed.Screen;

/** Starts the MIDlet once, headless on a 240x320 screen as the emulator does, and drives its canvas. */
public final class Emulator
{
    public static synchronized MainCanvas canvas() throws InterruptedException
    {
        if (Midlet.instance == null)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320",
                            "--appclassloader", "system", "AXE.Application.Midlet" });
                }
            }).start();
            for (int i = 0; i < 100 && (Midlet.instance == null || Midlet.instance.canvas == null); i++)
            {
                Thread.sleep(100);
            }
        }
        return Midlet.instance.canvas;
    }

    static Displayable shown()
    {
        return Midlet.instance.display.getCurrent();
    }

    /** Waits until the canvas shows a screen of the class, at most 5 s. */
    static Screen await(Class type) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            Screen screen = Midlet.instance.canvas.current();
            if (type.isInstance(screen) && shown() == Midlet.instance.canvas)
            {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " but " + Midlet.instance.canvas.current());
    }

    /** Presses and lets go a game action key (Canvas.UP, FIRE...). */
    static void action(int gameAction) throws InterruptedException
    {
        MainCanvas canvas = canvas();
        key(canvas.getKeyCode(gameAction));
    }

    static void key(int keyCode) throws InterruptedException
    {
        MainCanvas canvas = canvas();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Waits until the main menu shows, at most 5 s. */
    static List menu() throws InterruptedException
    {
        for (int i = 0; i < 100 && !(shown() instanceof List); i++)
        {
            Thread.sleep(50);
        }
        return (List) shown();
    }

    /** Back to the main menu, then chooses its entry. */
    static void choose(int entry) throws InterruptedException
    {
        MainCanvas canvas = canvas();
        canvas.showScreen(2);
        List menu = menu();
        menu.setSelectedIndex(entry, true);
        canvas.commandAction(List.SELECT_COMMAND, menu);
    }

    /** A field of the object, private ones too: what a screen holds. */
    public static Object field(Object o, String name) throws Exception
    {
        for (Class type = o.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static final int FIRE = Canvas.FIRE;
    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int LEFT = Canvas.LEFT;
    static final int RIGHT = Canvas.RIGHT;
}
