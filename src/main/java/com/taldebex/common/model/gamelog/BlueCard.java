/*
 * Records a blue card given to a player as a game-log entry and turns it into three texts: a
 * Twitter post passed through cutTo140Characters, a Facebook post, and a log-details line. The
 * constructor hands time, player, team id and context to LogItem, then sets the event type and its
 * localized label. Each text method formats a string resource with the player's name and team
 * name, adding a reason text from LogUtil where the template needs one. Any exception, such as a
 * null player or a missing resource, is logged and turned into null or the no-details text.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.LogUtil;

/**
 * A blue-card log entry. Its player is LogItem's (a field of its own under the same name would
 * stop Gson from writing the game, and be left empty when Jackson reads it back).
 */
public class BlueCard extends LogItem {
	
	@SuppressWarnings("unused")
	private static String TAG = "RefereePRO - BlueCard";		// Used for debugging and error reporting
	private String teamName;
	/**
	 * When true, both social posts use the WITH_REASON templates that add the mid-length reason
	 * text for cardReason; the log details include the reason either way.
	 */
	private boolean showReason;
	private int cardReason;
	private String notes;
	
	
	// Default Constructor
	public BlueCard(){
		//
	}

	public BlueCard(Context context, int minute, int second, Player player, String teamId, String teamName, boolean showReason, int cardReason) {
		super(minute, second, player, teamId, context);
		eventType = EventType.BLUE_CARD;
		eventTypeString = context.getString(R.string.BLUE_CARD);
		// player and teamId are passed to super as well; assigning them here fixes their values
		// whatever LogItem's constructor does with them.
		this.player = player;
		this.teamId = teamId;
		this.teamName = teamName;	
		this.showReason = showReason;
		this.cardReason = cardReason;
	}


	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			if (this.showReason)
			msg = context.getString(R.string.TWITTER_BLUE_CARD_WITH_REASON, getTwitterTime(context), player.name, teamName, LogUtil.getYC_ReasonMid(context, cardReason));
			else
				msg = context.getString(R.string.TWITTER_BLUE_CARD, getTwitterTime(context), player.name, teamName);
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_BLUE_CARD:" + e);
			return null;
		}
	}
	
	

	public String getLogDataDetails(Context context){
		try {
			// Arguments go name, team, numeric reason code, then the long text for that code, so
			// the template can show both the number and the words.
			return context.getString(R.string.LOGDATA_BLUE_CARD, player.name, teamName, cardReason, 
					LogUtil.getYC_ReasonLong(context, cardReason));		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_BLUE_CARD:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	

	public String getFacebookMessage(Context context){
		String msg;
		try {
			if (this.showReason)
			msg = context.getString(R.string.FB_BLUE_CARD_WITH_REASON, getFacebookTime(context), player.name, teamName, LogUtil.getYC_ReasonMid(context, cardReason));
			else
				msg = context.getString(R.string.FB_BLUE_CARD, getFacebookTime(context), player.name, teamName);
			// Unlike the Twitter text, the Facebook text is returned without being shortened.
			return msg;
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_BLUE_CARD:" + e);
			return null;
		}
	}



	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public Player getPlayer() {
		return player;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	public int getCardReason() {
		return cardReason;
	}

	public void setCardReason(int cardReason) {
		this.cardReason = cardReason;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}


}
