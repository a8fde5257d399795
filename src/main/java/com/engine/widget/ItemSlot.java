/*
 * An item widget. refresh must follow any change to item, because draw tests icon, not item,
 * before reading item.attrs; with a null item and a refreshed slot, only the frame is drawn.
 */
package com.engine.widget;

import com.engine.data.Item;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

import game.GameCore;

/**
 * Shows an item: its frame (the layout image, while framed), the item's icon and its count.
 */
public final class ItemSlot extends Widget {
    public Item item;
    public boolean framed = true;
    private Texture icon;

    public ItemSlot(int layout, int element, Item item) {
        super(layout, element);
        this.item = item;
        refresh();
    }

    public Item getItem() {
        return this.item;
    }

    @Override
    public int getType() {
        return 4;
    }

    /** Takes the icon of the item the slot holds now. */
    public void refresh() {
        this.icon = this.item == null ? null : Texture.load("item.png");
    }

    @Override
    public void draw(Renderer g) {
        if (this.framed) {
            super.draw(g);
        }
        if (this.visible && this.icon != null) {
            // Anchor 3 is the centre of the bounds. Anchor 40 below is the bottom right corner,
            // where a count above 0 is drawn one line higher and 2 pixels in.
            int[] centre = this.bounds.anchorPoint(3);
            g.drawImage(this.icon, centre[0], centre[1], 3);
            if (this.item.attrs[10] > 0) {
                int[] corner = this.bounds.anchorPoint(40);
                GameCore.font.drawAligned(g, String.valueOf(this.item.attrs[10]), corner[0] - 2, corner[1] - GameCore.font.getLineHeight(), 24);
            }
        }
    }
}
