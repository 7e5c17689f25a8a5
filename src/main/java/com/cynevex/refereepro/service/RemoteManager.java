/*
 * Starts asynchronous calls to the server's rest endpoints to update a game, log in, fetch league
 * teams and fetch credits. Each public method fills a request object and pairs it with an empty
 * response of the matching type. It then builds an ApiTask with a path, an HTTP method and either
 * the caller's listener or a default one that logs and shows a warning. The task runs only when
 * Utils.isConnected reports a connection; otherwise a no-internet warning is shown instead. Every
 * call overwrites a task field, so each field keeps only the latest task.
 */
package com.cynevex.refereepro.service;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;
import com.taldebex.common.request.GetCreditsRequest;
import com.taldebex.common.request.GetTeamsRequest;
import com.taldebex.common.request.LoginRequest;
import com.taldebex.common.request.UpdateGameRequest;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.response.GetTeamsResponse;
import com.taldebex.common.response.LoginResponse;
import com.taldebex.common.response.UpdateGameResponse;
import com.cynevex.referee.R;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.api.ApiTask.ApiTaskListener;
import com.cynevex.refereepro.util.Utils;

public class RemoteManager {

    private final HttpManager mHttpManager; 
    /**
     * Holds the latest task from updateGame or from login, whichever ran last.
     */
    private ApiTask<LoginResponse> mLoginTask;
    /**
     * Holds the latest task from getTeams, getTeamsBySeason or getCredits.
     */
    private ApiTask<GetTeamsResponse> mGetTeamsTask;


    /**
     * Creating the HttpManager sets up ClientCommunication, and its exceptions propagate out of
     * this constructor.
     */
    public RemoteManager() throws CommunicationException, RefereeException {
    	
    	mHttpManager = new HttpManager();
    }
    
	/**
	 * Posts the game to rest/game. context is read for the connectivity check and for warnings, so
	 * it must not be null when offline or when the default listener reports an error.
	 */
	public void updateGame(final Game game, ApiTaskListener<UpdateGameResponse> listener, Context context) {
		 
	   	Log.d("RefereePRO", "RemoteManager::updateGame enter");

	   	UpdateGameRequest request = new UpdateGameRequest();
		// Set before the copy so the request still carries a game if the JSON round trip below
		// throws; in that case the caller's own object is sent with its positions not swapped.
		request.game = game;
		try {
			// The server's positions go on a copy of the game as it is sent; the caller's game keeps its own.
			request.game = (Game) JsonUtil.fromJson(JsonUtil.toJson(game), Game.class);
			// Example: a home position of 1 is sent as 4, and a position of 4 is sent as 1.
			request.game.presentedCredentialsHome = swapPosition(game.presentedCredentialsHome);
			request.game.presentedCredentialsAway = swapPosition(game.presentedCredentialsAway);
		} catch (RefereeException e) {
			// A game that cannot be written as JSON fails again when sent, and the listener is told.
		}
		UpdateGameResponse response = new UpdateGameResponse();
		
		// A final copy so the anonymous default listener can capture the context.
		final Context cntx = context;

		// Used only when the caller passes a null listener; onError shows the message in a warning
		// titled with the app name.
		ApiTaskListener defaultListener = new ApiTaskListener<UpdateGameResponse>() {

			@Override
			public void onData(UpdateGameResponse data) {
				Log.d("RefereePRO", "RemoteManager::updateGame request is successfull ");
			}

			@Override
			public void onError(String message) {
				Log.d("RefereePRO", "RemoteManager::updateGame request failed with message " + message);
				Utils.showWarning(cntx, cntx.getResources().getString(R.string.app_name), message);
			}
		};
		
		if (null != listener) {
			// Stored in mLoginTask, the same field that login uses.
			mLoginTask = new ApiTask(request, response, "rest/game", "POST", listener);
		}
		else {
			mLoginTask = new ApiTask(request, response, "rest/game", "POST", defaultListener);	
		}

		// When offline, the task is built but never executed.
		if (!Utils.isConnected(context)) {
    		Log.e("RefereePRO", "MainActivity::executeUpdateGame there is no internet connection");
    		Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
		}
		else {
			mLoginTask.execute();
		}
	}

