/*
 * Records the end of the second extra-time half as a TimeEvent carrying the two team names and the
 * score at that point. Its constructor passes minute, second and context to TimeEvent and sets the
 * event type and its localized label. The three text methods then read the stored names and goals.
 * The Twitter text is cut by cutTo140Characters and the Facebook text is not, both null on
 * failure, while the log details fall back to the no-details text.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class EndSecondExtraHalf extends TimeEvent {

	// Used for debugging and error reporting
	@SuppressWarnings("unused")
	private static String TAG = "RefereePRO - EndSecondExtraHalf";		
    private String homeTeam;
    private String awayTeam;
    private int homeGoals;
    private int awayGoals;

	// Default Constructor
	public EndSecondExtraHalf(){
		// The no-argument form sets only eventType; the label and the score fields keep their
		// defaults until setters run.
		this.eventType = EventType.END_SECOND_EXTRA_HALF;
	}

	public EndSecondExtraHalf(Context context, int minute, int second, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(minute, second, context);
		this.eventType = EventType.END_SECOND_EXTRA_HALF;
		this.eventTypeString = context.getString(R.string.END_SECOND_EXTRA_HALF);
    	this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			// Same argument order as the other end-of-period events: time, home name and home
			// goals, then away goals and away name.
			msg = context.getString(R.string.TWITTER_END_SECOND_EXTRA_HALF, getTwitterTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_END_SECOND_EXTRA_HALF:" + e);
		}
		return null;
	}

	public String getLogDataDetails(Context context){
		try {
			return context.getString(R.string.LOGDATA_END_SECOND_EXTRA_HALF);		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_END_SECOND_EXTRA_HALF:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	public String getFacebookMessage(Context context){
		try {
			return context.getString(R.string.FB_END_SECOND_EXTRA_HALF, getFacebookTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_END_SECOND_EXTRA_HALF:" + e);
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
