/*
 * Logs the end of the first half with both team names and the score at that point. Built on
 * TimeEvent, it has no player; its constructor hands minute, second and context to the superclass,
 * then sets the event type and localized label. The Twitter and Facebook posts are filled from
 * string resources with the score, the Twitter text passed through cutTo140Characters. The log
 * details come from a resource that takes no arguments, so they never mention the score.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class EndFirstHalf extends TimeEvent {
	
	// Used for debugging and error reporting
	private static String TAG = "RefereePRO - EndFirstHalf";		
    private String homeTeam;
    private String awayTeam;
    private int homeGoals;
    private int awayGoals;

	// Default Constructor
	public EndFirstHalf(){
		// The no-argument form sets only eventType; the label and the score fields keep their
		// defaults until setters run.
		this.eventType = EventType.END_FIRST_HALF;
	}

	public EndFirstHalf(Context context, int minute, int second, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(minute, second, context);
		this.eventType = EventType.END_FIRST_HALF;
		this.eventTypeString = context.getString(R.string.END_FIRST_HALF);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			msg = context.getString(R.string.TWITTER_END_FIRST_HALF, getTwitterTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_END_FIRST_HALF:" + e);
		}
		// Reached only after the catch block has logged an exception, so callers get null when the
		// text cannot be built.
		return null;
	}
	


	public String getLogDataDetails(Context context){
		try {
			return context.getString(R.string.LOGDATA_END_FIRST_HALF);		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_END_FIRST_HALF:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	
	
	public String getFacebookMessage(Context context){
		try {
			return context.getString(R.string.FB_END_FIRST_HALF, getFacebookTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_END_FIRST_HALF:" + e);
			return null;
		}
	}



	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public int getHomeGoals() {
		return homeGoals;
	}

	public void setHomeGoals(int homeGoals) {
		this.homeGoals = homeGoals;
	}

	public int getAwayGoals() {
		return awayGoals;
	}

	public void setAwayGoals(int awayGoals) {
		this.awayGoals = awayGoals;
	}
	
	
	
}
