/*
 * Builds one tab per row of layout 44, starting at element 0 and stopping at the first missing
 * element, so a gap in the numbering ends the bar. A touch goes to the tabs in order and the first
 * tab hit becomes the selected one; a miss keeps the current selection.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import java.util.Vector;

/**
 * A row of tabs, the elements 0, 1, ... of layout 44; the tabs not selected are drawn dimmed.
 */
public final class TabBar extends Widget {
    private static final int LAYOUT = 44;
    private final Vector tabs = new Vector();
    private int selectedIndex;

    public TabBar() {
        for (int element = 0; row(LAYOUT, element) != null; element++) {
            this.tabs.add(new Widget(LAYOUT, element));
        }
    }

    /** Selects the tab hit, if any, and tells whether one was. */
    @Override
    public boolean onTouch(int x, int y, int type) {
        for (int i = 0; i < this.tabs.size(); i++) {
            // A press on a tab also makes that tab Widget.held.
            if (((Widget) this.tabs.get(i)).onTouch(x, y, type)) {
                this.selectedIndex = i;
                return true;
            }
        }
        return false;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public void draw(Renderer g) {
        for (int i = 0; i < this.tabs.size(); i++) {
            if (i != this.selectedIndex) {
                g.setTint(128, 128, 128);
            }
            ((Widget) this.tabs.get(i)).draw(g);
            g.resetTint();
        }
    }
}
