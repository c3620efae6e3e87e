/*
 * Draws text from a font image cut into fixed 16x15 glyph cells, where a character's position in
 * the charset string picks its sprite frame. drawString and drawAligned both end in drawChars,
 * which steps one cell per character, rightwards or, for a rotated angle, downwards; drawAligned
 * may first trim separators and shifts the start left by half or all of the text width.
 * drawWrapped runs wrapText to insert '~' breaks by pixel width, then draws each piece through
 * drawAligned, moving one lineHeight per break. One Sprite is shared by every draw, so each glyph
 * resets its transform, frame and position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont
{
	/**
	 * Single sprite reused for every glyph; drawChars sets its transform, frame and position
	 * before each paint.
	 */
	private Sprite glyphSprite;
	private int charWidth;
	private int lineHeight;
	private int offset;
	private String charset;
	private int ascent;

	public BitmapFont(Image fontImage,
			int columns,
			int rows,
			String characterSet,
			int lspacing,
			int pspacing)
	{
		this.glyphSprite = new Sprite(fontImage, 16, 15);
		this.glyphSprite.defineReferencePixel(0, 15);

		this.charWidth  = 16;
		this.lineHeight = 15;
		this.offset     = 0;
		// Ascent is 12 px, three less than the cell height.
		this.ascent     = this.lineHeight - 3;

		this.charset = characterSet;
	}

	public final void drawString(Graphics g, String text, int x, int y)
	{
		drawChars(g, text, x, y, 0, Sprite.TRANS_NONE);
	}

	public final void drawAligned(Graphics g,
			String text,
			int x,
			int y,
			int alignment,
			boolean fmt,
			int angle)
	{
		String fmtStr;
		// With fmt set, a non-empty text must hold at least one character other than '\r', '~' or
		// space; otherwise charAt throws. An empty text, as a wrap can give, draws nothing.
		if(fmt && text.length() > 0)
		{
			// strip leading and trailing separators
			String toFormat = text;
			char firstChar = toFormat.charAt(0);
			char lastChar = toFormat.charAt(toFormat.length() - 1);

			if(firstChar == '\r' || firstChar == '~' || firstChar == ' ' ||
					lastChar == '\r' || lastChar == '~' || lastChar == ' ')
			{
				StringBuffer buffer;
				int first = 0, last = 0;
				// Skips leading separators: for " ~ab " first stops at 2, and the loop below trims
				// the trailing space, leaving "ab".
				for (firstChar = toFormat.charAt(first); firstChar == '\r'
						|| firstChar == '~' || firstChar == ' '; firstChar = toFormat.charAt(first))
				{
					first ++;
				}
				buffer = new StringBuffer(toFormat.substring(first));
				last = buffer.length() - 1;
				for (lastChar = buffer.charAt(last); lastChar == '\r'
						|| lastChar == '~' || lastChar == ' '; lastChar = buffer.charAt(last))
				{
					last --;
				}
				buffer.delete(last + 1, buffer.length());

				fmtStr = buffer.toString();

			}
			else
			{
				fmtStr = toFormat;
			}

			toFormat = fmtStr;

			text = toFormat;

		}



		int leadSpace = 0;
		int totalWidth = text.length() * charWidth;

		// 1 centres the text on x and 2 right-aligns it so it ends at x; any other value leaves x
		// as the left edge. E.g. "ok" is 32 px wide, so alignment 1 starts it at x-16.
		switch(alignment)
		{
			case 1:
				leadSpace = totalWidth / 2;
				break;
			case 2:
				leadSpace = totalWidth;
				break;
		}

		drawChars(g, text, x, y, leadSpace, angle);
	}

	public final void drawWrapped(Graphics g,
			String text,
			int x,
			int y,
			int alignment,
			int width,
			int angle)
	{
		String wrappedText = wrapText(text, width);

		// Upright lines move down by lineHeight per break; rotated lines move left instead.
		int cy = y, cx = x;
		int s  = 0;

		for(int i = 0, j = wrappedText.length(); i < j; i++)
		{
			char c = wrappedText.charAt(i);

			if(c == '\r' || c == '~')
			{
				drawAligned(g, wrappedText.substring(s, i), cx, cy, alignment, true, angle);

				s = i + 1;

				if (angle == Sprite.TRANS_NONE)
					cy += lineHeight;
				else
					cx -= lineHeight;

			}
		}

		// Draws the text after the last break, or the whole text when there was none.
		drawAligned(g, wrappedText.substring(s, wrappedText.length()), cx, cy, alignment, true, angle);
	}

	public static int countLines(String text)
	{
		// Starts at 1, so an empty string counts as one line; each '\r' or '~' adds one, e.g.
		// "ab~cd" gives 2.
		int lines = 1;

		for(int i = 0, j = text.length(); i < j; i++)
		{
			char c = text.charAt(i);

			if(c == '\r' || c == '~')
				lines++;
		}

		return lines;
	}

	private int measureWidth(String line)
	{
		// Every glyph is charWidth wide, so the width is the length times 16.
		return line.length() * this.charWidth;
	}

	public final int getAscent()
	{
		return ascent;
	}

	public final int getCharWidth()
	{
		return charWidth;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final int getLineHeight()
	{
		return lineHeight;
	}

	/**
	 * Copies text, inserting '~' wherever the next word would push the line past width pixels.
	 * Words split only at spaces, and a space stays at the end of its line and counts toward its
	 * width. A word wider than width is not broken; if it is the first word, an empty line and a
	 * '~' come before it. Existing '\r' and '~' become '~' breaks. E.g. width 64 turns "ab cd ef"
	 * into "ab ~cd ~ef", since "ab " is 48 px and adding "cd" makes 80.
	 */
	public final String wrapText(String text, int width)
	{
		StringBuffer wrappedText = new StringBuffer();
		StringBuffer line        = new StringBuffer();
		StringBuffer word        = new StringBuffer();

		char c;

		for(int i = 0, j = text.length(); i < j; i++) {

			c = text.charAt(i);

			if (c == ' ') {
				int wordWidth = measureWidth(word.toString());
				int lineWidth = measureWidth(line.toString());
				if (wordWidth + lineWidth <= width) {
					line.append(word).append(c);
					word.delete(0, word.length());
				} else {
					wrappedText.append(line).append('~');
					line.delete(0, line.length());
					line.append(word).append(c);
					word.delete(0, word.length());
				}
			} else if (c == '\r' || c == '~') {
				line.append(word).append('~');
				wrappedText.append(line);
				line.delete(0, line.length());
				word.delete(0, word.length());
			} else {
				word.append(c);
			}
		}

		// The final word has no trailing space to trigger the check in the loop, so it gets the
		// same width test here.
		if(measureWidth(word.toString()) + measureWidth(line.toString()) <= width)
			wrappedText.append(line).append(word);
		else
			wrappedText.append(line).append('~').append(word);

		return wrappedText.toString();
	}

	private void drawChars(Graphics g,
			String str,
			int x,
			int y,
			int w,
			int a)
	{
		// Any nonzero angle draws glyphs rotated 90 degrees and advances them downward; only angle
		// 1 also moves the start so the run begins w pixels above y.
		int t = (a == Sprite.TRANS_NONE) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT90;

		glyphSprite.setTransform(t);

		// y is the bottom of the glyph row: the cell's top goes lineHeight above it, and w shifts
		// the start left for alignment.
		int cx = x-w, cy = y-(lineHeight-offset);

		if(a == 1)
		{
			cy = y-w;
			cx = x-lineHeight+offset;
		}


		for(int i = 0, j = str.length(); i < j; i++) {
			char c = str.charAt(i);

			if (c != ' ') {
				// A character missing from the charset gives index -1, which setFrame rejects by
				// throwing; several callers wrap font draws in try blocks.
				int glyphIndex = this.charset.indexOf(c);

				glyphSprite.setFrame(glyphIndex);
				glyphSprite.setPosition(cx, cy);
				glyphSprite.paint(g);
			}

			// Spaces are not drawn but still advance one cell.
			if (a == Sprite.TRANS_NONE) {
				cx += charWidth;
			} else {
				cy += charWidth;
			}

		}
	}
}
