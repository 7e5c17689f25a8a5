/*
 * Records the kick-off of the second extra period as a time event holding both team names and the
 * score at that point. It renders the event as a tweet, a Facebook post and a log detail line from
 * localized resources. The full constructor fixes the event type and its display string, while the
 * no-arg constructor sets only the type and leaves names and goals to the setters. Failures are
 * caught and logged: the social renderers then return null, and the log renderer returns a generic
 * no-details string.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class StartSecondExtraHalf extends TimeEvent {

	private static String TAG = "RefereePRO - StartSecondExtraHalf";
	
	private String homeTeam;
	private String awayTeam;
	private int homeGoals;
	private int awayGoals;
	
	public StartSecondExtraHalf() {
		super();
		this.eventType = EventType.START_SECOND_EXTRA_HALF;
	}

	public StartSecondExtraHalf(Context appContext, int halfMinute,	int halfSecond, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(halfMinute, halfSecond, appContext);
		this.eventType = EventType.START_SECOND_EXTRA_HALF;
		this.eventTypeString = appContext.getString(R.string.START_SECOND_EXTRA_HALF);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// Arguments are time, home name, home goals, away goals, away name, so a 3 to 3 score
			// gives time, home, 3, 3, away. The tweet is then passed to the inherited shortening
			// helper, but the Facebook text is not.
			twitMessage = appContext.getString(R.string.TWITTER_START_SECOND_EXTRA_HALF, getTwitterTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_START_SECOND_EXTRA_HALF:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			logDataDetails = appContext.getString(R.string.LOGDATA_START_SECOND_EXTRA_HALF);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_START_SECOND_EXTRA_HALF:" + e);
			// The fallback lookup is outside the try, so if it throws, the exception propagates.
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_START_SECOND_EXTRA_HALF, getFacebookTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_START_SECOND_EXTRA_HALF:" + e);
		}
		return fbMessage;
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
