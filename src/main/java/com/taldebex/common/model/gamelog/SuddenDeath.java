/*
 * Records a sudden-death event with no player or team that holds only the two team names. It
 * renders the event as a tweet, a Facebook post and a log detail line from localized resources.
 * Every renderer catches and logs failures: the social renderers then return null, and the log
 * renderer falls back to a generic no-details string.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class SuddenDeath extends LogItem {
	
	private static String TAG = "RefereePRO - SuddenDeath";
	
	private String homeTeam;
	private String awayTeam;

	public SuddenDeath() {
		super();
	}

	public SuddenDeath(Context appContext, String homeTeam, String awayTeam) {
		// The time is fixed at 0 and 0 rather than taken from a match clock, so both social
		// messages receive the time derived from those zeros.
		super(0, 0, null, null, appContext);
		this.eventType = EventType.SUDDEN_DEATH;
		this.eventTypeString = appContext.getString(R.string.SUDDEN_DEATH);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			twitMessage = appContext.getString(R.string.TWITTER_SUDDEN_DEATH, getTwitterTime(appContext), 
					this.homeTeam, this.awayTeam);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_SUDDEN_DEATH:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			// The log template takes no arguments, so the team names appear only in the social
			// messages.
			logDataDetails = appContext.getString(R.string.LOGDATA_SUDDEN_DEATH);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_SUDDEN_DEATH:" + e);
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_SUDDEN_DEATH, getFacebookTime(appContext), 
				this.homeTeam, this.awayTeam);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_SUDDEN_DEATH:" + e);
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

}
