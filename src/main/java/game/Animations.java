package game;

/**
 * Loaded animation sets, by set id.
 */
public final class Animations {
    /** Per set: its actions, each a list of frames {box, duration}. */
    public static short[][][][] sets = new short[30][][][];
    /** Per set: its boxes {dx, dy, width, height, rgb}. */
    public static int[][][] data = new int[30][][];
}
