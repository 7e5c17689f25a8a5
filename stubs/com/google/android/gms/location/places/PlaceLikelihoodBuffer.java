// Stand-in for Google Play services' com.google.android.gms.location.places.PlaceLikelihoodBuffer:
// the places current-place detection found, to be released after reading.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

public class PlaceLikelihoodBuffer {

    private final List<PlaceLikelihood> likelihoods;

    public PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int position) {
        return likelihoods.get(position);
    }

    public void release() {
        likelihoods.clear();
    }
}
