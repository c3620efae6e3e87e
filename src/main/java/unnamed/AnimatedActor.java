/*
 * A state-driven base for world actors: update() runs one handler per numeric state, and setState2
 * switches the state and swaps the sprite's frame sequence to the matching set given through
 * setFrameSets. The speed getters feed the movement handlers. Walking in state 1 probes the
 * world's tiles ahead and below, so the actor either steps, turns at a wall or turns at a ledge.
 * Falling in state 5 goes through tryMove, which stops on ground or attaches to a moving tile and
 * then calls setHit(false) to resume walking. Subclasses override handlers and getters to change
 * this behaviour.
 */
package unnamed;

public class AnimatedActor extends Actor implements Updatable {
   private boolean active = true;
   protected int sideJumpStep = 8;
   protected int sideFallStep = 10;
   /**
    * Moving tile the actor currently rides; tryMove sets it when it probes tile type 5, and it is
    * cleared only by releaseGrab(false).
    */
   protected MovingTile platform;
   protected int[] idleFrames;
   protected int[] moveFrames;
   protected int[] jumpFrames;
   protected int[] hurtFrames;
   protected int[] attackFrames;
   protected int[] fallFrames;
   protected int[] deathFrames;
   protected int[] hangFrames;
   protected int[] danceFrames;
   protected int[] swimFrames;
   private int[] castFrames;
   protected int walkStep;
   protected int jumpStep;
   protected int fallStep;
   /**
    * Spawn position from the constructor; show() puts the actor back here.
    */
   private int originX;
   private int originY;
   private boolean visible = true;

   public AnimatedActor(int originX, int originY, int width, int height, GameWorld world) {
      super(originX, originY, width, height);
      this.world = world;
      this.originX = originX;
      this.originY = originY;
   }

   public final void setActive(boolean active) {
      this.active = active;
   }

   public final boolean isActive() {
      return this.active;
   }

   /**
    * Horizontal step per update. The jump and fall steps are returned unsigned, while any other
    * state signs walkStep by direction: direction 1 gives +walkStep and every other direction
    * gives -walkStep.
    */
   public int getSpeed() {
      switch(this.state) {
      case 2:
         return this.jumpStep;
      case 5:
         return this.fallStep;
      default:
         return this.direction == 1?this.walkStep:-this.walkStep;
      }
   }

   /**
    * Vertical step that tryMove adds to the probed y; only the falling state moves down, 7 pixels
    * per update.
    */
   public int getVerticalSpeed() {
      switch(this.state) {
      case 5:
         return 7;
      default:
         return 0;
      }
   }

   /**
    * One handler a state runs each update. States 8, 9 and unknown values do nothing here.
    */
   public void update() {
      switch(this.state) {
      case 0:
         this.onIdle();
         return;
      case 1:
         this.handleWalk();
         return;
      case 2:
         this.handleJump();
         return;
      case 3:
         this.handleHurt();
         return;
      case 4:
         this.handleAttack();
         return;
      case 5:
         this.handleFall();
         return;
      case 6:
         this.handleRest();
         return;
      case 7:
         this.handleDeath();
         return;
      case 8:
      case 9:
      default:
         return;
      case 10:
         this.handleDance();
         return;
      case 11:
         this.onStateEnd();
      }
   }

   public void onStateEnd() {
   }

   /**
    * Repeating the current state does nothing, so the running animation is not restarted.
    * Otherwise the old state goes to prevState and getCurrentFrames supplies the frame set for the
    * new one.
    */
   public void setState2(int newState) {
      if(this.state == newState) {
         return;
      }

      this.prevState = this.state;
      this.state = newState;
      this.sprite.setFrameSequence(this.getCurrentFrames());
   }

   /**
    * Acts as the landing and knock-off signal. True starts a fall; false puts the actor back to
    * walking in its facing direction, unless it is dead (7) or already walking, in which case
    * nothing changes.
    */
   public void setHit(boolean falling) {
      if(falling) {
         this.setState2(5);
      } else {
         if(this.state != 7 && this.state != 1) {
            this.setState2(1);
            this.setDirection(this.getFacing());
         }

      }
   }

   protected void onIdle() {
      this.advanceFrame();
   }

   protected void handleWalk() {
      int speed;
      // A zero speed leaves the actor in place for this update.
      if((speed = this.getSpeed()) != 0) {
         int nextX = this.getTargetX() + speed;
         int nextY = this.getTargetY();
         // Any tile type other than 4 at the probed point blocks the step: the world's
         // resolveX/resolveY give the allowed move toward it, and then the direction flips.
         if(this.world.tileAt(nextX, nextY) != 4) {
            this.moveBy(this.world.resolveX(this.getTargetX(), nextX), this.world.resolveY(this.getTargetY(), nextY));
            this.setDirection(this.getOppositeDirection());
            return;
         }

         // Turn around at a ledge: look at the tile just below the feet, one reach ahead
         int aheadX = this.direction == -1?this.x - this.halfWidth:this.x + this.halfWidth;
         int belowY = this.y + this.halfHeight + 1;
         int ground;
         if((ground = this.world.tileAt(aheadX, belowY)) == 4 || ground == 3) {
            this.setDirection(this.getOppositeDirection());
            return;
         }

         // Both probes passed, so the actor steps the full speed horizontally with no vertical
         // change.
         this.moveBy(speed, 0);
      }

   }

