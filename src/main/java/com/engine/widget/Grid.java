/*
 * Holds a panel's controls in a row-major cell array, which BaseScreen walks for key navigation,
 * plus static widgets drawn beneath them. layout must be called after the cells are filled and
 * placed to get cellBounds and area. draw recomputes the scroll bar's range from entries on every
 * call, so the bar's touch mapping uses the range from the last draw.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A panel of cells[rows][columns] that are touched, with static widgets that are only drawn. A
 * paged grid shows entries from row page on, and its scroll bar moves page.
 */
public final class Grid {
    public final int columns;
    public final int rows;
    public Widget[][] cells;
    public Rect[] cellBounds;
    public final Rect area = new Rect();
    private final Vector statics;
    public Hashtable source;
    public Widget[] entries;
    public int page;
    public boolean framed = true;
    public ScrollBar scrollBar;

    /** staticCapacity is the room made for static widgets. */
    public Grid(int id, int columns, int rows, int staticCapacity) {
        this.columns = columns;
        this.rows = rows;
        this.cells = new Widget[rows][columns];
        this.statics = new Vector(staticCapacity);
    }

    /**
     * No check is made: an occupied cell is overwritten, and a row or column outside the grid
     * throws.
     */
    public Widget put(Widget widget, int row, int column) {
        this.cells[row][column] = widget;
        return widget;
    }

    public Widget addStatic(Widget widget) {
        this.statics.add(widget);
        return widget;
    }

    /** Puts the control in the first free cell, row by row. */
    public Widget addControl(Widget widget) {
        for (int i = 0; i < this.rows * this.columns; i++) {
            if (this.cells[i / this.columns][i % this.columns] == null) {
                return put(widget, i / this.columns, i % this.columns);
            }
        }
        // When every cell is taken, the widget is returned without being placed.
        return widget;
    }

    /** Takes each cell's bounds, row by row, into cellBounds and their union into area. */
    public void layout() {
        // cellBounds[row * columns + column] holds the cell's bounds; empty cells keep a Rect left
        // at its defaults.
        this.cellBounds = new Rect[this.rows * this.columns];
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int i = 0; i < this.cellBounds.length; i++) {
            this.cellBounds[i] = new Rect();
            Widget cell = this.cells[i / this.columns][i % this.columns];
            if (cell != null) {
                Rect r = cell.bounds;
                this.cellBounds[i].set(r);
                left = Math.min(left, r.getX());
                top = Math.min(top, r.getY());
                right = Math.max(right, r.getX() + r.getWidth());
                bottom = Math.max(bottom, r.getY() + r.getHeight());
            }
        }
        this.area.set(left, top, right - left, bottom - top);
    }

    public void draw(Renderer g) {
        // Statics are drawn first, so the cells and the scroll bar appear over them.
        for (int i = 0; i < this.statics.size(); i++) {
            ((Widget) this.statics.get(i)).draw(g);
        }
        for (Widget[] row : this.cells) {
            for (Widget cell : row) {
                if (cell != null) {
                    cell.draw(g);
                }
            }
        }
        if (this.scrollBar != null) {
            // The last position still shows the last row of entries.
            int entryRows = this.entries == null ? 0 : (this.entries.length + this.columns - 1) / this.columns;
            // With 10 entries and 3 columns there are 4 entry rows, so a grid of 2 rows gives max
            // 2; fewer entry rows than grid rows give 0.
            this.scrollBar.max = Math.max(0, entryRows - this.rows);
            this.scrollBar.draw(g);
        }
    }
}
