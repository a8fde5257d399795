/*
 * One list shared by all screens and drawn in the order added, so later widgets cover earlier
 * ones. A widget added twice is drawn twice, and remove takes out only one copy.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import java.util.Vector;

/**
 * Widgets drawn above the screen.
 */
public final class Overlays {
    private static final Vector shown = new Vector();

    public static void add(Widget widget) {
        shown.add(widget);
    }

    public static void remove(Widget widget) {
        shown.remove(widget);
    }

    public static void draw(Renderer g) {
        for (int i = 0; i < shown.size(); i++) {
            ((Widget) shown.get(i)).draw(g);
        }
    }
}
