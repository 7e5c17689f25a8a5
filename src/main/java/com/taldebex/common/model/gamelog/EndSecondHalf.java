/*
 * Records the end of the second half of regular time, with both team names and the score, as a
 * TimeEvent entry. The full constructor passes the clock and context up and fills the event type,
 * its label from resources and the four score fields. getFirstTwitterMessage and
 * getFacebookMessage format that score into resource templates, the first one shortened with
 * cutTo140Characters, and getLogDataDetails returns a fixed resource text. Any exception while
 * formatting is logged and replaced with null or the no-details text.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class EndSecondHalf extends TimeEvent {
	
	// Used for debugging and error reporting
	private static String TAG = "RefereePRO - AutoGoal";		
    private String homeTeam;
    private String awayTeam;
    private int homeGoals;
    private int awayGoals;

	// Default Constructor
	public EndSecondHalf(){
		// eventTypeString is left unset here and is filled only by the full constructor.
		this.eventType = EventType.END_SECOND_HALF;
	}

	public EndSecondHalf(Context context, int minute, int second, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(minute, second, context);
		this.eventType = EventType.END_SECOND_HALF;
		this.eventTypeString = context.getString(R.string.END_SECOND_HALF);
    	this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			msg = context.getString(R.string.TWITTER_END_SECOND_HALF, getTwitterTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_END_SECOND_HALF:" + e);
		}
		return null;
	}
	
	/**
	 * No score is passed here, so the details read the same for every match.
	 */
	public String getLogDataDetails(Context context){
		try {
			return context.getString(R.string.LOGDATA_END_SECOND_HALF);		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_END_SECOND_HALF:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	
	public String getFacebookMessage(Context context){
		try {
			// Not shortened, unlike the Twitter text; a failure returns null rather than a
			// fallback string.
			return context.getString(R.string.FB_END_SECOND_HALF, getFacebookTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_END_SECOND_HALF:" + e);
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
