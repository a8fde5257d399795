/*
 * Keeps a single current stream: open replaces it and release closes it. A stream must therefore
 * be released before the next open, and nothing else may be opened while AnimationLoader is
 * reading. readLines reads the whole resource before releasing, so its list outlives the stream.
 */
package com.game.resource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Opens resources from the classpath by name.
 */
public final class AssetLoader {
    private static DataInputStream current;

    public static DataInputStream open(String name) {
        // Names are looked up from the classpath root.
        current = new DataInputStream(new BufferedInputStream(AssetLoader.class.getResourceAsStream("/" + name)));
        return current;
    }

    /** Frees the stream that the last open holds. */
    public static void release() {
        try {
            if (current != null) {
                current.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        current = null;
    }

    /** The lines of a UTF-8 text resource. */
    public static List<String> readLines(String name) {
        List<String> lines = new BufferedReader(new InputStreamReader(open(name), StandardCharsets.UTF_8)).lines().toList();
        release();
        return lines;
    }
}
