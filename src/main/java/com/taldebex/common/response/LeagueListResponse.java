/*
 * Response with the league list; the constructor replaces the null default with an empty list.
 */
package com.taldebex.common.response;

import com.taldebex.common.model.League;

import java.util.ArrayList;
import java.util.List;

public class LeagueListResponse extends JsonResponse {
	public List<League> data = null;
	
	public LeagueListResponse() {
		data = new ArrayList<League>();
	}
	
}
