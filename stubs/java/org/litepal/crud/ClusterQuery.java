/* Stand-in for LitePal's fluent query (see org.litepal.LitePalApplication): where values are bound
 * as parameters. */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    String where;
    String[] args;
    String order;
    String limit;

    /**
     * Calling where() with no arguments throws here, because conditions[0] is read; LitePal only
     * stores the array.
     */
    public ClusterQuery where(String... conditions) {
        where = conditions[0];
        args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, where, args, order, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, where, args, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
