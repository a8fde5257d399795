/*
 * Spends a unit's gold on items and keeps one stack per item kind and id.
 */
package game.logic;

import com.engine.data.Item;

import core.entity.Unit;

public final class Shop {
    public static final int BUY_OK = 0;
    public static final int BUY_NO_GOLD = 1;

    /** Takes price x quantity of the player's gold (stats[14]) and adds the quantity to its stack of the item. */
    public static int buy(Unit player, Item item, int quantity) {
        int cost = item.getPrice() * quantity;
        // The check comes before any change, so a failed buy leaves gold and stacks untouched; at
        // a price of 120, two cost 240.
        if (player.stats[14] < cost) {
            return BUY_NO_GOLD;
        }
        player.stats[14] -= cost;
        // The key joins kind and id with a colon, such as 0:1, which the shop test reads back.
        String key = item.kind + ":" + item.getId();
        Item stack = (Item) player.stacks.get(key);
        if (stack == null) {
            stack = Item.create(item.kind, item.getId());
            player.stacks.put(key, stack);
        }
        stack.attrs[10] += quantity;
        return BUY_OK;
    }
}
