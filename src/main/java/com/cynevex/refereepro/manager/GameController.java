/*
 * Holds one process-wide game that a referee is running and moves it through a state machine:
 * setup, halves, breaks, extra time, penalties and the end. goToNextState and setGameState change
 * the state and save the game through GameUtil. Outside the setup states they also record the
 * boundary through addTimeEvent, which appends through addLogItem. updateGameTime is fed clock
 * ticks and splits elapsed time into regular and extra time, using the period limits from the
 * GameType. addLogItem stores events, may post them as social messages, and applies substitutions
 * to the rosters. Most accessors reload the current game from the database when none is cached, so
 * resetGameController followed by getInstance rebuilds the controller from storage.
 */
package com.cynevex.refereepro.manager;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.League;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.EndFirstExtraHalf;
import com.taldebex.common.model.gamelog.EndFirstHalf;
import com.taldebex.common.model.gamelog.EndOfMatch;
import com.taldebex.common.model.gamelog.EndSecondExtraHalf;
import com.taldebex.common.model.gamelog.EndSecondHalf;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.StartFirstExtraHalf;
import com.taldebex.common.model.gamelog.StartGame;
import com.taldebex.common.model.gamelog.StartPenalty;
import com.taldebex.common.model.gamelog.StartSecondExtraHalf;
import com.taldebex.common.model.gamelog.StartSecondHalf;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.TimeEvent;
import com.taldebex.common.request.SaveLineupsMessageRequest;
import com.taldebex.common.request.SaveMessageRequest;
import com.taldebex.common.response.SaveLineupsMessageResponse;
import com.taldebex.common.response.SaveMessageResponse;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.LeagueSettings;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GameController {

  private static final String TAG = "GameController";

  /**
   * The one controller handed out by getInstance; resetGameController clears it so that the next
   * getInstance reloads the game.
   */
  private static GameController sInstance;
  /**
   * Kept in a field so the response listener can read the task's error message; each new post
   * replaces it.
   */
  private ApiTask<SaveMessageResponse> mSaveLogItemTask;
  /**
   * Lineups post task, kept so its listener can read the error message.
   */
  private ApiTask<SaveLineupsMessageRequest> mSaveLineupsTask;

  /**
   * Last extra-time second at which updateGameTime did a full save; it prevents repeated saves
   * while the clock still reads the same whole minute.
   */
  private long mLastDBUpdateExtraTime;
  /**
   * Last regular-time second at which updateGameTime did a full save, with the same purpose as the
   * extra-time value above.
   */
  private long mLastDBUpdateTime;
  /**
   * Makes the lineup post happen once per controller; it is set before the request and cleared on
   * failure or when there is no connection.
   */
  private boolean lineupWasPosted = false;

  /**
   * The game every method acts on; setGame, the reload methods and advancing a finished game can
   * replace it.
   */
  private Game mGame;
  /**
   * Read only by goToNextState, which adds no time events while it is true; setGameState ignores
   * it.
   */
  private boolean seasonGame = false;
  /**
   * One observer per property name; registering again for the same name replaces the earlier
   * observer.
   */
  private Map<String, Observer> observers;


  /**
   * The next getInstance call builds a new controller, which takes the game stored as current.
   */
  public static synchronized void resetGameController() {
    Log.d("GameControllerAKO", "Reseting Game Controller - sInstance to null !");
    sInstance = null;
  }

  /**
   * Starts from the game stored as current, or from a fresh Game tied to the session's client id
   * when none is stored.
   */
  private GameController(Context context) {
    Log.d("GameControllerAKO", "Game Controller - private constructor - new Game()");
    mGame = GameUtil.loadCurrentGameFromDB();
    if (mGame == null)
      mGame = new Game(Session.getInstance().getClientId());
    observers = new HashMap<>();
  }

  /**
   * Synchronized on the class so that concurrent first calls create only one controller.
   */
  public static synchronized GameController getInstance(Context context) {
    if (sInstance == null) {
      Log.d("GameControllerAKO", "Null sInstance - reloading Game from database if any !");
      sInstance = new GameController(context);
    }
    return sInstance;
  }

  public void setSeasonGame(boolean seasonGame) {
    this.seasonGame = seasonGame;
  }

  public boolean getSeasonGame() {
    return this.seasonGame;
  }

  /**
   * Remembers the running state so that goToNextState from GAME_PAUSED resumes it. Unlike
   * setGameState, it neither saves nor logs, and isGameInBreak treats the paused state as a break,
   * so clock ticks are dropped until play resumes.
   */
  public synchronized void pauseGame() {
    mGame.previousGameState = mGame.gameState;
    // 16 is the paused state
    mGame.gameState = GameState.GAME_PAUSED;
  }

  /**
   * Like most accessors here, it first reloads the stored current game if none is cached; the
   * change stays in memory until a later save.
   */
  public synchronized void setLeague(League league) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.league = league;
  }

  public synchronized League getLeague() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.league;
  }

  public synchronized int getGameState() {
    return mGame.gameState;
  }

  /**
   * Also reloads when the cached game has no type, which is the case after goToPreviousState
   * clears it; in that branch it returns null when no game is stored.
   */
  public synchronized GameType getGameType() {
    if (mGame == null) {
      mGame = GameUtil.loadCurrentGameFromDB();
      return mGame.gameType;
    }
    else if (mGame.gameType == null) {
      mGame = GameUtil.loadCurrentGameFromDB();
      if (mGame == null) return null;
      return mGame.gameType;
    }
    return mGame.gameType;
  }

  public String getDivision() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.division;
  }
  
  public void setDivision(String division) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.division = division;
  }

  public String getSeasonId() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.seasonId;
  }
  
  public void setSeasonId(String seasonId) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.seasonId = seasonId;
  }

  public String getSeason() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.season;
  }
  
  public void setSeason(String season) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.season = season;
  }

  public String getSeasonMatchId() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.seasonMatchId;
  }
  
  public void setSeasonMatchId(String seasonMatchId) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.seasonMatchId = seasonMatchId;
  }

  /**
   * Jumps straight to a state. The state being left goes into previousGameState, and the game is
   * saved before the switch. The save is skipped in GAME_INIT, which goToNextState saves with
   * saveGame instead. The requested state is returned unchanged.
   */
  public synchronized int setGameState(Context context, int gameState) {
    
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    mGame.previousGameState = mGame.gameState;
    if (mGame.gameState != GameState.GAME_INIT) GameUtil.updateGame(context, mGame);
    mGame.gameState = gameState;

    // Add the TimeEvent
    if (!isGameInInitialisationStates() && mGame.gameState != GameState.GAME_PAUSED) {
      addTimeEvent(context);
    }

    if (GameState.GAME_FINISHED == mGame.gameState) {
      // Game finished: clear the saved current game ID
      GameUtil.saveCurrentGameID(context, null);
    }
    
    
    return gameState;
  }

  /**
   * Advances one step from the current state. data is read only in SELECT_GAME_TYPE, where it is
   * cast to the chosen GameType. Each period end sets the regular clock to that period's nominal
   * end, so the next period starts from an exact boundary. Returns the new state, or -1 for a
   * state with no case.
   */
  public synchronized int goToNextState(Context context, Object data) {
    
    if (mGame == null) 
      mGame = GameUtil.loadCurrentGameFromDB();
    

    int newState = -1;
    Log.d(TAG, "goToNextState() mGame.getGameTime() = " + mGame.getGameTime());
    Log.d(TAG, "goToNextState() mGame.getGameExtraTime = " + mGame.getGameExtraTime());
    // Period lengths in seconds, taken from the type's minute values (45 becomes 2700); they stay
    // 0 while no type is set.
    int secWhileInTime = 0;
    int secWhileInExtratime = 0;
    
    if (mGame.gameType != null) {
      secWhileInTime = mGame.gameType.lengthOfAHalf * 60;
      secWhileInExtratime = mGame.gameType.overTimeLength * 60;
    }

    switch (mGame.gameState) {

      // Leaving GAME_INIT is where the game record is first saved; later transitions use
      // updateGame.
      case GameState.GAME_INIT:
        
          GameUtil.saveGame(context, mGame);
        
        newState = GameState.SELECT_GAME_TYPE;
        break;

      // Game type selection
      case GameState.SELECT_GAME_TYPE:
        if (data == null) Log.e(TAG, "Null GameType received for SELECT_GAME_TYPE");
        mGame.gameType = (GameType) data;
        newState = GameState.READY_TO_START;
        break;

      case GameState.READY_TO_START:
        // Takes a copy of the rosters as they stand at kick-off, before the first half begins.
        createInitialPlayersList();
        newState = GameState.FIRST_HALF;
        break;

      // Paused: resume the previous state
      case GameState.GAME_PAUSED:
        // Resumes the state stored by pauseGame; the common tail below then records GAME_PAUSED as
        // the previous state.
        newState = mGame.previousGameState;
        break;

      case GameState.FIRST_HALF:
        Log.d("GameControllerAKO", "Moving State to Half Break, extraSec=" + getInstance(context).getGameExtraSeconds(context));
        // With 45-minute halves the clock is set to 2,700 × 1000 = 2,700,000 ms however far it
        // ran. Stoppage time stays as accumulated, so the EndFirstHalf event carries both values.
        mGame.setGameMiliSeconds(secWhileInTime* 1000); 
        newState = GameState.HALF_BREAK; 
        break;

      case GameState.HALF_BREAK:
        // Clears stoppage time so that the second half's extra time counts from zero.
        mGame.setGameMiliSeconds(secWhileInTime * 1000);
        mGame.setGameExtraMiliSeconds(0L);
        newState = GameState.SECOND_HALF;
        break;

      case GameState.SECOND_HALF: {
        // check if the game type has overtime
        if (mGame.gameType.overTime != CommonGameType.OVER_TIME_NO) {
          Log.i("GameControllerAKO", "Moving to GameState.BREAK_BEFORE_EXTRA_TIME !");
          Log.i("GameControllerAKO", "Game time BEFORE Moving to GameState.BREAK_BEFORE_EXTRA_TIME: " + mGame.getGameTime());
          mGame.setGameMiliSeconds(secWhileInTime * 1000 * 2);
          Log.i("GameControllerAKO", "Game time AFTER Moving to GameState.BREAK_BEFORE_EXTRA_TIME: " + mGame.getGameTime());
          newState = GameState.BREAK_BEFORE_EXTRA_TIME;
        } else {

          if (mGame.gameType.penalty && mGame.getGoalsTeamAway() == mGame.getGoalsTeamHome()) {
            newState = GameState.PENALTY_HALF;
          } else {
            newState = GameState.GAME_FINISHED;
          }
        }
        break;
      }

      case GameState.BREAK_BEFORE_EXTRA_TIME:
        // Extra time restarts at zero for the first extra half.
        mGame.setGameExtraMiliSeconds(0L);
        newState = GameState.FIRST_EXTRA_HALF;
        break;

      case GameState.FIRST_EXTRA_HALF:
        // End of the first extra half: with 45-minute halves and 15-minute extra halves, 5,400,000
        // + 900,000 = 6,300,000 ms. With OVER_TIME_SILVER a side leading at this point ends the
        // match; a level score goes to the break.
        mGame.setGameMiliSeconds((secWhileInTime * 1000 * 2) + (secWhileInExtratime * 1000));
        if (CommonGameType.OVER_TIME_SILVER == mGame.gameType.overTime && mGame.getGoalsTeamAway() != mGame.getGoalsTeamHome()) {
          newState = GameState.GAME_FINISHED;
        } else {
          newState = GameState.EXTRA_HALF_BREAK;
        }
        break;

      case GameState.EXTRA_HALF_BREAK:

        // Both values are only logged; the clock is then set to the end of the first extra half
        // and extra time is cleared.
        int loggedMillis = secWhileInTime * 1000 * 2;
        Log.i(TAG, "2000*lengthOfAHalf=" + loggedMillis);

        loggedMillis = secWhileInExtratime * 1000;
        Log.i(TAG, "lengthOfOverTime=" + loggedMillis);

        mGame.setGameMiliSeconds((secWhileInTime * 1000 * 2) + (secWhileInExtratime * 1000));
        mGame.setGameExtraMiliSeconds(0L);
        newState = GameState.SECOND_EXTRA_HALF;
        break;

      case GameState.SECOND_EXTRA_HALF:
        // End of the second extra half is both halves plus both extra halves; a level score goes
        // to penalties when the type allows them.
        mGame.setGameMiliSeconds((secWhileInTime * 1000 * 2) + (secWhileInExtratime * 1000 * 2));
        if (mGame.gameType.penalty && mGame.getGoalsTeamAway() == mGame.getGoalsTeamHome()) {
          newState = GameState.PENALTY_HALF;
        } else {
          newState = GameState.GAME_FINISHED;
        }
        break;

      // Penalty shoot-out
      case GameState.PENALTY_HALF:
        // Sets the clock to the end of the last period played, depending on whether the type has
        // overtime, so the EndOfMatch event carries that time.
        if (mGame.gameType.overTime != CommonGameType.OVER_TIME_NO) {
          mGame.setGameMiliSeconds((secWhileInTime * 1000 * 2) + (secWhileInExtratime * 1000 * 2));
        } else {
          mGame.setGameMiliSeconds(secWhileInTime * 1000 * 2);
        }
        mGame.setGameExtraMiliSeconds(0L);

        newState = GameState.GAME_FINISHED;
        break;

      // Game finished: start over with a new game
      case GameState.GAME_FINISHED:
        Log.d("GameControllerAKO", "Going from GAME_FINISHED to SELECT_GAME_TYPE !");
        // Replaces the finished game with a new Game and clears the saved current id; the log line
        // and the common tail below then act on this new object.
        mGame = new Game();
        GameUtil.saveCurrentGameID(context, null);
        newState = GameState.SELECT_GAME_TYPE;
        break;
      default:
        break;
    }


    Log.d("GameControllerAKO", "goToNextState() from " + GameState.getGameStateAsString(mGame.gameState) + " to " + GameState.getGameStateAsString(newState));
    Log.i("GameControllerAKO", "Final time - goToNextState()=" + mGame.getGameTime());
    // The state being left goes into previousGameState, and the game is saved before the new state
    // is set.
    mGame.previousGameState = mGame.gameState;
    if (mGame.gameState != GameState.GAME_INIT) GameUtil.updateGame(context, mGame);
    mGame.gameState = newState;

    // Add the TimeEvent
    if (!isGameInInitialisationStates() && mGame.gameState != GameState.GAME_PAUSED && !seasonGame) {
      addTimeEvent(context);
    }
    
    if (GameState.GAME_FINISHED == mGame.gameState) {
      // Game finished: clear the saved current game ID
      GameUtil.saveCurrentGameID(context, null);
    }

    return newState;
  }

  /**
   * Steps back only during setup: READY_TO_START goes to SELECT_GAME_TYPE, and SELECT_GAME_TYPE
   * goes to GAME_INIT, which also drops the type and the stored game. Any other state is logged,
   * and newState stays -1, which is then stored and returned.
   */
  public synchronized int goToPreviousState(Context context) {
    int newState = -1;
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    Log.d(TAG, "goToPreviousState current state " + GameState.getGameStateAsString(mGame.gameState));

    switch (mGame.gameState) {
      case GameState.READY_TO_START:
        newState = GameState.SELECT_GAME_TYPE;
        break;

      case GameState.SELECT_GAME_TYPE:
        newState = GameState.GAME_INIT;
        // getInstance returns this same controller, so this clears mGame's type. With the record
        // deleted and the current id cleared, a later reload finds no game.
        GameController.getInstance(context).getGame().gameType = null;
        GameUtil.deleteGame(context, mGame.gameId);
        // Clear the ID of the current game 
        GameUtil.saveCurrentGameID(context, null);
        break;

      case GameState.GAME_INIT:
        // Already in the first state
        return GameState.GAME_INIT;

      default:
        Log.e("GameController", "InvalidGameState :" + mGame.gameState);
    }


    Log.d("GameControllerAKO", "goToPreviousState() from " + GameState.getGameStateAsString(mGame.gameState) + " to " + GameState.getGameStateAsString(newState));
    mGame.gameState = newState;
    // After stepping back to GAME_INIT no save is made, since the record has just been deleted.
    if (mGame.gameState != GameState.GAME_INIT) GameUtil.updateGame(context, mGame);
    return mGame.gameState;
  }
  
  public synchronized int getGameSeconds(Context context) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.getGameTime();
  }

  public synchronized int getGameExtraSeconds(Context context) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.getGameExtraTime();
  }

  public synchronized Team getAwayTeam(Context context) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.getTeamAway();
  }

  public synchronized Team getHomeTeam(Context context) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return mGame.getTeamHome();
  }

  /**
   * True only when the type has overtime and the score is level; addTimeEvent uses it to pick
   * which period ended before penalties.
   */
  public synchronized boolean hasOvertime(Context context) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return (mGame.gameType.overTime != CommonGameType.OVER_TIME_NO && mGame.getGoalsTeamAway() == mGame.getGoalsTeamHome());
  }

  public synchronized boolean isGameFinished() {
    return (GameState.GAME_FINISHED == mGame.gameState);
  }

  /**
   * True when the type allows penalties and the goals are level, for example 0-0.
   */
  public synchronized boolean hasPenalty() {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    return (mGame.gameType.penalty && mGame.getGoalsTeamAway() == mGame.getGoalsTeamHome());
  }

  /**
   * Adds one tick through the millisecond adders. Ticks are dropped during breaks and pauses, and
   * when no type is set. Each tick counts as regular time until the current period's limit is
   * reached, then as extra time. With 45-minute halves in SECOND_HALF, ticks go to regular time
   * until 5,400 s and to extra time after that.
   */
  public synchronized void updateGameTime(Context context, long updateSeconds, long officialTime) {
    if (mGame == null) {
      Log.w(TAG, "ASSERT failed: updateGameTime should not be called while mGame is null!");
      return;
    }
    if (isGameInBreak()) return;
    if (mGame.gameType == null) return;

    int secWhileInTime = mGame.gameType.lengthOfAHalf * 60;
    int secWhileInExtratime = mGame.gameType.overTimeLength * 60;
    int gameTime = mGame.getGameTime();
    int gameExtraTime = mGame.getGameExtraTime();
    
    // The official time is stored even for states the switch does not list, such as PENALTY_HALF,
    // where the ticks add nothing.
    mGame.setGameOfficialTime(officialTime);

    // Time beyond the end of the current period counts as extra time
    switch (mGame.gameState) {

      case GameState.FIRST_HALF:
        if (mGame.getGameTime() < secWhileInTime) {
          mGame.addGameMiliSeconds(updateSeconds);
        } else {
          mGame.addGameExtraMiliSeconds(updateSeconds);
        }
        break;
      case GameState.SECOND_HALF:
        if (mGame.getGameTime() < secWhileInTime * 2) {
          mGame.addGameMiliSeconds(updateSeconds);
        } else {
          mGame.addGameExtraMiliSeconds(updateSeconds);
        }
        break;
      case GameState.FIRST_EXTRA_HALF:
        if (mGame.getGameTime() < secWhileInTime * 2 + secWhileInExtratime) {
          mGame.addGameMiliSeconds(updateSeconds);
        } else {
          mGame.addGameExtraMiliSeconds(updateSeconds);
        }
        break;
      case GameState.SECOND_EXTRA_HALF:
        if (mGame.getGameTime() < (secWhileInTime * 2) + (secWhileInExtratime * 2)) {
          mGame.addGameMiliSeconds(updateSeconds);
        } else {
          mGame.addGameExtraMiliSeconds(updateSeconds);
        }
        break;
    }

    // Store the time when it changed
    if (mGame.getGameTime() != gameTime || mGame.getGameExtraTime() != gameExtraTime) {
      GameUtil.updateGameTime(context, mGame.gameId, mGame.getGameTime(), mGame.getGameExtraTime(), mGame.getGameOfficialTime());
    }

    // At most one full save per whole minute of regular time: at 600 s with no extra time it saves
    // once, and mLastDBUpdateTime = 600 blocks another save while ticks still read 600. Time 0
    // never triggers a save.
    if (mGame.getGameTime() % 60 == 0 && mGame.getGameExtraTime() == 0) {
      if (mGame.getGameTime() != 0 && mGame.getGameTime() != mLastDBUpdateTime) {
        GameUtil.updateGame(context, mGame);
        mLastDBUpdateTime = mGame.getGameTime();
      }
    }
    // The same once-per-minute full save for extra time, for example at 60 s and 120 s of
    // stoppage.
    if (mGame.getGameExtraTime() != 0 && mGame.getGameExtraTime() % 60 == 0) {
      if (mGame.getGameExtraTime() != mLastDBUpdateExtraTime) {
        GameUtil.updateGame(context, mGame);
        mLastDBUpdateExtraTime = mGame.getGameExtraTime();
      }
    }
  }

  /**
   * Appends the item and saves the whole game first, then posts it and applies its side effects.
   * Any exception is logged and swallowed, and by then the item may already be in the log.
   */
  public synchronized void addLogItem(Context context, LogItem logItem) {
    try {
      if (logItem != null) {
        Log.i(TAG, "Saving log item " + logItem.getEventType());
        mGame.logData.add(logItem);
        GameUtil.updateGame(context, mGame);
        
        LeagueSettings settings = LeagueSettings.getInstance(context);
        // Posting happens only when the league settings enable social networks.
        if (settings.getUseSocialNetworks(context)) {
          executeSaveLogRequest(context, logItem);
        }

        // Event type 8 is a substitution
        if (EventType.SUBSTIUTION == logItem.getEventType())
          replacePlayers(((Substitution) logItem).getPlayerReplaced(), ((Substitution) logItem).getPlayerReplacedBy(), ((Substitution) logItem).getTeamId());

        // With overtime type -203, events 4, 5 or 6 during states 12 or 14 finish the game
        if (CommonGameType.OVER_TIME_GOLDEN == mGame.gameType.overTime
                && (GameState.FIRST_EXTRA_HALF == mGame.gameState || GameState.SECOND_EXTRA_HALF == mGame.gameState)
                && (EventType.AUTOGOAL == logItem.getEventType() || EventType.GOAL == logItem.getEventType() || EventType.PENALTY_KICK_GOAL == logItem.getEventType())
                ) {
          mGame.gameState = GameState.GAME_FINISHED;
        }
      } else {
        Log.e(TAG, "addLogItem exception logItem is null");
      }
    } catch (Exception e) {
      Log.e("ConstantsUtil", "Exception GameController addLogItem " + e.getLocalizedMessage());
    }
  }

  /**
   * Builds a social message request from both teams and from the texts the log item produces, then
   * posts it asynchronously as "SaveMessage". The outcome is only logged; a failed post is not
   * retried.
   */
  private void executeSaveLogRequest(Context context, LogItem logItem) {
    Log.d("RefereePRO", "MainActivity::executeGetCategoriesTask enter");
    try {
      SaveMessageRequest request = new SaveMessageRequest();
      
      Team homeTeam = getHomeTeam(context);
      Team awayTeam = getAwayTeam(context);
      
      request.homeTeamId = homeTeam._id;
      request.awayTeamId = awayTeam._id;
      request.homeTeamName = homeTeam.teamName;
      request.awayTeamName = awayTeam.teamName;
      // getInstance returns this controller, so the league id comes from the current home team.
      request.leagueId = GameController.getInstance(context).getGame().getTeamHome().leagueId;
      request.client_id = Session.getInstance().getClientId();
      request.fb = logItem.getFacebookMessage(context);

      request.twit1 = logItem.getFirstTwitterMessage(context);
      request.twit2 = logItem.getSecondTwitterMessage(context);
      request.gameHashTag = logItem.getGameHashTag(context);

      SaveMessageResponse saveLogItemRequestResponse = new SaveMessageResponse();

      mSaveLogItemTask = new ApiTask<>(request, saveLogItemRequestResponse, "SaveMessage", "POST",
              (ApiTask.ApiTaskListener) new ApiTask.ApiTaskListener<SaveMessageResponse>() {
                @Override
                public void onData(SaveMessageResponse response) {
                  if (null != response) {
                    Log.d("RefereePRO", "GameController::Successfully posted the logitem");
                  } else {
                    Log.e("RefereePRO", "GameController::Failed to post the logitem" + mSaveLogItemTask.getErrorMessage());
                  }
                }

                @Override
                public void onError(String message) {
                  Log.d("RefereePRO", "GameController::executeSaveLogRequest onError the request failed with the message " + message);
                }
              });
      mSaveLogItemTask.execute(new String[0]);
    } catch (Exception e) {
      Log.e("RefereePRO", "GameController::executeSaveLogRequest : exception while doing save request " + e.getLocalizedMessage());
    }
  }

  /**
   * Posts both lineups once, and only when social networks are enabled and the clock still reads 0
   * seconds.
   */
  public void executePostLineupsIfNeeded(Context context) {
    Log.d("RefereePRO", "GameController::executePostLineupsIfNeeded enter");
    try {
      LeagueSettings settings = LeagueSettings.getInstance(context);
      if (!settings.getUseSocialNetworks(context)) {
        Log.d("RefereePRO", "GameController::use social networks is not enabled");
        return;
      } 

      int gameTime = getGameSeconds(context);
      if (gameTime > 0) {
        Log.d("RefereePRO", "GameController::game already started");
        return;
      }

      if (this.lineupWasPosted) {
        Log.d("RefereePRO", "GameController::lineup was already posted no need to do it again");
        return;
      } 

      // Set before the request so repeated calls while it runs do not post twice. onError, or no
      // connection, clears it to allow a retry.
      lineupWasPosted = true;

      //set request data
      SaveLineupsMessageRequest request = new SaveLineupsMessageRequest();
      Team homeTeam = getHomeTeam(context);
      Team awayTeam = getAwayTeam(context);
      request.homeTeamId = homeTeam._id;
      request.awayTeamId = awayTeam._id;
      request.homeTeamName = homeTeam.teamName;
      request.awayTeamName = awayTeam.teamName;
      request.leagueId = GameController.getInstance(context).getGame().getTeamHome().leagueId;
      request.client_id = Session.getInstance().getClientId();

      // The lineup texts are format strings filled with the home and the away team names, in that
      // order.
      String fbMessage = String.format(context.getString(R.string.FB_LINEUPS), homeTeam.teamName, awayTeam.teamName);
      request.fb = fbMessage;
      String twitMessage = String.format(context.getString(R.string.TWITTER_LINEUPS), homeTeam.teamName, awayTeam.teamName);
      request.twit1 = twitMessage;
      request.twit2 = null;
      // The full player lists of both teams are sent as the teams hold them.
      request.homePlayers = homeTeam.players;
      request.awayPlayers = awayTeam.players;
      request.gameHashTag = GameUtil.getTwitterHashtag(context);

      //execute request
      SaveLineupsMessageResponse saveLogItemRequestResponse = new SaveLineupsMessageResponse();

      mSaveLineupsTask = new ApiTask<>(request, saveLogItemRequestResponse, "SaveLineupsMessage", "POST",
              (ApiTask.ApiTaskListener) new ApiTask.ApiTaskListener<SaveLineupsMessageResponse>() {
                @Override
                public void onData(SaveLineupsMessageResponse response) {
                  if (null != response) {
                    Log.d("RefereePRO", "GameController::Successfully posted lineups");
                  } else {
                    Log.e("RefereePRO", "GameController::Failed to post lineups" + mSaveLineupsTask.getErrorMessage());
                  }
                }

                @Override
                public void onError(String message) {
                  lineupWasPosted = false;
                  Log.d("RefereePRO", "GameController::executePostLineupsIfNeeded onError the request failed with the message " + message);
                }
              });
      // With no connection the flag is cleared and a warning is shown, so a later call can retry;
      // otherwise the task runs asynchronously.
      if (!Utils.isConnected(context)) {
        lineupWasPosted = false;
        Utils.showWarning(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_internet));
      } else {
        Log.e("RefereePRO", "GameController::executePostLineupsIfNeeded : no internet connection");
        mSaveLineupsTask.execute(new String[0]);
      }

    } catch (Exception e) {
      Log.e("RefereePRO", "GameController::executePostLineupsIfNeeded : exception while doing save request " + e.getLocalizedMessage());
    }
  }

  /**
   * A team id that does not match the home team selects the away team. Players are matched with
   * equals: the one going off becomes BENCH and the one coming on becomes FIELD, and a player not
   * found is left as is.
   */
  private void replacePlayers(Player playerReplaced, Player playerReplacedBy, String teamId) {
    Team team;

    if (teamId.equals(mGame.getTeamHome()._id)) team = mGame.getTeamHome();
    else
      team = mGame.getTeamAway();

    for (int i = 0; i < team.players.size(); i++) {
      if (playerReplaced.equals(team.players.get(i))) team.players.get(i).playerType = Player.BENCH;
      if (playerReplacedBy.equals(team.players.get(i))) team.players.get(i).playerType = Player.FIELD;
    }
  }

  public synchronized boolean hasYellowCard(Player player, String team) {
    return GameUtil.hasYellowCard(mGame, player,team);
  }

  public synchronized boolean hasRedCard(Player player, String team) {
    if (mGame == null) mGame = GameUtil.loadCurrentGameFromDB();
    // Reloads the stored game first if none is cached, then asks GameUtil to check for a red card.
    return GameUtil.hasRedCard(mGame, player,team);
  }

  public synchronized Game getGame() {
    return mGame;
  }

  /**
   * Replaces the cached game without saving it.
   */
  public synchronized void setGame(Game game) {
    mGame = game;
  }

  public synchronized void setPenaltyGoalsTeamAway(int penaltyGoalTeamAway) {
    mGame.penaltyGoalTeamAway = penaltyGoalTeamAway;
  }

  public synchronized void setPenaltyGoalsTeamHome(int penaltyGoalTeamHome) {
    mGame.penaltyGoalTeamHome = penaltyGoalTeamHome;
  }

  /**
   * A pause counts as a break here, which is why updateGameTime drops ticks while the game is
   * paused.
   */
  public synchronized boolean isGameInBreak() {
    return (mGame.gameState == GameState.HALF_BREAK ||
            mGame.gameState == GameState.BREAK_BEFORE_EXTRA_TIME ||
            mGame.gameState == GameState.EXTRA_HALF_BREAK ||
            mGame.gameState == GameState.GAME_PAUSED);
  }

  /**
   * Replaces the cached game with the stored current game, dropping any in-memory changes that
   * were not saved.
   */
  public synchronized void reloadGame() {
    mGame = GameUtil.loadCurrentGameFromDB();
  }

  /**
   * Same as reloadGame, but reads from the Realm store.
   */
  public synchronized void reloadGameFromRealm() {
    mGame = GameUtil.loadCurrentGameFromRealm();
  }

  public synchronized boolean isGameInPenaltyTime() {
    return (mGame.gameState == GameState.PENALTY_HALF);
  }

  /**
   * Maps the state just entered to the log event for that boundary. A play state logs its start,
   * and a break logs the end of the period before it: entering HALF_BREAK logs EndFirstHalf. Each
   * event carries the clock that goToNextState has already set, the team names and the score.
   */
  private synchronized void addTimeEvent(Context context) {
    TimeEvent event = null;
    String winnerName = null;
    String winnerId = null;
    String teamHomeName = mGame.getTeamHome().teamName;
    String teamAwayName = mGame.getTeamAway().teamName;
    int homeTeamScore = mGame.getGoalsTeamHome();
    int awayTeamScore = mGame.getGoalsTeamAway();
    int gameTime = mGame.getGameTime();
    int gameExtraTime = mGame.getGameExtraTime();

    switch (mGame.gameState) {
      case GameState.FIRST_HALF: {
        event = new StartGame(context, teamHomeName, teamAwayName);
        break;
      }

      case GameState.HALF_BREAK:
        event = new EndFirstHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;

      case GameState.SECOND_HALF: {
        event = new StartSecondHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;
      }

      case GameState.BREAK_BEFORE_EXTRA_TIME: {
        event = new EndSecondHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;
      }

      case GameState.FIRST_EXTRA_HALF: {
        event = new StartFirstExtraHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;
      }

      case GameState.EXTRA_HALF_BREAK: {
        event = new EndFirstExtraHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;
      }

      case GameState.SECOND_EXTRA_HALF: {
        event = new StartSecondExtraHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        break;
      }

      case GameState.PENALTY_HALF: {
        // Entering penalties logs two events: first the end of extra time, or the end of the
        // second half when hasOvertime is false, then StartPenalty.
        boolean gameIsExtraTime = getInstance(context).hasOvertime(context);
        TimeEvent tempEvent;
        if (gameIsExtraTime) {
          tempEvent = new EndSecondExtraHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        } else {
          tempEvent = new EndSecondHalf(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        }
        addLogItem(context, tempEvent);
        event = new StartPenalty(context, gameTime, gameExtraTime, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore);
        Log.i(TAG, "Created StartPenalty Event: " + event.getEventType());
        break;
      }

      case GameState.GAME_FINISHED: {
        // The regular score picks the winner first, and a penalty score difference overrides it:
        // 2-2 with penalties 4-3 makes the home side the winner. If both are level, the winner
        // stays null.
        if (homeTeamScore > awayTeamScore) {
          winnerName = mGame.getTeamHome().teamName;
          winnerId = mGame.getTeamHome()._id;
        }
        if (awayTeamScore > homeTeamScore) {
          winnerName = mGame.getTeamAway().teamName;
          winnerId = mGame.getTeamAway()._id;
        }

        int homeTeamPenaltyScore = mGame.penaltyGoalTeamHome;
        int awayTeamPenaltyScore = mGame.penaltyGoalTeamAway;
        if (homeTeamPenaltyScore > awayTeamPenaltyScore) {
          winnerName = mGame.getTeamHome().teamName;
          winnerId = mGame.getTeamHome()._id;
        }
        if (awayTeamPenaltyScore > homeTeamPenaltyScore) {
          winnerName = mGame.getTeamAway().teamName;
          winnerId = mGame.getTeamAway()._id;
        }

        boolean gameFinishedWithPenalty = mGame.isPK();
        Log.d(TAG, "gameFinishedWithPenalty=" + gameFinishedWithPenalty);
        event = new EndOfMatch(context, gameTime, gameExtraTime, winnerId, winnerName, teamHomeName, teamAwayName, homeTeamScore, awayTeamScore, homeTeamPenaltyScore, awayTeamPenaltyScore, gameFinishedWithPenalty);
        break;
      }

    }
    // States with no case, such as READY_TO_START, add nothing.
    if (event != null) {
      Log.d(TAG, "added time event: " + event.getEventType());
      addLogItem(context, event);
    }
  }

  /**
   * No time events are added while the game is in either of these two states.
   */
  public synchronized boolean isGameInInitialisationStates() {
    return (mGame.gameState == GameState.GAME_INIT || mGame.gameState == GameState.SELECT_GAME_TYPE);
  }

  /**
   * Builds the sorted initial player lists from the players whose player type is not 0.
   */
  public synchronized void createInitialPlayersList() {
    // Each call rebuilds both lists, away first and then home, from the rosters as they are at
    // that moment, replacing the previous lists.
    ArrayList<Player> tmpPlayers = new ArrayList<>();

    for (int i = 0; i < mGame.getTeamAway().players.size(); i++) {
      Player player = new Player(mGame.getTeamAway().players.get(i));
      if (player.playerType != Player.NOT_PLAYING) {
        tmpPlayers.add(player);
      }
    }
    mGame.setInitialAwayPlayers(tmpPlayers);
    // Sort the list
    mGame.sortPlayers(mGame.initialAwayPlayers);

    tmpPlayers = new ArrayList<>();
    for (int i = 0; i < mGame.getTeamHome().players.size(); i++) {
      Player player = new Player(mGame.getTeamHome().players.get(i));
      if (player.playerType != Player.NOT_PLAYING) {
        tmpPlayers.add(player);
      }
    }
    mGame.setInitialHomePlayers(tmpPlayers);
    // Sort the list
    mGame.sortPlayers(mGame.initialHomePlayers);
  }

  /**
   * Rebuilds the initial lists the same way, to reflect roster changes made after the first
   * snapshot.
   */
  public synchronized void updateLatePlayersList() {
    createInitialPlayersList();
  }

  public void setTeamHome(Team team) {
    mGame.setTeamHome(team);
  }

  public void setTeamAway(Team team) {
    mGame.setTeamAway(team);
  }

  public Team getTeamHome() {
    return mGame.getTeamHome();
  }

  public Team getTeamAway() {
    return mGame.getTeamAway();
  }

  /**
   * Registers the observer under the property name, replacing any observer already registered for
   * it.
   */
  public void addObserver(String property, Observer observer) {
    observers.put(property, observer);
  }

  public void removeObserver(String property) {
    observers.remove(property);
  }

  /**
   * Removes the property's observer only when it is the given one, so that a screen going away
   * does not unregister a newer screen that has replaced it.
   */
  public void removeObserver(String property, Observer observer) {
    if (observers.get(property) == observer) {
      observers.remove(property);
    }
  }

  /**
   * Calls only the observer registered under the property, directly on the caller's thread; if
   * none is registered, nothing happens.
   */
  public void notifyObservers(String property, Observable observable, Object data) {
    if (observers.containsKey(property)) {
      Observer observer = observers.get(property);
      observer.update(observable, data);
    }
  }

}
