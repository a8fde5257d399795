/*
 * Base of the UI widgets. Bounds and image come from a layout row, read once from layout.txt and
 * cached for all widgets. onTouch keeps the single static held control, which Button tints and
 * BaseScreen clears. Subclasses draw their own content after calling draw, which draws the image
 * only while visible.
 */
package com.engine.widget;

import com.game.resource.AssetLoader;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

import java.util.Hashtable;

/**
 * A widget built with (layout, element) takes its bounds and image from the UI layout data,
 * layout.txt: one element a line, "layout element x y width height image", "-" for no image.
 */
public class Widget {
    private static Hashtable layoutRows;
    /** The control pressed under the pointer, until it is released. */
    public static Widget held;
    public final Rect bounds = new Rect();
    public boolean placed;
    protected Texture image;
    protected boolean visible = true;
    protected boolean enabled = true;

    public Widget() {}

    public Widget(int layout, int element) {
        String[] row = row(layout, element);
        // The layout and element must have a row in layout.txt, or row is null here and the
        // constructor throws.
        this.bounds.set(Integer.parseInt(row[0]), Integer.parseInt(row[1]), Integer.parseInt(row[2]), Integer.parseInt(row[3]));
        if (!row[4].equals("-")) {
            this.image = Texture.load(row[4]);
        }
    }

    /** The layout row {x, y, width, height, image} of an element, null when there is none. */
    static String[] row(int layout, int element) {
        if (layoutRows == null) {
            layoutRows = new Hashtable();
            for (String line : AssetLoader.readLines("layout.txt")) {
                String[] fields = line.trim().split(" +");
                // Lines with any other number of fields are skipped; a repeated layout and element
                // replaces the earlier row.
                if (fields.length == 7 && !line.startsWith("#")) {
                    layoutRows.put(fields[0] + "," + fields[1], java.util.Arrays.copyOfRange(fields, 2, 7));
                }
            }
        }
        return (String[]) layoutRows.get(layout + "," + element);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getType() {
        return 0;
    }

    /** True when the point hits this visible, enabled widget; a press (type 0) holds it until a release (type 1). */
    public boolean onTouch(int x, int y, int type) {
        boolean hit = this.visible && this.enabled && this.bounds.contains(x, y);
        if (hit && type == 0) {
            held = this;
        } else if (type == 1 && held == this) {
            held = null;
        }
        return hit;
    }

    public void moveTo(int x, int y) {
        this.bounds.set(x, y, this.bounds.getWidth(), this.bounds.getHeight());
    }

    public void draw(Renderer g) {
        if (this.visible && this.image != null) {
            g.drawImage(this.image, this.bounds.getX(), this.bounds.getY(), 0);
        }
    }
}
