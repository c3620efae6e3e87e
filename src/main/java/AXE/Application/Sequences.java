package AXE.Application;

/** The frame sequences of the sprites: each indexes frames its image has. */
public final class Sequences
{
    // The player, image 3: eight 36x34 frames.
    public static final int[] playerIdle = { 0 };
    public static final int[] playerMove = { 1, 2, 3, 2 };
    public static final int[] playerMoveArmed = { 1, 3 };
    public static final int[] playerJump = { 4 };
    public static final int[] playerFall = { 5 };
    public static final int[] playerCrouch = { 6 };
    public static final int[] playerAttack = { 7 };
    public static final int[] playerDeath = { 5, 4 };
    public static final int[] playerHang = { 4 };
    public static final int[] playerDance = { 1, 2 };
    public static final int[] playerSwim = { 5 };
    public static final int[] playerFinish = { 4 };
    public static final int[] playerShoot = { 7, 7 };
    public static final int[] playerShootCrouching = { 6, 7 };
    public static final int[] playerShootHanging = { 4, 7 };
    /** The player carried up by a jump controller. */
    public static final int[] jumpFrames = { 4 };

    public static final int[] jumpController = { 0, 1 };
    public static final int[] missile = { 0, 1 };
    /** Dust, image 5: three frames. */
    public static final int[] effectFrames = { 0, 1, 2 };
    public static final int[] popupFrames = { 0, 1 };

    // Enemies and their shots: two frames each.
    public static final int[] dotFrames = { 0, 1 };
    public static final int[] patrollerFrames = { 0, 1 };
    public static final int[] ghostFrames = { 0, 0, 1 };
    public static final int[] turretFrames = { 0, 0, 1 };
    public static final int[] heavyFrames = { 0, 1 };
    public static final int[] heavyFramesAlt = { 1, 0 };
    public static final int[] lightFrames = { 0, 1 };
    public static final int[] lightFramesAlt = { 1, 0 };
    public static final int[] minionIdleFrames = { 0 };
    public static final int[] minionWalkFrames = { 0, 1 };
}
