/*
 * Settings screen with a centred title, sound and vibration rows, and a Back item near the bottom
 * of the screen. Each row pairs a label that ends at the screen centre with a value item starting
 * 8 pixels right of it. All three value and Back items live in a Menu, which moves the selection
 * on keys 1 and 2. Key 5 flips the selected setting or goes back, and refreshLabels copies the
 * current on/off state into the item texts. The selection resets to the first row on show, and
 * settings are written out on hide.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import AXE.Application.MainCanvas;
import AXE.Application.GameData;
import AXE.Application.Resources;
import AXE.Application.Settings;

public final class OptionsScreen extends BackgroundScreen {

    private TextLabel  title;
    private Menu       menu;
    private TextLabel  soundLabel;
    private TextLabel  vibrationLabel;
    private String     soundText;
    private String     vibrationText;

    public OptionsScreen(MainCanvas canvas) {
        super(canvas);
        // The items are built with these empty texts, and refreshLabels at the end of init
        // replaces them.
        this.soundText   = "";
        this.vibrationText       = "";
        this.init();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        this.title.draw(g);
        this.soundLabel.draw(g);
        this.vibrationLabel.draw(g);
        this.menu.paint(g);
    }

    public final void tick() {
        super.tick();
        this.menu.update();
    }

    protected final void init() {
        super.init();
        BitmapFont font = Resources.getFont();
        int labelY  = defaultTop;
        this.title      = new TextLabel(0, labelY, GameData.optionsTitle, font);
        int titleX  = (screenWidth - this.title.getWidth()) / 2;
        this.title.setX(titleX);
        int centerX = screenWidth / 2;
        // Rows are spaced by the previous label's height plus 12 pixels.
        int offsetY = this.title.getHeight() + 12;
        BounceLabel[] items = new BounceLabel[3];
        labelY += offsetY;
        this.soundLabel = new TextLabel(0, labelY, GameData.soundLabel, font);
        // Right-aligns the label so it ends at the screen centre.
        this.soundLabel.setX(centerX - this.soundLabel.getWidth());
        // The value sits 1 pixel lower than its label.
        items[0] = new BounceLabel(this.soundText, centerX + 8, labelY + 1,
                screenWidth, font.getLineHeight(), 0);
        items[0].setFont(font);
        offsetY = this.soundLabel.getHeight() + 12;
        labelY += offsetY;
        this.vibrationLabel = new TextLabel(0, labelY, GameData.vibrationLabel, font);
        this.vibrationLabel.setX(centerX - this.vibrationLabel.getWidth());
        items[1] = new BounceLabel(this.vibrationText, centerX + 8, labelY + 1,
                screenWidth, font.getLineHeight(), 0);
        items[1].setFont(font);
        // Back is placed 25 pixels plus one line-height above the bottom edge.
        int backY = screenHeight - 25 - font.getLineHeight();
        items[2] = new BounceLabel(GameData.backText, centerX, backY,
                screenWidth, 8, 1);
        items[2].setFont(font);
        this.menu = new Menu(items, labelY, 0, screenWidth, screenHeight);
        this.menu.setSelected(0);
        this.refreshLabels();
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case 1: {
                this.menu.moveUp();
                break;
            }
            case 2: {
                this.menu.moveDown();
                break;
            }
            case 5: {
                // Cases 0 and 1 toggle and then refresh the texts before repainting, so the value
                // shown never lags the setting.
                switch (this.menu.getSelected()) {
                    case 0:
                        Settings.setSoundOn(!Settings.isSoundOn());
                        this.refreshLabels();
                        this.canvas.repaint();
                        return;
                    case 1:
                        Settings.setVibrationOn(!Settings.isVibrationOn());
                        this.refreshLabels();
                        this.canvas.repaint();
                        return;
                    case 2:
                        this.canvas.goBack();
                        this.canvas.repaint();
                        return;
                    default:
                        this.canvas.repaint();
                        return;
                }
            }
        }
        // Keys 1 and 2 reach this repaint, and so does any key with no case.
        this.canvas.repaint();
    }

    public final void onHide() {
        super.onHide();
        // Toggles only change Settings in memory, and they are saved once when the screen is left.
        Settings.save();
    }

    public final void onShow() {
        super.onShow();
        this.menu.setSelected(0);
    }

    private void refreshLabels() {
        if (Settings.isSoundOn()) {
            this.soundText = GameData.onText;
        } else {
            this.soundText = GameData.offText;
        }
        this.menu.getItem(0).setText(this.soundText);
        if (Settings.isVibrationOn()) {
            this.vibrationText = GameData.onText;
        } else {
            this.vibrationText = GameData.offText;
        }
        this.menu.getItem(1).setText(this.vibrationText);
    }
}
