/*
 * Realm migration that changes nothing in the schema; equals and hashCode make every Migration
 * instance equal to every other.
 */
package com.cynevex.refereepro.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Migration;
    }
}
