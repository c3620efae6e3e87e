package AXE.Application;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import unnamed.GameScreen;
import unnamed.InfoScreen;
import unnamed.MenuScreen;
import unnamed.MenuScreen2;
import unnamed.OptionsScreen;
import unnamed.Screen;
import unnamed.ScrollPanel;
import unnamed.SplashScreen;
import unnamed.ToggleOption;
import unnamed.TypewriterScreen;

/**
 * The game's canvas. It runs a stack of screens: it paints the top one, hands it each key, calls
 * its tick once a frame and repaints it. Screen 2 is the main menu, a list; screen 4 the intro of
 * the level in play.
 */
public final class MainCanvas extends Canvas implements Runnable, CommandListener
{
    /** The time of a frame, in ms. */
    private static final int FRAME = 40;
    /** The splash stays up for this many frames. */
    private static final int SPLASH_FRAMES = 50;
    private static final int LEVELS = 6;

    private final Midlet midlet;
    private final Vector screens = new Vector();
    private final SplashScreen splash;
    private List mainMenu;
    private GameScreen game;
    private MenuScreen2 pauseMenu;
    private boolean paused = false;
    private volatile boolean running = true;

    public MainCanvas(Midlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        Game.screenWidth = getWidth();
        Game.screenHeight = getHeight();
        splash = new SplashScreen(this);
        pushScreen(splash, false);
        new Thread(this).start();
    }

    /** The screen on top, or null while the main menu is up. */
    Screen current()
    {
        synchronized (screens)
        {
            return screens.isEmpty() ? null : (Screen) screens.lastElement();
        }
    }

    /** The frame loop: the top screen's tick and a repaint; the splash gives way to the main menu. */
    public void run()
    {
        for (int frame = 0; running; frame++)
        {
            Screen screen = current();
            if (screen != null)
            {
                screen.tick();
                repaint();
            }
            if (frame == SPLASH_FRAMES && screen == splash)
            {
                showScreen(2);
            }
            try
            {
                Thread.sleep(FRAME);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    void stop()
    {
        running = false;
    }

    protected void paint(Graphics g)
    {
        Screen screen = current();
        if (screen != null)
        {
            screen.paint(g);
        }
    }

    /**
     * The game actions up, down, left, right and fire (and the 5 key) arrive as 1 to 5, the left
     * and right soft keys as 6 and 7, other keys as their codes.
     */
    protected void keyPressed(int keyCode)
    {
        Screen screen = current();
        if (screen != null)
        {
            screen.onKeyPressed(key(keyCode));
        }
    }

    /** A key let go reaches the level in play. */
    protected void keyReleased(int keyCode)
    {
        if (game != null && current() == game)
        {
            game.onKeyReleased(key(keyCode));
        }
    }

    private int key(int keyCode)
    {
        if (keyCode == -6)
        {
            return 6;
        }
        if (keyCode == -7)
        {
            return 7;
        }
        switch (getGameAction(keyCode))
        {
            case UP:
                return 1;
            case DOWN:
                return 2;
            case LEFT:
                return 3;
            case RIGHT:
                return 4;
            case FIRE:
                return 5;
            default:
                return keyCode == KEY_NUM5 ? 5 : keyCode;
        }
    }

    /** Shows screen 2, the main menu, or screen 4, the intro of the level in play. */
    public void showScreen(int id)
    {
        switch (id)
        {
            case 2:
                clear();
                if (mainMenu == null)
                {
                    mainMenu = new List(Texts.titleText, List.IMPLICIT, Texts.mainMenuItems, null);
                    mainMenu.setCommandListener(this);
                }
                Midlet.instance.display.setCurrent(mainMenu);
                break;
            case 4:
                pushScreen(new TypewriterScreen(this), false);
                break;
            default:
                throw new IllegalArgumentException("no screen " + id);
        }
    }

    /** The main menu's entries. */
    public void commandAction(Command command, Displayable displayable)
    {
        switch (mainMenu.getSelectedIndex())
        {
            case 0:
                Game.resetState();
                pushScreen(new InfoScreen(this), false);
                break;
            case 1:
                pushScreen(new ScrollPanel(this), false);
                break;
            case 2:
                pushScreen(new OptionsScreen(this), false);
                break;
            case 3:
                pushScreen(new MenuScreen(this), false);
                break;
            default:
                midlet.exit();
                break;
        }
    }

    /** Shows the screen on top of the others, or in their place, and this canvas. */
    public void pushScreen(Screen screen, boolean keepBeneath)
    {
        if (!keepBeneath)
        {
            clear();
        }
        synchronized (screens)
        {
            screens.addElement(screen);
        }
        screen.onShow();
        Midlet.instance.display.setCurrent(this);
        repaint();
    }

    /** Takes the top screen off and shows the one beneath: a paused level resumes, none the main menu. */
    public void goBack()
    {
        Screen top = current();
        synchronized (screens)
        {
            screens.removeElement(top);
        }
        top.onHide();
        Screen beneath = current();
        if (beneath == null)
        {
            showScreen(2);
            return;
        }
        if (beneath == game && paused)
        {
            setPaused(false);
            game.resumeLevel();
        }
        beneath.onShow();
        repaint();
    }

    /** A two-button dialog asking text (under title, when one is given); its buttons show screens first and second. */
    public Screen createDialog(String text, int first, int second, String caption, String title, boolean hasCaption)
    {
        ToggleOption dialog = new ToggleOption(this, first, second, caption, hasCaption);
        dialog.setText(title == null ? text : title + "~" + text);
        return dialog;
    }

    /** The level in play starts in place of the screens shown. */
    public void startLevel()
    {
        game = new GameScreen(this);
        pushScreen(game, false);
        game.startLevel();
    }

    /** The level in play stops and the pause menu shows over it. */
    public void pauseGame()
    {
        if (game == null || current() != game)
        {
            return;
        }
        setPaused(true);
        game.stopLevel();
        if (pauseMenu == null)
        {
            pauseMenu = new MenuScreen2(this);
        }
        pushScreen(pauseMenu, true);
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    /** The progress goes to the next level and is saved; after the last level, the main menu. */
    public void onLevelComplete()
    {
        if (Settings.level + 1 < LEVELS)
        {
            Settings.level++;
            Game.save();
            showScreen(4);
        }
        else
        {
            Game.resetState();
            Game.save();
            showScreen(2);
        }
    }

    public void onGameOver()
    {
        showScreen(2);
    }

    /** Takes every screen off. */
    private void clear()
    {
        Screen screen;
        while ((screen = current()) != null)
        {
            synchronized (screens)
            {
                screens.removeElement(screen);
            }
            screen.onHide();
        }
    }
}
