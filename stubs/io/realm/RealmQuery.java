/* Stand-in for Realm Java's RealmQuery (see Realm.java): field conditions over a table, read by field name. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<RealmObject> table;
    private final List<Object[]> equalTo = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<RealmObject> table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalTo.add(new Object[] {fieldName, value});
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // Unlike Realm Java's live results, this list is a snapshot taken now and does not change
        // when the table does.
        return new RealmResults<>(realm, find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        synchronized (table) {
            for (RealmObject object : table) {
                if (matches(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        for (Object[] condition : equalTo) {
            if (!Objects.equals(condition[1], fieldValue(object, (String) condition[0]))) {
                return false;
            }
        }
        return true;
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'.");
    }
}
