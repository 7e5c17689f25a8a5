/*
 * Save-message request extended with the home and away player lineups.
 */
package com.taldebex.common.request;

import com.taldebex.common.model.Player;

import java.util.List;

public class SaveLineupsMessageRequest extends SaveMessageRequest {
	public List<Player> homePlayers;
	public List<Player> awayPlayers;
}
