/*
 * Holds the default held-button tint, grey with 160 in each channel.
 */
package game.style;

/** A button style is the rgb tint of the button while it is held. */
public final class ButtonStyles {
    public static final int DEFAULT = 0xA0A0A0;
}
