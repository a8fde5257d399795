/*
 * Steps through the frames of one action of a set loaded by AnimationLoader. Each call to draw
 * shows the current frame's box plus any attached part boxes and counts one tick. setAction
 * restarts at frame 0 but leaves the flags alone, so after an action has ended flag 4 stays set
 * and flag 8 must be set again to replay.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import game.Animations;

/**
 * Plays the actions of one animation set. A frame is {box, duration in draws}; a box is
 * {dx, dy, width, height, rgb} from the anchor point, drawn as a plain box: a stand-in for the
 * renderer's art. Flag 8 means playing, 4 that the current action has reached its end.
 */
public final class Animation {
    private final short[][][] actions;
    private final int[][] boxes;
    /** Per slot, the box of the attached part; 0 for none. */
    private final int[] parts = new int[8];
    private int action;
    private int frame;
    private int tick;
    private int flags = 8;

    public Animation(int set) {
        this.actions = Animations.sets[set];
        this.boxes = Animations.data[set];
    }

    public void setAction(int action) {
        this.action = action;
        setFrame(0);
    }

    public void setFrame(int frame) {
        this.frame = frame;
        this.tick = 0;
    }

    public void setFlag(int flag) {
        this.flags |= flag;
    }

    public void clearFlags(int flags) {
        this.flags &= ~flags;
    }

    public boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    /** Draws the part's box with the figure, in place of what the slot held. */
    public void attach(int part, int slot) {
        this.parts[slot] = part;
    }

    /** Draws the frame and the attached parts at (x, y), then advances while playing. */
    public void draw(Renderer g, int x, int y) {
        short[] current = this.actions[this.action][this.frame];
        drawBox(g, this.boxes[current[0]], x, y);
        for (int part : this.parts) {
            // Box 0 cannot be attached, since 0 marks an empty slot.
            if (part > 0) {
                drawBox(g, this.boxes[part], x, y);
            }
        }
        // A frame lasts its duration in draws: with duration 3 the tick reaches 3 on the third
        // draw and the frame advances, and a duration of 0 or 1 lasts one draw.
        if (hasFlag(8) && ++this.tick >= current[1]) {
            this.tick = 0;
            if (this.frame + 1 < this.actions[this.action].length) {
                this.frame++;
            } else {
                // On the last frame the animation stays put, stops playing and marks the end.
                clearFlags(8);
                setFlag(4);
            }
        }
    }

    private static void drawBox(Renderer g, int[] box, int x, int y) {
        g.setColor(box[4]);
        g.fillRect(x + box[0], y + box[1], box[2], box[3]);
    }
}
