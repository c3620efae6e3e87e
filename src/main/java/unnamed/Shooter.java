package unnamed;

import javax.microedition.lcdui.Image;

/** Enemy that walks until its path ends, hides briefly and turns around. */
public final class Shooter
    extends AnimatedActor
{
	// Fields
    private int walkPhase = 0;
    private int ammo = 30;
    private Timer hideTimer;
    private boolean hidden = false;
    
	// Constructors
    public Shooter(int x, int y, int col, int row, GameWorld e)
    {
        super(x, y, 18, 17, e);
        // Sets how long the Shooter stays hidden before turning back.
        hideTimer = new Timer(25);

        // The HUD counter is set to 10 (30 / 3) as soon as the Shooter is created.
        HudOverlay.getInstance().setCoins((ammo/3));
    }

	// Methods
    /**
     * Sets the sprite image with 36x35 frames and faces left.
     */
    public final void initSprite(Image img, int frameWidth, int frameHeight)
    {
        frameDelay = 2;
        setImage(img, 36, 35, null);
        // Starts facing left. Because walkPhase starts at 0, the first walk tick hides it and turns
        // it right.
        setDirection(-1);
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
        	case 5:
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
     * Gets the animation index: 0 while hidden, 1 otherwise.
     * 
     * @param isDrawn Not used by this enemy.
     * @return The animation index for the frames.
     */
    public final int getAnimIndex(boolean isDrawn)
    {
	    return hidden ? 0 : 1;
    }
    
    /**
     * While walking, updates the HUD counter and takes one hit; once the
     * hits run out the enemy is removed and the music stopped.
     * @param eventId The kind of what hit it.
     */
    public final void onEvent(int eventId)
    {
        // Events count only while walking. Hits in every other state leave ammo unchanged.
        if (state != 1)
        {
            return;
        }
        
        // The HUD shows ammo / 3 as read before the decrement: 30 shows 10, and 2 shows 0.
        HudOverlay.getInstance().setCoins((ammo/3));
        ammo--;
        
        // Removal happens on the 30th state-1 event, and the music stops with it.
        if (ammo <= 0)
        {   
        	world.remove(this);
        	world.complete();
        }
    }
    
    /**
     * Advances the animation.
     */
    public final void handleRest()
    {
        advanceFrame();
    }
    
    /**
     * Updates the states when the enemy is hit.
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
    
    /**Makes the enemy walk until the ground ahead ends, then hides it,
     * turns it around and shows it again when the timer is ready.
     */
    public final void handleWalk()
    {
    	//Continue moving in current direction
        if (walkPhase == 1)
        {
            int speed = getSpeed();
            int aheadX;
            
            if (direction == -1)
            {   
                aheadX = this.x - this.halfWidth;
            }
            else
            {   
                aheadX = this.x + this.halfWidth;
            }
            
            int tileCheck = world.tileAt(aheadX, this.y + this.halfHeight + 1);
            
            // Tile 4, 3 or 1 below the leading edge ends this stretch of walking.
            if (tileCheck == 4 || tileCheck == 3
            		 || tileCheck == 1)
            {   
                walkPhase = 0;
            }
            else
            {   
                moveBy(speed, 0);
            }
        }
        //Wait and move in new direction
        else if (walkPhase == 0)
        {
        	//Stop and wait
        	if (!hidden)
        	{
                sprite.setVisible(false);
                
                setDirection(getOppositeDirection());
                
                hidden = true;
        	}
            
        	//Continue motion
            if (hideTimer.isReady())
            {
                sprite.setVisible(true);
                hidden = false;
                walkPhase = 1;
            }
        }
    }
}
