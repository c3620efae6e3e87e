package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.AppCanvas;
import AXE.Application.Game;
import AXE.Application.Resources;
import AXE.Application.Texts;

public final class MenuScreen3
  extends Screen
{
  /**
   * Navigable user-interface menu used in this screen.
   */
  private Menu menu;

  /**
   * Constructor.
   *
   * @param c
   */
  public MenuScreen3(AppCanvas c)
  {
    super(c);

    BounceLabel[] labels =
      new BounceLabel[Texts.menuItems.length];

    int x = this.width / 2;
    // Each label is 8 pixels tall (i << 3), and the block is centered vertically. For example,
    // height 160 with 3 items gives a top of (160 - 24) / 2 = 68.
    int y = (this.height - (labels.length << 3)) / 2;
    for (int i = 0; i < labels.length; ++i) {

      labels[i] =
        new BounceLabel(Texts.menuItems[i],
                        x, y + (i << 3),
                        this.width - 20, 8);
      labels[i].setFont(Resources.getFont());
    }

    this.menu =
      new Menu(labels, 0, 0, this.width, this.height);
    this.menu.setSelection(0);

  }

  public final void paint(Graphics g)
  {
    super.paint(g);

    if (this.backgroundImage != null)
      g.drawImage(backgroundImage, 0, 0, 0);

    this.menu.paint(g);
  }

  /**
   * Respond to on-screen control-buttons.
   */
  public final void handleInput(int id)
  {
    switch (id) {

      case 1: /* Action-Up */

        this.menu.selectPrevious();
        break;

      case 2: /* Action-Down */

        this.menu.selectNext();
        break;

      // Id 5 confirms the selection. Item 0 resumes the canvas, and item 1 pauses and stops the
      // game before showing the dialog.
      case 5:

        switch (this.menu.getSelection()) {

          case 0:

            this.canvas.resume();
            break;

          case 1:

            Game.pause();
            Game.stop();

            this.canvas.show(this.canvas.createDialog
                      (Texts.menuMessage, 4, 2,
                       null, null, false), true);
            break;

          default:
        }

      default:
    }

    // Repaints after every id, including those that change nothing.
    this.canvas.repaint();
  }

  /**
   * @override
   */
  protected final void onUpdate()
  {

  }

  /**
   * @override
   */
  public final void onShow()
  {
    super.onShow();

    // Every show starts again at the first item.
    this.menu.setSelection(0);
  }
}
