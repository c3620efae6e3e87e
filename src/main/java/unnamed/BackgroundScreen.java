package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;
import AXE.Application.Resources;

/**
 * Screen that renders it's own background image.
 */
public class BackgroundScreen
  extends Screen
{
  /**
   * Maximum number of frames used by this instance.
   */
  private int frameCount =2;

  /**
   * Current frame index.
   */
  private int frameIndex =0;

  protected int speed=10;

  /**
   * Whether the background image still has to be loaded.
   */
  private boolean firstPaint=true;

  private Image image;

  public BackgroundScreen(MainCanvas l)
  {
    super(l);
    
  }

  public void paint(Graphics g)
  {
    super.paint(g);

    if(firstPaint) {
    // Loaded on the first paint only and reused afterwards.
    this.image =Resources.getImage(70
                      );
    
    firstPaint=false;
    
    }
    
    g.drawImage(this.image,0, 0,
                0);
  }

  /**
   * Increment current frame-index of this instance.
   */
  public void tick()
  {
    // The index cycles 1 to frameCount. With 2 it runs 1, 2, 1, 2, since reaching 2 resets it to 0
    // before the increment.
    if (this.frameIndex >= this.frameCount)
      this.frameIndex = 0;

    this.frameIndex++;
  }
  
  
  protected void init()
  {
  } 
}
