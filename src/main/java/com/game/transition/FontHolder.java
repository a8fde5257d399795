package com.game.transition;

/**
 * Holds one package-visible Font field, null until set.
 */
public final class FontHolder {
    Font font = null;

}
