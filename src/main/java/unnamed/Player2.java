/*
 * Defines a player actor that turns key codes into state changes and directions, and moves itself
 * through the world's tile grid. handleKey changes state only through setState2, which resets the
 * per-state counters and flags on each real change of state. update runs the superclass update,
 * then the blink, cooldown and shot-overlay timers. The handle methods probe tiles at the body's
 * edges, head and feet through world.tileAt, then move by getSpeed and getVerticalSpeed, or snap
 * with world.resolveX and resolveY. The constructor is private, so instances come from create,
 * which sets the step sizes, the frame sequences and the sprite before entering idle state 0.
 */
package unnamed;

import AXE.Application.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Coordinates y grow downward, so a negative vertical speed moves up. Directions -1 and 1 are left
 * and right, 3 is straight up, 4 is straight down, 5 and 6 are up-left and up-right, and 7 and 8
 * are down-left and down-right.
 */
public final class Player2 extends AnimatedActor {
    /**
     * Static, so every Player2 shares one value. Left or right while crouching sets it, and
     * setState2 clears it on any change to a state other than 3. While it is non-zero the action
     * key does nothing.
     */
    public static byte crouchSide = 0; //0 nothing 1 left 2 right

    /**
     * 5 px below the top of the body (y - halfHeight).
     */
    public final int getHeadY() {
        return this.y - this.halfHeight + 5;
    }

    /**
     * Every key is ignored while frozen. Each case either changes state and direction or returns
     * without effect.
     */
    public final void handleKey(int key) {
        if (this.frozen) {
            return;
        }
        // -999 marks that no direction was chosen; only the left/right branch reads it.
        int direction = -999;
        switch(key) {

        // Acts only while walking (1) or crouching (3). An armed player goes to state 10, which
        // walks at half speed for 3 updates, and any other player goes to idle 0.
        case -1:
            if(this.state != 1 && this.state != 3) {
                break;
            }
            if(this.armed) {
                this.setState2(10);
                break;
            }
            this.setState2(0);
            break;

        //Top key
        case 1:
            // Up starts a straight jump (state 2, direction 3) from any state except jump, fall,
            // knockback, death and 11.
            switch(this.state) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 11:
                return;
            default:
                this.setState2(2);
                this.setDirection(3);
                return;
            }

        //Down key
        case 2:
            // Cleared first, so a later diagonal jump key may steer again even when this key
            // changes nothing.
            this.steered = false;
            switch(this.state) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
                return;
            // Down while hanging (9) drops straight down (direction 4), past the bar it held.
            case 9:
                this.setDirection(4);
                this.setState2(5);
                this.canMount = false;
                return;
            default:
                this.setState2(3);
                return;
            }

        //Left key
        case 3:
            // Outside crouching there is no break, so key 3 falls through into the key 4 code with
            // key still 3, and the ternaries below choose the left value.
            if(this.state == 3){
                crouchSide = 1;
                this.setDirection(-1);
                return;
            }
		//Right key (4)
        case 4:
            // For key 3 this test is always false, since case 3 has already returned while
            // crouching.
            if(this.state == 3){
                crouchSide = 2;
                this.setDirection(1);
                return;
            }
            switch(this.state) {
            case 1:
                // Walking the same way leaves direction at -999 and changes nothing, and only the
                // opposite key turns round. For example, direction 1 with key 3 takes
                // getOppositeDirection.
                if(key == 3 && this.direction == 1 || key == 4 && this.direction == -1) {
                    direction = this.getOppositeDirection();
                }
                break;
            case 2:
                // A jump turns diagonal: 5 for left and 6 for right. getSpeed then gives
                // -sideJumpStep or +sideJumpStep.
                direction = key == 3 ? 5 : 6;
                break;
            case 5:
                // A fall turns diagonal: 7 or 8. getSpeed gives -sideFallStep or +sideFallStep.
                direction = key == 3 ? 7 : 8;
                break;
            case 6:
            case 7:
            case 11:
                break;
            case 9:
                // A hanging player only turns, because getSpeed returns 0 in state 9.
                direction = key == 3 ? -1 : 1;
                break;
            default:
                // Any other state starts walking. The direction is set after the state change.
                this.setState2(1);
                direction = key == 3 ? -1 : 1;
                break;
            }
            // States 6, 7 and 11, and a walk held in its current direction, reach here with -999
            // and leave direction unchanged.
            if(direction != -999) {
                this.setDirection(direction);
                return;
            }
            break;

