package unnamed;

import javax.microedition.lcdui.Image;

/** Walking enemy with 34x33 frames. */
public final class Blocker
    extends AnimatedActor
{
	// Fields
    private Timer idleTimer = new Timer(250);

	// Constructors
    /**
     * Creates the Blocker at the given position in the given world.
     */
    public Blocker(int x, int y, int col, int row, GameWorld e, boolean act)
    {
        // Half extents 17 and 16 go to the base class together with the world.
        super(x, y, 17, 16, e);   
        // Whether the Blocker starts active is decided by the caller.
        setActive(act);
    }

	// Methods
    /**
     * Sets the sprite image with 34x33 frames and resets the state to 0.
     */
    public final void initSprite(Image img, int frameWidth, int frameHeight)
    {
        frameDelay = 1;
        setImage(img, 34, 33, null);
        // Every Blocker starts in state 0 once its sprite is set.
        setState2(0);
    }

    /**
     * Updates the new state and sets the direction for state 5.
     * 
     * @param newState The new state of the actor.
     */
    public final void setState2(int newState)
    {   
        // Re-entering the current state is ignored, so the super call and the direction change are
        // skipped.
        if (state == newState)
        {
            return;
        }

        super.setState2(newState);
                
        switch (newState)
        {
        	case 5: //sleep
    			setDirection(4);
    			break;
    		default:
    			break;
        }
    }
    
    /**
     * Applies the falling movement.
     */
    public final void moveForward()
    {
        handleFall();
    }
    
    /** Gets the enemy's speed based on the current state.
     * 
     * @return The horizontal speed of the enemy.
     */
    public final int getSpeed()
    {   
        switch (state)
        {
        	case 1:
		        // Any direction other than 1 gives -2: two pixels per tick, only in state 1.
		        if (direction == 1)
		        {    
		            return 2;
		        }
		        return -2;
		
        	default:
        		return 0;
        }
    }
    
    /** Gets the vertical speed of the object.
     * 
     * @return The vertical speed of the actor.
     */
    public final int getVerticalSpeed()
    {
        return verticalSpeed;
    }

    /**
     * Gets the animation index for the current state.
     * 
     * @param isDrawn Selects which set of indexes is used.
     * @return The animation index for the frames.
     */
    public final int getAnimIndex(boolean isDrawn)
    {   
        if (isDrawn)
        {
            // The isDrawn table returns 4 for states 0, 3 and 6 and 3 for all others. The other
            // table returns 3, 0, or 1 by default.
            switch (state)
            {
	            case 0:
	            case 3:
	            case 6:
	                return 4;

	            default:
	                return 3;
            }
        }
        else
        {
            switch (state)
            {
	            case 3:
	                return 3;
	
	            case 6:
	                return 0;
	
	            default:
	                return 1;
            }
        }
    }

    /** 
     * Handles a collision: removes the actor in states 0 and 3; otherwise,
     * unless in state 5, removes it on events 0 and 2 and switches to state 6
     * on other events.
     */
    public final void onEvent(int eventId)
    {
        // Contact in state 0 or 3 always removes the Blocker, whatever the event.
        if (state == 0)
        {
            world.remove(this);
            return;
        }

        if (state == 3)
        {
            world.remove(this);
            return;
        }

        // State 5 ignores all contact.
        if (state == 5)
        {
            return;
        }

        // Events other than 0 and 2 move the Blocker to state 6 and keep it in the world.
        if (eventId != 0 && eventId != 2)
        {
            setState2(6);
            return;
        }

        setState2(0);
        world.remove(this);
    }
    
    /**
     * Advances the animation and switches to state 3 once the last frame
     * has been shown.
     */
    public final void handleRest()
    {
        int newFrame;
        
        advanceFrame();
        newFrame = sprite.getFrame();
        // The counter is not checked: the switch to state 3 comes on the last frame.
        if (newFrame == (sprite.getFrameSequenceLength() - 1))
        {   
            setState2(3);
        }
    }
    
    /**
     * When the timer is ready, the actor is returned to a walking state.
     */
    public final void handleHurt()
    {
        // The Blocker stays hurt until idleTimer is ready, then walks again.
        if (idleTimer.isReady())
        {   
            setState2(1);
        }
    }

    /**
     * Updates the states when the Blocker is hit.
     * @param falling Whether the actor starts to fall.
     */
    public final void setHit(boolean falling)
    {
        if (falling)
        {
            // The start of a hit always goes to state 2. The end of a hit leaves state 7
            // untouched.
            setState(2);
            return;
        }
        
        if (state != 7)
        {
            setState(0);
            if (state != 1)
            {
                setState2(1);
                setDirection(getFacing());
            }
        }
    }
}
