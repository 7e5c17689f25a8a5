/*
 * Integer codes 1 to 7 for why a red card was given, from SERIOUS_FOUL to YELLOW_CARDS; 0 matches
 * none of them.
 */
package com.taldebex.common.model.gamelog;

public class RedCardReason {
  public static final int SERIOUS_FOUL = 1;
  public static final int VIOLENT_CONDUCT = 2;
  public static final int SPITTING_PERSON = 3;
  public static final int DENYING_GOAL = 4;
  public static final int DENYING_GOALSCORE = 5;
  public static final int OFFENSIVE_LANGUAGE = 6;
  public static final int YELLOW_CARDS = 7;
}
