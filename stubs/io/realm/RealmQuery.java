// Stand-in for Realm's io.realm.RealmQuery: a query over one class of a store's objects, matching
// field values read from the objects' fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(object -> Objects.equals(valueOf(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : realm.store) {
            if (object.getClass() == clazz && conditions.stream().allMatch(c -> c.test(clazz.cast(object)))) {
                results.add(clazz.cast(object));
            }
        }
        return sortField == null ? results : results.sort(sortField);
    }

    /** The first match, in the sort order if one is set; null when nothing matches. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** The value of the named field, declared in the object's class or a superclass. */
    static Object valueOf(Object object, String fieldName) {
        for (Field field : Realm.fieldsOf(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field '" + fieldName + "' in " + object.getClass().getName());
    }
}
