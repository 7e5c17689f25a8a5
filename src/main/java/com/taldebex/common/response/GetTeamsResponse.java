/*
 * Response with a team list that starts empty rather than null.
 */
package com.taldebex.common.response;

import com.taldebex.common.model.TeamAdapter;

import java.util.ArrayList;

public class GetTeamsResponse extends JsonResponse {
	public ArrayList<TeamAdapter> data = new ArrayList<TeamAdapter>();
}
