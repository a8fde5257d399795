package engine.base.graphics;

import com.game.resource.AssetLoader;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * An image read from the classpath, kept as ARGB so that it can be tinted.
 */
public final class Texture {
    private static final Hashtable loaded = new Hashtable();
    public final BufferedImage image;

    public Texture(BufferedImage image) {
        this.image = image;
    }

    public static Texture load(String name) {
        Texture texture = (Texture) loaded.get(name);
        if (texture == null) {
            try {
                BufferedImage read = ImageIO.read(AssetLoader.open(name));
                AssetLoader.release();
                BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                argb.getGraphics().drawImage(read, 0, 0, null);
                texture = new Texture(argb);
                loaded.put(name, texture);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(name, e);
            }
        }
        return texture;
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }
}
