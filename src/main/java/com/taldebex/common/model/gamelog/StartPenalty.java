/*
 * Records the start of the penalty shoot-out as a time event carrying both team names and the
 * score going into it. It renders the event as a tweet, a Facebook post and a log detail line from
 * localized resources. The full constructor fixes the event type to START_PENALTY_HALF and sets
 * its display string, while the no-arg constructor sets only the type. Renderer failures are
 * caught and logged, which yields null for the social messages and a generic no-details string for
 * the log line.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class StartPenalty extends TimeEvent {

	private static String TAG = "RefereePRO - StartPenalty";
	
	private String homeTeam;
	private String awayTeam;
	private int homeGoals;
	private int awayGoals;
	
	public StartPenalty() {
		super();
		this.eventType = EventType.START_PENALTY_HALF;
	}

	public StartPenalty(Context appContext, int halfMinute,	int halfSecond, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(halfMinute, halfSecond, appContext);
		this.eventType = EventType.START_PENALTY_HALF;
		this.eventTypeString = appContext.getString(R.string.START_PENALTY_HALF);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// Argument order is time, home name, home goals, away goals, away name, so a 2 to 2
			// draw gives time, home, 2, 2, away. Only the tweet is passed through the inherited
			// shortening helper.
			twitMessage = appContext.getString(R.string.TWITTER_START_PENALTY_HALF, getTwitterTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_START_PENALTY_HALF:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			logDataDetails = appContext.getString(R.string.LOGDATA_START_PENALTY_HALF);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading START_PENALTY_HALF:" + e);
			// This fallback lookup is outside the try, so if it fails, the exception reaches the
			// caller.
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);

		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_START_PENALTY_HALF, getFacebookTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_START_PENALTY_HALF:" + e);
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
