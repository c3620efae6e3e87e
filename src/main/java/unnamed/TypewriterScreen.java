/*
 * Shows a level-progress map: a title image with six stage markers, an arrow image for the current
 * stage, a blinking cursor on it, and a prompt revealed one character at a time. Every seventh
 * paint toggles the cursor and reveals one more prompt character; once the full prompt is shown,
 * the next such step shows the warning image and continue text. Key 5 is accepted only after that,
 * and starting the level is split over two paints so a loading screen is drawn first. init loads
 * all images and reads the stage from Settings.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import AXE.Application.Game;
import AXE.Application.MainCanvas;
import AXE.Application.Resources;
import AXE.Application.Settings;
import AXE.Application.Texts;

public final class TypewriterScreen extends SplashScreen
{
	private Image titleImage;
	private Image warningImage;
	private TileSet glyphs;
	private BitmapFont font;
	private Image stateImage0, stateImage1, stateImage2, stateImage3;
	private Image stateImage4, stateImage5;
	private int originX;

	private int labelX, labelY;
	private int warningX, warningY;

	private boolean exit = false;

	/**
	 * Marker offsets relative to the title image's top-left, which is drawn at (originX, 40);
	 * arrowX and arrowY give where each stage's arrow image goes.
	 */
	private final int[] xPositions = { 84, 53, 155, 141, 134, 198 };
	private final int[] yPositions = { 168, 236, 210, 245, 72, 27 };

	private final int[] arrowX = { 84, 53, 155, 131, 18, 86 };
	private final int[] arrowY = { 154, 222, 196, 245,  72, 13 };
	private int tickCounter = 0;

	private int stage;

	private BitmapFont labelFont;
	private TextLabel titleLabel;
	private TextLabel typedLabel;

	private boolean cursorOn = false;
	private String prompt = new StringBuffer().append(Texts.levelLabel)
			.append(" ")
			.toString();
	/**
	 * Counts prompt characters still hidden. Field initializers run before the constructor's init
	 * call, so this uses the prompt before init appends the level number, making the first reveal
	 * show one character fewer than that number's digits.
	 */
	private int eraseLimit = prompt.length() + 1;
	private boolean warningShown = false;

	private boolean exitPending = false;

	public TypewriterScreen(MainCanvas parent)
	{
		super(parent);
		init();
	}


	public final void paint(Graphics g)
	{
		super.paint(g);


		// Second paint after the key: start the level now that the loading screen has been shown.
		if (exitPending) {
			exitPending = false;
			this.canvas.startLevel();
			exit = false;
		}

		if (exit) {
			exitPending = true;
			Resources.drawLoading(g);
			return;
		}
		try {
			titleLabel.draw(g);
			typedLabel.draw(g);

			g.drawImage(titleImage, originX, 40, 0);

			if(warningShown)
			{
				g.drawImage(warningImage, warningX, warningY, 0);
				font.drawAligned(g, Texts.continueText, labelX, labelY, 126, false, 0);
			}

			int glyphFrame = 0;

			for(int i = 0; i < 6; i++)
			{
				// Markers from the current stage on get tile 0 and earlier ones tile 1; the
				// current stage's arrow image is drawn for each of those later indices at the same
				// spot.
				if(stage <= i)
				{
					glyphFrame = 0;

					switch(stage)
					{
						case 0:
							g.drawImage(stateImage0, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
						case 1:
							g.drawImage(stateImage1, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
						case 2:
							g.drawImage(stateImage2, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
						case 3:
							g.drawImage(stateImage3, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
						case 4:
							g.drawImage(stateImage4, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
						case 5:
							g.drawImage(stateImage5, arrowX[stage] + originX,
									arrowY[stage] + 40, 0);
							break;
					}
				}
				else if(i < stage)
					glyphFrame = 1;

				glyphs.drawTile(g, (short) glyphFrame,
						xPositions[i] + originX, yPositions[i] + 40);
			}

			// tickCounter runs 0 to 6, so this fires on every seventh paint. E.g. a 7-character
			// prompt with eraseLimit 7 shows 0, 1, ... 7 characters over eight firings, then the
			// ninth sets warningShown.
			if(tickCounter > 5)
			{
				tickCounter = 0;
				cursorOn = !cursorOn;

				if(eraseLimit >= 0)
				{
					this.typedLabel.setText(this.prompt.substring(
							0,
							this.prompt.length() - eraseLimit--));
					this.typedLabel.setX((this.screenWidth-this.typedLabel
							.getWidth())/2);
				}
				else
					warningShown = true;
			}
			else
				tickCounter++;

			if(cursorOn)
				glyphs.drawTile(g,
						(short) 2, xPositions[stage] + originX,
						yPositions[stage] + 40);
		} catch (Exception ignore) {

		}
	}

	public final void onKeyPressed(int i)
	{
		switch(i)
		{
			case 5:
				if(warningShown)
					exit = true;

				break;

			default:
				break;
		}

		canvas.repaint();
	}

	protected final void init()
	{
		Settings.prepare();
		Game.reset();

		stateImage0  = Resources.getImage(100);
		stateImage1  = Resources.getImage(101);
		stateImage2  = Resources.getImage(102);
		stateImage3  = Resources.getImage(103);
		stateImage4  = Resources.getImage(104);
		stateImage5  = Resources.getImage(105);
		titleImage  = Resources.getImage(98);
		warningImage = Resources.getImage(48);
		font = Resources.getFont();

		originX = (canvas.getWidth () / 2) - (titleImage.getWidth () / 2);

		// Centres the continue text assuming 16 px per character; alignment 126 in paint matches
		// no case in drawAligned, so the text starts at labelX.
		labelX = canvas.getWidth () / 2 - (Texts.continueText.length() << 4) / 2;
		labelY = canvas.getHeight () - font.getAscent() - 5;

		warningX = canvas.getWidth() / 2 - warningImage.getWidth () / 2;
		warningY = canvas.getHeight() - warningImage.getHeight () - 10;

		stage      = Settings.getLevel();
		labelFont  = Resources.getFont();
		glyphs     = new TileSet(Resources.getImage(99), 12, 12);
		typedLabel = new TextLabel(0, 40 + titleImage.getHeight () + 20,
				"",
				labelFont);

		titleLabel = new TextLabel(0, 10,
				Texts.titleText,
				labelFont);


		titleLabel.setX((this.screenWidth - titleLabel.getWidth())/2);

		prompt = new StringBuffer().append(prompt)
				.append(Settings.getLevel()+1)
				.toString();
	}

	public final void tick()
	{
		super.tick();
	}
}
