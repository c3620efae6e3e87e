/*
 * Shows one of three text pages at a time inside TextScreen's frame, with keys 1 and 2 stepping
 * between them and key 5 switching the canvas to screen 2. While the first page is selected, keys
 * 3 and 4 append '0' and '1' to a code string, and the first page's text is replaced once that
 * string matches a fixed sequence. Its footer repeats TextScreen's centred ok image and label and
 * adds up and down arrows whose images change when the first or last page is reached.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Texts;

public final class MenuScreen extends TextScreen
{
	private int selected = 0;
	private String[] options = { Texts.pageText1, Texts.pageText2, Texts.pageText3 };
	private int optionCount = options.length;

	private String code = "";

	public MenuScreen(MainCanvas parent)
	{
		super(parent);
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
		Resources.drawFrame(g, this.left, this.top, this.width, this.height);
		try {
			Resources.drawText(g, options[selected], this.left, this.top, this.width);
		} catch (Exception e) {

		}
		drawFooter(g);
	}

	public final void onKeyPressed(int i)
	{
		// Checked before the key is handled, so the page changes on the key press after the
		// sequence is complete.
		if (code.equals("01001")) {
			options[0] = "unknown fathers: ~ code - kestrel ~ art - brambles";
		}
		switch(i)
		{
			case 1:
				if(selected > 0)
					selected--;
				break;
			case 2:
				if(selected < optionCount-1)
					selected++;
				break;
			case 3:
				if (selected == 0)
					code += 0;
				break;
			case 4:
				if (selected == 0)
					code += 1;
				break;
			case 5:
				this.canvas.showScreen(2);
				break;
		}

		canvas.repaint();
	}

	protected final void drawFooter(Graphics g)
	{
		Image ok = Resources.getImage(48);
		BitmapFont font = Resources.getFont();
		int dy = this.top + this.height - 10 - ok.getHeight();
		int dx = (this.screenWidth - ok.getWidth()) / 2;

		g.drawImage(ok, dx, dy-3, 0);

		dx += ok.getWidth() / 2;

		try {
			// drawChars puts the glyph top lineHeight above the given y, so passing dy plus
			// lineHeight puts the label's top at dy.
			font.drawAligned(g, "ok", dx, dy + font
					.getLineHeight(), 1, false, 0);
		} catch (Exception e) {

		}
		dx = this.left + this.width - 8;
		dy = this.top + this.height - 8;
		int arrowHeight = Resources.getImage(
				65).getHeight();

		// The down arrow's top is one arrow height above dy; the up arrow sits 4 px higher again.
		int dwnY = dy - arrowHeight, upY = dwnY - 4 - arrowHeight;

		if(selected == 0)
		{
			drawArrow(g, dx, upY, 0, 0);
		}
		else
			drawArrow(g, dx, upY, 0, 1);

		if(selected == optionCount - 1)
		{
			drawArrow(g, dx, dwnY, 1, 0);
		}
		else
			drawArrow(g, dx, dwnY, 1, 1);

	}

	private static void drawArrow(Graphics g,
			int x,
			int y,
			int reverse,
			int color)
	{
		Image arrow = (color == 0) ? Resources.getImage(
				65) : Resources.getImage(66);
		int  trans   = (reverse == 0) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT180;

		g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(),
				trans, x-arrow.getWidth(), y-3, 0);
	}
}
