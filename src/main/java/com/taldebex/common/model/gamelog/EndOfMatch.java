/*
 * Logs the end of the match, holding the winner, the team names, the regular score, the
 * penalty-shootout goals and whether penalties settled it. endedInPK picks the template in each
 * social-text method. With penalties the posts name the winner and show totals that add shootout
 * goals to regular goals; without them they show the time and the regular score. The Twitter side
 * can give a second message, but only when there was no shootout. Errors are logged and give null,
 * or the no-details text for the log details.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.cynevex.referee.R;

public class EndOfMatch extends TimeEvent {

	private static String TAG = "RefereePRO - EndOfMatch";		// Used for debugging and error reporting
    private String victoriousTeamId;
    private String victoriousTeam;
    private String homeTeam;
    private String awayTeam;
    private int homeGoals;
    private int awayGoals;
    private int homePKGoals;
    private int awayPKGoals;
    /**
     * Chooses between the penalty and normal templates in getFirstTwitterMessage,
     * getSecondTwitterMessage and getFacebookMessage.
     */
    private boolean endedInPK;

	// Default Constructor
	public EndOfMatch(){
		this.eventType = EventType.END_OF_MATCH;
	}

	public EndOfMatch(Context context, int minute, int second, String victoriousTeamId, String victoriousTeam, String homeTeam, String awayTeam, int homeGoals, int awayGoals, int homePKGoals, int awayPKGoals, boolean endedInPK) {
		super(minute, second, context);
		this.eventType = EventType.END_OF_MATCH;
		this.eventTypeString = context.getString(R.string.END_OF_MATCH);
		this.victoriousTeamId = victoriousTeamId;
		this.victoriousTeam = victoriousTeam;
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
		this.homePKGoals = homePKGoals;
		this.awayPKGoals = awayPKGoals;
		this.endedInPK = endedInPK;
		// These debug lines only echo constructor arguments and change no state.
		Log.d(TAG, "EndOfMatch constructor: endedInvictoriousTeamPK=" + victoriousTeam);
		Log.d(TAG, "EndOfMatch constructor: endedInPK=" + endedInPK);
		Log.d(TAG, "EndOfMatch constructor: homePKGoals=" + homePKGoals);
		Log.d(TAG, "EndOfMatch constructor: awayPKGoals=" + awayPKGoals);
	}

	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			if(endedInPK) {
				// The penalty template takes no time value; it gets the winner, then totals that
				// include shootout goals: a regular 1-1 with a 4-3 shootout gives 5 and 4,
				// followed by the shootout score 4 and 3 on its own.
				msg = context.getString(R.string.TWITTER_END_OF_MATCH_PK, victoriousTeam, homeTeam, homeGoals + homePKGoals, awayGoals + awayPKGoals, awayTeam, homePKGoals, awayPKGoals);
				Log.d(TAG, "3" + msg);
			} else {
				msg = context.getString(R.string.TWITTER_END_OF_MATCH_1, getTwitterTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
				Log.d(TAG, "4" + msg);
			}
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			e.printStackTrace();
			Log.e(TAG, "Exception reading TWITTER_END_OF_MATCH_1 or PK:" + e);
		}
		return null;
	}

	/**
	 * Returns a fixed follow-up text for a normal finish; after a shootout it returns null, and it
	 * also returns null if building the text fails.
	 */
	public String getSecondTwitterMessage(Context context){
		String msg;
		try {
			if(endedInPK) {
				msg = null;
			} else {
				msg = context.getString(R.string.TWITTER_END_OF_MATCH_2);
				return cutTo140Characters(msg, null);
			}
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_END_OF_MATCH_2 :" + e);
		}
		return null;
	}

	public String getLogDataDetails(Context context){
		try {
			// Fills the template with getTimestampString from the superclass, the only log-details
			// text among these end-of-period events that takes an argument.
			return context.getString(R.string.LOGDATA_END_OF_MATCH, getTimestampString());		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_END_OF_MATCH:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	public String getFacebookMessage(Context context){
		String msg;
		try {
			if(endedInPK) {
				// Same arguments and totals as the penalty Twitter text, but the result is
				// returned without shortening.
				msg = context.getString(R.string.FB_END_OF_MATCH_PK, victoriousTeam, homeTeam, homeGoals + homePKGoals, awayGoals + awayPKGoals, awayTeam, homePKGoals, awayPKGoals);
				Log.d(TAG, "1" + msg);
			} else {
				msg = context.getString(R.string.FB_END_OF_MATCH, getFacebookTime(context), homeTeam, homeGoals, awayGoals, awayTeam);
				Log.d(TAG, "2" + msg);
			}
			return msg;
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_END_OF_MATCH or PK:" + e);
			return null;
		}
	}



	public String getVictoriousTeamId() {
		return victoriousTeamId;
	}

	public void setVictoriousTeamId(String victoriousTeamId) {
		this.victoriousTeamId = victoriousTeamId;
	}

	public String getVictoriousTeam() {
		return victoriousTeam;
	}

	public void setVictoriousTeam(String victoriousTeam) {
		this.victoriousTeam = victoriousTeam;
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

	public boolean isEndedInPK() {
		return endedInPK;
	}

	public void setEndedInPK(boolean endedInPK) {
		this.endedInPK = endedInPK;
	}

}
