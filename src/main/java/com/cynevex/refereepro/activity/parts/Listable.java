package com.cynevex.refereepro.activity.parts;

/**
 * A row of the incident lists: either an event or a divider.
 */
public interface Listable {
}
