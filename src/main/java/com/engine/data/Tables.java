/*
 * load reads the whole resource once into named tables of rows keyed by id. It then turns each
 * table into an array indexed by row id and stores it in the static fields, which the rest of the
 * game reads directly. Rows missing between ids stay null, so readers must skip null rows, as find
 * does.
 */
package com.engine.data;

import com.game.resource.AssetLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static game tables, read from one text resource. A line is a table name, a row id and the
 * row's values; a names row holds a name and the rest of the line as its description.
 */
public final class Tables {
    /** Equipment rows: [0] price, [4] slot, [8] type. */
    public static short[][] equipment;
    /** Item rows: [0] price, [7] type. */
    public static short[][] items;
    /** Per shop type, the equipment and item ids it sells. */
    public static short[][] shopEquipment;
    public static short[][] shopItems;
    public static short[][] links;
    public static short[][] classes;
    /** Rows of a key in [0] and its values. */
    public static short[][] lookup;
    /** Per unit kind: [0] how often a route path repeats before its row counter advances. */
    public static short[][] kinds;
    /** The stage's flyers: route, kind, passes, action after the route, start x, start y. */
    public static short[][] flyers;
    /** The player's starting stats. */
    public static short[][] player;
    /** Per id: name and description. */
    public static String[][] names;

    public static void load(String name) {
        Hashtable tables = new Hashtable();
        for (String line : AssetLoader.readLines(name)) {
            // For a names line the split stops at four fields, so the description keeps its
            // spaces: "names 3 Sword A sharp blade" gives {names, 3, Sword, A sharp blade}. Other
            // lines split on every run of spaces.
            String[] fields = line.trim().split(" +", line.startsWith("names ") ? 4 : 0);
            if (fields.length < 2 || fields[0].startsWith("#")) {
                continue;
            }
            // A TreeMap keeps each table's rows ordered by id; a repeated id replaces the earlier
            // row.
            TreeMap rows = (TreeMap) tables.computeIfAbsent(fields[0], key -> new TreeMap());
            rows.put(Integer.parseInt(fields[1]), java.util.Arrays.copyOfRange(fields, 2, fields.length));
        }
        // Every table read here must have at least one row in the resource, or the map lookup
        // gives null and load fails.
        equipment = table(tables, "equipment");
        items = table(tables, "items");
        shopEquipment = table(tables, "shopEquipment");
        shopItems = table(tables, "shopItems");
        links = table(tables, "links");
        classes = table(tables, "classes");
        lookup = table(tables, "lookup");
        kinds = table(tables, "kinds");
        flyers = table(tables, "flyers");
        player = table(tables, "player");
        TreeMap<Integer, String[]> nameRows = (TreeMap) tables.get("names");
        names = new String[nameRows.lastKey() + 1][];
        nameRows.forEach((id, row) -> names[id] = row);
    }

    private static short[][] table(Map tables, String name) {
        TreeMap<Integer, String[]> rows = (TreeMap) tables.get(name);
        // The array is as long as the largest id plus one, so ids 0, 2 and 5 give six entries with
        // 1, 3 and 4 null; every value must parse as a short.
        short[][] table = new short[rows.lastKey() + 1][];
        rows.forEach((id, row) -> {
            table[id] = new short[row.length];
            for (int i = 0; i < row.length; i++) {
                table[id][i] = Short.parseShort(row[i]);
            }
        });
        return table;
    }

    /** The value in the given column of the first lookup row whose key is key. */
    public static short find(int key, int column) {
        for (short[] row : lookup) {
            if (row != null && row[0] == key) {
                return row[column];
            }
        }
        // -1 also signals that no lookup row has the key, so a stored -1 cannot be told apart from
        // a miss.
        return -1;
    }
}
