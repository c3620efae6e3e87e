package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.Constants;
import AXE.Application.Game;
import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Settings;
import AXE.Application.Texts;

/**
 * Display screen for the video game portion of the experience.
 * Shows sliding messages when a level starts, is cleared or is lost.
 */
public final class GameScreen 
	extends Screen
	implements GameListener, Runnable
{
	// Fields
    private MainCanvas canvas;
    private int frameDelayMs = 40;
    private GameWorld level;
    /**
     * volatile because stopLevel and resumeLevel replace this from another thread. run stops once
     * it no longer equals its own thread.
     */
    private volatile Thread gameThread;
    private boolean gameOver = false;
    private boolean levelCleared = false;
    private boolean showingResults = false;
    private String message;
    private BitmapFont textRenderer;
    private int messageAnchor;
    private int messageOffset;
    private int bounceCount = 2;
    private boolean slideDone = false;
    private boolean messageVisible = false;
    private int messageTimer = 0;

    //Constructors
    /**
     * Prepares the screen containing the level for play.
     *
     * @param canvas The canvas which contains the screen.
     */
    public GameScreen(MainCanvas canvas)
    {
        super(canvas.getWidth(), canvas.getHeight());
        this.canvas = canvas;
        this.textRenderer = Resources.getFont();
    }

    /**
     * Shows a message that the user cleared the level.
     */
    public final void onLevelCleared()
    {
        showLevelCleared();
    }

    /**
     * Displays the level cleared text if the user hit the goal.
     */
    public final void showLevelCleared()
    {
        if (!levelCleared)
        {
            levelCleared = true;
            message = Constants.levelClearedText;
            resetMessagePosition();
        }
    }

    /**
     * Displays the game over text if the user failed.
     */
    public final void showGameOver()
    {
        if (!gameOver)
        {
            gameOver = true;
            message = Constants.gameOverText;
            resetMessagePosition();
        }
    }

    /**
     * Responds to a key event, leaving the level if the user presses 
     * key 5 after the game ended, and passing other keys to the level.
     *
     * @param key The keycode value for the key event.
     */
    public final void onKeyPressed(int key)
    {
        // Any key press dismisses the start-of-level message.
        showingResults = false;
        
        if (gameOver)
        {
	        switch (key)
	        {
	            // After the game ends, only key 5 does anything. Every other key is ignored and
	            // not passed to the level.
	            case 5:
	                stopLevel();
	                canvas.onGameOver();
	                return;
	        }
        }
        else if (levelCleared)
        {
	    	switch (key)
	        {
	            case 5:
	                stopLevel();
	                canvas.onLevelComplete();
	                return;
	        }
        }
        else
        {
	        switch (key)
	        {
	            case 6:
	                // Key 6 pauses only in orientation 1. Otherwise it breaks out and is not
	                // passed to the level either.
	                if (Settings.orientation == 1)
	                {
		                canvas.pauseGame();
		                return;
	                }
	                break;
	
	            case 7:
	                canvas.pauseGame();
	                return;

	            default:
	                // level is set only by startLevel, so keys must not reach here before a level
	                // has started.
	                level.onKeyPressed(key);
	                break;
	        }
        }
    }
    
    /**
     * Passes a key release to the level.
     *
     * @param key The keycode value for the key event.
     */
    public final void onKeyReleased(int key)
    {
        // Tolerates key releases that arrive before startLevel has created the level.
        if (level != null)
        {
            level.onKeyReleased(key);
        }
    }
    
    /**
     * Displays the given string on a message screen.
     * 
     * @param str
     */
    public final void showMessage(String str)
    {
    	messageVisible = true;
    	message = str;
    	resetMessagePosition();
    }

    /**
     * Draws the current level image and message onto the screen.
     */
    public final void paint(Graphics canvasGfx)
    {
        try
        {
	        if (this.level != null)
	        {
	            this.level.paint(canvasGfx);
	        }
	        
	        if (gameOver || levelCleared || showingResults || messageVisible)
	        {
	            int messageX;
	            int messageY;
	            int direction = Settings.orientation;
	
	            // In orientation 1 the message slides along x, from screenHeight inwards. Otherwise it
	            // slides down along y, and the anchor gives the other axis.
	            if (direction == 1)
	            {
	                messageX = screenHeight - messageOffset;
	                messageY = messageAnchor;
	            }
	            else
	            {
	                messageY = messageOffset;
	                messageX = messageAnchor;
	            }
	
	            textRenderer.drawWrapped(
	                canvasGfx,
	                message, 
	                messageX, messageY, 
	                Graphics.HCENTER, 
	                screenWidth, 
	                direction
	            );
	        }
        }
        catch (Exception e) {}
    }

    /**
     * Chooses the start message for the current mode and level, creates
     * the level and starts the game thread.
     */
    public final void startLevel()
    {
        // Stays true until the next key press, which keeps the message drawn and animated.
        showingResults = true;
        if (showingResults)
        {
            int mode = Settings.getMode();
            int level = Settings.getLevel();

            if (mode == 0 && level == 2)
            {
                message = " " + Constants.endTextMode0;
            }
            else if (mode == 1 && level == 3)
            {
                message = " " + Constants.endTextMode1;
            }
            else if (mode == 2 && level == 2)
            {
                message = " " + Constants.endTextMode2;
            }
            else if (mode == 10 && level == 2)
            {
                message = " " + Constants.endTextMode10;
            }
            else if (mode == 10 && level == 2)
            {
                message = " " + Constants.altEndTextMode10;
            }
            else if (mode == 3)
            {
                message = " " + Constants.endTextMode3;
            }
            else
            {
            	// Levels are shown 1-based, so getLevel() 0 displays as 1.
            	message = Texts.levelLabel + " " + String.valueOf(Settings.getLevel() + 1);
            }
        }

        // Resets the slide before the thread starts, so the message enters from offset 0.
        resetMessagePosition();
        
        Image background = null;        
        int mode = Settings.getMode();
        if (mode == 0 ||
            mode == 1 ||
            mode == 3)
        {
        	// Only modes 0, 1 and 3 get a background. Other modes pass null.
        	background = Resources.getImage(13);
        }
        level = new GameWorld(this, Settings.getLevelData(), screenWidth / 2, screenHeight / 2, background);
        level.start();
        // The flags are cleared before the thread starts, so run never sees the previous level's
        // end state.
        gameOver = false;
        levelCleared = false;
        slideDone = false;
        bounceCount = 2;
        // A new thread replaces any previous one. The old loop exits because gameThread no longer
        // matches it.
        gameThread = new Thread(this);
        gameThread.start();
        
        if (Settings.isSoundOn())
        {
            MusicPlayer.getInstance().play();
        }
        
        canvas.setPaused(false);
    }

    public final void stopLevel()
    {
        level.stop();
        // Clearing the field ends run after its current iteration. The thread is not joined.
        gameThread = null;
        
        if (Settings.isSoundOn())
        {
            Game.stopMusic();
        }
    }

    public final void resumeLevel()
    {
        // The level is not restarted here. Only the loop and the music resume.
        gameThread = new Thread(this);
        gameThread.start();
        
        if (Settings.isSoundOn())
        {
            MusicPlayer.getInstance().play();
        }
    }

    /**
     * Updates the game world by one frame, sleeping the game thread
     * briefly between each frame to force the level to maintain the correct
     * game speed.
     */
    public final void run()
    {
        long frameStart;
        Thread currentThread;

        currentThread = Thread.currentThread();

        while (gameThread == currentThread)
        {
            frameStart = System.currentTimeMillis();
            
            try
            {
                Thread.sleep(1L);
                level.tick();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            } 
            
            canvas.repaint();

            if (gameOver || levelCleared || showingResults || messageVisible)
            {
                // Slide phase followed by bounce. For example, screenHeight 320 gives target 135: the
                // offset climbs by 12 to 144, drops by 6 twice to 132, then climbs by 6 to 138.
                if (!slideDone && bounceCount != 0)
                {
                    if (messageOffset < screenHeight / 2 - 25)
                    {
                        messageOffset += 12;
                    }
                    else
                    {
                        slideDone = true;
                    }
                }
                else
                {
                    if (bounceCount > 0)
                    {
                        messageOffset -= 6;
                        bounceCount--;
                    }
                    else if (messageOffset < screenHeight / 2 - 25)
                    {
                        messageOffset += 6;
                    }
                }
            }
            
            if (messageVisible)
            {
            	// A showMessage text hides after 251 counted ticks, about 10 s at the 40 ms frame
            	// time.
            	if (messageTimer > 250)
            	{
            		messageTimer = 0;
            		messageVisible = false;
            	}
            	else
            	{
            		messageTimer++;
            	}
            }

            try
            {
            	long elapsed;
                // Keeps each frame at about 40 ms. A 15 ms tick waits 25 ms, and a tick over 40 ms
                // only yields.
                if ((elapsed = System.currentTimeMillis() - frameStart) < this.frameDelayMs)
                {
                    synchronized (this)
                    {
                        this.wait(this.frameDelayMs - elapsed);
                    }
                }
                else
                {
                    Thread.yield();
                }
            }
            catch (InterruptedException ex)
            {
                
            }
        }

        return;
    }

    /**
     * Resets the message screen to slide up in either the 
     * portrait or the landscape orientation.
     */
    private void resetMessagePosition()
    {
        // The anchor is the centre of the axis across the slide: screenWidth / 2 in orientation 0,
        // screenHeight / 2 otherwise.
        if (Settings.orientation == 0)
        {
            this.messageAnchor = (this.screenWidth / 2);
        }
        else
        {
            this.messageAnchor = (this.screenHeight / 2);
        }

        this.messageOffset = 0;
    }
}
