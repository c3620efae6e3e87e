/*
 * An actor with zero walking speed that watches the player from onIdle. Once its idle animation
 * has played through and the player is within 48 px horizontally and 37 px vertically, it turns
 * toward the player and enters state 4. In that state handleAttack finishes the animation and
 * fires a Patroller in the facing direction. The animDone field carries the finished-cycle flag
 * between these two methods.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import AXE.Application.Sequences;
import AXE.Application.Resources;

public final class Ghost
extends AnimatedActor {
	private int dx;
	private int dy;
	private boolean animDone;

	public Ghost(int x, int y, int width, int height, GameWorld world) {
		super(x, y, 18, 18, world);
		this.animDone = false;
	}

	public final void setup(Image image, int frameWidth, int frameHeight) { this.frameDelay = 2;
	setImage(image, 36, 37, Sequences.ghostFrames);
	this.setState2(0);
	}

	public final void moveForward() {
		handleFall();
	}

	public final int getSpeed() {
		return 0;
	}

	public final int getVerticalSpeed() {
		return this.verticalSpeed;
	}

	public final int getAnimIndex(boolean alternate) {
		if (alternate) {
			switch (this.state) {
			case 0:
			case 3:
			case 6:
				return 4;
			default:
				return 3;
			}
		}
		switch (this.state) {
		case 3:
			return 3;
		case 6:
			return 0;
		}
		return 1;
	}

	public final void onEvent(int kind) {
		// States 0 and 3 remove the actor at once, and state 5 ignores events. In any other state,
		// kinds 0 and 2 remove it while other kinds switch it to state 6.
		if (this.state == 0) {
			world.remove(this);
		} else if (this.state == 3) {
			world.remove(this);
		} else {
			if (this.state != 5) {
				if (kind == 0 || kind == 2) {
					this.setState2(0);
					world.remove(this);
				} else {
					this.setState2(6);
				}
			}
		}
	}

	public final void setHit(boolean hit) {
		if (hit) {
			setState(2);
		} else {
			if (this.state != 7) {
				setState(0);
				if (this.state != 0) {
					setState2(0);
					setDirection(getFacing());
				}
			}
		}
	}

	public final void onIdle() {
		this.advanceFrame();
		this.dx = world.player.x - this.x;
		this.dy = world.player.y - this.y;
		if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
			this.animDone = true;
		}
		if (Math.abs(this.dx) < 48 && Math.abs(this.dy) < 37) {
			if (this.dx < 0) {
				super.setDirection(-1);
			} else {
				super.setDirection(1);
			}
			if (this.animDone) {
				this.setState2(4);
			}
		}
	}

	public final void handleAttack() {
		if (this.sprite.getFrame() < this.sprite.getFrameSequenceLength() - 1) {
			this.advanceFrame();
		} else {
			Patroller patroller = new Patroller(this.x, this.y, 8, 2);
			patroller.setImage(Resources.getImage(86), 17, 4, Sequences.patrollerFrames);
			patroller.setDirection(this.direction);
			this.world.addTo(this.world.projectiles, patroller);
			// Clearing animDone makes it sit through a whole idle cycle again before the next
			// shot.
			this.animDone = false;
			this.setState2(0);
		}
	}
}
