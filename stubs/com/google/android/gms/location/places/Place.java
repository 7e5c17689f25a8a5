// Stand-in for Google Play services' com.google.android.gms.location.places.Place:
// a place by its name and address.
package com.google.android.gms.location.places;

public class Place {

    private final CharSequence name;
    private final CharSequence address;

    public Place(CharSequence name, CharSequence address) {
        this.name = name;
        this.address = address;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }
}
