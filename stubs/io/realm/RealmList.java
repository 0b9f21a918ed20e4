/* Stand-in for Realm Java's RealmList (see Realm.java): a list of objects with max/min over a numeric field. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    private Number extreme(String fieldName, int sign) {
        Number best = null;
        for (E object : this) {
            Number value = (Number) RealmQuery.fieldValue(object, fieldName);
            if (value != null && (best == null || sign * Double.compare(value.doubleValue(), best.doubleValue()) > 0)) {
                best = value;
            }
        }
        return best;
    }
}
