package unnamed;

import javax.microedition.lcdui.Image;

/** Enemy that drops tiles, crosses the stage and reappears at alternating rows. */
public final class SubmergingEnemy
    extends AnimatedActor
{
	// Fields
    private int walkPhase = 1;

    /**
     * Flips between 0 and 1 in handleWalk and indexes reappearRows, so it must stay within 0..1.
     */
    private int toggle = 1;
    /**
     * Counts down once per state-1 event. The HUD shows ammo / 3 as read before the decrement: 30
     * shows 10, and 2 shows 0.
     */
    private int ammo = 30;
    private Timer cooldownTimer = new Timer(50);
    private boolean spawned = false;
    private boolean firstFrame = true;
    
    /**
     * Each value is passed to world.toPixel as the row the enemy reappears on. toggle picks which
     * one.
     */
    private static final int reappearRows[] = { 5, 9 };

	// Constructors
    /**
     * Creates the enemy at the given position in the given world.
     * 
     * @param vx The x-axis position.
     * @param vy The y-axis position.
     * @param e A reference to the GameWorld.
     */
    public SubmergingEnemy(int vx, int vy, int row, int col, GameWorld e)
    {
        super(vx, vy, 15, 18, e);
    }

	// Methods
    /**
     * Sets the sprite image with 30x37 frames.
     */
    public final void initSprite(Image img, int frameWidth, int frameHeight)
    {
        frameDelay = 2;
        setImage(img, 30, 37, null);
    }

    /**
     * Updates the new state and sets the direction for state 5.
     * 
     * @param newState The new state of the actor.
     */
    public final void setState2(int newState)
    {   
        // Re-entering the current state does nothing, so the super call and the direction change
        // below are skipped.
        if (state == newState)
        {
            return;
        }

        super.setState2(newState);
                
        switch (newState)
        {
        	case 5:
    			// Direction 4 is used only for state 5 and is distinct from the walking directions
    			// -1 and 1.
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
		        // Any direction other than 1 gives -3, so the enemy moves 3 pixels per tick,
		        // leftward unless facing right.
		        if (direction == 1)
		        {    
		            return 3;
		        }
		        return -3;
		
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
     * Gets the animation index of the enemy.
     * 
     * @param isDrawn Not used by this enemy.
     * @return The animation index for the frames.
     */
    public final int getAnimIndex(boolean isDrawn) { return 1; }
    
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
        
        HudOverlay.getInstance().setCoins((ammo/3));
        ammo--;
        
        // Removal happens on the event that brings ammo to 0, which is the 30th state-1 event.
        // Music stops with it.
        if (ammo <= 0)
        {
        	world.remove(this);
        	world.complete();
        }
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
        // The switch to state 3 needs both the last frame and frameCounter at frameDelay - 1,
        // which is 1 here.
        if (newFrame == (sprite.getFrameSequenceLength() - 1))
        {   
            if (frameCounter == (frameDelay - 1))
            {
                setState2(3);
            }
        }
    }
    
    /**
     * Updates the states when the enemy is hit.
     * @param falling Whether the actor starts to fall.
     */
    public final void setHit(boolean falling)
    {
        // The start of a hit always goes to state 2. The end of a hit leaves state 7 untouched.
        if (falling)
        {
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
    
    /**Walks left until the ground ends, waits, then walks right to the edge
     * of the stage and reappears on the other row.
     */
    public final void handleWalk()
    {
    	//What to do the first frame
        if (firstFrame)
        {
            // onIdle's first-frame branch depends on this flag, so it fires only if idle is
            // handled before the first walk.
            firstFrame = false;
        }

        //Walk left until the ground below ends
        if (walkPhase == 1)
        {
            // Forced every tick, so this phase always walks left regardless of the facing set
            // elsewhere.
            setDirection(-1);

            int speed = getSpeed();
            int aheadX;
            
            if (direction == -1)
            {   
                // The ground is probed at the leading edge, one pixel below the bottom of the
                // actor.
                aheadX = this.x - this.halfWidth;
            }
            else
            {   
                aheadX = this.x + this.halfWidth;
            }
            
            int tileCheck = world.tileAt(aheadX, this.y + this.halfHeight + 1);
            
            // Tile 4, 3 or 1 below the leading edge ends the walk. onIdle then waits for
            // walkPhase == 2 before walking right.
            if (tileCheck == 4 || tileCheck == 3 || tileCheck == 1)
            {
                walkPhase = 2;
                setState2(0);
            }
            else
            {   
                moveBy(speed, 0);
            }
        }
        //Walk right until the edge of the stage
        else if (walkPhase == 3)
        {            
            //Face right
            setDirection(1);

        	int speed = getSpeed();
            
            //Move right
            if (((world.widthInTiles << 4) - speed - 1) <= x)
            {
                this.sprite.setVisible(false);
                // The next tick takes the walkPhase == 0 branch and reappears.
                walkPhase = 0;
            }
            else
            {   
                moveBy(speed, 0);
            }
        }
        //Reappear on the other row
        else if (walkPhase == 0)
        {
        	//Move to the other row
        	toggle = 1 - toggle;
            // Only y changes. Because toggle alternates, successive reappearances alternate
            // between the two reappearRows rows.
            setPosition(x, world.toPixel(reappearRows[toggle]));
            //Face left
            setDirection(-1);
            //Set state
            walkPhase = 1;
            // Order matters: setState2(5) replaces the -1 direction set above with 4, unless the
            // state is already 5.
            setState2(5);
            //Turn sprite on
            this.sprite.setVisible(true);
        }
    }

    /** Drops a row of tiles and starts walking right once most are gone.
     */
    public final void onIdle()
    {
        advanceFrame();
        
        //during the first frame, set to walking
        if (firstFrame)
        {
        	// firstFrame is not cleared here, only in handleWalk, so this branch repeats until a
        	// walk tick runs.
        	setState2(1);
        	walkPhase = 1;
        	return;
        }

        //Dispense a row of tiles
        if (!spawned)
        {
            // The flag keeps the tiles from being added again on every idle tick. It is reset only
            // when the enemy leaves idle below.
            spawned = true;
            for (int i = 1; i < 4; i++)
            {
                // Three light tiles are placed at x + 48, x + 96 and x + 144, all at the enemy's
                // y.
                world.addTo(world.actors,  MovingTile.createLight(x + (i * 48), this.y, world, false));
            }
        }

        if (walkPhase == 2 && cooldownTimer.isReady())
        {
            // The enemy resumes once world.actors holds fewer than 2 entries. Clearing spawned
            // lets the next idle spawn a new row.
            if (world.actors.size() < 2)
            {
                spawned = false;
                walkPhase = 3;
                setState2(1);
            }
        }
    }
}
