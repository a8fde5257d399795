/*
 * Wraps one Graphics2D and keeps the current colour, so callers can read it back. It also keeps an
 * optional tint that applies to every later drawImage until resetTint. drawImage shifts the point
 * by the anchor bits before drawing.
 */
package engine.base.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.RescaleOp;

/**
 * Draws on a Graphics2D. Anchors: 1 centre x, 2 centre y, 4 left, 8 right, 16 top, 32 bottom,
 * 0 top left. While a tint is set, images are multiplied by it.
 */
public final class Renderer {
    private final Graphics2D g;
    private int color;
    private RescaleOp tint;

    public Renderer(Graphics2D g) {
        this.g = g;
    }

    public void setClip(int x, int y, int width, int height) {
        this.g.setClip(x, y, width, height);
    }

    public void setColor(int rgb) {
        this.color = rgb;
        this.g.setColor(new Color(rgb));
    }

    public int getColor() {
        return this.color;
    }

    public void fillRect(int x, int y, int width, int height) {
        this.g.fillRect(x, y, width, height);
    }

    public void setTint(float r, float g, float b) {
        // Each channel is scaled by its value over 255, so 255 keeps a channel and 128 about
        // halves it; alpha keeps scale 1 and every offset is zero.
        this.tint = new RescaleOp(new float[]{r / 255, g / 255, b / 255, 1}, new float[4], null);
    }

    public void resetTint() {
        this.tint = null;
    }

    public void drawImage(Texture texture, int x, int y, int anchor) {
        // Centre wins over right, and centre y over bottom, when both bits are set; 4 and 16 need
        // no shift. A 40-wide image at x 100 with anchor 1 starts at x 80.
        if ((anchor & 1) != 0) {
            x -= texture.getWidth() / 2;
        } else if ((anchor & 8) != 0) {
            x -= texture.getWidth();
        }
        if ((anchor & 2) != 0) {
            y -= texture.getHeight() / 2;
        } else if ((anchor & 32) != 0) {
            y -= texture.getHeight();
        }
        this.g.drawImage(texture.image, this.tint, x, y);
    }
}
