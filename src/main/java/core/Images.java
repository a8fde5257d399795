/*
 * Draws part of a texture by wrapping the region in a new Texture on each call and drawing it at
 * the given anchor.
 */
package core;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

public final class Images {
    /**
     * Draws the region (sx, sy, width, height) of the texture at (x, y), multiplied by the
     * renderer's tint while one is set. Only the untransformed region (transform 0) is drawn.
     */
    public static void drawRegion(Renderer g, Texture texture, int sx, int sy, int width, int height, int x, int y, int transform, int anchor) {
        g.drawImage(new Texture(texture.image.getSubimage(sx, sy, width, height)), x, y, anchor);
    }
}
