/*
 * Draws a screen transition as a 20 by 15 grid of black rectangles that shrink or grow by one step
 * per rendered frame. activate ORs in flags and sets the type, and restarts the step whenever the
 * active bit (value 2) is set. render, called each frame, draws one step. Type 0 shrinks the
 * rectangles and clears the active bit when they are gone. Type 1 grows them, then stays active
 * but draws nothing more once finished.
 */
package com.game.transition;

import engine.base.graphics.Renderer;

public final class TileWipe {
    public static int transitionFlags = 0;
    public static byte transitionType = 0;
    private static int transitionStep = 0;

    public static void render(Renderer g) {
        g.setClip(0, 0, 800, 480);
        if (isActive()) {
            switch (transitionType) {
                case 0:
                    if (drawWipe(g, false)) {
                        // -3 has every bit set except value 2, so this clears only the active bit
                        // and keeps the other flags.
                        transitionFlags &= -3;
                        return;
                    }
                    return;
                case 1:
                    drawWipe(g, true);
                    return;
                default:
                    return;
            }
        }
    }

    public static void activate(short flags, byte type) {
        transitionFlags |= flags;
        transitionType = type;
        if (isActive()) {
            transitionStep = 0;
        }
    }

    private static boolean isActive() {
        return (transitionFlags & 2) != 0;
    }

    private static final boolean drawWipe(Renderer g, boolean grow) {
        g.setColor(0);

        int offsetX, offsetY, width, height;
        int cellWidth = 40;
        int cellHeight = 32;
        if (grow) {
            // A square centred in each 40 by 32 cell grows by 2 pixels per step. Example: step 5
            // gives offset (15, 11) and size 10 by 10. It reports done at step 20, when both
            // offsets reach zero or below.
            offsetX = 20 - transitionStep;
            offsetY = 16 - transitionStep;
            width = transitionStep << 1;
            height = transitionStep << 1;
            if (offsetX <= 0 && offsetY <= 0) {
                return true;
            }
        } else {
            // The cell is inset by the step on every side. Width reaches zero at step 20, after
            // height already has, and that step returns without drawing.
            offsetX = transitionStep;
            offsetY = transitionStep;
            width = cellWidth - (transitionStep << 1);
            height = cellHeight - (transitionStep << 1);
            if (width <= 0 && height <= 0) {
                return true;
            }
        }
        // 20 x 15 grid of cells covering the 800 x 480 screen
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 20; col++) {
                g.fillRect((col * cellWidth) + offsetX, (row * cellHeight) + offsetY, width, height);
            }
        }
        // The step only advances on frames that drew, so a finished wipe stays at its final step.
        transitionStep++;
        g.setClip(0, 0, 800, 480);
        return false;
    }
}
