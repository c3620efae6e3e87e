package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base of everything that lives in the world: a box around (x, y) with half extents halfWidth and
 * halfHeight, and the sprite that shows it.
 */
public abstract class Actor2 implements Updatable
{
    public int x;
    public int y;
    public int halfWidth;
    public int halfHeight;
    public Sprite sprite;
    public GameWorld world;
    /** The player lands on (and stomps) a solid actor; the level data makes its actors solid. */
    public boolean solid = false;
    /** The state before the last change of state. */
    public int prevState;
    /**
     * What the actor is: the level sets the player's (2 may hang, 9 never grabs, 5 keeps its pose),
     * and a shot hands its own to what it hits.
     */
    public int kind;

    public Actor2(int x, int y, int halfWidth, int halfHeight)
    {
        this.x = x;
        this.y = y;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    public final void setWorld(GameWorld world)
    {
        this.world = world;
    }

    /** Moves the actor and its sprite together. */
    public final void setPosition(int x, int y)
    {
        if (sprite != null)
        {
            sprite.move(x - this.x, y - this.y);
        }
        this.x = x;
        this.y = y;
    }

    /** Whether the pixel lies in the box, edges included. */
    public final boolean contains(int px, int py)
    {
        return px >= x - halfWidth && px <= x + halfWidth && py >= y - halfHeight && py <= y + halfHeight;
    }

    /**
     * Cuts the image into frames of frameWidth by frameHeight, centred on the position. A null
     * sequence shows every frame in turn.
     */
    public final void setImage(Image image, int frameWidth, int frameHeight, int[] frames)
    {
        sprite = new Sprite(image, frameWidth, frameHeight);
        sprite.setPosition(x - frameWidth / 2, y - frameHeight / 2);
        if (frames != null)
        {
            sprite.setFrameSequence(frames);
        }
    }
}
