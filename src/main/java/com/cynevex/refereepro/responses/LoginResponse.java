package com.cynevex.refereepro.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taldebex.common.model.League;

import java.util.List;

/**
 * Answer of rest/auth, read by Gson. error_code 0 is a good login and 403 a wrong password. The
 * leagues and credits are not part of this answer: the caller fills them in from rest/leagues and
 * rest/credits before the Session is built.
 */
public class LoginResponse {

	@Expose
	@SerializedName("error_code")
	private int errorCode;

	@Expose
	@SerializedName("token")
	private String token;

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("avatar")
	private String avatar;

	@Expose
	@SerializedName("firstname")
	private String firstname;

	@Expose
	@SerializedName("lastname")
	private String lastname;

	public List<League> leagues;
	public Integer credits;

	public int getErrorCode() {
		return errorCode;
	}

	public String getToken() {
		return token;
	}

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}
}
