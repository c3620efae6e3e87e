/*
 * A short-lived animated effect. spawnEffect builds a sprite beside the given point, mirrored when
 * facing is 1, and update steps its frames and removes it from the world's effect list after one
 * pass through its sequence.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteEffect extends Actor {
   private int frameCount = 0;

   public static SpriteEffect spawnEffect(int x, int y, int facing, GameWorld world) {
      int effectX = x - 5;
      int effectY = y - 2;
      Sprite sprite = new Sprite(AXE.Application.Resources.getImage(5), 10, 4);
      sprite.setFrameSequence(AXE.Application.Sequences.effectFrames);
      if(facing == 1) {
         effectX = x + 5;
         sprite.setTransform(Sprite.TRANS_MIRROR);
      }

      SpriteEffect effect = new SpriteEffect(effectX, effectY, 5, 2);
      // The sprite is offset by the effect's size so that it sits around the effect's point.
      sprite.setPosition(effectX - 5, effectY - 2);
      effect.sprite = sprite;
      effect.setWorld(world);
      return effect;
   }

   private SpriteEffect(int x, int y, int width, int height) {
      super(x, y, 5, 2);
   }

   public final void update() {
      ++this.frameCount;
      if(this.sprite != null) {
         this.sprite.nextFrame();
      }

      // Remove the effect once its animation has played through
      if(this.frameCount >= this.sprite.getFrameSequenceLength()) {
         this.world.removeFromList(this.world.effects, this);
      }

   }
}
