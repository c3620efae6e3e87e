package unnamed;

import javax.microedition.lcdui.game.Sprite;

/** Points floating away from where they were earned; the HUD draws them until they fade. */
public final class Pickup
{
    public int x;
    public int y;
    private final String text;
    private final HudOverlay hud;
    private final Sprite sprite;
    private int age = 0;

    public Pickup(int x, int y, int value, HudOverlay hud, Sprite sprite)
    {
        this.x = x;
        this.y = y;
        this.text = String.valueOf(value);
        this.hud = hud;
        this.sprite = sprite;
    }

    public final Sprite getSprite()
    {
        return sprite;
    }

    public final String getText()
    {
        return text;
    }

    /** Floats 2 px up the screen (orientation 0) or across it, and leaves the HUD after 20 steps. */
    public final void update(int orientation)
    {
        if (orientation == 0)
        {
            y -= 2;
        }
        else
        {
            x += 2;
        }
        if (++age > 20)
        {
            hud.removePickup(this);
        }
    }
}
