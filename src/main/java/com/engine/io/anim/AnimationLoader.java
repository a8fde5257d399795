/*
 * Reads an animation file from start to end through AssetLoader and keeps only the sets whose ids
 * were asked for. Unwanted sets are still read in full, since the stream has to move past them to
 * reach the next set.
 */
package com.engine.io.anim;

import com.game.resource.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads animation sets. The file is a short set count; per set a short id, a short box count and
 * the boxes (four shorts dx, dy, width, height and an int rgb), then a short action count and per
 * action a short frame count and the frames (two shorts: box and duration in draws).
 */
public final class AnimationLoader {
    /** Loads the sets whose ids are in ids: their actions into sets[id], their boxes into data[id]. */
    public static void load(String file, int[] ids, short[][][][] sets, int[][][] data) {
        try {
            DataInputStream in = AssetLoader.open(file);
            int setCount = in.readShort();
            for (int s = 0; s < setCount; s++) {
                int id = in.readShort();
                int[][] boxes = new int[in.readShort()][];
                for (int b = 0; b < boxes.length; b++) {
                    boxes[b] = new int[]{in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readInt()};
                }
                short[][][] actions = new short[in.readShort()][][];
                for (int a = 0; a < actions.length; a++) {
                    actions[a] = new short[in.readShort()][];
                    for (int f = 0; f < actions[a].length; f++) {
                        actions[a][f] = new short[]{in.readShort(), in.readShort()};
                    }
                }
                // A set is stored under its own id, so sets and data must be longer than the
                // largest wanted id; an id listed twice just stores the same set again.
                for (int wanted : ids) {
                    if (wanted == id) {
                        sets[id] = actions;
                        data[id] = boxes;
                    }
                }
            }
        } catch (IOException e) {
            // On a read error the sets stored so far stay, and the stream is still released below.
            e.printStackTrace();
        }
        AssetLoader.release();
    }
}
