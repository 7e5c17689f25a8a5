/*
 * Holds process-wide session state built from a login response. getInstance lazily creates an
 * empty session. Either createFromLoginResponse overload replaces the shared instance with a new
 * one filled from the response's id, leagues, avatar, token, name and credits. The static methods
 * are synchronized, but the getters and setters are not. Callers that kept an earlier instance
 * still hold the old object after a new login.
 */
package com.taldebex.common.session;

import com.taldebex.common.model.League;
import com.taldebex.common.response.LoginResponse;

import java.util.List;

/**
 * Singleton class for session manipulations on app-wide scope
 *
 */
public class Session {
	
	private String clientId;
	private List<League> leagues;
	private String logoUrl;
	private String name;
	private String token;
	private Integer credits;
	
	private static Session singleton;
	
	/**
	 * Returns session singleton
	 */
	public final static synchronized Session getInstance() {
		if (singleton == null) {
			singleton = new Session();
		}
		
		return singleton;
	}
	
	public final static synchronized Session createFromLoginResponse(LoginResponse response) {
		
		// Always builds a fresh session and discards the previous one instead of updating it.
		singleton = new Session();
		singleton.setClientId(response.id);
		singleton.setLeagues(response.leagues);
		singleton.setLogoUrl(response.avatar);
		singleton.setToken(response.token);
		// Joins the first and last name with one space; for example, first "A" and last "B" give
		// "A B".
		singleton.setName(response.firstname + " " + response.lastname);
		singleton.setCredits(response.credits);
		
		return singleton;
	}

	/**
	 * Same mapping for the app-side LoginResponse type, read through its getters.
	 */
	public final static synchronized Session createFromLoginResponse(com.cynevex.refereepro.responses.LoginResponse response) {

		singleton = new Session();
		singleton.setClientId(response.getId());
		singleton.setLeagues(response.leagues);
		singleton.setLogoUrl(response.getAvatar());
		singleton.setToken(response.getToken());
		singleton.setName(response.getFirstname() + " " + response.getLastname());
		singleton.setCredits(response.credits);
		
		return singleton;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public List<League> getLeagues() {
		return leagues;
	}

	public void setLeagues(List<League> leagues) {
		this.leagues = leagues;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getCredits() {
		return credits;
	}

	public void setCredits(Integer credits) {
		this.credits = credits;
	}
	
	
}
