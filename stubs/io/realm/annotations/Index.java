// Stand-in for Realm's io.realm.annotations.Index: marks a field that queries look up. The
// in-process store scans its objects, so the mark changes nothing.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Index {
}
