/*
 * Runs a two-phase jump for one actor from the controller's idle tick. In state 101 the controller
 * itself rises by riseSpeed each tick until it has risen maxRise or meets tile 2; tile 8 or 9
 * switches it to state 102. In state 102 each tick moves the player up by riseSpeed + 7 until
 * fallDistance passes riseDistance or the player is in state 6. Every exit puts the player in
 * state 0 and takes the controller off level.controllers.
 */
package unnamed;

import AXE.Application.Sequences;

/** Carries an actor up through a jump and removes itself when done. */
public final class JumpController
	extends Actor
{
    private AnimatedActor player;
    private GameWorld level;
    private int maxRise;
    private int riseDistance = 0;
    private int riseSpeed;
    private int fallDistance = 0;
    private boolean firstCheck = true;
    
    public JumpController(int x, int y, int halfWidth, int halfHeight, 
    	AnimatedActor player, GameWorld world)
    {
        // The controller's box is fixed at 3 by 2, whatever halfWidth and halfHeight are passed
        // in.
        super(x, y, 3, 2);
        
        level = world;
        this.player = player;
        riseSpeed = 7;
        maxRise = 100;
        // The player enters state 11 here, before any tick runs, and each exit path later returns
        // it to 0.
        player.setState2(11);
        setState(101);
    }

    protected final void onIdle()
    {
        switch (state)
        {   
        	case 101:
        	{
	            // The jump ends here at maxRise, before the tile checks and the move below.
	            if (riseDistance >= maxRise)
	            {
	                finishJump();
	                player.setState2(0);
	                break;
	            }

	            int tileId = level.tileAt(x, y);
	           
	            if (tileId == 2)
	            {
	                finishJump();
	                player.setState2(0);
	                break;
	            }

	            if (tileId == 8 || tileId == 9)
	            {   
	                sprite.setFrame(1);
	                // The extra 8 lengthens state 102, which runs until fallDistance passes
	                // riseDistance. After three rise ticks riseDistance is 21 + 8 = 29, so the
	                // player moves five times, 14 px each, until fallDistance reaches 35.
	                riseDistance += 8;
	                setState(102);
	                break;
	            }

	            moveBy(0, -riseSpeed);
	            riseDistance += riseSpeed;
	            break;
        	}
            
        	case 102:
                if ((fallDistance > riseDistance) || (player.state == 6))
                {
                    finishJump();
                    player.setState2(0);
                    break;
                }

                if (firstCheck)
                {
                    firstCheck = false;

                    // Only on the first tick of state 102 are the three tiles 16 px above checked,
                    // at x and 8 px to either side; tile 2 in any of them ends the jump before the
                    // player moves.
                    final int tile = level.tileAt(x, y - 16);
                    final int tile2 = level.tileAt(x - 8, y - 16);
                    final int tile3 = level.tileAt(x + 8, y - 16);

                    if (tile == 2 || tile2 == 2 || tile3 == 2)
                    {
                        finishJump();
                        player.setState2(0);
                        return;
                    }
                }
                
				player.setDirection(3);
			
    	        final int dy = -(this.riseSpeed + 7);
    	        
    	        player.sprite.setFrameSequence(Sequences.jumpFrames);
    	        if (player != null)
    	        {
                    player.moveBy(0, dy);
    	        }
                fallDistance += riseSpeed;
                break;

            default:
                break;
        }
    }

    /**
     * Just sets the actor to ignore events and removes it, ending the jump
     * behavior.
     */
    private void finishJump()
    {
        // State 103 stops further work in onIdle before the controller is taken off level.controllers.
        setState(103);
        level.removeFromList(level.controllers, this);
    }
}
