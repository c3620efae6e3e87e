package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.Texts;
import AXE.Application.MainCanvas;
import AXE.Application.Resources;

/** Basic full page message centering object. */
public class MessagePanel
    extends BackgroundScreen
{
	// Fields
    protected int panelY;
    protected int textX;
    protected int textWidth;
    protected int panelHeight;
    private String text = "";
    private boolean closed = false;

	// Constructors
    /**
     * Simply allocates the instance.
     *
     * @param canvas The canvas which contains the panel.
     */
    public MessagePanel(MainCanvas canvas)
    {
        super(canvas);
        // Runs during construction, so an overriding init in a subclass executes before that
        // subclass's field initialisers.
        init();
    }

	// Methods
    /**
     * Paints the panel, its text and the header.
     *
     * @param g The graphics object with which to draw.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        Resources.drawPanel(g, textX, panelY, textWidth, panelHeight);
        
        try
        {
            // The text is inset 5 pixels from the panel width. A failure while drawing is dropped,
            // so the header still draws.
            Resources.drawText(g, text, textX, panelY, textWidth - 5);
        }
        catch (Exception ex)
        {
            
        }
        
        drawHeader(g);
    }

    /**
     * Closes the panel if the user pressed key 5, and repaints.
     *
     * @param key The keycode of the key which was pressed.
     */
    public void onKeyPressed(int key)
    {
        // Key 5 closes the message. Every key, including 5, triggers a repaint.
        if (key == 5)
        {
            this.canvas.goBack();
        }
        
        this.canvas.repaint();
    }
    
    /**
     * Switches the displayed message to the given string.
     * 
     * @param message
     */
    public final void setText(String message)
    {
    	this.text = message;
    }

    /**
     * Draws the header of the panel.
     *
     * @param g The graphics object with which to draw the header.
     */
    protected void drawHeader(Graphics g)
    {
        Image image = Resources.getImage(48);
        BitmapFont font = Resources.getFont();

        // The header image bottom sits 5 pixels above the panel bottom and is drawn 3 more pixels
        // up.
        int originy = panelY + panelHeight - 5 - image.getHeight();
        int originx = (screenWidth - image.getWidth()) / 2;
        g.drawImage(image, originx, originy - 3, 0);

        // The x is moved to the image centre, so the HCENTER text lines up with the image.
        originx += (image.getWidth() / 2);


        try
        {
            font.drawAligned(
                g, 
                Texts.headerText,
                originx,  
                originy + font.getLineHeight(), 
                Graphics.HCENTER, 
                false,
                0
            );
        }
        catch (Exception ex)
        {
            
        }
    }

    /**
     * Initializes the panel bounds.
     */
    protected void init()
    {
        super.init();

        // The panel top follows the speed value from BackgroundScreen.
        this.panelY = this.speed;
        this.textX = 7;
        // Equal 7-pixel margins on each side: a width of 240 gives a text width of 226.
        this.textWidth = screenWidth - (this.textX * 2);
        this.panelHeight = 90;
    }
}
