/* Stand-in for Realm Java's RealmObject (see Realm.java): an object is managed once it is in a store's table. */
package io.realm;

import java.util.List;

public abstract class RealmObject {
    transient List<RealmObject> table;

    public final void deleteFromRealm() {
        if (table == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        table.remove(this);
        table = null;
    }
}
