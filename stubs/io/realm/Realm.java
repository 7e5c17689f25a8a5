// Stand-in for Realm's io.realm.Realm: an in-process object store, one per configuration name,
// kept for the life of the process. Real Realm's native library can't run on this JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The stored objects of each configuration name. */
    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final List<RealmObject> store;

    private Realm(RealmConfiguration configuration) {
        store = STORES.computeIfAbsent(configuration.name, name -> new ArrayList<>());
    }

    /**
     * Nothing is kept on disk, so the context is not needed; this sets the default configuration.
     */
    public static void init(Context context) {
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Runs the transaction after the call returns, posted to the main looper's queue, so
     * transactions run in the order asked and read the objects as they are then. As in Realm, an
     * exception thrown inside does not reach the caller and cancels the transaction: objects it
     * created leave the store and objects it deleted come back (changed field values stay).
     */
    public void executeTransactionAsync(Transaction transaction) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<RealmObject> before = new ArrayList<>(store);
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                store.clear();
                store.addAll(before);
                Log.e("Realm", "Transaction cancelled", e);
            }
        });
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Makes a managed object through the class's no-argument constructor. Its list fields start
     * as empty lists, never null, as Realm gives them.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fieldsOf(clazz)) {
                if (field.getType() == RealmList.class) {
                    field.set(object, new RealmList<>());
                }
            }
            object.realm = this;
            store.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + clazz.getName(), e);
        }
    }

    /**
     * Writes the store as text, one object a line: the object, then each field's name and value.
     * A stored object shows the same "class@hash" at the start of its line and where others refer
     * to it.
     */
    public void writeCopyTo(File destination) {
        try (PrintWriter out = new PrintWriter(destination, "UTF-8")) {
            for (RealmObject object : store) {
                StringBuilder line = new StringBuilder(String.valueOf(object));
                for (Field field : fieldsOf(object.getClass())) {
                    line.append(' ').append(field.getName()).append('=').append(field.get(object));
                }
                out.println(line);
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Can't write " + destination, e);
        }
    }

    /** The store lives as long as the process, so closing an instance releases nothing. */
    public void close() {
    }

    /** The instance fields of a model class and of its superclasses below RealmObject, readable. */
    static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
