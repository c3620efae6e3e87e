/*
 * An enemy that waits in onIdle until the player is within 48 px horizontally and below it. It
 * then enters state 1 and moves in a zigzag through handleWalk until it leaves the level width. It
 * does not fall, since moveForward does nothing, and setHit ignores hits.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Walker2
extends AnimatedActor {
	private Timer cooldown = new Timer(250);
	private int zigzagCount = 0;
	private int verticalStep = 2;
	private int walkSpeed = 4;
	private int dx;
	private int dy;

	public Walker2(int x, int y, int width, int height, GameWorld world, boolean active) {
		super(x, y, 10, 7, world);
		this.setActive(active);
	}

	public final void init(Image image, int frameWidth, int frameHeight, int initialState, int initialDirection) {
		this.frameDelay = 2;
		setImage(image, 20, 15, null);
		if (initialDirection != -1) {
			this.setDirection(initialDirection);
		}
		this.setState2(initialState);
	}

	public final void moveForward() {
	}

	public final int getSpeed() {
		switch (this.state) {
		case 1:
			return this.direction == 1 ? 4 : -4;
		}
		return 0;
	}

	public final int getVerticalSpeed() {
		return this.verticalSpeed;
	}

	public final int getAnimIndex(boolean alternate) {
		switch (this.state) {
		case 3:
			return 3;
		case 6:
			return 0;
		}
		return 1;
	}

	public final void onEvent(int kind) {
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

	public final void handleRest() {
		advanceFrame();
		// Switches to state 3 only on the last tick of the last frame, so that frame still shows
		// for the full frameDelay.
		if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1 && this.frameCounter == this.frameDelay - 1) {
			this.setState2(3);
		}
	}

	public final void setHit(boolean hit) {
	}

	public final void handleHurt() {
		if (this.cooldown.isReady()) {
			this.setState2(1);
		}
	}

	public final void onIdle() {
		this.dx = world.player.x - this.x;
		this.dy = world.player.y - this.y;
		if (Math.abs(this.dx) < 48 && this.dy > 0) {
			if (this.dx < 0) {
				this.setDirection(-1);
				this.walkSpeed = -this.walkSpeed;
			} else {
				this.setDirection(1);
			}
			this.setState2(1);
		}
	}

	public final void handleWalk() {
		// Each leg is 11 moves of 2 px: the counter runs from 1 to 11, then the next call reverses
		// verticalStep and restarts it.
		if (this.zigzagCount > 10) {
			this.verticalStep = -this.verticalStep;
			this.zigzagCount = 0;
		}
		++this.zigzagCount;
		this.moveBy(this.getSpeed(), this.verticalStep);
		// The actor is removed once x drops below 0 or passes widthInTiles * 16, the level width
		// in pixels.
		if (this.x >= 0 && this.x <= world.widthInTiles << 4) {
		} else {
			world.remove(this);
		}
	}
}
