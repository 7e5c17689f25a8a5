/*
 * Plain holder for the names of the officials assigned to a match.
 */
package com.taldebex.common.model;

public class RefereeTeam {

	public String referee;
	public String linesmen1Referee;
	public String linesmen2Referee;
	public String fourthReferee;
	public String delegate;
	
}
