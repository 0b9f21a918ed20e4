/*
 * Stand-in for Realm Java (io.realm), which has no build that runs on a desktop JVM: an in-memory object
 * store with just the members this app calls. A configuration names one store (its file path under the
 * app's files folder), which lives as long as the process. Objects are kept as they are (no copies);
 * queries, transactions and deletes really work on what is stored. A failed transaction is not rolled back.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> existing = STORES.get(configuration.path);
            if (existing == null) {
                existing = new HashMap<>();
                STORES.put(configuration.path, existing);
            }
            store = existing;
        }
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Realm Java's init also sets a default configuration, so this works after init alone
        // there, but this stub throws unless setDefaultConfiguration was called.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call gives a new instance with its own closed and transaction flags over the shared
        // store, whereas Realm Java reuses one counted instance per thread.
        return new Realm(configuration);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public boolean isInTransaction() {
        checkOpen();
        return inTransaction;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, table(clazz));
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        List<E> copied = new ArrayList<>();
        // The flags are ignored and no primary key is checked, so Realm Java's duplicate-key error
        // never arises.
        for (E object : objects) {
            List<RealmObject> table = table(object.getClass());
            table.add(object);
            object.table = table;
            copied.add(object);
        }
        return copied;
    }

    @Override
    public void close() {
        closed = true;
    }

    List<RealmObject> table(Class<?> clazz) {
        checkOpen();
        if (!configuration.classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        synchronized (store) {
            List<RealmObject> table = store.get(clazz);
            if (table == null) {
                table = Collections.synchronizedList(new ArrayList<RealmObject>());
                store.put(clazz, table);
            }
            return table;
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
