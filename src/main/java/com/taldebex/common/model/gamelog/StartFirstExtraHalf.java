/*
 * Records the kick-off of the first extra period as a time event that carries both team names and
 * the score at that moment. It renders the event as a tweet, a Facebook post and a log detail line
 * from localized string resources. The full constructor fixes the event type and its display
 * string, while the no-arg constructor sets only the type and leaves the rest to the setters. Each
 * renderer catches any lookup or formatting failure, logs it and returns null instead of throwing.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class StartFirstExtraHalf extends TimeEvent {

	private static String TAG = "RefereePRO - StartFirstExtraHalf";
	
	private String homeTeam;
	private String awayTeam;
	/**
	 * The score is stored as passed in at construction and is not recomputed from the log.
	 */
	private int homeGoals;
	private int awayGoals;
	
	public StartFirstExtraHalf() {
		super();
		this.eventType = EventType.START_FIRST_EXTRA_HALF;
	}

	public StartFirstExtraHalf(Context appContext, int halfMinute,	int halfSecond, String homeTeam, String awayTeam, int homeGoals, int awayGoals) {
		super(halfMinute, halfSecond, appContext);
		this.eventType = EventType.START_FIRST_EXTRA_HALF;
		this.eventTypeString = appContext.getString(R.string.START_FIRST_EXTRA_HALF);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// Arguments go in the order time, home name, home goals, away goals, away name, so a 1
			// to 2 score gives the template the time, home, 1, 2, away.
			twitMessage = appContext.getString(R.string.TWITTER_START_FIRST_EXTRA_HALF, getTwitterTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_START_FIRST_EXTRA_HALF:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			// This template takes no arguments, and because the catch sets no fallback text a
			// failed lookup returns null.
			logDataDetails = appContext.getString(R.string.LOGDATA_START_FIRST_EXTRA_HALF);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_START_FIRST_EXTRA_HALF:" + e);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_START_FIRST_EXTRA_HALF, getFacebookTime(appContext), 
			homeTeam, this.homeGoals, this.awayGoals, awayTeam);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_START_FIRST_EXTRA_HALF:" + e);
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
