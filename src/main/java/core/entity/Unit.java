/*
 * Keeps one unit's state in public fields that other code reads and writes directly; the methods
 * here only set position, speed, direction and action. moveTo(100, 100) stores 25600 in each
 * coordinate, and callers read pixels back with >> 8. applyExitSpeed reads direction, so
 * setDirection has to come first for the exit step to point the right way.
 */
package core.entity;

import java.util.Hashtable;

/**
 * A unit of the game: the player (stats, bought stacks) or a flyer moved along a route.
 * Positions are pixels << 8. params[28] is the action after the route, [29] the route row, [30]
 * the passes (-1 endless), [31] the finished flag, [32] the action when there is no route.
 */
public final class Unit {
    public final int[] params = new int[33];
    /** stats[14] is the gold. */
    public int[] stats = new int[15];
    /** Bought items by kind and id, each counting in attrs[10]. */
    public final Hashtable stacks = new Hashtable();
    public final UnitInfo info = new UnitInfo();
    public short[][] route;
    public int posX;
    public int posY;
    public int repeatCount;
    public int loopCount;
    public int kind;
    public int action;
    public int actionParam;
    /** Degrees, 0 to the right, 90 down. */
    public int direction;
    public float speed;
    /** The step, in pixels << 8, that the unit flies on with after its route. */
    public int exitX;
    public int exitY;

    public void moveTo(int x, int y) {
        this.posX = x << 8;
        this.posY = y << 8;
    }

    public void applySpeed(int bits) {
        // The int is taken as raw float bits, not converted, so callers pass Float.floatToIntBits
        // of the speed.
        this.speed = Float.intBitsToFloat(bits);
    }

    public void applyExitSpeed(int bits) {
        applySpeed(bits);
        // With direction 90 and speed 3.0, cos gives almost 0 and sin gives 1, so exitX is 0 and
        // exitY is 768; the casts truncate toward zero.
        this.exitX = (int) (Math.cos(Math.toRadians(this.direction)) * this.speed * 256);
        this.exitY = (int) (Math.sin(Math.toRadians(this.direction)) * this.speed * 256);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void changeAction(int action, int param) {
        this.action = action;
        this.actionParam = param;
    }
}
