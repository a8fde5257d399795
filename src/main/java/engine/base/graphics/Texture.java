/*
 * load opens a named asset through AssetLoader, decodes it with ImageIO and releases the loader.
 * It then redraws the result onto a fresh ARGB image of the same size, whose four bands match the
 * four scale factors of Renderer's tint.
 */
package engine.base.graphics;

import com.game.resource.AssetLoader;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/**
 * An image read from the classpath, kept as ARGB so that it can be tinted.
 */
public final class Texture {
    public final BufferedImage image;

    public Texture(BufferedImage image) {
        this.image = image;
    }

    public static Texture load(String name) {
        try {
            BufferedImage read = ImageIO.read(AssetLoader.open(name));
            AssetLoader.release();
            BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.getGraphics().drawImage(read, 0, 0, null);
            return new Texture(argb);
        } catch (java.io.IOException e) {
            // A read failure becomes an unchecked exception whose message is the asset name.
            throw new IllegalStateException(name, e);
        }
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }
}
