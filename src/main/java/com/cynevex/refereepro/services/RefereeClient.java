/*
 * Declares the HTTP endpoints for Retrofit to build into a client, with each method returning a
 * Call that runs only when executed or enqueued. Login and version send no token, while every
 * other call passes an authToken query parameter, so a caller usually logs in first.
 */
package com.cynevex.refereepro.services;

import com.taldebex.common.model.Game;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.response.UpdateGameResponse;
import com.cynevex.refereepro.pojos.Season;
import com.cynevex.refereepro.requests.Login;
import com.cynevex.refereepro.responses.LeaguesResponse;
import com.cynevex.refereepro.responses.LoginResponse;
import com.cynevex.refereepro.responses.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path except version's is relative, so Retrofit joins it to the base URL; version's leading
 * slash makes it resolve from the host root instead.
 */
public interface RefereeClient {
    // for logging in
	@POST("rest/auth")
	public Call<LoginResponse> login(@Body Login login);
	
	// for updating a game
	@POST("rest/game")
	public Call<UpdateGameResponse> game(@Query("authToken") String authToken, @Body Game game);
	
	// for getting league list
	@GET("rest/leagues")
	public Call<LeaguesResponse> leagues(@Query("authToken") String authToken);
	
	// for getting seasons list
	@GET("rest/seasons")
	public Call<Season> seasons(@Query("authToken") String authToken, @Query("leagueId") String leagueId);
	
	// for getting season info
	@GET("rest/season")
	public Call<com.cynevex.refereepro.pojos.Game> season(@Query("authToken") String authToken, @Query("seasonId") String seasonId);
	
	// for getting credits list
	@GET("rest/credits")
	public Call<GetCreditsResponse> credits(@Query("authToken") String authToken);
	
	// for getting current version
	@GET("/refereepro/version.json")
	public Call<VersionResponse> version();
}