        //Action Pressed (5)
        case 5:
            this.steered = false;
            // No shot or melee while dodging or while a crouch side is set in crouchSide.
            if(!this.dodging && crouchSide==0)
            {
                switch(this.state) {
                    case 2:
                    case 3:
                    case 5:
                    case 9:
                        // A shot is allowed only once cooldown has reached 0. update lowers it by
                        // one per update, so shots are at least 10 updates apart. The current
                        // sequence and frame are saved so that update can restore them when the
                        // overlay ends.
                        if(this.cooldown <= 0) {
                            this.cooldown = 10;
                            this.savedFrames = this.getCurrentFrames();
                            this.savedFrame = this.sprite.getFrame();
                            if(this.state == 9) {
                                this.sprite.setFrameSequence(AXE.Application.Sequences.playerShootHanging);
                            } else if(this.state == 3) {
                                this.sprite.setFrameSequence(AXE.Application.Sequences.playerShootCrouching);
                            } else {
                                this.sprite.setFrameSequence(AXE.Application.Sequences.playerShoot);
                            }
                            this.actionRunning = true;
                            this.actionTimer = 0;
                            return;
                        }
                        // While cooldown is still running the press does nothing.
                        break;
                    case 4:
                    case 6:
                    case 7:
                    case 11:
                        return;
                    default:
                        // Any other state, such as idle or walking, enters attack state 4 and
                        // fires at once. handleAttack plays state 4's sequence and returns to idle
                        // on its last frame.
                        this.setState2(4);
                        this.updateAttackState();
                        return;
                }
            }
            break;

        //Jump left (49)
        case 49:
        //Jump right (51)
        case 51:
            switch(this.state) {
            case 2:
            case 5:
                // A jump or fall can be steered diagonally only once. steered blocks repeats until
                // down, action, key 55 or a state change clears it.
                if((this.direction == 4 || this.direction == 3) && !this.steered) {
                    // For example, falling (5) with key 49 gives 7, and jumping (2) with key 51
                    // gives 6.
                    this.setDirection(this.state == 5 ? (key == 49 ? 7 : 8) : (key == 49 ? 5 : 6));
                    this.steered = true;
                }
                break;
            case 6:
            case 7:
            case 11:
                break;
            default:
                // steered is set after setState2(2), because setState2 clears it on every change
                // of state.
                if(!this.steered) {
                    this.setState2(2);
                    this.setDirection(key == 49 ? 5 : 6);
                    this.steered = true;
                }
            }
            return;

