/*
 * Draws like any Widget, but reads the shared Widget.held to tint itself between a press and a
 * release.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;

/**
 * A layout image that answers touches; while held under the pointer it is drawn tinted by its
 * style's colour.
 */
public final class Button extends Widget {
    private int style;

    public Button(int layout, int element) {
        super(layout, element);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void draw(Renderer g) {
        if (held == this) {
            // style packs the tint as 0xRRGGBB, so 0xFF8000 gives 255, 128, 0.
            g.setTint((this.style >> 16) & 255, (this.style >> 8) & 255, this.style & 255);
        }
        super.draw(g);
        // The tint is reset after every draw, tinted or not, so it does not carry over to the next
        // widget.
        g.resetTint();
    }
}
