/*
 * Turns text into lines on every setText or wrapLines and draws them one line height apart from
 * the top of its bounds, with no clipping below. Wrapping measures with GameCore.font against the
 * width of the bounds, so wrapLines must come after the bounds are final.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

import game.GameCore;

import java.util.Vector;

/**
 * Lines of text in a box: '|' breaks a line; after wrapLines a line also breaks before the
 * character that would cross the box's width.
 */
public final class TextBox extends Widget {
    public String text;
    public String[] lines;
    private boolean wrap;
    private boolean centered;

    public TextBox(int layout, int element, String text) {
        super(layout, element);
        setText(text);
    }

    public TextBox(int layout, int element) {
        this(layout, element, "");
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    public void wrapLines() {
        this.wrap = true;
        refresh();
    }

    public void alignCenter() {
        this.centered = true;
    }

    /** Lays the lines out again from the text. */
    public void refresh() {
        Vector broken = new Vector();
        // A limit of -1 keeps empty lines, so "a||b|" gives a, an empty line, b and an empty line.
        for (String line : this.text.split("\\|", -1)) {
            int start = 0;
            for (int end = start + 1; this.wrap && end < line.length(); end++) {
                // The width from start through end is measured. If it crosses the box, the line
                // breaks before end, so each broken line holds at least one character, even when
                // one character is wider than the box.
                if (GameCore.font.substringWidth(line, start, end + 1 - start) > this.bounds.getWidth()) {
                    broken.add(line.substring(start, end));
                    start = end;
                }
            }
            broken.add(line.substring(start));
        }
        this.lines = (String[]) broken.toArray(new String[0]);
    }

    @Override
    public void draw(Renderer g) {
        super.draw(g);
        for (int i = 0; this.visible && i < this.lines.length; i++) {
            int y = this.bounds.getY() + i * GameCore.font.getLineHeight();
            if (this.centered) {
                GameCore.font.drawAligned(g, this.lines[i], this.bounds.anchorPoint(1)[0], y, 17);
            } else {
                GameCore.font.drawString(g, this.lines[i], this.bounds.getX(), y);
            }
        }
    }
}
