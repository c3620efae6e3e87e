/*
 * An actor that handleWalk moves each tick according to walkPhase, while onEvent spends ammo and,
 * at zero, removes the actor and calls world.complete. The spawned and cooldown fields control the
 * minion step. The phase field alternates the reappearance point between the two tile offsets in
 * OFFSETS_X and OFFSETS_Y.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Cycles through walkPhase. In 1 it walks until a blocking tile is ahead. In 2 it runs to the right
 * edge and hides. In 0 it spawns a minion, then reappears at the other spawn point.
 */
public final class Chaser
extends AnimatedActor {
	private int walkPhase = 1;
	private static final int[] OFFSETS_Y = new int[]{13, 5};
	private static final int[] OFFSETS_X = new int[]{0, 12};
	private int phase = 1;
	private int ammo = 40;
	private Timer cooldown = new Timer(50);
	private boolean spawned = false;
	private boolean hidden = false;

	private void turnAround() {
		if (this.direction == -1) {
			setDirection(1);
		} else {
			setDirection(-1);
		}
	}

	public Chaser(int x, int y, int width, int height, GameWorld world) {
		super(x, y, 10, 11, world);
	}

	public final void setup(Image image, int frameWidth, int frameHeight) { this.frameDelay = 2;
	setImage(image, 21, 22, null);
	this.setDirection(-1);
	}

	public final void setState2(int newState) {
		if (this.state == newState) return;

		super.setState2(newState);

		switch (newState) {
		case 5:
			setDirection(4);
			break;
		}
	}

	public final void moveForward() {
		handleFall();
	}

	public final int getSpeed() {
		switch (this.state) {
		case 1:
			return this.direction == 1 ? 2 : -2;
		}
		return 0;
	}

	public final int getVerticalSpeed() {
		return this.verticalSpeed;
	}

	public final int getAnimIndex(boolean alternate) {
		return this.hidden ? 0 : 1;
	}

	/**
	 * Events count only in state 1. The HUD shows ammo / 3 before the decrement, so the first
	 * event shows 13, and the 40th event removes this actor.
	 */
	public final void onEvent(int kind) {
		if (this.state == 1) {
			HudOverlay.getInstance().setCoins(this.ammo / 3);
			--this.ammo;
			if (this.ammo <= 0) {
				world.remove(this);
				world.complete();
			}
		}
	}

	public final void handleRest() {
		advanceFrame();
	}

	public final void setHit(boolean hit) {
		if (hit) {
			setState(2);
		} else {
			if (this.state != 7) {
				setState(0);
				if (this.state != 1) {
					setState2(1);
					setDirection(getFacing());
				}
			}
		}
	}

	public final void handleWalk() {
		int speed;
		if (walkPhase == 1) {
			speed = getSpeed();
			// Probes the tile one pixel below the feet at the leading edge. Meeting tile 4, 3 or 1
			// there turns the actor around and starts the run toward the right edge.
			int aheadX = this.direction == -1 ? this.x - this.halfWidth : this.x + this.halfWidth;
			int belowY = this.y + this.halfHeight + 1;
			int tile;
			if ((tile = world.tileAt(aheadX, belowY)) != 4 && tile != 3 && tile != 1) {
				moveBy(speed, 0);
			} else {
				turnAround();
				walkPhase = 2;
			}
		} else {
			if (walkPhase == 2) {
				speed = getSpeed();
				int rightEdge = (world.widthInTiles << 4) - 1;
				// Only the right edge is checked. With widthInTiles 20 the edge is 319, and at
				// speed 2 the actor hides once x reaches 317.
				if (rightEdge - speed <= this.x) {
					walkPhase = 0;
					this.sprite.setVisible(false);
					this.hidden = true;
					return;
				}
				moveBy(speed, 0);
			} else {
				if (walkPhase == 0) {
					if (!spawned) {
						int count = 1;
						// The loop runs once (count goes from 1 to 2), so it adds a single minion
						// 48 px left of and 20 px above this actor.
						while (count < 2) {
							world.addTo(world.minions, MovingTile.createHeavy(this.x - 48, this.y - 20, world, false));
							++count;
						}
						spawned = true;
					} else if (cooldown.isReady()) {
						// The actor reappears only once the cooldown reports ready and fewer than
						// two minions remain.
						if (world.minions.size() < 2) {
							spawned = false;
							// Because phase starts at 1, the first reappearance uses entry 0,
							// which is tile (0, 13) after conversion to pixels.
							phase = 1 - phase;
							int pixelX = world.toPixel(OFFSETS_X[phase]);
							int pixelY = world.toPixel(OFFSETS_Y[phase]);
							setPosition(pixelX, pixelY);
							turnAround();
							walkPhase = 1;
							setState2(5);
							this.sprite.setVisible(true);
							this.hidden = false;
						}
					}
				}
			}
		}
	}
}
