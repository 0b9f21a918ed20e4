/* Stand-in for Realm Java's RealmConfiguration (see Realm.java): a store's file name and the classes of its modules. */
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {
    final String path;
    final Set<Class<?>> classes;

    private RealmConfiguration(String path, Set<Class<?>> classes) {
        this.path = path;
        this.classes = classes;
    }

    public static class Builder {
        private String name = "default.realm";
        private final Set<Class<?>> classes = new HashSet<>();

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object module, Object... additionalModules) {
            addModule(module);
            for (Object additional : additionalModules) {
                addModule(additional);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getName() + " is not a RealmModule.");
            }
            classes.addAll(Arrays.asList(annotation.classes()));
        }

        public RealmConfiguration build() {
            // With no modules the class set stays empty and every table is refused, whereas Realm
            // Java's default module holds all model classes.
            return new RealmConfiguration(new File(Realm.filesDir, name).getPath(), classes);
        }
    }
}
