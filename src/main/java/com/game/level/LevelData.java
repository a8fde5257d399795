/*
 * Reads flyer.bin once, in a fixed order, into five static tables: frame boxes, animation frames,
 * hit boxes, path offsets and routes. Each section begins with a short set count, and each set
 * with a short entry count followed by fixed-size records. PathMover reads pathOffsets and routes,
 * so this must run first. An exception is printed and stops the read, leaving the remaining fields
 * unassigned.
 */
package com.game.level;

import com.game.resource.AssetLoader;

import java.io.DataInputStream;

public final class LevelData {
    /**
     * Each entry is four shorts, read in file order.
     */
    public static short[][][] frameBoxes;

    /**
     * Each entry is 14 shorts, with the fifth one kept non-negative during loading.
     */
    public static short[][][] animFrames;
    /**
     * Each entry is five shorts.
     */
    public static short[][][] hitBoxes;
    /**
     * One flat array per path, holding x and y offsets interleaved.
     */
    public static short[][]   pathOffsets;
    /**
     * Each row has five slots, of which only the first three are filled from the file.
     */
    public static short[][][] routes;

    public static void load() {
        try {
            DataInputStream dis = AssetLoader.open("flyer.bin");
            short count = dis.readShort();
            short[][][] boxSets = new short[count][][];
            for (int i = 0; i < count; i++) {
                short entryCount = dis.readShort();
                short[][] boxes = new short[entryCount][];
                for (int k = 0; k < entryCount; k++) {
                    // Array-initializer elements are evaluated left to right, so the four values
                    // keep their file order.
                    boxes[k] = new short[]{dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort()};
                }
                boxSets[i] = boxes;
            }
            frameBoxes = boxSets;
            count = dis.readShort();
            short[][][] frameSets = new short[count][][];
            for (int i = 0; i < count; i++) {
                short entryCount = dis.readShort();
                short[][] frames = new short[entryCount][];
                for (int k = 0; k < entryCount; k++) {
                    short[] frame = new short[14];
                    frame[0] = dis.readShort();
                    frame[1] = dis.readShort();
                    frame[2] = dis.readShort();
                    frame[3] = dis.readShort();
                    frame[4] = dis.readShort();
                    // A negative fifth value is raised by 360, so -90 is stored as 270.
                    if (frame[4] < 0) {
                        frame[4] = (short) (frame[4] + 360);
                    }
                    frame[5] = dis.readShort();
                    frame[6] = dis.readShort();
                    frame[7] = dis.readShort();
                    frame[8] = dis.readShort();
                    frame[9] = dis.readShort();
                    frame[10] = dis.readShort();
                    frame[11] = dis.readShort();
                    frame[12] = dis.readShort();
                    frame[13] = dis.readShort();
                    frames[k] = frame;
                }
                frameSets[i] = frames;
            }
            animFrames = frameSets;
            count = dis.readShort();
            short[][][] hitBoxSets = new short[count][][];
            for (int i = 0; i < count; i++) {
                short entryCount = dis.readShort();
                short[][] boxes = new short[entryCount][];
                for (int k = 0; k < entryCount; k++) {
                    boxes[k] = new short[]{dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort()};
                }
                hitBoxSets[i] = boxes;
            }
            hitBoxes = hitBoxSets;
            int pathCount = dis.readShort();
            short[][] paths = new short[pathCount][];
            for (int i = 0; i < pathCount; i++) {
                // Stored as pairs of signed byte offsets (x, y)
                int length = dis.readShort() << 1;
                short[] offsets = new short[length];
                for (int k = 0; k < length; k++) {
                    // Each signed byte widens to a value from -128 to 127. The array is stored
                    // inside the loop, so a path with zero pairs leaves its slot null.
                    offsets[k] = dis.readByte();
                    paths[i] = offsets;
                }
            }
            pathOffsets = paths;
            count = dis.readShort();
            short[][][] routeSets = new short[count][][];
            for (int i = 0; i < count; i++) {
                short entryCount = dis.readShort();
                short[][] waypoints = new short[entryCount][];
                for (int k = 0; k < entryCount; k++) {
                    // Only the first three values are stored in the file
                    short[] waypoint = new short[5];
                    waypoint[0] = dis.readShort();
                    waypoint[1] = dis.readShort();
                    waypoint[2] = dis.readShort();
                    waypoints[k] = waypoint;
                }
                routeSets[i] = waypoints;
            }
            routes = routeSets;
            // The loader is released only after every section has been read, and the stream is
            // closed afterwards.
            AssetLoader.release();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
