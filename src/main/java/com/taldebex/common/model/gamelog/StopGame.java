/*
 * Records the final whistle with team names, regular goals and, when penalties settled the match,
 * the shoot-out goals. It renders the event as a tweet, a Facebook post and a timestamped log
 * line. The class extends LogItem directly and passes no player or team to it. The endedInPK flag
 * decides which template each social renderer uses. The no-arg constructor does nothing beyond
 * super(), so the event type and all fields come from the setters.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class StopGame extends LogItem {

	private static String TAG = "RefereePRO - StopGame";
	private String homeTeam;
	private String awayTeam;
	private int homeGoals;
	private int awayGoals;
	/**
	 * The shoot-out goal counts are only read when endedInPK is true.
	 */
	private int homePKGoals;
	private int awayPKGoals;
	private boolean endedInPK;
	
	public StopGame() {
		super();
	}

	public StopGame(Context appContext, int minute,	int second, String homeTeam, String awayTeam, int homeGoals, int awayGoals, int homePKGoals, int awayPKGoals, boolean isEndInPK) {
		super(minute, second, null, null, appContext);
		this.eventType = EventType.STOP_GAME;
		this.eventTypeString = appContext.getString(R.string.STOP_GAME);
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
		this.homePKGoals = homePKGoals;
		this.awayPKGoals = awayPKGoals;
		this.endedInPK = isEndInPK;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// With penalties, a 1 to 1 score and a 4 to 3 shoot-out give time, home, 1, 1, away,
			// 4, 3; without penalties, the two shoot-out counts are not passed to the template.
			if(this.endedInPK){
				twitMessage = appContext.getString(R.string.TWITTER_STOP_GAME_PK, getTwitterTime(appContext), 
						this.homeTeam, this.homeGoals, this.awayGoals, this.awayTeam, this.homePKGoals, this.awayPKGoals);
			}else{
				twitMessage = appContext.getString(R.string.TWITTER_STOP_GAME, getTwitterTime(appContext), 
						this.homeTeam, this.homeGoals, this.awayGoals, this.awayTeam);
			}
			// Shortening applies to the result of either branch, and an exception in either branch
			// is caught and logged, leaving null.
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_STOP_GAME:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			// The log line carries the timestamp, not the score.
			logDataDetails = appContext.getString(R.string.LOGDATA_STOP_GAME, getTimestampString());
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_STOP_GAME:" + e);
			// This fallback lookup is outside the try, so its own failure propagates.
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			if(this.endedInPK){
				// The branching and argument order match the tweet, but the result is not
				// shortened.
				fbMessage = appContext.getString(R.string.FB_STOP_GAME_PK, getFacebookTime(appContext), 
						this.homeTeam, this.homeGoals, this.awayGoals, this.awayTeam, this.homePKGoals, this.awayPKGoals);
			}else{
				fbMessage = appContext.getString(R.string.FB_STOP_GAME, getFacebookTime(appContext),
						this.homeTeam, this.homeGoals, this.awayGoals, this.awayTeam);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_STOP_GAME:" + e);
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

	public int getHomePKGoals() {
		return homePKGoals;
	}

	public void setHomePKGoals(int homePKGoals) {
		this.homePKGoals = homePKGoals;
	}

	public int getAwayPKGoals() {
		return awayPKGoals;
	}

	public void setAwayPKGoals(int awayPKGoals) {
		this.awayPKGoals = awayPKGoals;
	}

	public void setEndedInPK(boolean endedInPK) {
		this.endedInPK = endedInPK;
	}

	public boolean isEndedInPK() {
		return endedInPK;
	}

}
