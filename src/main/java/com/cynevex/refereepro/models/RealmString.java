/*
 * Realm object wrapping one string, so that lists of strings can be stored as RealmList fields, as
 * League does.
 */
package com.cynevex.refereepro.models;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public RealmString() {
        super();
    }

    public RealmString(String string) {
        super();
        this.setString(string);
    }
}
