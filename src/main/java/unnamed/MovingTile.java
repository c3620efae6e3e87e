/*
 * A 48x16 platform that shuttles back and forth along one axis, plus static factories for other
 * world sprites. Each tick, update moves the TiledLayer and any attached carrier by the same
 * delta, so an actor standing on it rides along until detach. The contains method tests whether a
 * point lies in the tile's upper two thirds. Only createTile builds the layer that update and
 * getLayer rely on.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import AXE.Application.Sequences;
import AXE.Application.Resources;

public class MovingTile {
	public boolean enabled = false;
	public int variant;

	private int posX, posY;
	private int width, height;
	private TiledLayer layer;
	private int orientation;
	private int dir;
	private int range;
	/**
	 * Counts pixels moved since the last reversal; update flips dir once the count reaches range.
	 */
	private int timer;
	private int step;
	private AnimatedActor carrier;

	private int frame;
	private int frameTick = 0;

	public static MovingTile createTile(int x, int y, int width, int orientation, int range, int variant, boolean enabled) {
		Image image = Resources.getImage(55);
		MovingTile tile = new MovingTile(x, y, 48, 16, variant, enabled);
		tile.orientation = orientation;
		tile.range = range;
		tile.step = 1;
		tile.layer = new TiledLayer(1, 1, image, 48, 16);
		tile.layer.setCell(0, 0, 1);
		tile.layer.setPosition(tile.posX, tile.posY);
		return tile;
	}

	private MovingTile(int posX, int posY, int width, int height, int variant, boolean enabled) {
		this.dir = 1;
		this.frame = 1;
		this.posX = posX;
		this.posY = posY;
		this.width = 48;
		this.height = 16;
		this.variant = variant;
		this.enabled = enabled;
	}

	public final void update() {
		if (!enabled) return;

		// With range 32 and step 1, the tile moves 32 px and then reverses on the next update, so
		// each leg is range px long.
		if (timer >= range) {
			dir = -dir;
			timer = 0;
		}

		if (orientation == 0) { // Horizontal
			setPosition(posX + step * dir, posY);
			moveCarrier(step * dir, 0);
		} else { // Vertical
			setPosition(posX, posY + step * dir);
			moveCarrier(0, step * dir);
		}

		timer += step;

		// Advance sprite frame every 4 updates
		if (frameTick < 3) {
			frameTick++;
		} else {
			frameTick = 0;
			// Cycles the cell index from 1 to 3. TiledLayer treats 0 as an empty cell, so the
			// animation never reaches it.
			if (frame < 3) {
				frame++;
			} else {
				frame = 1;
			}
			layer.setCell(0, 0, frame);
		}
	}

	public final boolean contains(int x, int y) {
		// The vertical band uses integer division: with height 16 it covers posY to posY + 10.
		return posX <= x && x <= posX + width &&
				posY <= y && y <= posY + 2 * height / 3;
	}

	public final void attach(AnimatedActor carrier) {
		this.carrier = carrier;
	}

	public final void detach() {
		carrier = null;
	}

	public final TiledLayer getLayer() {
		return layer;
	}

	public final int getCenterY() {
		return posY + height / 2;
	}

	public final int getY() {
		return posY;
	}

	private void setPosition(int x, int y) {
		posX = x;
		posY = y;
		layer.setPosition(x, y);
	}

	private void moveCarrier(int dx, int dy) {
		if (carrier == null) return;
		if (dx != 0 || dy != 0) {
			// Both the logical position and the sprite shift, which keeps the carrier aligned with
			// the tile it rides.
			carrier.x += dx;
			carrier.y += dy;
			if (carrier.sprite != null) {
				carrier.sprite.move(dx, dy);
			}
		}
	}

	// Leaves the tile without a layer and with all fields at their defaults
	public MovingTile() {}

	// --- Factory methods for common world icons and items ---

	public static ExpiringSprite createIcon(int x, int y, GameWorld world) {
		Image image = Resources.getImage(17);
		int[] frameMap = {0, 1, 2, 3, 4};
		return ExpiringSprite.create(world, x, y, image, 16, 16, frameMap, 6, 0);
	}

	/**
	 * Hitbox is 2x2 with 4x4 frames. The verticalSeq value goes to setSpriteDirection, separately
	 * from the movement direction.
	 */
	public static Walker createDot(int x, int y, int direction, int verticalSeq, int type) {
		Walker dot = new Walker(x, y, 2, 2, type);
		dot.setImage(Resources.getImage(43), 4, 4, Sequences.dotFrames);
		dot.setDirection(direction);
		dot.setSpriteDirection(verticalSeq);
		return dot;
	}

	public static ActionSprite createLight(int x, int y, GameWorld world, boolean active) {
		ActionSprite light = new ActionSprite(x, y, 10, 9, world, active);
		light.setFrameImage(Resources.getImage(84), 20, 19);
		light.setFrameSets(Sequences.lightFrames, Sequences.lightFramesAlt, null, null, null, null, null, null, null, null, null);
		return light;
	}

	public static Blocker createHeavy(int x, int y, GameWorld world, boolean active) {
		Blocker heavy = new Blocker(x, y, 17, 16, world, active);
		// Chaser spawns this as its minion; it has a 17x16 hitbox with 34x33 animation frames.
		heavy.initSprite(Resources.getImage(87), 34, 33);
		heavy.setFrameSets(Sequences.heavyFrames, Sequences.heavyFramesAlt, null, null, null, null, null, null, null, null, null);
		return heavy;
	}
}
