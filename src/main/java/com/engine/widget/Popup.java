/*
 * show places content at a point and adds it to Overlays, which then draws the box every frame.
 * Hiding the box means removing content from Overlays, because visible alone does not stop the
 * drawing.
 */
package com.engine.widget;

import com.engine.data.Item;

import engine.base.graphics.Renderer;

import game.GameCore;

/**
 * A box over the screen with an item's name, price (in the number strip) and description.
 */
public final class Popup {
    private static final int WIDTH = 260;
    public boolean visible;
    private String title;
    private Item item;
    public final Widget content = new Widget() {
        @Override
        public void draw(Renderer g) {
            drawContent(g);
        }
    };

    /** Shows the box with its top left corner at (x, y). */
    public void show(String title, int x, int y, Item item) {
        this.title = title;
        this.item = item;
        this.content.moveTo(x, y);
        Overlays.add(this.content);
        this.visible = true;
    }

    private void drawContent(Renderer g) {
        int x = this.content.bounds.getX();
        int y = this.content.bounds.getY();
        int lineHeight = GameCore.font.getLineHeight();
        String[] lines = this.item.getDescription().split("\\|");
        g.setColor(0x202838);
        // The height fits a title line, the price strip and every description line. With line
        // height 12, strip height 10 and two lines it is 16 + 36 + 10 = 62, and the last line
        // starts at y + 46.
        g.fillRect(x, y, WIDTH, 16 + (lines.length + 1) * lineHeight + GameCore.numbers.cellHeight);
        GameCore.font.drawString(g, this.title, x + 6, y + 4);
        GameCore.numbers.drawText(g, String.valueOf(this.item.getPrice()), x + 6, y + 8 + lineHeight, 0);
        int top = y + 12 + lineHeight + GameCore.numbers.cellHeight;
        for (int i = 0; i < lines.length; i++) {
            GameCore.font.drawString(g, lines[i], x + 6, top + i * lineHeight);
        }
    }
}
