/*
 * Holds and draws the in-game status display: level and score as zero-padded digit strings, a slot
 * icon, a row of life icons, an optional hint, HudItems and a centred row of counter icons. create
 * builds the single shared instance and loads its images and sprites, so getInstance returns null
 * until create has run. Game code updates values through the setters, and drawHud lays everything
 * out each frame, choosing positions and a 90-degree rotation from GameState.orientation. All
 * digit text goes through drawText, which maps each character to a sprite frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import AXE.Application.GameState;
import AXE.Application.Resources;

public final class StatusPanel
{
	private static StatusPanel instance;
	private int       slot;
	private int       count;
	private String    scoreText;
	private String    levelText;
	private String    hintText = "";
	private Sprite    iconSprite;
	private Sprite    digitSprite;
	private Vector    items;
	private boolean   hintVisible = false;
	private int bombCount = 0;
	private static Image counterIcon;

	private Image     topIcon;
	private Image     lifeIcon;
	private Image     barIcon;
	private Image     bottomIcon;

	public static StatusPanel getInstance()
	{
		return instance;
	}

	public static StatusPanel create(int slot, int count, int score, int level)
	{
		instance = new StatusPanel(slot, count, score, level);
		// Both sprites cut the same image into 16x15 frames, but as separate objects their frame,
		// position and transform are set independently.
		Sprite digitSprite = new Sprite(Resources.getImage(34), 16, 15);
		Sprite iconSprite = new Sprite(Resources.getImage(34), 16, 15);
		instance.setImages(
						Resources.getImage(30),
						Resources.getImage(31),
						Resources.getImage(32),
						Resources.getImage(33),
						iconSprite,
						digitSprite
		);
		counterIcon = Resources.getImage(
				64
		);
		return instance;
	}

	private StatusPanel(int slot, int count, int score, int level)
	{
		this.slot       = slot;
		this.count      = count;
		// Score is padded to five digits and level to two; see padNumber.
		this.scoreText  = padNumber(score, 5);
		this.levelText  = padNumber(level, 2);
		this.items      = new Vector();
	}


	public final void drawHud(Graphics g)
	{
		int yOffset;
		int xOffset;
		int panelHeight;
		boolean isLandscape = (GameState.orientation == 0);
		// Width of the level box: nine pixels of padding, 16 per level digit and one more, e.g. 42
		// for "07".
		panelHeight = 3 + 3 + 3 + 16 * levelText.length() + 1;
		int extentX = 18 + barIcon.getWidth() + panelHeight;
		int ExtentY = (GameState.screenHeight - extentX);

		int barX;
		int barY;
		int barTf = 0;
		// Orientation 0 puts the bar 8 px from the top, starting extentX pixels left of the right
		// edge; otherwise it is drawn with transform 5 (TRANS_ROT90) 8 px from the right edge and
		// extentX above the bottom.
		if (isLandscape) {
			barX = GameState.screenWidth-extentX;
			barY = 8;
		} else {
			barX = GameState.screenWidth-8-barIcon.getHeight();
			barTf = 5;
			barY = ExtentY;
		}

		g.drawRegion(barIcon, 0, 0, barIcon.getWidth(),
				barIcon.getHeight(), barTf, barX, barY, 0);

		if (isLandscape) {
			// The level digits start 3 px past the bar along the axis the bar runs on.
			xOffset = barX+barIcon.getWidth() + 3;
			yOffset = 16;
		} else {
			xOffset = (GameState.screenWidth-8-8-15);
			yOffset = barY+barIcon.getWidth() + 3;
		}
		drawText(g, xOffset, yOffset, levelText, digitSprite, 16, GameState.orientation);



		if (isLandscape) {
			xOffset = GameState.screenWidth/2-16-16-16;
			yOffset = 16;
		} else {
			xOffset = GameState.screenWidth-16-15;
			yOffset = GameState.screenHeight/2-16-16-16;
		}
		drawText(g, xOffset, yOffset, scoreText, digitSprite, 16, GameState.orientation);
		// The bottom icon sits 18 px from the right edge, or 18 px from the left and rotated for
		// orientation 1; its y uses the clip height, so it follows the current clip rather than
		// the screen height.
		xOffset = GameState.screenWidth-bottomIcon.getWidth()-18;
		int dir = 0;
		if (GameState.orientation == 1) {
			xOffset = 18;
			dir = 5;
		}
		yOffset = g.getClipHeight() - bottomIcon.getHeight() - 8;

		g.drawRegion(bottomIcon, 0, 0, bottomIcon.getWidth(),
				bottomIcon.getHeight(), dir, xOffset, yOffset, 0);

		xOffset = 18;
		yOffset = 8;
		g.drawRegion(topIcon, 0, 0, topIcon.getWidth(),
				topIcon.getHeight(), 0, xOffset, yOffset, 0);
		if (GameState.orientation == 0) {
			xOffset+=topIcon.getWidth()+ 4;
		} else {
			yOffset+=topIcon.getWidth()+ 4;
		}
		// A negative slot falls back to frame 0.
		int slotRegion = (this.slot >= 0) ? this.slot : 0;

		drawGlyph(g, iconSprite, slotRegion, xOffset, yOffset, 0);

		xOffset = 18;
		yOffset = 11 + this.topIcon.getHeight();
		if (GameState.orientation == 1) {
			xOffset = GameState.screenWidth - (11+topIcon.getHeight()+lifeIcon.getHeight());
			yOffset = 18;
		}
		int hw = this.lifeIcon.getWidth(), hh = this.lifeIcon.getHeight();
		// One life icon per count, 4 px apart along the row or column; a zero or negative count
		// draws none.
		for(int itr = 0; itr < this.count; itr++)
		{
			g.drawRegion(this.lifeIcon, 0, 0, hw,
					hh, 0, xOffset, yOffset, 0);
			if (GameState.orientation == 0) {
				xOffset += this.lifeIcon.getWidth()+4;
			} else {
				yOffset += this.lifeIcon.getWidth()+4;
			}
		}

		if(this.hintVisible)
		{
			if (GameState.orientation == 0) {
				xOffset = 18;
				yOffset = GameState.screenHeight - this.bottomIcon.getHeight() - 8;
			} else {
				xOffset = 18;
				yOffset = 8;
			}

			drawText(g, xOffset, yOffset, this.hintText, digitSprite, 16, GameState.orientation);
		}
		int itr;
		for(itr = 0; itr < this.items.size(); itr++)
		{
			// Each item is drawn with its own sprite, stepped by that sprite's width, and its tick
			// is called right after its draw, once per status frame.
			HudItem item = (HudItem)items.elementAt(itr);

			Sprite s = item.getSprite();

			drawText(g, item.x, item.y, item.text(),
					s, s.getWidth(), GameState.orientation);

			item.tick(GameState.orientation);
		}
		if (bombCount > 0) {
			int iconWidth = counterIcon.getWidth();
			// Centres the row: n icons of width w with 4 px gaps span n*w + 4*(n-1), e.g. 3 icons
			// of 10 px span 38 and start 19 px left of centre.
			xOffset = GameState.screenWidth/2 - (iconWidth * bombCount + 4 * (bombCount-1)) / 2;
			yOffset = 16+counterIcon.getHeight()+3;
			for (int i=0; i<bombCount; i++) {
				g.drawRegion(counterIcon, 0, 0, counterIcon.getWidth(), counterIcon.getHeight(), 0, xOffset, yOffset, 0);
				xOffset += iconWidth + 4;
			}
		}
	}

	public final void setLevelText(int level)
	{
		levelText = padNumber(level, 2);
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setSlot(int slot)
	{
		this.slot = slot;
	}

	public final void setScoreText(int score)
	{
		scoreText = padNumber(score, 5);
	}

	public final void setHintVisible(boolean visible)
	{
		hintVisible = visible;
	}

	public final void setBombCount(int bombcount)
	{
		bombCount = bombcount;
	}

	private void setImages(Image topIcon,
			Image lifeIcon,
			Image barIcon,
			Image bottomIcon,
			Sprite iconSprite,
			Sprite digitSprite)
	{

		// A null argument keeps the image already set.
		if(digitSprite != null)
			this.digitSprite  = digitSprite;

		if(iconSprite != null)
			this.iconSprite   = iconSprite;

		if(topIcon != null)
			this.topIcon      = topIcon;

		if(lifeIcon != null)
			this.lifeIcon     = lifeIcon;

		if(barIcon != null)
			this.barIcon      = barIcon;

		if(bottomIcon != null)
			this.bottomIcon   = bottomIcon;
	}

	public final void addItem(int x, int y, int icon, int dir)
	{
		// dir 0 chooses the digit sprite and any other value the icon sprite; both are shared with
		// the panel's own drawing.
		Sprite s = (dir == 0) ? digitSprite : iconSprite;

		items.addElement(new HudItem(x, y, icon, this, s));
	}

	public final void removeItem(HudItem item)
	{
		items.removeElement(item);
	}

	private static void drawText(Graphics g,
			int x,
			int y,
			String text,
			Sprite sprite,
			int hop,
			int dir)
	{
		// Glyphs are spaced hop + 1 pixels apart, so 16 px digits step 17 px.
		int ysize = 1;

		int cx = x, cy = y;
		boolean forward = (dir == 0);
		int tf = (dir == 0) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT90;

		// A character below '0' gives a negative frame, which setFrame rejects by throwing.
		for(int i = 0; i < text.length(); i++)
		{
			// digit characters map directly to sprite frames
			drawGlyph(g, sprite, text.charAt(i) - 0x30, cx, cy, tf);

			if(forward)
				cx += hop + ysize;
			else
				cy += hop + ysize;
		}
	}

	private static void drawGlyph(Graphics g,
			Sprite   sprite,
			int      glyph,
			int      x,
			int      y,
			int      trans)
	{
		sprite.setFrame(glyph);
		sprite.setPosition(x, y);
		sprite.setTransform(trans);
		sprite.paint(g);
	}

	private static String padNumber(int number, int pad)
	{
		// Zero-pads on the left to pad characters, e.g. 42 with pad 5 gives "00042"; longer
		// strings come back unchanged.
		String str = String.valueOf(number);

		while(str.length() < pad)
			str = "0" + str;

		return str;
	}
}