	/**
	 * Mirrors a position in the range 0 to 5 to 5 minus that position, so 0 becomes 5 and 2
	 * becomes 3. Any value outside that range, such as -1 or 6, matches no case and returns 0.
	 */
	private int swapPosition(int position) {
		
		int swapPos = 0;
		
		switch (position) {
		case 0:
			swapPos = 5;
			break;
		case 1:
			swapPos = 4;
			break;
		case 2:
			swapPos = 3;
			break;
		case 3:
			swapPos = 2;
			break;
		case 4:
			swapPos = 1;
			break;
		case 5:
			swapPos = 0;
			break;
		}
		return swapPos;
	}
	   
	/**
	 * Posts the credentials to rest/auth. A null username or password is only logged, and that
	 * field keeps whatever value LoginRequest gives it.
	 */
	public void login(String username, String password, ApiTaskListener<LoginResponse> listener, Context context) {
 
	   	Log.d("RefereePRO", "RemoteManager::login enter");
	   	
	   	LoginRequest request = new LoginRequest();
	   			
		if (null != username) {
			request.identifier = username;
		}
		else {
			Log.d("RefereePRO", "RemoteManager::login username is null");
		}
		if (null != password) {
			request.password = password;
		}
		else {
			Log.d("RefereePRO", "RemoteManager::login password is null");
		}

		LoginResponse response = new LoginResponse();
		
		final Context cntx = context;

		// Default listener, as in updateGame, used only when listener is null.
		ApiTaskListener defaultListener = new ApiTaskListener<LoginResponse>() {

			@Override
			public void onData(LoginResponse data) {
				Log.d("RefereePRO", "RemoteManager::login request is successfull ");
			}

			@Override
			public void onError(String message) {
				Log.d("RefereePRO", "RemoteManager::login request failed with message " + message);
				Utils.showWarning(cntx, cntx.getResources().getString(R.string.app_name), message);
			}
		};
		
		if (null != listener) {
			// Overwrites mLoginTask, so the field no longer refers to any earlier updateGame task.
			mLoginTask = new ApiTask(request, response, "rest/auth", "POST", listener);
		}
		else {
			mLoginTask = new ApiTask(request, response, "rest/auth", "POST", defaultListener);	
		}

		// Same connectivity check as in updateGame: when offline, a warning is shown and the task
		// is not executed.
		if (!Utils.isConnected(context)) {
    		Log.e("RefereePRO", "MainActivity::executeGetBirdiesTask there is no internet connection");
    		Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
		}
		else {
			mLoginTask.execute();
		}
    }
   	
	/**
	 * Fetches a league's teams with a GET to rest/leagueteams. A null leagueId is only logged, and
	 * the task is still built and run without it.
	 */
	public void getTeams(String leagueId, ApiTaskListener<GetTeamsResponse> listener, Context context) {

	   	Log.d("RefereePRO", "RemoteManager::getTeams enter");
   		
		GetTeamsRequest request = new GetTeamsRequest();
		
		if (null != leagueId) {
			request.leagueId = leagueId;
		}
		else {
			Log.d("RefereePRO", "RemoteManager::getTeams leagueId is null");
		}
	
		GetTeamsResponse response = new GetTeamsResponse();
		
		final Context cntx = context;

		ApiTaskListener defaultListener = new ApiTaskListener<GetTeamsResponse>() {

			@Override
			public void onData(GetTeamsResponse data) {
				Log.d("RefereePRO", "RemoteManager::getTeams request is successfull ");
			}

			@Override
			public void onError(String message) {
				Log.d("RefereePRO", "RemoteManager::getTeams request failed with message " + message);
				Utils.showWarning(cntx, cntx.getResources().getString(R.string.app_name), message);
			}
		};
		
		if (null != listener) {
			// The request carries only leagueId here; seasonId stays as GetTeamsRequest gives it.
			mGetTeamsTask = new ApiTask(request, response, "rest/leagueteams", "GET", listener);
		}
		else {
			mGetTeamsTask = new ApiTask(request, response, "rest/leagueteams", "GET", defaultListener);	
		}
		
		if (!Utils.isConnected(context)) {
    		Log.e("RefereePRO", "MainActivity::execute getTeams there is no internet connection !");
    		Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
		}
		else {
			mGetTeamsTask.execute();
		}
	}
   	
