package AXE.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit, alone in its JVM: the MIDlet does not come back. */
public class ExitTest
{
    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        MainCanvas canvas = Emulator.canvas();
        Emulator.choose(4);
        assertFalse(((Boolean) Emulator.field(canvas, "running")).booleanValue());
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != Midlet.instance);
    }
}
