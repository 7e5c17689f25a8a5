/*
 * Request body for saving a game message. It carries two tweet texts, a Facebook text, and the
 * league, team and player identifiers.
 */
package com.taldebex.common.request;

public class SaveMessageRequest extends JsonRequest {
	public String playerId;
	public String client_id;
	public String leagueId;
	public String gameHashTag;
	public String twit1;
	public String twit2;
	public String fb;
	public String homeTeamId;
	public String awayTeamId;
	public String homeTeamName;
	public String awayTeamName;
	public String homeTeam;
	public String awayTeam;
}
