/*
 * Drives the main menu through the Emulator helpers. Each test builds the canvas and picks a menu
 * entry by its index. It then waits for the screen that entry opens and reads that screen's fields
 * by name to check scrolling, selection and the stored level. The tests write Settings' static
 * level before choosing, because every later assertion reads it back. The last test pushes its own
 * Screen to record the numbers that keys arrive as.
 */
package AXE.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.InfoScreen;
import unnamed.MenuScreen;
import unnamed.OptionsScreen;
import unnamed.Screen;
import unnamed.ScrollPanel;
import unnamed.TypewriterScreen;

/** The main menu's entries and the screens they open. */
public class MenuTest
{
    /**
     * Looks up the named field through Emulator.field and unboxes it. Each caller names a field
     * that holds an Integer; the cast fails for any other type.
     */
    private static int scroll(Screen screen, String field) throws Exception
    {
        return ((Integer) Emulator.field(screen, field)).intValue();
    }

    /**
     * Paints the same screen onto one 240x320 off-screen image the given number of times, taking a
     * fresh Graphics on each pass. This lets state that advances on paint move on without a real
     * display.
     */
    private static void paint(Screen screen, int times)
    {
        Image image = Image.createImage(240, 320);
        for (int i = 0; i < times; i++)
        {
            screen.paint(image.getGraphics());
        }
    }

    @Test
    public void newGameResetsTheProgressAndItsPageScrollsUntilAKey() throws Exception
    {
        Emulator.canvas();
        // Starts from a level above 0, so the check after choosing entry 0 can show that the new
        // game reset it.
        Settings.level = 3;
        Emulator.choose(0);
        Screen info = Emulator.await(InfoScreen.class);
        assertEquals(0, Settings.getLevel());
        // Fifty paints let the page scroll by itself, and the test expects it to settle at offset
        // 2.
        paint(info, 50);
        assertEquals(2, scroll(info, "scrollOffset"));
        // UP moves the offset back by one. The next fifty paints leave it at 1, so a key ends the
        // automatic scrolling.
        Emulator.action(Canvas.UP);
        assertEquals(1, scroll(info, "scrollOffset"));
        paint(info, 50);
        assertEquals(1, scroll(info, "scrollOffset"));
        // Moving by hand still works after the automatic scrolling has stopped.
        Emulator.action(Canvas.DOWN);
        assertEquals(2, scroll(info, "scrollOffset"));
        // The 5 key, which the window sends as its code with no game action, goes on as fire does.
        Emulator.key(Canvas.KEY_NUM5);
        Emulator.await(TypewriterScreen.class);
    }

    @Test
    public void continueTakesUpTheSavedLevel() throws Exception
    {
        Emulator.canvas();
        // Saves level 2 and then zeroes the live level, so reaching 2 later can only come from the
        // saved value.
        Settings.level = 2;
        Game.save();
        Settings.level = 0;
        Emulator.choose(1);
        // Entry 1 opens a ScrollPanel. One DOWN moves scrollPos from 0 to 1 before FIRE goes on to
        // the intro.
        Screen panel = Emulator.await(ScrollPanel.class);
        Emulator.action(Canvas.DOWN);
        assertEquals(1, scroll(panel, "scrollPos"));
        Emulator.action(Canvas.FIRE);
        Emulator.await(TypewriterScreen.class);
        assertEquals(2, Settings.getLevel());
    }

    @Test
    public void optionsBackReturnsToTheMenu() throws Exception
    {
        Emulator.canvas();
        Emulator.choose(2);
        Emulator.await(OptionsScreen.class);
        // Two DOWNs move from the first item to the third, and FIRE on that item is expected to
        // bring back the List menu.
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.FIRE);
        assertTrue(Emulator.menu() instanceof List);
    }

    @Test
    public void aboutPagesAndTheCodeShowTheCredits() throws Exception
    {
        Emulator.canvas();
        Emulator.choose(3);
        Screen about = Emulator.await(MenuScreen.class);
        Emulator.action(Canvas.DOWN);
        assertEquals(1, scroll(about, "selected"));
        Emulator.action(Canvas.UP);
        assertEquals(0, scroll(about, "selected"));
        // The sequence is sent as game actions, one action per step.
        int[] code = { Canvas.LEFT, Canvas.RIGHT, Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT };
        for (int i = 0; i < code.length; i++)
        {
            Emulator.action(code[i]);
        }
        // The array is read once. After the sequence its first page is still the plain text; after
        // one more key that same entry is expected to hold a text with "code" past its start, so
        // the credits appear on the key after the sequence.
        String[] pages = (String[]) Emulator.field(about, "options");
        assertEquals(Texts.pageText1, pages[0]);
        Emulator.action(Canvas.UP);
        assertTrue(pages[0].indexOf("code") > 0);
        Emulator.action(Canvas.FIRE);
        assertTrue(Emulator.menu() instanceof List);
    }

    @Test
    public void aPageTextThatEndsInABreakOrOpensWithAWordWiderThanThePageIsDrawn() throws Exception
    {
        Emulator.canvas();
        Image image = Image.createImage(240, 320);
        // The '~' ending the string has nothing after it; the test only requires that drawing does
        // not throw.
        Resources.drawText(image.getGraphics(), "Go~", 0, 0, 240);
        // "Everything" is 160 px wide: the wrap puts it below an empty first line.
        Resources.drawText(image.getGraphics(), "Everything fits", 0, 0, 100);
    }

    @Test
    public void keysReachTheScreenAsTheirNumbers() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        final StringBuffer keys = new StringBuffer();
        // The anonymous Screen appends each key number it receives, and it is pushed on the canvas
        // so that the keys sent below reach it.
        canvas.pushScreen(new Screen(canvas)
        {
            public void onKeyPressed(int key)
            {
                keys.append(key).append(' ');
            }
        }, false);
        int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
        for (int i = 0; i < actions.length; i++)
        {
            Emulator.action(actions[i]);
        }
        Emulator.key(-6);
        Emulator.key(-7);
        Emulator.key(Canvas.KEY_NUM7);
        // The five game actions are expected as 1 to 5, the codes -6 and -7 as 6 and 7, and
        // KEY_NUM7 as its own code 55.
        assertEquals("1 2 3 4 5 6 7 55 ", keys.toString());
    }
}
