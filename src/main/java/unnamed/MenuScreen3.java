/*
 * Shows a vertical list of menu labels over an optional background image and turns key ids into
 * menu navigation and actions. The constructor lays the labels out once and the Menu keeps the
 * selected index, which onKeyPressed reads on confirm. onShow puts the selection back on the first
 * item each time the screen appears.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.MainCanvas;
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
  public MenuScreen3(MainCanvas c)
  {
    super(c);

    BounceLabel[] labels =
      new BounceLabel[Texts.menuItems.length];

    int x = this.screenWidth / 2;
    // Each row is 8 pixels high (a shift by 3), so the block of rows is centred vertically: with a
    // 160-pixel screen and 2 items, y = (160 - 16) / 2 = 72 and the rows sit at 72 and 80.
    int y = (this.screenHeight - (labels.length << 3)) / 2;
    for (int i = 0; i < labels.length; ++i) {

      // All labels share the x at the screen's middle and are 20 pixels narrower than the screen.
      labels[i] =
        new BounceLabel(Texts.menuItems[i],
                        x, y + (i << 3),
                        this.screenWidth - 20, 8);
      labels[i].setFont(Resources.getFont());
    }

    this.menu =
      new Menu(labels, 0, 0, this.screenWidth, this.screenHeight);
    this.menu.setSelected(0);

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
  public final void onKeyPressed(int id)
  {
    switch (id) {

      case 1: /* Action-Up */

        this.menu.moveUp();
        break;

      case 2: /* Action-Down */

        this.menu.moveDown();
        break;

      // Id 5 confirms the selection. Item 0 resumes the canvas, and item 1 saves and resets the
      // game before showing the dialog.
      case 5:

        switch (this.menu.getSelected()) {

          case 0:

            this.canvas.goBack();
            break;

          case 1:

            Game.save();
            Game.resetState();

            this.canvas.pushScreen(this.canvas.createDialog
                      (Texts.menuDialogText, 4, 2,
                       null, null, false), true);
            break;

          default:
        }

      default:
    }

    // The repaint runs for every id, including ids the switch ignores.
    this.canvas.repaint();
  }

  /**
   * @override
   */
  public final void tick()
  {

  }

  /**
   * @override
   */
  public final void onShow()
  {
    super.onShow();

    this.menu.setSelected(0);
  }
}
