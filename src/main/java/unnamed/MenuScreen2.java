/*
 * Builds a vertical menu of text items centred on the screen and routes key codes to it: 1 and 2
 * move the selection, and 5 acts on the selected item. Item 0 goes back, and item 1 saves, resets
 * the game state and pushes a dialog. The selection returns to the first item each time the screen
 * is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.Game;
import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Texts;

/**
 * A screen showing a vertical menu of text items.
 */
public final class MenuScreen2 extends Screen {
    private Menu menu;

    /**
     * Constructor
     * 
     * @param parent the parent application object
     */
    public MenuScreen2(MainCanvas parent) {
        super(parent);

        ScrollingText[] items = new ScrollingText[Texts.menuItems.length];
        int x = this.screenWidth / 2;
        // Centres the block vertically, with 30 pixels per item; for example, 4 items on a
        // 320-pixel-high screen put the first item at (320 - 120) / 2 = 100.
        int y = (this.screenHeight - items.length * 30) / 2;

        for (int i = 0; i < items.length; i++) {
            items[i] = new ScrollingText(Texts.menuItems[i], x, y + i * 30,
                    this.screenWidth - 20, 30);

            items[i].setFont(Resources.getFont());
        }

        this.menu = new Menu(items, 0, 0, this.screenWidth, this.screenHeight);
        this.menu.setSelected(0);
    }

    public final void paint(Graphics g) {
        super.paint(g);

        if (this.backgroundImage != null) {
            g.drawImage(this.backgroundImage, 0, 0, 0);
        }

        this.menu.paint(g);
    }

    public final void onKeyPressed(int key) {
        switch (key) {
        case 1:
            this.menu.moveUp();
            break;

        case 2:
            this.menu.moveDown();
            break;

        case 5:
            // Any selection other than 0 or 1 breaks out to the shared repaint below without
            // acting.
            switch (this.menu.getSelected()) {
            case 0:
                this.canvas.goBack();
                this.canvas.repaint();
                return;

            case 1:
                Game.save();
                Game.resetState();

                this.canvas.pushScreen(this.canvas.createDialog(Texts.menuDialogText,
                        4, 2, null, null, false), true);
                this.canvas.repaint();
                return;
            }
            break;
        }

        this.canvas.repaint();
    }

    public final void tick() {
    }
    
    public final void onShow() {
        super.onShow();
        
        // Without this, a return to this screen would keep whichever item was selected last.
        this.menu.setSelected(0);
    }
}
