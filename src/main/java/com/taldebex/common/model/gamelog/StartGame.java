/*
 * Records the start of the match as a time event at minute 0, second 0 that holds the two team
 * names. It renders the event as two tweets, a Facebook post and a timestamped log line from
 * localized resources. Each renderer catches lookup or formatting failures and logs them. The
 * tweet and Facebook renderers then return null, while the log renderer substitutes a generic
 * no-details string.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class StartGame extends TimeEvent {

	private static String TAG = "RefereePRO - StartGame";
	
	private String homeTeam;
	private String awayTeam;
	
	public StartGame() {
		super();
		this.eventType = EventType.START_GAME;
	}

	public StartGame(Context appContext, String homeTeam, String awayTeam) {
		super(0, 0, appContext);
		this.eventType = EventType.START_GAME;
		this.eventTypeString = appContext.getString(R.string.START_GAME);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// The displayed time is the fixed text 1' rather than the result of getTwitterTime,
			// and the message then goes through the inherited shortening helper with a null second
			// argument.
			twitMessage = appContext.getString(R.string.TWITTER_START_GAME_1, "1'", homeTeam, awayTeam);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_START_GAME_2:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getSecondTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// The second tweet takes no format arguments, so it carries no team names or time.
			twitMessage = appContext.getString(R.string.TWITTER_START_GAME_2);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_START_GAME_2:" + e);
		}
		return twitMessage;
	}
	
	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			logDataDetails = appContext.getString(R.string.LOGDATA_START_GAME, getTimestampString());
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_START_GAME:" + e);
			// This fallback lookup sits outside the try, so if it fails, the exception propagates
			// to the caller.
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_START_GAME, "1'", homeTeam, awayTeam);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_START_GAME:" + e);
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
