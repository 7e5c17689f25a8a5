/*
 * Named constants for the yellow card reason codes 1 to 7 stored in YellowCard.cardReason.
 */
package com.taldebex.common.model.gamelog;

public class YellowCardReason {
	public static final int UNSPORTING_BEHAVIOUR = 1;
	public static final int DISSENT_BY_WORD = 2;
	public static final int PERSISTENT_INFRINGEMENT = 3;
	public static final int DELAYING_PLAY = 4;
	public static final int RESPECT_DISTANCE = 5;
	public static final int ENTERING_WITHOUT_PERMISSION = 6;
	public static final int LEAVING_WITHOUT_PERMISSION = 7;
	
}
