/*
 * Records a second yellow card as one game-log entry that carries both the yellow-card reason and
 * a red-card reason. Like the other card entries it builds on LogItem: the constructor sets the
 * event type and its localized label. The Twitter, Facebook and log-details methods each fill a
 * string resource, logging any exception and returning null or the no-details text.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.LogUtil;

public class DoubleYellowCard extends LogItem {
	
	@SuppressWarnings("unused")
	private static String TAG = "RefereePRO - DoubleYellowCard";		// Used for debugging and error reporting
	private String teamName;
	private int cardReason;
	/**
	 * Because this is a field initializer, both constructors start from
	 * RedCardReason.YELLOW_CARDS; only setRedCardReason changes it.
	 */
	private int redCardReason = RedCardReason.YELLOW_CARDS;
	private String notes;
	
	// Default Constructor
	public DoubleYellowCard(){
		//
	}

	public DoubleYellowCard(Context context, int minute, int second, Player player, String teamId, String teamName, int cardReason) {
		super(minute, second, player, teamId, context);
		eventType = EventType.DOUBLE_YELLOW_CARD;
		eventTypeString = context.getString(R.string.DOUBLE_YELLOW_CARD);
		this.teamId = teamId;
		this.player = player;
		this.teamName = teamName;	
		this.cardReason = cardReason;
	}


	public String getFirstTwitterMessage(Context context){
		String msg;
		try {
			// Neither social post mentions a reason; only the log details show reasons.
			msg = context.getString(R.string.TWITTER_DOUBLE_YELLOW_CARD_1, getTwitterTime(context), player.name, teamName);
			return cutTo140Characters(msg, null);
		} catch (Exception e){
			Log.e(TAG, "Exception reading TWITTER_DOUBLE_YELLOW_CARD_1:" + e);
			return null;
		}
	}
	
	
	public String getLogDataDetails(Context context){
		try {
			// Six arguments: name, team, the yellow reason code and its long text from
			// getYC_ReasonLong, then the red reason code and its long text from getRC_ReasonLong.
			return context.getString(R.string.LOGDATA_DOUBLE_YELLOW_CARD, player.name, teamName, 
					cardReason, LogUtil.getYC_ReasonLong(context, cardReason),
					redCardReason, LogUtil.getRC_ReasonLong(context, redCardReason));		
		} catch (Exception e){
			Log.e(TAG, "Exception reading LOGDATA_SUBSTIUTION:" + e);
			return context.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}
	
	
	public String getFacebookMessage(Context context){
		try {
			// Carries no reason, like the Twitter text, and is returned without shortening.
			return context.getString(R.string.FB_DOUBLE_YELLOW_CARD, getFacebookTime(context), player.name, teamName);
		} catch (Exception e){
			Log.e(TAG, "Exception reading FB_DOUBLE_YELLOW_CARD:" + e);
			return null;
		}
	}



	public String getTeamId() {
		return teamId;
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

	public int getRedCardReason() {
		return redCardReason;
	}

	public void setRedCardReason(int redCardReason) {
		this.redCardReason = redCardReason;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}


	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}




}
