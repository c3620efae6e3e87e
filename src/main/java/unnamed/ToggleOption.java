package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Texts;

/**
 * Class representing a screen with two options.
 */
public final class ToggleOption extends TextScreen {
    /**
     * Both values are passed to canvas.showScreen when the matching side is confirmed.
     */
    private int firstValue;
    private int secondValue;

    private String leftLabel = Texts.firstOptionLabel;
    private String rightLabel = Texts.secondOptionLabel;

    /**
     * 0 means the left side is selected and 1 the right; onKeyPressed flips it with 1 - selectedSide,
     * so no other value appears.
     */
    private int selectedSide = 0;
    /**
     * Stays false until the first paint after init, so key presses that arrive before the screen
     * is drawn are ignored.
     */
    private boolean active = false;
    private boolean pending = false;
    
    private String caption;
    private TextLabel captionLabel;
    private BitmapFont labelFont;
    
    private boolean hasCaption = false;

    /**
     *  Constructor
     *  
     *  @param parent The parent screen
     *  @param value1 The first integer value
     *  @param value2 The second integer value
     *  @param caption The screen caption
     *  @param hasCaption Does this have a caption?
     */
    public ToggleOption(MainCanvas parent, int value1, int value2,
            String caption, boolean hasCaption) {
        super(parent);
        this.firstValue = value1;
        this.secondValue = value2;
        
        this.caption = caption;
        this.hasCaption = hasCaption;
        
        // Runs after caption and hasCaption are assigned, because init reads both to build the
        // caption label.
        init();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        
        // draw the caption, if neccesary
        if (this.hasCaption) {
            this.captionLabel.draw(g);
        }
            
        // keys are accepted only after the first paint
        if (this.pending) {
            this.pending = false;
            this.active = true;
        }
    }

    public final void onKeyPressed(int key) {
        // Ignored keys also skip the repaint at the end.
        if (!this.active) {
            return;
        }

        switch (key) {
        case 1: case 2:
        case 3: case 4:
            // Any arrow-style key toggles the side: 1 - 0 = 1 and 1 - 1 = 0.
            this.selectedSide = 1 - this.selectedSide;
            break;

        case 5:
            if (this.selectedSide == 0) {
                // perform the nav option assosciated with the
                // left hand button
                this.canvas.showScreen(this.firstValue);
            }
            else if (this.selectedSide == 1) {
                // perform the nav option assosciated with the
                // right hand button
                this.canvas.showScreen(this.secondValue);
            }
            break;
        }
        // Repaints after every accepted key, including keys that change nothing.
        this.canvas.repaint();
    }

    protected final void init() {
        super.init();
        this.pending = true;

        if (this.hasCaption) {
            this.labelFont = Resources.getFont();
            
            this.captionLabel = new TextLabel(0,
                    this.top + 99 + 40, this.caption, this.labelFont);
            
            // Centers the caption, for example screenWidth 240 and label width 100 give x = 70.
            this.captionLabel.setX(
                    (this.screenWidth - this.captionLabel.getWidth()) / 2);
        }
    }
    
    protected final void drawFooter(Graphics g) {
        Image buttonImage = Resources.getImage(48);
        BitmapFont font = Resources.getFont();
        
        // Leaves a 10 px margin between the button image and the bottom of the screen.
        int y = top + height - 10 - buttonImage.getHeight();
        int selectedX = 0;
        int otherX = 0;
        
        String selectedLabel = null;
        String otherLabel = null;

        // the button image is drawn behind the selected label, the other
        // label goes on the opposite side
        if (this.selectedSide == 0) {
            // Labels keep their screen positions; only the button image moves to the selected
            // side, and selectedLabel always names the label drawn over the image.
            selectedX = 25;
            otherX = this.screenWidth - 25 - buttonImage.getWidth();
            
            selectedLabel = this.leftLabel;
            otherLabel = this.rightLabel;
        }
        else {
            selectedX = this.screenWidth - 25 - buttonImage.getWidth();
            otherX = 25;
            
            selectedLabel = this.rightLabel;
            otherLabel = this.leftLabel;
        }
        
        // The unselected label is drawn without an image, centered where its image would sit.
        font.drawAligned(g, otherLabel,
                otherX + buttonImage.getWidth() / 2,
                y + font.getLineHeight(), 1, false, 0);
        
        // The image is drawn before the selected label so the text lies on top of it.
        g.drawImage(buttonImage, selectedX, y - 3, 0);
        
        // draw the font centered relative to the image
        int fontX = selectedX + buttonImage.getWidth() / 2;
        
        try {
            font.drawAligned(g, selectedLabel, fontX,
                    y + font.getLineHeight(),
                    1, false, 0);
        }
        catch (Exception e) {
            
        }
    }
}
