/*
 * Stock of the shop's selected tab, keyed by item id.
 */
package app.ui.scene;

import java.util.Hashtable;

/** The item shop's stock of the selected tab, by item id. */
public final class ShopStock {
    public static Hashtable items;
}
