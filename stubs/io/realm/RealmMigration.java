// Stand-in for Realm's io.realm.RealmMigration: the schema upgrade a configuration names.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
