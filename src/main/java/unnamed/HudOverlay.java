/*
 * Draws the in-game heads-up display: a time panel, the score, a bottom bar, the portrait with a
 * level icon and lives, an optional hint, floating pickup texts and a row of coins. createInstance
 * builds one shared instance and loads its sprites and images from the application resources;
 * getInstance returns it afterwards. Setters update cached values, and render reads them on each
 * frame. The layout is upright for orientation 0 and rotated by 90 degrees otherwise. Numbers are
 * kept as zero-padded strings and drawn glyph by glyph through drawDigits.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HudOverlay {
   private static Image coinImage;
   /**
    * Set only by createInstance, so getInstance returns null before the first call.
    */
   private static HudOverlay instance;
   /**
    * Pickups currently floating on screen; addPickup adds them and removePickup takes them out.
    */
   private Vector items;
   private int level;
   private int lives;
   private boolean showHint = false;
   private String timeText;
   private String scoreText;
   private String hintText = "";
   private Sprite iconSprite;
   private Sprite digitSprite;
   private Image portraitImage;
   private Image lifeImage;
   private Image panelImage;
   private Image bottomBarImage;
   private int coins = 0;

   public static HudOverlay getInstance() {
      return instance;
   }

   /**
    * Replaces any previous instance. Both sprites are cut from the same resource image into 7x8
    * frames, but they are separate Sprite objects, so the frame, position and transform of one do
    * not affect the other.
    */
   public static HudOverlay createInstance(int level, int lives, int score, int time) {
      instance = new HudOverlay(level, lives, score, time);
      Sprite icon = new Sprite(AXE.Application.Resources.getImage(34), 7, 8);
      Sprite digits = new Sprite(AXE.Application.Resources.getImage(34), 7, 8);
      instance.setSprites(icon, digits);
      instance.setHudImages(AXE.Application.Resources.getImage(30), AXE.Application.Resources.getImage(31), AXE.Application.Resources.getImage(32), AXE.Application.Resources.getImage(33));
      coinImage = AXE.Application.Resources.getImage(64);
      return instance;
   }

   private HudOverlay(int level, int lives, int score, int time) {
      this.level = level;
      this.lives = lives;
      this.scoreText = padNumber(score, 5);
      this.timeText = padNumber(time, 2);
      this.items = new Vector();
   }

   public final void render(Graphics g) {
      int orientation = AXE.Application.Settings.orientation;
      boolean upright = orientation == 0;

      // Time panel
      int panelSize = 4 + this.panelImage.getWidth() + 3 + 3 + 3 + 7 * this.timeText.length() + 1;
      int panelX = AXE.Application.Game.screenWidth - panelSize;
      int panelY = 2;
      int panelTransform = 0;
      // In the rotated layout the panel is turned 90 degrees, and panelSize is measured up from
      // the bottom edge instead.
      if(!upright) {
         panelTransform = Sprite.TRANS_ROT90;
         panelY = AXE.Application.Game.screenHeight - panelSize;
         panelX = AXE.Application.Game.screenWidth - this.panelImage.getHeight() - 2;
      }

      g.drawRegion(this.panelImage, 0, 0, this.panelImage.getWidth(), this.panelImage.getHeight(), panelTransform, panelX, panelY, 0);
      int timeX;
      int timeY;
      if(upright) {
         timeX = panelX + (this.panelImage.getWidth() + 3);
         timeY = 4;
      } else {
         // In the rotated layout the digits run down the screen, starting just below the panel
         // image.
         timeX = AXE.Application.Game.screenWidth - 2 - 2 - 8;
         timeY = panelY + (this.panelImage.getWidth() + 3);
      }

      drawDigits(g, timeX, timeY, this.timeText, this.digitSprite, 7, orientation);

      // Score
      int scoreX;
      int scoreY;
      if(upright) {
         // Upright, the five score digits start three digit widths left of centre: 240 / 2 - 21
         // gives x 99.
         scoreX = AXE.Application.Game.screenWidth / 2 - 7 - 7 - 7;
         scoreY = 4;
      } else {
         scoreY = AXE.Application.Game.screenHeight / 2 - 7 - 7 - 7;
         scoreX = AXE.Application.Game.screenWidth - 4 - 8;
      }

      drawDigits(g, scoreX, scoreY, this.scoreText, this.digitSprite, 7, orientation);

      // Bottom bar
      int barX = AXE.Application.Game.screenWidth - this.bottomBarImage.getWidth() - 4;
      int barTransform = 0;
      // The bar moves to x 4 and is rotated only for orientation 1.
      if(orientation == 1) {
         barX = 4;
         barTransform = Sprite.TRANS_ROT90;
      }

      // The bar's y comes from the current clip height rather than the screen height, so it
      // follows whatever clip the caller set on g.
      int barY = g.getClipHeight() - this.bottomBarImage.getHeight() - 2;
      g.drawRegion(this.bottomBarImage, 0, 0, this.bottomBarImage.getWidth(), this.bottomBarImage.getHeight(), barTransform, barX, barY, 0);

      // Portrait, icon and lives
      int iconX = 4;
      int iconY = 2;
      // The portrait is drawn unrotated at (4, 2). The icon goes after it, to the right when
      // upright and below it otherwise.
      g.drawRegion(this.portraitImage, 0, 0, this.portraitImage.getWidth(), this.portraitImage.getHeight(), 0, 4, 2, 0);
      if(orientation == 0) {
         iconX = 4 + (this.portraitImage.getWidth() + 1);
      } else {
         iconY = 2 + (this.portraitImage.getWidth() + 1);
      }

      // A negative level is clamped to icon frame 0.
      int iconFrame = this.level >= 0?this.level:0;
      drawSprite(g, this.iconSprite, iconFrame, iconX, iconY, 0);
      int lifeX = 4;
      int lifeY = 5 + this.portraitImage.getHeight();
      if(orientation == 1) {
         lifeY = 4;
         lifeX = AXE.Application.Game.screenWidth - (5 + this.portraitImage.getHeight() + this.lifeImage.getHeight());
      }

      int lifeWidth = this.lifeImage.getWidth();
      int lifeHeight = this.lifeImage.getHeight();

      // Draws one life image per life, 1 pixel apart; in the vertical layout the step still uses
      // the image width. Zero or negative lives draw nothing.
      for(int i = 0; i < this.lives; ++i) {
         g.drawRegion(this.lifeImage, 0, 0, lifeWidth, lifeHeight, 0, lifeX, lifeY, 0);
         if(orientation == 0) {
            lifeX += this.lifeImage.getWidth() + 1;
         } else {
            lifeY += this.lifeImage.getWidth() + 1;
         }
      }

      // Hint
      if(this.showHint) {
         int hintY = AXE.Application.Game.screenHeight - this.bottomBarImage.getHeight() - 8;
         if(orientation == 1) {
            hintY = 2;
         }

         // The hint is drawn with the digit sprite, so each character picks a frame by its offset
         // from '0'; the default empty hint draws nothing.
         drawDigits(g, 4, hintY, this.hintText, this.digitSprite, 7, orientation);
      }

      // Floating pickups
      for(int i = 0; i < this.items.size(); ++i) {
         Pickup pickup = (Pickup)this.items.elementAt(i);
         Sprite sprite = pickup.getSprite();
         int spriteWidth = sprite.getWidth();
         // Each pickup's text is drawn with its own sprite, stepping by that sprite's width, and
         // then the pickup's update runs with the same orientation.
         drawDigits(g, pickup.x, pickup.y, pickup.getText(), sprite, spriteWidth, orientation);
         pickup.update(orientation);
      }

      // Coins, centered under the top row
      if(this.coins > 0) {
         int coinWidth = coinImage.getWidth();
         // Centres the whole row, including the 1-pixel gaps: 3 coins 8 pixels wide make 24 + 2 =
         // 26, which starts at 240 / 2 - 13 = 107.
         int coinX = AXE.Application.Game.screenWidth / 2 - (coinWidth * this.coins + 1 * (this.coins - 1)) / 2;
         int coinY = 4 + coinImage.getHeight() + 3;

         for(int i = 0; i < this.coins; ++i) {
            g.drawRegion(coinImage, 0, 0, coinImage.getWidth(), coinImage.getHeight(), 0, coinX, coinY, 0);
            coinX += coinWidth + 1;
         }

      }
   }

   /**
    * Null arguments are ignored and the earlier value is kept; setHudImages does the same.
    */
   private void setSprites(Sprite icon, Sprite digits) {
      if(icon != null) {
         this.iconSprite = icon;
      }

      if(digits != null) {
         this.digitSprite = digits;
      }
   }

   private void setHudImages(Image portrait, Image life, Image panel, Image bottomBar) {
      if(portrait != null) {
         this.portraitImage = portrait;
      }

      if(life != null) {
         this.lifeImage = life;
      }

      if(panel != null) {
         this.panelImage = panel;
      }

      if(bottomBar != null) {
         this.bottomBarImage = bottomBar;
      }

   }

   public final void setTimeText(int time) {
      this.timeText = padNumber(time, 2);
   }

   public final void setLives(int lives) {
      this.lives = lives;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final void setScoreText(int score) {
      this.scoreText = padNumber(score, 5);
   }

   public final void setShowHint(boolean showHint) {
      this.showHint = showHint;
   }

   public final void setCoins(int coins) {
      this.coins = coins;
   }

   public final void addPickup(int x, int y, int value, int kind) {
      Sprite sprite;
      // Kind 0 floats digits; any other kind uses the icon sprite.
      if(kind == 0) {
         sprite = this.digitSprite;
      } else {
         sprite = this.iconSprite;
      }

      this.items.addElement(new Pickup(x, y, value, this, sprite));
   }

   public final void removePickup(Pickup pickup) {
      this.items.removeElement(pickup);
   }

   // Each character of the text selects a sprite frame counted from '0'
   private static void drawDigits(Graphics g, int x, int y, String text, Sprite sprite, int step, int orientation) {
      int drawX = x;
      int drawY = y;
      // Orientation 0 draws the glyphs upright from left to right. Any other orientation rotates
      // each glyph 90 degrees and steps down the screen. The step is step + 1 pixels, so a step of
      // 7 with 7-wide frames leaves a 1-pixel gap.
      int transform = orientation == 0?Sprite.TRANS_NONE:Sprite.TRANS_ROT90;
      boolean horizontal = orientation == 0;

      for(int i = 0; i < text.length(); ++i) {
         drawSprite(g, sprite, text.charAt(i) - 48, drawX, drawY, transform);
         if(horizontal) {
            drawX += step + 1;
         } else {
            drawY += step + 1;
         }
      }

   }

   /**
    * Sets the frame, position and transform on the sprite before painting, so a single Sprite can
    * draw every glyph in turn.
    */
   private static void drawSprite(Graphics g, Sprite sprite, int frame, int x, int y, int transform) {
      sprite.setFrame(frame);
      sprite.setPosition(x, y);
      sprite.setTransform(transform);
      sprite.paint(g);
   }

   private static String padNumber(int value, int length) {
      String text;
      // Prepends zeros until the length is reached: 42 with length 5 gives "00042", and a value
      // already that long or longer comes back unchanged.
      for(text = String.valueOf(value); text.length() < length; text = "0" + text) {
         ;
      }

      return text;
   }
}
