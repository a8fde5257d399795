/*
 * A Widget whose touch sets position and whose draw places the thumb by position. Both use max as
 * the owning Grid set it during its last draw.
 */
package com.engine.widget;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

/**
 * A vertical bar (the layout image) with a thumb (the image named name). position counts rows,
 * from 0 to max, which the Grid that owns the bar keeps current.
 */
public final class ScrollBar extends Widget {
    private final Texture thumb;
    public int position;
    public int max;

    public ScrollBar(int layout, int element, String name) {
        super(layout, element);
        this.thumb = Texture.load(name + ".png");
    }

    /** Moves position to the row the touched height stands for. */
    @Override
    public boolean onTouch(int x, int y, int type) {
        if (!super.onTouch(x, y, type)) {
            return false;
        }
        // The height is cut into max + 1 equal bands: with y 100, height 200 and max 3, a touch at
        // 250 gives 150 * 4 / 200 = 3.
        this.position = Math.min(this.max, (y - this.bounds.getY()) * (this.max + 1) / this.bounds.getHeight());
        return true;
    }

    @Override
    public void draw(Renderer g) {
        super.draw(g);
        int travel = this.bounds.getHeight() - this.thumb.getHeight();
        // The thumb moves over the height left below it. With max 0 it stays at the top.
        g.drawImage(this.thumb, this.bounds.getX(), this.bounds.getY() + (this.max == 0 ? 0 : travel * this.position / this.max), 0);
    }
}
