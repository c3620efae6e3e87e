/*
 * Builds a framed sprite centred on a point, then on each update steps its frames on a timer and
 * counts ticks until it takes itself off the world's effects list. Only create sets the world, the
 * timer and the lifetime, so instances must come from it.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** A sprite that removes itself after a given number of ticks. */
public final class ExpiringSprite
    extends Actor2
{
	// Fields
	private int elapsed = 0;
	private int lifetime;
    private int frameInterval = 0;
	private Timer frameTimer;

	//Constructors
    public static ExpiringSprite create(GameWorld world, int x, int y, Image img, 
    		int frameWidth, int frameHeight, int[] frames, int lifetime, 
    		int frameInterval)
    {
        ExpiringSprite expiring = new ExpiringSprite(x, y, frameWidth/2, frameHeight/2);
        Sprite sprite = new Sprite(img, frameWidth, frameHeight);
        // Offsetting by the half sizes centres the frame on (x, y): a 16x16 frame at (40, 40) is
        // placed at (32, 32).
        sprite.setPosition(expiring.x - expiring.halfWidth, expiring.y - expiring.halfHeight);
        sprite.setFrameSequence(frames);
        
        expiring.sprite = sprite;
        expiring.world = world;
        expiring.frameInterval = frameInterval;
        expiring.frameTimer = new Timer(expiring.frameInterval);
        expiring.lifetime = lifetime;
        
        return expiring;
    }

    private ExpiringSprite(int x, int y, int halfWidth, int halfHeight)
    {
        super(x, y, halfWidth, halfHeight);
    }

    public final void update()
    {
        if (sprite != null && frameTimer.isReady())
        {
            sprite.nextFrame();
        }
    
        // With lifetime 3, elapsed reaches 4 on the fifth update, and that update removes the
        // sprite.
        if (elapsed > lifetime)
	    {
	        world.removeFromList(world.effects, this);
	    }
	    else
	    {
	        elapsed++;
	    }
    }
}
