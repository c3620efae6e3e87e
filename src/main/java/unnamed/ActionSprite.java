package unnamed;

import javax.microedition.lcdui.Image;

/**
 * {@code AnimatedActor} with its own state transitions and a delayed
 * return to state 1.
 */
public final class ActionSprite
  extends AnimatedActor
{

  private Timer delayTimer;

  /**
   * @param x
   * @param y
   * @param r
   * @param horizontalInput
   * @param m
   * @param animated
   */
  public ActionSprite(int x,
                      int y,
                      int r,
                      int horizontalInput,
                      GameWorld m,
                      boolean animated)
  {
    super(x, y, 10, 9, m);

    this.delayTimer = new Timer(250);

    this.setActive(animated);
  }

  /**
   * @param n
   * @param a
   * @param b
   */
  public final void setFrameImage(Image n,
                                  int a, int b)
  {
    this.frameDelay = 1;
    this.setImage(n, 20, 19, null);
    this.setState2(0);
  }

  /**
   * @param newState
   * @override
   */
  public final void setState2(int newState)
  {
    // Setting the current state again returns early, so the state 5 direction change below runs
    // only on an actual change.
    if (this.state == newState)
      return;

    super.setState2(newState);

    switch (newState) {

      case 5:

        this.setDirection(4);
        break;

      default:
    }
  }

  /**
   * @override
   */
  public final void moveForward()
  {
    this.handleFall();
  }

  /**
   * Return horizontal speed associated with the actor.
   */
  public final int getSpeed()
  {
    // Only state 1 moves horizontally: 2 per step in direction 1, otherwise -2.
    switch (state) {

      case 1:

        if (direction == 1) return 2;
        else
          return -2;

      default:

        return 0;
    }
  }

  /**
   * @override
   */
  public final int getVerticalSpeed()
  {
    return this.verticalSpeed;
  }

  /**
   * @param alternate
   */
  public final int getAnimIndex(boolean alternate)
  {
    if (alternate) {

      switch (this.state) {

        case 0:
        case 3:
        case 6:

          return 4;

        default:

          return 3;
      }

    } else {

      switch (this.state) {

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
   * @override
   */
  public final void onEvent(int eventID)
  {
    // States 0 and 3 leave the world at every event, and state 5 ignores events. Any other state
    // treats events 0 and 2 as a return to state 0 and removal, and all others as a switch
    // to state 6.
    if (this.state == 0) {

      world.remove(this);

    } else if (this.state == 3) {

      world.remove(this);

    } else if (this.state == 5) {

    } else if (eventID == 0 || eventID == 2) {

      this.setState2(0);
      world.remove(this);

    } else
      this.setState2(6);
  }

  /**
   * Advances the animation and switches to state 3 after its last frame.
   */
  public final void handleRest()
  {
    this.advanceFrame();

    int frame = sprite.getFrame();

    // State 3 is reached on the last frame; the counter is not checked.
    if (frame == sprite.getFrameSequenceLength() - 1) {

        this.setState2(3);
      }
  }

  /**
   * Switches to state 1 once the delay timer has elapsed.
   */
  public final void handleHurt()
  {
    if (delayTimer.isReady())
      this.setState2(1);
  }

  public final void setHit(boolean falling)
  {
    if (falling) {

      this.setState(2);

    } else if (this.state != 7) {

      if (this.state != 1) {

        this.setState(0);
        this.setState2(1);
        this.setDirection(this.getFacing());
      }
    }
  }
}
