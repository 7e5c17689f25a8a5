// Stand-in for Realm's io.realm.RealmList: the list type of the models' to-many fields, a plain
// list kept in the object that holds it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
