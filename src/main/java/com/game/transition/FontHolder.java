/*
 * Holds a single package-private BitmapFont field that starts out null.
 */
package com.game.transition;

import com.game.font.BitmapFont;

public final class FontHolder {
    BitmapFont font = null;

}
