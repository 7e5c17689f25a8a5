package com.cynevex.refereepro.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taldebex.common.model.League;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of rest/leagues, read by Gson: the referee's leagues under "data".
 */
public class LeaguesResponse {

	@Expose
	@SerializedName("data")
	private List<League> data = new ArrayList<League>();

	public List<League> getData() {
		return data;
	}
}
