/*
 * A two-button choice panel on top of MessagePanel. Keys 1 to 4 flip selected between the left and
 * right button, key 5 asks the canvas to show optionA or optionB, and drawHeader paints both
 * labels with a highlight image under the chosen one. The constructor calls init, which builds the
 * optional centered message that paint draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;
import AXE.Application.GameData;
import AXE.Application.Resources;

public final class DialogScreen
extends MessagePanel {
	private int optionA;
	private int optionB;
	private String leftLabel = GameData.leftButtonLabel;
	private String rightLabel = GameData.rightButtonLabel;
	private int selected = 0;
	/**
	 * Stays false until the first paint after init, so key presses that arrive before the panel is
	 * drawn are dropped without a repaint.
	 */
	private boolean inputEnabled = false;
	private boolean justOpened = false;
	private String message;
	private TextLabel messageView;
	private BitmapFont font;
	private boolean hasMessage = false;

	public DialogScreen(MainCanvas canvas, int optionA, int optionB, String text, boolean hasMessage) {
		super(canvas);
		this.optionA = optionA;
		this.optionB = optionB;
		this.message = text;
		this.hasMessage = hasMessage;
		this.init();
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		if (this.hasMessage) {
			this.messageView.draw(graphics);
		}
		if (this.justOpened) {
			this.justOpened = false;
			this.inputEnabled = true;
		}
	}

	public final void onKeyPressed(int key) {
		if (!this.inputEnabled) {
			return;
		}
		switch (key) {
		case 1:
		case 2:
		case 3:
		case 4: {
			this.selected = 1 - this.selected;
			break;
		}
		case 5:
			if (this.selected == 0) {
				canvas.showScreen(this.optionA);
			} else if (this.selected == 1) {
				canvas.showScreen(this.optionB);
			}
		}
		canvas.repaint();
	}

	protected final void init() {
		super.init();
		this.justOpened = true;
		if (this.hasMessage) {
			this.font = Resources.getFont();
			this.messageView = new TextLabel(0, 42 + this.panelY, this.message, this.font);
			// Centers the label horizontally: with screenWidth 176 and a 100 px label, x is 38.
			// The label sits 42 px below the panel top.
			this.messageView.setX((this.screenWidth - this.messageView.getWidth()) / 2);
		}
	}

	protected final void drawHeader(Graphics graphics) {
		Image image = Resources.getImage(48);
		BitmapFont font = Resources.getFont();
		// Buttons sit 5 px above the panel bottom, and the highlight image is drawn 3 px higher.
		// Each label is centered on its slot, one line height below buttonY.
		int buttonY = this.panelY + this.panelHeight - 5 - image.getHeight();
		int selectedX = 0;
		int otherX = 0;
		String selectedLabel = null;
		String otherLabel = null;
		if (this.selected == 0) {
			selectedX = 12;
			otherX = this.screenWidth - (12 + image.getWidth());
			selectedLabel = this.leftLabel;
			otherLabel = this.rightLabel;
		} else {
			selectedX = this.screenWidth - (12 + image.getWidth());
			otherX = 12;
			selectedLabel = this.rightLabel;
			otherLabel = this.leftLabel;
		}
		// The unselected label is drawn first and the selected one after the image, so the
		// highlight never covers its own label.
		font.drawAligned(graphics, otherLabel, otherX + image.getWidth() / 2, buttonY + font.getLineHeight(), 1, false, 0);
		graphics.drawImage(image, selectedX, buttonY - 3, 0);
		selectedX += image.getWidth() / 2;
		try {
			font.drawAligned(graphics, selectedLabel, selectedX, buttonY + font.getLineHeight(), 1, false, 0);
		} catch (Exception exception) {
			// empty catch block
		}
	}
}
