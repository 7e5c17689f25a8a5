// Stand-in for Realm's io.realm.RealmObject: the base class of the stored models. An object is
// managed once Realm.createObject has put it in a store.
package io.realm;

public abstract class RealmObject {
    /** The Realm whose store holds this object; null while unmanaged. Transient, so Gson skips it. */
    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only a managed object can be deleted from Realm");
        }
        realm.store.remove(this);
    }
}