        //Key 55, only while standing
        case 55:
            this.steered = false;
            switch(this.state) {
            case 0:
                // Adds a JumpController at the player's position only when none exists, so this
                // key never stacks a second one.
                if(this.world.controllers.size() == 0) {
                    JumpController controller = new JumpController(this.x, this.y, 3, 2, this, this.world);
                    controller.setImage(AXE.Application.Resources.getImage(69), 7, 5, AXE.Application.Sequences.jumpController);
                    this.world.addTo(this.world.controllers, controller);
                }
                return;
            default:
                return;
            }
        default:
            break;
        }
    }

    public final void update() {
        // Frozen skips everything, including the superclass update and all timers.
        if(this.frozen) {
            return;
        } else {
            super.update();
            if(this.dodging || this.invincible) {
                // Visibility toggles on each update, which makes the sprite blink.
                // setInvincible(false) forces it visible again, so the blink never ends on a
                // hidden frame.
                this.sprite.setVisible(!this.sprite.isVisible());
            }

            if(this.invincible) {
                // The timer starts at 0 and counts 30 updates, and the 31st update ends
                // invincibility.
                if(this.invincibleTimer < 30) {
                    ++this.invincibleTimer;
                } else {
                    this.setInvincible(false);
                }
            }

            if(this.cooldown > 0) {
                --this.cooldown;
            }

            // Shooting swaps in a short overlay sequence and fires only when it ends. After a
            // press, actionTimer passes 3 on the fourth update, so the projectile spawns then. The
            // saved sequence and frame are put back except in states 0, 1 and 9 or for kind 5.
            // State 9 then gets hangFrames instead.
            if(this.actionRunning) {
                ++this.actionTimer;
                if(this.actionTimer > 3) {
                    if(this.state != 0 && this.state != 1 && this.state != 9 && this.kind != 5) {
                        this.sprite.setFrameSequence(this.savedFrames);
                        this.sprite.setFrame(this.savedFrame);
                    }

                    this.actionRunning = false;
                    // The projectile spawns here and not at the key press. Its side and crouch
                    // offset come from facing and state at this moment.
                    this.updateAttackState();
                    if(this.state == 9) {
                        this.sprite.setFrameSequence(this.hangFrames);
                    }
                }
            }

        }
    }

    /**
     * Horizontal pixels per update. Walking left gives -walkStep (-4); state 10 gives half that, 2
     * or -2. Diagonal jumps use sideJumpStep (2) and diagonal falls use sideFallStep (5).
     */
    public final int getSpeed() {
        switch(this.state) {
        case 1:
            int step = this.walkStep;
            if(this.direction == 1) {
                return step;
            }

            return -step;
        case 2:
            if(this.direction == 5) {
                return -this.sideJumpStep;
            } else {
                return this.direction == 6 ? this.sideJumpStep : 0;
            }
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        default:
            return 0;
        case 5:
            // Falling while dodging moves sideways only when direction is 4.
            if(this.dodging && this.direction != 4) {
                return 0;
            }

            if(this.direction == 7) {
                return -this.sideFallStep;
            } else {
                return this.direction == 8 ? this.sideFallStep : 0;
            }
        case 6:
            return 0;
        case 10:
            // Integer division: a walkStep of 4 gives 2, and an odd step rounds toward zero.
            int halfStep = this.walkStep / 2;
            if(this.direction == 1) {
                return halfStep;
            }

            return -halfStep;
        }
    }

    /**
     * Pixels per update, with negative meaning up. A jump rises 5, a fall drops 7 (4 while
     * dodging) and knockback (6) rises 4. For example, a normal jump lasting 10 updates rises at
     * most 50 px.
     */
    public final int getVerticalSpeed() {
        switch(this.state) {
        case 2:
            return -this.jumpStep;
        case 5:
            return this.dodging ? 4 : this.fallStep;
        case 6:
            return -4;
        case 7:
        case 8:
        case 9:
        default:
            return 0;
        }
    }

    /**
     * The animation frame advances only on a real move, so standing still does not animate. x, y
     * and the sprite move together.
     */
    public final void moveBy(int dx, int dy) {
        if(this.frozen) {
            return;
        } else {
            if(dx != 0 || dy != 0) {
                this.x += dx;
                this.y += dy;
                if(this.sprite != null) {
                    this.sprite.move(dx, dy);
                    this.sprite.nextFrame();
                }
            }

        }
    }

    /**
     * Everything here runs only on a real change of state, so calling it again with the current
     * state resets nothing. A jump (2) keeps riseCounter, which times its rise in handleJump.
     */
    public final void setState2(int newState) {
        if(this.state != newState) {
            super.setState2(newState);
            // Any change of state re-enables the one diagonal steer in handleKey.
            this.steered = false;
            switch(newState) {
            case 0:
                // Landing in idle, like grabbing a hang in case 9, ends the dodge from canPass and
                // starts the invincibility timer.
                if(this.dodging) {
                    this.dodging = false;
                    this.setInvincible(true);
                }
                break;
            case 1:
                if(this.armed) {
                    this.sprite.setFrameSequence(AXE.Application.Sequences.playerMoveArmed);
                }
                break;
            case 2:
                this.releaseGrab(false);
                break;
            case 3:
            case 4:
            case 8:
            default:
                break;
            case 5:
                // A fall keeps the sideways sense of a diagonal jump: 5 becomes 7 and 6 becomes 8.
                // Any other direction falls straight down as 4.
                switch(this.direction) {
                case 5:
                    this.setDirection(7);
                    break;
                case 6:
                    this.setDirection(8);
                    break;
                default:
                    this.setDirection(4);
                }

                this.riseCounter = 0;
                this.releaseGrab(false);
                break;
            case 6:
                this.knockbackCounter = 0;
                break;
            case 7:
                this.armed = false;
                if(this.state == 1) {
                    this.sprite.setFrameSequence(AXE.Application.Sequences.playerMove);
                }

                // Entering death hides the HUD hint and restarts deathCounter, which handleDeath
                // uses to time the rise and the drop.
                HudOverlay.getInstance().setShowHint(false);
                this.deathCounter = 0;
                break;
            case 9:
                if(this.dodging) {
                    this.dodging = false;
                    this.setInvincible(true);
                }

                this.canMount = false;
                break;
            case 10:
                this.danceCounter = 0;
                // The effect spawns at the front bottom corner. Facing -1 uses x - halfWidth with
                // side 0, and any other direction uses x + halfWidth with side 1; for example, x
                // 100 and halfWidth 8 facing left gives 92.
                int side = this.direction == -1 ? 0 : 1;
                int effectX = this.direction == -1 ? this.x - this.halfWidth : this.x + this.halfWidth;
                int effectY = this.y + this.halfHeight;
                this.world.addTo(this.world.effects, SpriteEffect.spawnEffect(effectX, effectY, side, this.world));
                break;
            }

            if(newState != 2) {
                // Entering 2 keeps riseCounter as it was. Any earlier change away from 2 has
                // zeroed it, so a jump normally rises from 0, and the bounce in handleFall sets it
                // afterward.
                this.riseCounter = 0;
            }

            if(newState != 6) {
                this.knockbackCounter = 0;
            }

            // The crouch side is kept only while crouching.
            if(newState != 3) {
                crouchSide = 0;
            }

            // Entering 9 has already set canMount false, and entering 2 keeps the old value. So a
            // jump out of a hang cannot re-grab until the fall, when entering 5 sets it true
            // again.
            if(newState != 9 && newState != 2) {
                this.canMount = true;
            }
        }
    }

	/**
	 * Probes the target column at two heights, halfHeight/2 above and below the target y. With
	 * halfHeight 17 that is 8 px either way, since Java division truncates toward zero. Tiles 1
	 * and 2 block at either point, 10 blocks only at the lower point, and 6 blocks unless armed. A
	 * blocked walk snaps to the resolved position and drops to idle.
	 */
	protected final void handleWalk() {
        int speed = this.getSpeed();
        int topOffset = -this.halfHeight / 2;
        int targetX = this.getTargetX() + speed;
        int topY = this.getTargetY() + topOffset;
        int bottomY = this.getTargetY() + this.halfHeight / 2;
        int topTile = this.world.tileAt(targetX, topY);
        int bottomTile = this.world.tileAt(targetX, bottomY);
        if(topTile != 2 && bottomTile != 2 && bottomTile != 10 && topTile != 1 && bottomTile != 1 && (topTile != 6 && bottomTile != 6 || this.armed)) {
            this.moveBy(speed, 0);
        } else {
            int offset = -this.halfHeight / 2;
            this.moveBy(this.world.resolveX(this.getTargetX(), targetX), this.world.resolveY(this.getTargetY() + offset, topY));
            this.setState2(0);
        }

        this.checkTileTriggers();
    }

    private void checkTileTriggers() {
        // Triggers are looked up only when the tile 20 px below y is 10.
        this.groundType = this.world.tileAt(this.x, this.y + 20);
        // The trigger lookup uses the tile under x and the tile 15 px behind x, both in the tile
        // row 20 px below y.
        if(this.groundType == 10) {
            for(int index = 0; index < this.world.triggers.size(); ++index) {
                TileTrigger trigger = (TileTrigger)this.world.triggers.elementAt(index);
                this.tileX = this.world.tileMap.tileX(this.x);
                this.tileXBehind = this.world.tileMap.tileX(this.x - 15);
                this.tileY = this.world.tileMap.tileY(this.y + 20);
                if(trigger.covers(this.tileX, this.tileY) || trigger.covers(this.tileXBehind, this.tileY)) {
                    if(trigger.kind == 0) {
                        for(int tileIndex = 0; tileIndex < this.world.movingTiles.size(); ++tileIndex) {
                            MovingTile tile = (MovingTile)this.world.movingTiles.elementAt(tileIndex);
                            this.cellType = this.world.tileMap.layer.getCell(this.tileX, this.tileY);
                            // Rewrites a two-cell pair. Cell 1 becomes 3 with its right neighbour
                            // 4, and cell 2 becomes 4 with its left neighbour 3, so either end
                            // yields the same 3,4 pair.
                            if(this.cellType == 1) {
                                this.world.tileMap.layer.setCell(this.tileX, this.tileY, 3);
                                this.world.tileMap.layer.setCell(this.tileX + 1, this.tileY, 4);
                            } else if(this.cellType == 2) {
                                this.world.tileMap.layer.setCell(this.tileX, this.tileY, 4);
                                this.world.tileMap.layer.setCell(this.tileX - 1, this.tileY, 3);
                            }

                            trigger.fire();
                            // Enables the first moving tile whose variant equals the trigger id,
                            // then stops all trigger checks.
                            if(tile.variant == trigger.id) {
                                tile.enabled = true;
                                return;
                            }
                        }
                    } else if(trigger.kind == 1) {
                        // Kind 1 shows a popup at fixed tile coordinates, converted by toPixel,
                        // for ids 3, 4, 6 and 7. Other ids get no popup but still get the cell
                        // rewrite and fire.
                        if(trigger.id == 3) {
                            this.world.addTo(this.world.popups, Popup.spawn(this.world.toPixel(80), this.world.toPixel(9), this.world));
                        } else if(trigger.id == 4) {
                            this.world.addTo(this.world.popups, Popup.spawn(this.world.toPixel(22), this.world.toPixel(12), this.world));
                        } else if(trigger.id == 6) {
                            this.world.addTo(this.world.popups, Popup.spawn(this.world.toPixel(86), this.world.toPixel(11), this.world));
                        } else if(trigger.id == 7) {
                            this.world.addTo(this.world.popups, Popup.spawn(this.world.toPixel(16), this.world.toPixel(13), this.world));
                        }

                        this.cellType = this.world.tileMap.layer.getCell(this.tileX, this.tileY);
                        if(this.cellType == 1) {
                            this.world.tileMap.layer.setCell(this.tileX, this.tileY, 3);
                            this.world.tileMap.layer.setCell(this.tileX + 1, this.tileY, 4);
                        } else if(this.cellType == 2) {
                            this.world.tileMap.layer.setCell(this.tileX, this.tileY, 4);
                            this.world.tileMap.layer.setCell(this.tileX - 1, this.tileY, 3);
                        }

                        trigger.fire();
                    }
                    // At most one covering trigger is handled per call, because the first match
                    // returns.
                    return;
                }
            }
        }
    }

    public final void handleFall() {
        this.world.tileAt(this.x, this.y - this.halfHeight);
        int leftX = this.x - this.halfWidth;
        int rightX = this.x + this.halfWidth;
        int centerX = this.x;
        int centerY;
        // footY and centerY are the same bottom-edge row. The left, right and center probes all
        // test where the feet will be after this update's move.
        int footY = centerY = this.y + this.halfHeight;
        int speed = this.getSpeed();
        int verticalSpeed = this.getVerticalSpeed();
        int leftTile = this.world.tileAt(leftX + speed, footY + verticalSpeed);
        int rightTile = this.world.tileAt(rightX + speed, footY + verticalSpeed);
        int centerTile = this.world.tileAt(centerX + speed, centerY + verticalSpeed);
        // Tiles 4 and 9 count as open. If all three probes are open, the body moves freely.
        if(isPassableTile(leftTile) && isPassableTile(rightTile) && isPassableTile(centerTile)) {
            this.moveBy(speed, verticalSpeed);
        } else if(isBlockedTile(leftTile) || isBlockedTile(rightTile) || isBlockedTile(centerTile)) {
            // Tile 7 alone is passed through, and any tile 2 among the probes makes the player
            // land instead.
            if(leftTile != 2 && rightTile != 2 && centerTile != 2) {
                this.moveBy(speed, verticalSpeed);
            } else {
                this.tryMoveTo(leftX, footY, centerX, centerY, rightX, footY);
            }

            // The left edge is checked when the left probe is 7. Otherwise the right edge is
            // checked, even when only the center was 7.
            int edgeX = isBlockedTile(leftTile) ? this.x - this.halfWidth : this.x + this.halfWidth;
            int edgeY = this.y + this.halfHeight;
            // first solid actor under the blocked edge
            Vector actors = this.world.actors;
            int size = actors.size();
            AnimatedActor target = null;
            for(int index = 0; index < size; ++index) {
                AnimatedActor candidate = (AnimatedActor)actors.elementAt(index);
                if(candidate.solid && candidate.contains(edgeX, edgeY)) {
                    target = candidate;
                    break;
                }
            }

            if(target != null) {
                // A stomp needs both a point hit on the edge and a pixel-level sprite collision.
                if(this.sprite.collidesWith(target.sprite, true)) {
                    target.onEvent(1);
                    int bounceDirection = this.facing == 0 ? 5 : 6;
                    this.setState2(2);
                    // riseCounter 6 leaves 4 rising updates before handleJump turns to a fall, so
                    // the bounce rises at most 20 px.
                    this.riseCounter = 6;
                    this.world.addTo(this.world.effects, MovingTile.createIcon(this.x, this.y + this.halfHeight, this.world));
                    this.setDirection(bounceDirection);
                    // Actors of the six listed enemy classes stay in the world and get onEvent(1)
                    // a second time. Any other solid actor is removed.
                    if(!(target instanceof SubmergingEnemy) && !(target instanceof Shooter) && !(target instanceof Chaser) && !(target instanceof Tank) && !(target instanceof Flyer) && !(target instanceof Turret)) {
                        this.world.remove(target);
                    } else {
                        target.onEvent(1);
                    }
                }
            }
        } else if(leftTile != 5 && rightTile != 5 && centerTile != 5) {
            // A center tile 11 lands with all three probes moved 8 px (7 + 1) lower.
            if(centerTile == 11) {
                try {
                    this.tryMoveTo(leftX, footY + 7 + 1, centerX, centerY + 7 + 1, rightX, footY + 7 + 1);
                } catch (Exception e) {}
            } else {
                this.tryMoveTo(leftX, footY, centerX, centerY, rightX, footY);
            }
        } else {
            int grabX;
            int grabY;
            // Some probe is tile 5. The grab point prefers the center probe, then the left, then
            // the right.
            if(centerTile == 5) {
                grabX = centerX + speed;
                grabY = centerY + verticalSpeed;
            } else if(leftTile == 5) {
                grabX = leftX + speed;
                grabY = footY + verticalSpeed;
            } else {
                grabX = rightX + speed;
                grabY = footY + verticalSpeed;
            }

            this.platform = this.world.movingTileAt(grabX, grabY);
            if(this.platform != null) {
                this.platform.attach(this);
                this.releaseGrab(true);

                // The sprite's bottom sits on the platform top. For example, with sprite height 34
                // and halfHeight 17, y becomes the platform y - 17, so y + halfHeight equals the
                // platform y.
                this.placeAt(this.x + speed, this.platform.getY() - (this.sprite.getHeight() - this.halfHeight));
                this.setHit(false);
            }
        }

        // Only for kind 2 does a falling player whose next head point meets tile 8 or 9 grab it,
        // and only while canMount holds.
        if(this.kind == 2) {
            int headY = this.getHeadY() + verticalSpeed;
            this.world.tileAt(this.x - this.halfWidth + speed, headY);
            int headTile = this.world.tileAt(this.x + speed, headY);
            if((headTile == 8 || headTile == 9) && this.canMount) {
                this.setState2(9);
                // y becomes surfaceY + halfHeight - 13. getHeadY then gives y - halfHeight + 5,
                // which puts the head point 8 px above the surface row.
                this.placeAt(this.x + speed, this.world.tileMap.surfaceY(headY) + this.halfHeight - 5 - 8);
            }
        }

        this.checkTileTriggers();
    }
    
    /**
     * Uses the probe point that matches the fall: direction 4 takes the center, 7 takes the left
     * and any other takes the right. After snapping, it looks 1 px below the feet. All three tiles
     * 4 means open air, so it recurses into handleFall within this update; otherwise it lands
     * through setHit(false).
     */
    private void tryMoveTo(int leftX, int leftY, int centerX, int centerY, int rightX, int rightY) {
        int targetX;
        int targetY;
        if(this.direction == 4) {
            targetX = centerX;
            targetY = centerY;
        } else if(this.direction == 7) {
            targetX = leftX;
            targetY = leftY;
        } else {
            targetX = rightX;
            targetY = rightY;
        }

        this.moveBy(this.world.resolveX(targetX, targetX + this.getSpeed()), this.world.resolveY(targetY, targetY + this.getVerticalSpeed()));
        this.setDirection(4);
        int leftTile = this.world.tileAt(this.x - this.halfWidth, this.y + this.halfHeight + 1);
        int rightTile = this.world.tileAt(this.x + this.halfWidth, this.y + this.halfHeight + 1);
        int centerTile = this.world.tileAt(this.x, this.y + this.halfHeight + 1);
        if(leftTile == 4 && rightTile == 4 && centerTile == 4) {
            this.handleFall();
        } else {
            this.setHit(false);
        }
    }

    public final void handleJump() {
        // The rise lasts while riseCounter is under 10: 10 updates from a normal jump. The fall
        // starts after that.
        if(this.riseCounter < 10) {
            // walkOrTurn increments riseCounter, so the rise ends after 10 calls when starting
            // from 0.
            this.walkOrTurn();
            return;
        }
        this.setState2(5);
        this.handleFall();
    }

    public final void handleHurt() {
        // Hurt simply switches to crouch state 3.
        this.setState2(3);
    }

    /**
     * Advances one frame per call and goes idle on the last frame. For example, a 4-frame sequence
     * advances 3 times, then ends.
     */
    public final void handleAttack() {
        if(this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
            this.setState2(0);
            return;
        }
        this.sprite.nextFrame();
    }

    public final void handleDeath() {
        // deathCounter is zeroed on entering 7. The first 3 updates move 8 px up (24 px in all),
        // then every update moves 8 px down.
        if(this.deathCounter > 2) {
            this.moveBy(0, 8);
        } else {
            this.moveBy(0, -8);
        }

        ++this.deathCounter;
    }

    public final void handleDance() {
        // danceCounter is zeroed on entering 10. The player walks for 3 updates at half speed, then
        // returns to idle on the 4th.
        ++this.danceCounter;
        if(this.danceCounter > 3) {
            this.setState2(0);
        } else {
            this.handleWalk();
        }
    }

    public final void handleRest() {
        // knockbackCounter is zeroed on entering 6. Knockback moves for 5 updates, then on the 6th
        // turns into a diagonal fall away from the hit. The vibration of 150 ms repeats on every
        // update if enabled.
        ++this.knockbackCounter;
        if(this.knockbackCounter > 5) {
            this.setState2(5);
            // canPass sets -1 after a hit from a side other than -1, and this turns into a fall to
            // the left (7). Both 1 and the 3 set by handleEdge fall to the right (8).
            if(this.knockbackSide == -1) {
                this.setDirection(7);
            } else {
                this.setDirection(8);
            }

            this.sprite.setFrameSequence(this.swimFrames);
        } else {
            // getSpeed is 0 in state 6, so knockback rises 4 px per update straight up, at most 20
            // px over 5 updates.
            this.walkOrTurn();
        }

        if(AXE.Application.Settings.isVibrationOn()) {
            // The vibration runs on every knockback update, not once per hit.
            Midlet.instance.display.vibrate(150);
        }

    }

    /**
     * Probes three head points at the next position. If all are open (4 or 1), it moves on and can
     * grab a moving tile above the body. Any other center tile except 8 or 9 stops the move at the
     * resolved position in state 0. A center tile of 8 or 9 hangs the player when canMount holds.
     */
    private void walkOrTurn() {
        ++this.riseCounter;
        int speed = this.getSpeed();
        int verticalSpeed = this.getVerticalSpeed();
        int headY = this.getHeadY() + verticalSpeed;
        int leftTile = this.world.tileAt(this.x - this.halfWidth + speed, headY);
        int centerTile = this.world.tileAt(this.x + speed, headY);
        int rightTile = this.world.tileAt(this.x + this.halfWidth + speed, headY);
        if((leftTile == 4 || leftTile == 1) && (centerTile == 4 || centerTile == 1) && (rightTile == 4 || rightTile == 1)) {
            this.handleEdge();
            this.platform = this.world.movingTileAt(this.x, this.y - this.halfHeight);
            // The platform is attached and state 9 entered only when kind is not 9.
            if(this.platform != null && this.kind != 9) {
                this.platform.attach(this);
                this.setState2(9);
                this.placeAt(this.x, this.platform.getY() + this.halfHeight - 5 - 8);
            }
        } else if(centerTile != 8 && centerTile != 9) {
            this.moveBy(this.world.resolveX(this.x, this.x + speed), this.world.resolveY(this.y, this.y + verticalSpeed));
            this.setState(0);
        } else if(this.canMount) {
            this.setState2(9);
            this.placeAt(this.x + speed, this.world.tileMap.surfaceY(headY) + this.halfHeight - 5 - 8);
        } else {
            this.handleEdge();
        }

    }

    /**
     * Only diagonal jumps check the leading edge at the current height plus vertical speed. A wall
     * tile (2, 1 or 6) there turns the jump straight up and skips the move for this update.
     */
    private void handleEdge() {
        if(this.direction == 5 || this.direction == 6) {
            int x = this.x;
            int y = this.y;
            int edgeX = this.direction == 5 ? x - this.halfWidth : x + this.halfWidth;
            int tile = this.world.tileAt(edgeX + this.getSpeed(), y + this.getVerticalSpeed());
            if(tile == 2 || tile == 1 || tile == 6) {
                this.setDirection(3);
                if(this.state == 6) {
                    // In knockback, side 3 makes handleRest's later fall go right (8).
                    this.knockbackSide = 3;
                }

                return;
            }
        }

        this.moveBy(this.getSpeed(), this.getVerticalSpeed());
    }

    /**
     * Fires 16 px ahead of x: right when facing is 2, and left for any other facing. Crouching
     * lowers the shot by 16 px.
     */
    private void spawnBullet() {
        int directionX = -1;
        int offsetX = -16;
        int offsetY = 0;
        if(this.state == 3) {
            offsetY = 16;
        }

        if(this.facing == 2) {
            directionX = 1;
            offsetX = 16;
        }

        this.world.addTo(this.world.bullets, MovingTile.createDot(this.x + offsetX, this.y + offsetY, directionX, 0, 0));
    }

    /**
     * Uses one volley from leftAttacks and fires three dots from the same point, whose last
     * arguments differ (1, 2 and 0).
     */
    private void spawnVolley() {
        --this.leftAttacks;
        int directionX = -1;
        int offsetX = -16;
        int offsetY = 0;
        if(this.state == 3) {
            offsetY = 16;
        }

        if(this.facing == 2) {
            directionX = 1;
            offsetX = 16;
        }

        this.world.addTo(this.world.bullets, MovingTile.createDot(this.x + offsetX, this.y + offsetY, directionX, 0, 1));
        this.world.addTo(this.world.bullets, MovingTile.createDot(this.x + offsetX, this.y + offsetY, directionX, 0, 2));
        this.world.addTo(this.world.bullets, MovingTile.createDot(this.x + offsetX, this.y + offsetY, directionX, 0, 0));
    }

    /**
     * Uses one missile from rightAttacks, with the same side and crouch offsets as spawnBullet.
     * The image is cut into 48 x 14 frames.
     */
    private void spawnMissile() {
        --this.rightAttacks;
        int directionX = -1;
        int offsetX = -16;
        int offsetY = 0;
        if(this.state == 3) {
            offsetY = 16;
        }

        if(this.facing == 2) {
            directionX = 1;
            offsetX = 16;
        }

        Missile missile = new Missile(this.x + offsetX, this.y + offsetY, 24, 7);
        missile.setImage(AXE.Application.Resources.getImage(79), 48, 14, AXE.Application.Sequences.missile);
        missile.setDirection(directionX);
        this.world.addTo(this.world.missiles, missile);
    }

    public final void onStateEnd() {
        this.sprite.setFrameSequence(AXE.Application.Sequences.playerFinish);
    }

    public final void setHit(boolean falling) {
        if(falling) {
            this.setState2(5);
        } else if(this.state != 7 && this.state != 0 && this.state != 4) {
            this.setState2(0);
            this.setDirection(this.getFacing());
            this.world.addTo(this.world.effects, SpriteEffect.spawnEffect(this.x - this.halfWidth, this.y + this.halfHeight, 0, this.world));
            this.world.addTo(this.world.effects, SpriteEffect.spawnEffect(this.x + this.halfWidth, this.y + this.halfHeight, 1, this.world));
        }
    }

    public final void onReset() {
        // A reset is handled as death state 7.
        this.setState2(7);
    }

    public final boolean canPass(int side) {
        // A hit is taken only when the player is not already in knockback, dodging or invincible,
        // and true reports that it was taken. A hit from side -1 jumps up-right (6), and any other
        // side jumps up-left (5). dodging lasts until landing in idle or grabbing a hang, and
        // invincibility starts after that.
        if(this.state != 6 && !this.dodging && !this.invincible) {
            if(side == -1) {
                this.knockbackSide = 1;
                this.setDirection(6);
            } else {
                this.knockbackSide = -1;
                this.setDirection(5);
            }

            this.dodging = true;
            this.setState2(6);
            return true;
        } else {
            return false;
        }
    }

    public final void placeAt(int x, int y) {
        this.x = x;
        this.y = y;
        if(this.sprite != null) {
            // The sprite's left edge sits halfWidth + 10 left of x and its top halfHeight above
            // y. create sets the same offset, and both must stay in step.
            this.sprite.setPosition(this.x - this.halfWidth - 10, this.y - this.halfHeight);
        }

    }

    public final boolean isArmed() {
        return this.armed;
    }

    public final void freeze(boolean frozen) {
        // While frozen, handleKey, update and moveBy all return early.
        this.frozen = frozen;
    }

    private void setInvincible(boolean invincible) {
        this.invincible = invincible;
        if(this.invincible) {
            // Restarting the timer gives a fresh full-length invincibility on each call.
            this.invincibleTimer = 0;
        } else {
            // Forcing the sprite visible undoes a blink that may have left it hidden.
            this.sprite.setVisible(true);
        }

    }

    /**
     * Chooses the weapon. In attack state 4, mode 2 fires missiles while rightAttacks last and
     * then switches to volleys. Mode 1 fires volleys while leftAttacks last and then switches to
     * missiles. When both run out, the mode resets to 0 and a bullet fires. For example, mode 2 in
     * state 4 with 0 missiles and 2 volleys switches to 1 and leaves 1 volley. Mode 2 outside
     * state 4 fires a bullet.
     */
    private void updateAttackState() {
        if(this.attackState == 2 && this.state == 4) {
            if(this.rightAttacks > 0) {
                this.spawnMissile();
                return;
            }

            if(this.leftAttacks > 0) {
                this.attackState = 1;
                this.spawnVolley();
                return;
            }

            this.attackState = 0;
        } else if(this.attackState == 1) {
            if(this.leftAttacks > 0) {
                this.spawnVolley();
                return;
            }

            if(this.rightAttacks > 0) {
                this.attackState = 2;
                this.spawnMissile();
                return;
            }

            this.attackState = 0;
        }

        this.spawnBullet();
    }
    
	/**
	 * Only tile 7 counts. handleFall passes through it unless tile 2 is also probed, and checks
	 * for a stomp target under it.
	 */
	private static boolean isBlockedTile(int tile) {
        if(tile == 7) {
            return true;
        }

        return false;
    }

    /**
     * Tiles 4 and 9 are the open tiles for falling.
     */
    private static boolean isPassableTile(int tile) {
        return tile == 4 || tile == 9;
    }

    public static Player2 create(int x, int y, GameWorld world) {
        // y is the given y - 17 and the sprite frames are 36 x 34.
        Player2 player = new Player2(x, y - 17, 8, 17, world);
        Image image = AXE.Application.Resources.getImage(3);
        player.idleFrames = AXE.Application.Sequences.playerIdle;
        player.moveFrames = AXE.Application.Sequences.playerMove;
        player.jumpFrames = AXE.Application.Sequences.playerJump;
        player.fallFrames = AXE.Application.Sequences.playerFall;
        player.hurtFrames = AXE.Application.Sequences.playerCrouch;
        player.attackFrames = AXE.Application.Sequences.playerAttack;
        player.deathFrames = AXE.Application.Sequences.playerDeath;
        player.hangFrames = AXE.Application.Sequences.playerHang;
        player.danceFrames = AXE.Application.Sequences.playerDance;
        player.swimFrames = AXE.Application.Sequences.playerSwim;
        player.walkStep = 4;
        player.jumpStep = 5;
        player.fallStep = 7;
        player.sideJumpStep = 2;
        player.sideFallStep = 5;
        player.frameDelay = 3;
        player.sprite = new Sprite(image, 36, 34);
        player.sprite.setFrameSequence(player.idleFrames);
        player.sprite.setPosition(player.x - player.halfWidth - 10, player.y - player.halfHeight);
        // Sets the reference pixel at (halfWidth, halfHeight) inside the 36 x 34 frame.
        player.sprite.defineReferencePixel(player.halfWidth, player.halfHeight);
        player.setState2(0);
        
        return player;
    }

    private Player2(int x, int y, int width, int height, GameWorld world) {
        super(x, y, 8, 17, world);
        this.steered = false;
    }
	
	/**
	 * 0 fires bullets, 1 fires volleys and 2 fires missiles; updateAttackState advances it.
	 */
	public int attackState = 0;
	/**
	 * Missiles left. spawnMissile lowers it by one.
	 */
	public int rightAttacks = 0;
	/**
	 * Volleys left. spawnVolley lowers it by one.
	 */
	public int leftAttacks = 0;

	/**
	 * Tile column and row under the feet, refreshed by checkTileTriggers for each trigger it
	 * checks.
	 */
	private int tileX;
	private int tileY;

	/**
	 * Column 15 px behind x, so a trigger is found while the player straddles two tiles.
	 * groundType is the tile 20 px below y.
	 */
	private int tileXBehind;
	private int groundType;

	/**
	 * Counts jump updates in walkOrTurn. handleJump rises while it is under 10.
	 */
	private int riseCounter = 0;
	private int deathCounter = 0;
	private int danceCounter = 0;
	private int knockbackCounter = 0;

	private int cellType;

    /**
     * Whether tiles 8 and 9 or a moving tile may be grabbed to hang. Down from a hang clears it,
     * so the player cannot grab the same bar at once.
     */
    private boolean canMount = true;
    private boolean armed = false;
    private boolean frozen = false;
    /**
     * True from canPass until landing in idle or grabbing a hang. It blocks further hits and the
     * action key.
     */
    private boolean dodging = false;
    private boolean invincible = false;
    private int invincibleTimer = 0;
    
    /**
     * Sign of the knockback, read by handleRest to choose fall direction 7 or 8.
     */
    private int knockbackSide;
    /**
     * Set by a shot press. update counts actionTimer up and fires when it passes 3.
     */
    private boolean actionRunning = false;
    private int actionTimer = 0;
    private int cooldown = 0;
    /**
     * Sequence and frame saved at a shot press and restored when the overlay ends.
     */
    private int[] savedFrames;
    private int savedFrame;
    /**
     * True after one diagonal steer of a jump or fall; blocks more until cleared.
     */
    private boolean steered;
}