	/**
	 * Works like getTeams but also sets seasonId. seasonId is copied only when leagueId is
	 * non-null, so a null leagueId leaves both fields unset.
	 */
	public void getTeamsBySeason(String leagueId, String seasonId, ApiTaskListener<GetTeamsResponse> listener, Context context) {

	   	Log.d("RefereePRO", "RemoteManager::getTeams enter");
   		
		GetTeamsRequest request = new GetTeamsRequest();
		
		if (null != leagueId) {
			request.leagueId = leagueId;
			// Copied even when seasonId itself is null.
			request.seasonId = seasonId;
		}
		else {
			Log.d("RefereePRO", "RemoteManager::getTeams leagueId is null");
		}
	
		GetTeamsResponse response = new GetTeamsResponse();
		
		final Context cntx = context;

		ApiTaskListener defaultListener = new ApiTaskListener<GetTeamsResponse>() {

			@Override
			public void onData(GetTeamsResponse data) {
				Log.d("RefereePRO", "RemoteManager::getTeams request is successfull ");
			}

			@Override
			public void onError(String message) {
				Log.d("RefereePRO", "RemoteManager::getTeams request failed with message " + message);
				Utils.showWarning(cntx, cntx.getResources().getString(R.string.app_name), message);
			}
		};
		
		if (null != listener) {
			mGetTeamsTask = new ApiTask(request, response, "rest/leagueteams", "GET", listener);
		}
		else {
			mGetTeamsTask = new ApiTask(request, response, "rest/leagueteams", "GET", defaultListener);	
		}
		
		if (!Utils.isConnected(context)) {
    		Log.e("RefereePRO", "MainActivity::execute getTeams there is no internet connection !");
    		Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
		}
		else {
			mGetTeamsTask.execute();
		}
	}


	/**
	 * Requests credits with a GET to rest/credits using a GetCreditsRequest with no fields set.
	 */
	public void getCredits(ApiTaskListener<GetCreditsResponse> listener, Context context) {

	   	Log.d("RefereePRO", "RemoteManager::getTeams enter");
   		
		GetCreditsRequest request = new GetCreditsRequest();
		
		GetCreditsResponse response = new GetCreditsResponse();
		
		final Context cntx = context;

		ApiTaskListener defaultListener = new ApiTaskListener<GetCreditsResponse>() {

			@Override
			public void onData(GetCreditsResponse data) {
				Log.d("RefereePRO", "RemoteManager::getCredits request is successfull ");
			}

			@Override
			public void onError(String message) {
				Log.d("RefereePRO", "RemoteManager::getCredits request failed with message " + message);
				Utils.showWarning(cntx, cntx.getResources().getString(R.string.app_name), message);
			}
		};
		
		if (null != listener) {
			// Stored in mGetTeamsTask, which replaces any reference to a teams task held there.
			mGetTeamsTask = new ApiTask(request, response, "rest/credits", "GET", listener);
		}
		else {
			mGetTeamsTask = new ApiTask(request, response, "rest/credits", "GET", defaultListener);	
		}
		
		// When offline, the credits task is built but not executed, and only the warning is shown.
		if (!Utils.isConnected(context)) {
    		Log.e("RefereePRO", "MainActivity::execute getCredits there is no internet connection !");
    		Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
		}
		else {
			mGetTeamsTask.execute();
		}
	}


	public boolean isLoginValid(String username, String password)
			throws HttpManagerException {

		return true;
	}
}
