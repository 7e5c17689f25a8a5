/*
 * Integer codes that each log entry stores in eventType to say what kind of event it is, from
 * cards and goals to the start and end of each period.
 */
package com.taldebex.common.model.gamelog;

public class EventType {
	public static final int YELLOW_CARD = 0;
	public static final int RED_CARD = 1;
	public static final int BLUE_CARD = 2;
	public static final int DOUBLE_YELLOW_CARD = 3;
	public static final int GOAL = 4;
	public static final int AUTOGOAL = 5;
	public static final int PENALTY_KICK_GOAL = 6;
	public static final int PENALTY_KICK = 7;
	public static final int SUBSTIUTION = 8;
	public static final int END_OF_MATCH = 9;
	/**
	 * No constant has the value 10, so the codes jump from END_OF_MATCH at 9 to START_GAME at 11.
	 */
	public static final int START_GAME = 11;
	public static final int END_FIRST_HALF = 12;
	public static final int START_SECOND_HALF = 13;
	public static final int END_SECOND_HALF = 14;
	public static final int START_FIRST_EXTRA_HALF = 15;
	public static final int END_FIRST_EXTRA_HALF = 16;
	public static final int START_SECOND_EXTRA_HALF = 17;
	public static final int END_SECOND_EXTRA_HALF = 18;
	public static final int START_PENALTY_HALF = 19;
	public static final int SUDDEN_DEATH = 20;
	public static final int STOP_GAME = 21;
}
