/*
 * Looks up a kind's repeat limit in column 0 of its Tables.kinds row.
 */
package core.entity;

import com.engine.data.Tables;

/** What the data tells of each kind of unit. */
public final class UnitInfo {
    public int getRepeatLimit(int kind) {
        return Tables.kinds[kind][0];
    }
}
