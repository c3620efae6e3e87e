/*
 * Draws a framed, clipped text area that scrolls through a fixed text, with up and down arrows and
 * a captioned image near its bottom. init sets the geometry and the scroll limit, and decides
 * whether scrolling is possible at all. Until the first key press, paint moves the text one step
 * each time the timer is ready, so automatic scrolling advances only as often as the panel is
 * repainted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.MainCanvas;
import AXE.Application.Game;
import AXE.Application.Resources;
import AXE.Application.Texts;

/**
 * Panel with a scrollable text area.
 */
public final class ScrollPanel
  extends MessagePanel
{
  /**
   * Timer for the automatic scrolling.
   */
  private Timer scrollTimer =
    new Timer(25);

  /**
   * Current scroll position.
   */
  private int scrollPos = 0;

  /**
   * Whether no key has been pressed yet; scrolls automatically until then.
   */
  private boolean autoScroll = true;

  /**
   * Number of wrapped lines in the text; the scroll position may reach twice this value.
   */
  private int maxScroll = 0;

  private boolean scrollable = true;

  /**
   * Constructor.
   *
   * @param canvas
   */
  public ScrollPanel(MainCanvas canvas)
  {
    super(canvas);

    this.init();
  }

  public final void paint(Graphics g)
  {
    super.paint(g);

    Resources.drawPanel(g, this.textX, this.panelY,
                    this.textWidth, this.panelHeight);
    try {

      // The clip leaves out 5 pixels at the top and right and the bottom 41 pixels (25 + 16); with
      // the height of 90 set in init, 49 pixels of text show.
      g.setClip(this.textX, this.panelY + 5,
                this.textWidth - 5,
                this.panelHeight - 25 - 16);

      // Each scroll step moves the text up 4 pixels, so two steps move it one 8-pixel line, the
      // spacing init assumes.
      Resources.drawText(g, Texts.scrollText,
                      this.textX, this.panelY - (this.scrollPos << 2),
                      this.textWidth);

      // Restores the full-screen clip so the header and arrows drawn next are not cut off.
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
    } catch (Exception e) {
    }

    if (scrollable)
      if (this.autoScroll && scrollTimer.isReady())              
        if (this.scrollPos < (this.maxScroll << 1))                                                                    
          this.scrollPos += 1;


    this.drawHeader(g);

    if (scrollable) {

      int arrowX = this.textX + this.textWidth - 8;
      int arrowY = this.panelY + this.panelHeight - 8;
      Image arrow = Resources.getImage(65);
      // Both positions use the height of image 65 even when the greyed image 66 is drawn; the down
      // arrow sits above the bottom corner and the up arrow one pixel above it.
      int downY = arrowY - arrow.getHeight();
      int upY = downY - 1 - arrow.getHeight();

      if (this.scrollPos > 0)
        drawArrow(g, arrowX, upY, 0, 0);
      else
        drawArrow(g, arrowX, upY, 0, 1);

      if (this.scrollPos < (this.maxScroll << 1))
        drawArrow(g, arrowX, downY, 1, 0);
      else
        drawArrow(g, arrowX, downY, 1, 1);
    }
  }

  public final void onKeyPressed(int code)
  {
    // Key 5 leaves for screen 4 whether or not the panel scrolls; keys 2 and 1 move only when
    // scrollable, one step at a time like the automatic scrolling.
    if (code == 5) { 
        
        Game.resume();
        
        
        Game.start();
        
        this.canvas.showScreen(4);
        
    }
    
    else if (scrollable)
    if (code == 2) { 

      if (this.scrollPos < (this.maxScroll << 1))
        this.scrollPos++;

    } else if (code == 1) { 

      if (this.scrollPos > 0)
        this.scrollPos--;
    }

    // Any key, including 5 or one the panel ignores, stops the automatic scrolling, and nothing
    // here turns it back on.
    autoScroll = false;
    this.canvas.repaint();
  }

  /**
   * Draws an arrow icon; flip 0 is drawn as is, other values flipped.
   */
  private static void drawArrow(Graphics g,
                                int x,
                                int y,
                                int flip,
                                int grey)
  {
    Image arrow;

    if (grey == 0)
      arrow = Resources.getImage(65);
    else
      arrow = Resources.getImage(66);

    int transform = flip == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_ROT180;

    g.drawRegion
      (arrow,
       0, 0,
       arrow.getWidth(), arrow.getHeight(),
       transform,
       x - arrow.getWidth(), y - 3,
       0);
  }

  /**
   * Draws the header image centered near the bottom of the panel,
   * with its caption.
   */
  protected final void drawHeader(Graphics g)
  {
    Image image = Resources.getImage(48);
    BitmapFont font = Resources.getFont();

    int dstY = this.panelY + this.panelHeight - 5
      - image.getHeight();
    // The image is centred horizontally with its bottom 5 pixels above the panel's bottom edge,
    // and the draw then lifts it 3 more pixels.
    int dstX = (this.screenWidth - image.getWidth()) / 2;

    g.drawImage(image, dstX, dstY - 3, 0);

    int x = dstX + (image.getWidth() / 2);

    try {

      font.drawAligned(g,
                    Texts.headerText,
                    x, dstY + font.getLineHeight(),
                    1,
                    false,
                    0);

    } catch (Exception e) {
    }
  }

  /**
   * @override
   */
  protected final void init()
  {
    super.init();

    // The panel top comes from the default top margin.
    this.panelY = this.defaultTop;
    this.textX = 7;
    this.textWidth = this.screenWidth - 14;
    this.panelHeight = 90;

    // Wrapping uses textWidth - 5, the same width the clip shows, so the line count matches what
    // paint displays.
    this.maxScroll =
      BitmapFont.countLines(Resources.
                            getFont().wrapText(Texts.scrollText, this.textWidth - 5));

    // Scrolling is turned off when the lines plus one spare fit the 49 visible pixels at 8 pixels
    // each: 5 lines need 48 and stay still, 6 lines need 56 and scroll.
    if ((this.panelHeight - 25 - 16) > ((this.maxScroll + 1) << 3)) {

      this.scrollable = false;
    }

    else {
     
    this.scrollable=true;
        
    }
  }
}
