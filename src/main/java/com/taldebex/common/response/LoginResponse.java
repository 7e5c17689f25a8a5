/*
 * Login result holding the user profile and token. Its postActions method uses that token to fetch
 * the leagues and the credits, then stores both in this object.
 */
package com.taldebex.common.response;

import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.League;
import com.taldebex.common.request.GetCreditsRequest;
import com.taldebex.common.request.LeagueListRequest;
import com.cynevex.refereepro.api.ClientCommunication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginResponse extends JsonResponse {
	public String lastname = null;
	public String firstname = null;
	public String avatar = null;
	public String id = null; // clientId
	public String stock = null;
	public String token = null;
	public String email = null;
	public String gender = null;
	public Date birthDate = null;
	public Date tokenValidity = null;
	public List<String> teamIds = new ArrayList<String>();
	public String idOrganizationUser = null;
	
	public List<League> leagues = new ArrayList<League>();
	public Integer credits = null;
	
	public LoginResponse() {
	}

	@Override
	public void postActions(ClientCommunication communication) throws RefereeException {
		
		// The token has to be set first, because both follow-up GET requests below rely on it.
		communication.setAuthToken(this.token);
		
		// Fetch the league list and the credits with the new token
		
		LeagueListResponse data = (LeagueListResponse) communication.execute(new LeagueListRequest(),
				new LeagueListResponse(), "rest/leagues", "GET");
		
		// Copies the fetched leagues into a new list instead of keeping the response's own list.
		List<League> leagues = new ArrayList<League>();
		leagues.addAll(data.data);
		this.leagues = leagues;
		
		// This request runs second, so credits are updated only after the league list has been
		// stored.
		GetCreditsResponse cr = (GetCreditsResponse) communication.execute(new GetCreditsRequest(),
				new GetCreditsResponse(), "rest/credits", "GET");
		
		this.credits = cr.credits;
	}

}
