// Stand-in for Realm's io.realm.RealmResults: the objects a query found, as a list taken when the
// query ran.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /** A new result list in ascending order of the named field, nulls first. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName) {
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        sorted.sort(Comparator.comparing(object -> (Comparable<Object>) RealmQuery.valueOf(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return sorted;
    }

    public E last() {
        return get(size() - 1);
    }
}
