package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.Game;
import AXE.Application.Resources;

/**
 * Text label that supports a bouncing animation where characters move
 * back and forth.
 */
public final class BounceLabel
  extends Widget
{

  /**
   * Current text displayed by this label.
   */
  private String text;

  /**
   * Whether the arrow icons are drawn and the character offsets animate.
   */
  private boolean animating = false;

  /**
   * Horizontal offset of each character.
   */
  private int[] offsets;

  /**
   * Direction of movement of each character.
   */
  private int[] speeds;

  /**
   * Start position of each character.
   */
  private int[] startPositions;

  /**
   * Alignment passed to the font when drawing the text.
   */
  private int anchor = 1;

  /**
   * Arrow icons drawn at both sides while animating.
   */
  private TileSet arrowIcons;

  /**
   * Font used to draw the text.
   */
  private BitmapFont font;

  public BounceLabel()
  {
  }

  /**
   * Constructor.
   *
   * @param x
   * @param y
   * @param width
   * @param height
   */
  private BounceLabel(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.arrowIcons =
      new TileSet(Resources.getImage(75), 5, 5 + 6);
  }

  /**
   * Constructor.
   *
   * @param text
   * @param x
   * @param y
   * @param width
   * @param height
   */
  public BounceLabel(String text, int x, int y, int width, int height)
  {
    this(x, y, width, height);
    this.text = text;
  }

  /**
   * Constructor.
   *
   * @param text
   * @param x
   * @param y
   * @param width
   * @param height
   * @param anchor
   */
  public BounceLabel(String text,
                     int x, int y,
                     int width, int height,
                     int anchor)
  {
    this(text, x, y, width, height);

    this.anchor = anchor;
  }

  public final void setFont(BitmapFont font)
  {
    this.font = font;
  }

  /**
   * Draws the text vertically centered, with the arrow icons while
   * animating.
   */
  public final void paint(Graphics g,
                          int viewX, int viewY)
  {
    int x = this.x;
    // The text's y is the label's bottom edge, raised by half the height the line does not fill.
    // For example, y 40, height 8, line height 6 and viewY 0 give 40 + 8 - 0 - 1 = 47.
    int y = this.y + this.height - viewY
      - (this.height - font.getLineHeight()) / 2;

    if (animating) {

      try {
        // The arrows sit 10 pixels in from both screen edges, whatever the label's x.
        this.arrowIcons.drawTile(g, (short) 0, 10, y - 10);
        this.arrowIcons.drawTile(g, (short) 1, Game.screenWidth - 10, y - 10);
      } catch (Exception e) {

        e.printStackTrace();
      }
    }
    // setFont must be called before painting.
    font.drawAligned(g, text, x, y, anchor, false, 0);
  }

  /**
   * Moves each character offset, reversing its direction at the edges.
   */
  public final void advance()
  {
    // Until setAnimating(true) allocates the arrays, offsets is null and the empty catch ends the
    // loop at once.
    try {

      for (int i = 0; i < this.offsets.length; ++i) {

        int d = 10 * this.speeds[i];

        // Reverses a character before its next step of 10 would take it below 0 or past the width
        // less one character. For example, width 100, character width 6 and offset 90 reverse, so
        // the offset becomes 80.
        if ((this.offsets[i] + d < 0) ||
            (this.width - this.offsets[i] - font.getCharWidth() - d < 0))
          this.speeds[i] = -this.speeds[i];

        this.offsets[i] += this.speeds[i] * 10;

      }
    } catch (NullPointerException e) {

    }
  }

  public final void setAnimating(boolean b)
  {
    this.animating = b;

    if (b) {

      // The arrays are rebuilt at the text's length, so all three match the text. Each character
      // restarts at offset 0, moving right.
      this.offsets = new int[this.text.length()];
      this.speeds = new int[this.text.length()];
      this.startPositions = new int[this.text.length()];

      int p = 0;

      for (int i = 0; i < this.text.length(); ++i) {

        // Start positions are one character width plus 1 apart, shifted left by 10. A width of 6
        // gives -10, -3, 4.
        this.startPositions[i] = p - 10;
        this.offsets[i] = 0;
        this.speeds[i] = 1;
        p += font.getCharWidth() + 1;
      }
    }
  }

  public final void setText(String text)
  {
    this.text = text;

    if (this.animating) {

      // Changing the text while animating rebuilds the arrays, which resets every offset.
      this.setAnimating(true);
    }
  }
}
