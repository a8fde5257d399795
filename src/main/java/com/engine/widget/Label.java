/*
 * Draws its layout image, then its text, using the one anchor both to pick the point on the bounds
 * and to align the text there.
 */
package com.engine.widget;

import com.game.font.BitmapFont;

import engine.base.graphics.Renderer;

/**
 * A line of text drawn with a font at the anchor point of its bounds.
 */
public final class Label extends Widget {
    private final BitmapFont font;
    private final int anchor;
    public String text;

    public Label(int layout, int element, BitmapFont font, String text, int anchor) {
        super(layout, element);
        this.font = font;
        this.text = text;
        this.anchor = anchor;
    }

    public Label(int layout, int element, BitmapFont font, int anchor) {
        // Starts with empty text until setText; the text is drawn as given, with no line breaking.
        this(layout, element, font, "", anchor);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Renderer g) {
        super.draw(g);
        if (this.visible) {
            int[] point = this.bounds.anchorPoint(this.anchor);
            this.font.drawAligned(g, this.text, point[0], point[1], this.anchor);
        }
    }
}
