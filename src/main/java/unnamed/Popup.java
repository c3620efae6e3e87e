package unnamed;

import javax.microedition.lcdui.game.Sprite;

import AXE.Application.Resources;
import AXE.Application.Sequences;

/** Makes what a kind-1 switch lets out: a balloon that rises, then sinks out of the level. */
public final class Popup
{
    public static Balloon spawn(int x, int y, GameWorld world)
    {
        Balloon balloon = new Balloon(x, y, world);
        balloon.setup(new Sprite(Resources.getImage(116), 16, 16), 16, 16, 0, Sequences.popupFrames, null, 0);
        return balloon;
    }
}
