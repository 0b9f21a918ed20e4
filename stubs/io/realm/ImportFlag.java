/* Stand-in for Realm Java's ImportFlag (see Realm.java). */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
