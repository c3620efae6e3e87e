/*
 * Paints the parent screen, then a frame holding a block of text and a footer with a centred ok
 * image and label; key 5 returns to the previous screen. init sizes the frame from the screen
 * width and defaultTop, and the constructor calls it after the parent constructor so top, left,
 * width and height are set before any paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Texts;

public class TextScreen extends SplashScreen
{
	protected int top;
	protected int left;
	protected int width;
	protected int height;

	private String text = "";
	private boolean ready = false;

	public TextScreen(MainCanvas parent)
	{
		super(parent);
		init();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		Resources.drawFrame(g, left, top, width, height);
		try {
			Resources.drawText(g, text, left, top, width-10);
		} catch (Exception e) {

		}
		drawFooter(g);
	}

	public void onKeyPressed(int i)
	{
		switch(i)
		{
			case 5:
				canvas.goBack();
				break;
			default:
				break;
		}

		canvas.repaint();
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	protected void drawFooter(Graphics g)
	{
		Image ok = Resources.getImage(48);
		BitmapFont font = Resources.getFont();
		int dy = this.top + this.height - 10 - ok.getHeight();
		int dx = (this.screenWidth - ok.getWidth()) / 2;

		g.drawImage(ok, dx, dy-3, 0);

		dx += ok.getWidth() / 2;

		try {
			font.drawAligned(g, Texts.okText, dx, dy + font
					.getLineHeight(), 1, false, 0);
		} catch (Exception e) {

		}

	}

	protected void init()
	{
		super.init();

		this.top = defaultTop;
		this.left=15;
		// 15 px margins on each side, e.g. 210 px wide on a 240 px screen.
		this.width = this.screenWidth -  2*left;
		this.height = 290;
	}
}
