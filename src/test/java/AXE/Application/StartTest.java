/*
 * Starts the canvas and checks its 240x320 size. It also checks that either the splash or already
 * the List menu is showing. Finally it checks that the menu has five entries, the first matching
 * Texts.mainMenuItems[0].
 */
package AXE.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.SplashScreen;

public class StartTest
{
    @Test
    public void theSplashGivesWayToTheMainMenu() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertTrue(canvas.current() instanceof SplashScreen || Emulator.shown() instanceof List);
        List menu = Emulator.menu();
        assertEquals(5, menu.size());
        assertEquals(Texts.mainMenuItems[0], menu.getString(0));
    }
}
