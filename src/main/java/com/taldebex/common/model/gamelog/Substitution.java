/*
 * Records a player change for one team as a LogItem. It passes the outgoing player and the team id
 * to the base and keeps both players plus the team name here. It renders a tweet, a Facebook post
 * and a log line from localized templates. Each renderer reads the name field of both players, so
 * a null player raises an exception that the catch turns into a logged null, or into the generic
 * no-details text for the log line.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;

public class Substitution extends LogItem {

	private static String TAG = "RefereePRO - Substitution";

	private String teamName;
	private Player playerReplaced;
	private Player playerReplacedBy;

	public Substitution() {
		super();
	}

	public Substitution(Context appContext, int minute,	int second, String teamId, String teamName, Player playerReplaced, Player playerReplacedBy) {
		super(minute, second, playerReplaced, teamId, appContext);
		this.eventType = EventType.SUBSTIUTION;
		this.eventTypeString = appContext.getString(R.string.SUBSTIUTION);
		this.teamId = teamId;
		this.teamName = teamName;
		this.playerReplaced = playerReplaced;
		this.playerReplacedBy = playerReplacedBy;
	}

	@Override
	public String getFirstTwitterMessage(Context appContext) {
		String twitMessage = null;
		try {
			// Arguments are time, incoming name, team name, outgoing name and the incoming name
			// again, so for A replaced by B on team T the template gets time, B, T, A, B.
			twitMessage = appContext.getString(R.string.TWITTER_SUBSTIUTION, getTwitterTime(appContext), 
					playerReplacedBy.name, teamName, playerReplaced.name, playerReplacedBy.name);
			twitMessage = cutTo140Characters(twitMessage,null);
		} catch (Exception e) {
			Log.e(TAG,"Exception reading TWITTER_SUBSTIUTION:" + e);
		}
		return twitMessage;
	}

	@Override
	public String getLogDataDetails(Context appContext) {
		String logDataDetails = null;
		try {
			// The log template uses a different order: outgoing name, incoming name, team name,
			// and no time.
			logDataDetails = appContext.getString(R.string.LOGDATA_SUBSTIUTION, playerReplaced.name, playerReplacedBy.name, teamName);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading LOGDATA_SUBSTIUTION:" + e);
			logDataDetails = appContext.getString(R.string.TXT_NO_LOGDATA_DETAILS);
		}
		return logDataDetails;
	}

	@Override
	public String getFacebookMessage(Context appContext) {
		String fbMessage = null;
		try {
			fbMessage = appContext.getString(R.string.FB_SUBSTIUTION, getFacebookTime(appContext), 
					this.playerReplacedBy.name, this.teamName, this.playerReplaced.name, this.playerReplacedBy.name);
		} catch (Exception e) {
			Log.e(TAG, "Exception reading FB_SUBSTIUTION:" + e);
		}
		return fbMessage;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	/**
	 * Returns the inherited teamId that this class's constructor or setter assigns.
	 */
	@Override
	public String getTeamId() {
		return teamId;
	}

	public Player getPlayerReplaced() {
		return playerReplaced;
	}

	public Player getPlayerReplacedBy() {
		return playerReplacedBy;
	}

	public void setPlayerReplaced(Player playerReplaced) {
		this.playerReplaced = playerReplaced;
	}

	public void setPlayerReplacedBy(Player playerReplacedBy) {
		this.playerReplacedBy = playerReplacedBy;
	}

}
