// Stand-in for Realm's io.realm.DynamicRealm: only the type that RealmMigration.migrate takes. The
// in-process store never finds an older schema, so no migration runs and none is made.
package io.realm;

public class DynamicRealm {
}
