/*
 * Game-log entry for a yellow card. The constructor fills the inherited event fields and the card
 * details, and the message methods format them into localized Twitter, Facebook and log-detail
 * text. The showReason flag chooses between the templates with and without a reason phrase. When
 * formatting fails, the failure is logged and turned into null or a fallback string.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.LogUtil;

public class YellowCard extends LogItem {
	
	private static String TAG = "RefereePRO - YellowCard";
	
	private String notes;
	private String teamName;
	/**
	 * When true, the Twitter and Facebook messages include LogUtil's reason text;
	 * getLogDataDetails includes the reason regardless of this flag.
	 */
	boolean showReason; 
	
	/**
	 * Yellow card reason. Can be equals to:
	 *   1: Unsporting behaviour 
	 *   2: Dissent by word 
	 *   3: Persistent infringements
	 *   4: Delaying play
	 *   5: Disrespectful of the required distance
	 *   6: Entered the field without permission
	 *   7: Deliberately leaves the field without permission 
	 */
	public int cardReason;

	/**
	 * The no-argument constructor leaves every field of this class at its default value.
	 */
	public YellowCard() {
		super();
	}

	public YellowCard(Context ctx, int minutes, int seconds, Player player, String teamId, String teamName,
			boolean showReason, int cardReason) {
		super(minutes, seconds, player, teamId, ctx);
		this.eventType = EventType.YELLOW_CARD; 
		this.eventTypeString = ctx.getString(R.string.YELLOW_CARD);
		this.player = player;
		this.teamId = teamId;
		this.teamName = teamName;
		this.showReason = showReason;
		this.cardReason = cardReason;
	}
	
	@Override
	public String getFirstTwitterMessage(Context ctx) {
		String twitterMessage = null;
		
		try { 			
			if (this.showReason)
				twitterMessage = ctx.getString(R.string.TWITTER_YELLOW_CARD_WITH_REASON, getTwitterTime(ctx), this.player.name, 
						teamName, LogUtil.getYC_ReasonMid(ctx, cardReason));
			else 
				twitterMessage = ctx.getString(R.string.TWITTER_YELLOW_CARD, getTwitterTime(ctx), this.player.name, teamName);

			// Trims the formatted tweet through the inherited cutTo140Characters helper before it
			// is returned.
			twitterMessage = cutTo140Characters(twitterMessage, null);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading TWITTER_YELLOW_CARD:"+e);
			return null;
		}
		
		return twitterMessage;
	}
	
	@Override
	public String getLogDataDetails(Context ctx) {
		try {
			// Passes both the numeric reason code and its long text, so the template receives four
			// arguments.
			return ctx.getString(R.string.LOGDATA_YELLOW_CARD, this.player.name, this.teamName, 
					cardReason, LogUtil.getYC_ReasonLong(ctx, cardReason));
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_YELLOW_CARD:"+e);
			// Unlike the social messages, a failure here returns a generic fallback text instead
			// of null.
			return ctx.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
	}

	@Override
	public String getFacebookMessage(Context ctx) {
		try {
			if (this.showReason)
				return ctx.getString(R.string.FB_YELLOW_CARD_WITH_REASON, getFacebookTime(ctx), this.player.name, 
						teamName, LogUtil.getYC_ReasonMid(ctx, cardReason));
			else 
				return ctx.getString(R.string.FB_YELLOW_CARD, getFacebookTime(ctx), this.player.name, teamName);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_YELLOW_CARD:"+e);
			return null;
		}
	}

	@Override
	public Player getPlayer() {
		return player;
	}

	@Override
	public String getTeamId() {
		return teamId;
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
