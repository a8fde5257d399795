/*
 * Keeps the lines read by load. get indexes them directly, so load must come first, and an id out
 * of range throws.
 */
package game;

import com.game.resource.AssetLoader;

/**
 * The game's strings, one a line of a text resource; the id is the line's index.
 */
public final class Texts {
    private static String[] lines;

    public static void load(String name) {
        lines = AssetLoader.readLines(name).toArray(new String[0]);
    }

    public static String get(int id) {
        return lines[id];
    }
}
