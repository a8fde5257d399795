/*
 * Wraps a kind and a row id of Tables. The name and description come from names[id] whatever the
 * kind, while the price comes from equipment[id] for kind 0 and from items[id] for any other kind.
 */
package com.engine.data;

/**
 * An equipment (kind 0) or item (kind 1) row of the tables. attrs[10] is the count.
 */
public final class Item {
    public final byte kind;
    private final int id;
    public final int[] attrs = new int[11];

    private Item(byte kind, int id) {
        this.kind = kind;
        this.id = id;
    }

    public static Item create(byte kind, int id) {
        return new Item(kind, id);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return Tables.names[this.id][0];
    }

    public String getDescription() {
        return Tables.names[this.id][1];
    }

    public int getPrice() {
        return (this.kind == 0 ? Tables.equipment : Tables.items)[this.id][0];
    }
}
