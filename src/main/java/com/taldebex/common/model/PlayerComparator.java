/*
 * Orders players alphabetically by name, ignoring case, for sorting roster lists.
 */
package com.taldebex.common.model;

import android.util.Log;

import java.util.Comparator;

public class PlayerComparator implements Comparator<Player> {

	@Override
	public int compare(Player o1, Player o2) {

		// Stays 0, meaning equal, if the comparison throws the caught exception.
		int resultOfCompare = 0;
		
		try {
			resultOfCompare = o1.name.compareToIgnoreCase(o2.name);
		} catch (NumberFormatException nfe) {
			Log.e("RefereePRO", "Player comparator exception " + nfe.getLocalizedMessage());
		}

	    return resultOfCompare;
	}

}
