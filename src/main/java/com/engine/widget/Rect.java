/*
 * An integer rectangle. Its contains test is half-open, so a point on the right or bottom edge
 * counts as outside, and anchorPoint gives the points that widgets draw from.
 */
package com.engine.widget;

public final class Rect {
    private int x;
    private int y;
    private int width;
    private int height;

    public void set(Rect rect) {
        set(rect.x, rect.y, rect.width, rect.height);
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean contains(int px, int py) {
        return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }

    /** The point {x, y} of an anchor: 1 centre x, 8 right, 2 centre y, 32 bottom, else left and top. */
    public int[] anchorPoint(int anchor) {
        // Centre bits win over right and bottom: for (10, 20, 100, 40), anchor 3 gives {60, 40}
        // and anchor 40 gives {110, 60}.
        return new int[]{
                (anchor & 1) != 0 ? this.x + this.width / 2 : (anchor & 8) != 0 ? this.x + this.width : this.x,
                (anchor & 2) != 0 ? this.y + this.height / 2 : (anchor & 32) != 0 ? this.y + this.height : this.y};
    }
}
