/*
 * Request body that selects teams by league and season identifiers.
 */
package com.taldebex.common.request;

public class GetTeamsRequest extends JsonRequest {
	public String leagueId;
	public String seasonId;
}