   /**
    * An actor with no jump of its own takes state 2 as the fall that its setHit(true) starts.
    */
   public void handleJump() {
      this.moveForward();
   }

   /**
    * With the base getters, a state-5 actor probes fallStep sideways and 7 down on each update.
    */
   protected void handleFall() {
      this.tryMove(this.getTargetX(), this.getTargetY(), this.getSpeed(), this.getVerticalSpeed(), true);
   }

   /**
    * Every branch returns true. The probed y adds getVerticalSpeed() rather than dy, and tile
    * types 4 and 7 let the full (dx, dy) move through.
    */
   protected final boolean tryMove(int fromX, int fromY, int dx, int dy, boolean falling) {
      int nextX = fromX + dx;
      int nextY = fromY + this.getVerticalSpeed();
      switch(this.world.tileAt(nextX, nextY)) {
      case 4:
      case 7:
         this.moveBy(dx, dy);
         return true;
      case 5:
         // If the world finds no platform object at the probe, the actor does not move this update
         // but the method still returns true.
         this.platform = this.world.movingTileAt(nextX, nextY);
         if(this.platform != null) {
            this.platform.attach(this);
            this.releaseGrab(true);
            // Feet are placed on the platform top: platform y 100, sprite height 31, halfHeight 3
            // gives y 72.
            this.setPosition(this.x + dx, this.platform.getY() - (this.sprite.getHeight() - this.halfHeight));
            this.setHit(false);
         }

         return true;
      // Any other tile stops the move at the resolved position and sets direction 4. If the tile
      // under the feet is then not type 4, the actor lands through setHit(false). Otherwise
      // handleFall runs again within the same update, and it keeps recursing until one of the
      // other branches is taken.
      default:
         this.moveBy(this.world.resolveX(fromX, nextX), this.world.resolveY(fromY, nextY));
         this.setDirection(4);
         if(this.world.tileAt(this.x, this.y + this.halfHeight + 1) != 4) {
            this.setHit(false);
         } else {
            this.handleFall();
         }

         return true;
      }
   }

   public void handleAttack() {
   }

   public void handleHurt() {
   }

   public void handleDeath() {
   }

   public void handleDance() {
   }

   public void handleRest() {
      this.advanceFrame();
   }

   /**
    * State 6 maps to swimFrames even though update runs handleRest for it; state 11 and unknown
    * states fall back to the idle frames.
    */
   protected final int[] getCurrentFrames() {
      switch(this.state) {
      case 0:
         return this.idleFrames;
      case 1:
         return this.moveFrames;
      case 2:
         return this.jumpFrames;
      case 3:
         return this.hurtFrames;
      case 4:
         return this.attackFrames;
      case 5:
         return this.fallFrames;
      case 6:
         return this.swimFrames;
      case 7:
         return this.deathFrames;
      case 8:
         return this.castFrames;
      case 9:
         return this.hangFrames;
      case 10:
         return this.danceFrames;
      default:
         return this.idleFrames;
      }
   }

   /**
    * Stores the given arrays as they are; getCurrentFrames picks one of them on each setState2
    * call.
    */
   public final void setFrameSets(int[] idleFrames, int[] moveFrames, int[] jumpFrames, int[] hurtFrames, int[] attackFrames, int[] fallFrames, int[] deathFrames, int[] hangFrames, int[] danceFrames, int[] swimFrames, int[] castFrames) {
      this.idleFrames = idleFrames;
      this.moveFrames = moveFrames;
      this.jumpFrames = jumpFrames;
      this.hurtFrames = hurtFrames;
      this.attackFrames = attackFrames;
      this.fallFrames = fallFrames;
      this.deathFrames = deathFrames;
      this.hangFrames = hangFrames;
      this.danceFrames = danceFrames;
      this.swimFrames = swimFrames;
      this.castFrames = castFrames;
   }

   /**
    * Default index for actors without alternate animations; Player overrides it.
    */
   public int getAnimIndex(boolean alternate) {
      return 0;
   }

   /**
    * Detaches from the moving tile and forgets it only when keep is false. tryMove passes true,
    * which leaves the current platform link as it is.
    */
   public final void releaseGrab(boolean keep) {
      if(!keep && this.platform != null) {
         this.platform.detach();
         this.platform = null;
      }

   }

   public final int getOriginX() {
      return this.originX;
   }

   public final int getOriginY() {
      return this.originY;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void hide() {
      this.visible = false;
      this.sprite.setVisible(false);
   }

   /**
    * Makes the actor visible again and resets it to its spawn point, so a shown actor restarts at
    * its origin.
    */
   public final void show() {
      this.visible = true;
      this.sprite.setVisible(true);
      this.setPosition(this.originX, this.originY);
   }
}
