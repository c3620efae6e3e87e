/*
 * The player actor builds on AnimatedActor with a fixed 10 by 15 hit box, a 21 by 31 sprite frame
 * and a walk speed of 2 pixels, and it routes its own transitions through changeState. onEvent,
 * handleRest and handleHurt chain states 6, 3 and 1, and idleTimer gates the return from state 3
 * to walking.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Player extends AnimatedActor {
   private Timer idleTimer = new Timer(250);

   public Player(int x, int y, int width, int height, GameWorld world) {
      // The width and height arguments are ignored; the hit box is always 10 by 15.
      super(x, y, 10, 15, world);
   }

   public final void setup(Image image, int offsetX, int offsetY) {
      this.frameDelay = 2;
      this.setImage(image, 21, 31, null);
      this.changeState(0);
   }

   public final void changeState(int newState) {
      if(this.state == newState) {
         return;
      }

      super.setState2(newState);
      // Entering the falling state also sets direction 4.
      switch(newState) {
      case 5:
         this.setDirection(4);
         break;
      default:
         break;
      }
   }

   /**
    * The inherited state-2 handler therefore runs the falling path of tryMove, with no sideways
    * step, since getSpeed returns 0 outside state 1.
    */
   public final void moveForward() {
      this.handleFall();
   }

   public final int getSpeed() {
      switch(this.state) {
      case 1:
         return this.direction == 1?2:-2;
      default:
         return 0;
      }
   }

   public final int getVerticalSpeed() {
      return this.verticalSpeed;
   }

   public final int getAnimIndex(boolean alternate) {
      if(alternate) {
         switch(this.state) {
         case 0:
         case 3:
         case 6:
            return 4;
         default:
            return 3;
         }
      } else {
         switch(this.state) {
         case 3:
            return 3;
         case 6:
            return 0;
         default:
            return 1;
         }
      }
   }

   /**
    * In idle or state 3 the player is removed from the world, and while falling the event is
    * ignored. In any other state, events 0 and 2 reset the player to idle and remove it, and any
    * other event starts state 6.
    */
   public final void onEvent(int event) {
      if(this.state == 0) {
         this.world.remove(this);
      } else if(this.state == 3) {
         this.world.remove(this);
      } else if(this.state != 5) {
         if(event == 0 || event == 2) {
            this.changeState(0);
            this.world.remove(this);
         } else {
            this.changeState(6);
         }
      }
   }

   public final void handleRest() {
      this.advanceFrame();
      // Moves on only at the last tick of the last frame: with frameDelay 2, that is frameCounter
      // 1 on the final frame.
      if(this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1 && this.frameCounter == this.frameDelay - 1) {
         this.changeState(3);
      }

   }

   public final void handleHurt() {
      if(this.idleTimer.isReady()) {
         this.changeState(1);
      }

   }

   /**
    * Unlike the base version, a fall starts state 2 through setState, and landing calls
    * setState(0) before the switch to walking.
    */
   public final void setHit(boolean falling) {
      if(falling) {
         this.setState(2);
      } else {
         if(this.state != 7) {
            this.setState(0);
            if(this.state != 1) {
               this.changeState(1);
               this.setDirection(this.getFacing());
            }
         }

      }
   }
}
