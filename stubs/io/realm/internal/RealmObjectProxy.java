// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the interface of Realm's generated
// model proxies. Stored objects here are the model classes themselves, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
