package com.taldebex.common.model;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.util.GameUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Esta clase se encarga de manejar los eventos de un juego.
 */
public class Game {

    /**
     * Holds one match: the event log that goals are counted from, both teams, the clocks, state
     * codes and the end-of-match report fields. Instances are loaded from storage, parsed from
     * JSON, or built blank.
     */
    private static final String TAG = "RefereePRO - Game";

    public String gameId;
	
	public League league;
	public String division;

    public GameType gameType;

	/**
	 * Scores are recomputed from this list on every call, so adding or removing items changes the
	 * result. Each item's subclass must match its event type code.
	 */
	public ArrayList <LogItem> logData; 	// Todos los eventos del partido
	public Date scheduledStart = new Date();		// Que hora estaba programado el partido
	private Team teamHome;							// Primer equipo que aparece nominado
	private Team teamAway;							// Segundo equipo que aparece nominado
	
	// El tiempo de juego
	private long milisecondsOfTheGame = 0;
	private long milisecondsOfExtraTime = 0;
	/**
	 * Both official times are epoch milliseconds. The blank constructor sets them to the same
	 * instant.
	 */
	private long officialTime;
	private long gameOfficialTime;

	public int gameState; 							// cual es el estado del juego
	
	public int previousGameState = 0;
	
	// -- Initial Players in Game
	public List <Player> initialHomePlayers;		// Players in field in initial state
	public List <Player> initialAwayPlayers;		// Players in field in initial state		
	
	// Goles por penales	
	public int penaltyGoalTeamHome; 				// Goles penal local  
	public int penaltyGoalTeamAway; 				// Goles Penal visitante
	
	// -- Injuries
	public List <Injury> injuries;				// Player Injuries in the match
	
	// -- Game details	
	public String field;
	public String homeSignature;	// Match Responsible Team Signature
	public String awaySignature;	// Match Visitor Signature
	public String refereeSignature;	// Referee Signature
	public byte[] homeSignatureBytes;	// Match Responsible Team Signature
	public byte[] awaySignatureBytes;	// Match Visitor Signature
	public byte[] refereeSignatureBytes;	// Referee Signature
	
	// User Details on Referee			
	public int behaviourHomePlayers = 0;
    public int behaviourHomeCoach = 0;
    public int behaviourHomePublic = 0;
    
    public int behaviourAwayPlayers = 0;
    public int behaviourAwayCoach = 0;
    public int behaviourAwayPublic = 0;
    
    // FMR Details
    public int fieldConditions = 0;
	
	public String fieldConditionComments;
	public int presentedCredentialsHome = 0;
    public int presentedCredentialsAway = 0;
    
    public String refereeName;
    public Player bestPlayer; // Best Player
    
    public String refereeA1;
    public String refereeA2;
    public String refereeA3;

    public String report;
    public int appVersion = 383;
    
    public boolean winByDefault = false;
    public String teamWinByDefault;
    
 	public boolean fmrSent = false;

    public String liveId;

	public String group;
	public String seasonId;
	public String season;
	public String seasonMatchId;
	public String matchday;
	public String location;	
	public Date gameLoggedAt;
	
	/**
	 * Loads the game by id through DatabaseManager and copies it field by field. Lists, teams and
	 * dates are shared with the loaded object, not duplicated. liveId and the three signature byte
	 * arrays are not copied and keep their defaults.
	 */
	public Game(Context context, String gameId) {
		
		Game game = DatabaseManager.getInstance(context).getGameById(context, gameId);
		
		this.gameId = game.gameId;
		this.league = game.league;
		this.division = game.division;
        this.gameType = game.gameType;
		this.logData = game.logData; 		// Todos los eventos del partido
		this.penaltyGoalTeamAway = game.penaltyGoalTeamAway;
		this.penaltyGoalTeamHome = game.penaltyGoalTeamHome;
		this.scheduledStart = game.scheduledStart;							// Que hora estaba programado el partido
		this.setTeamAway(game.getTeamAway());
		this.setTeamHome(game.getTeamHome());							// Primer equipo que aparece nominado
		this.milisecondsOfExtraTime = game.milisecondsOfExtraTime;
		this.milisecondsOfTheGame = game.milisecondsOfTheGame;
		this.officialTime = game.officialTime;
		this.gameOfficialTime = game.gameOfficialTime;
		
		this.gameState = game.gameState;							// cual es el estado del juego
		this.previousGameState = game.previousGameState;
		
		// -- Initial Players in Game
		this.initialAwayPlayers = game.initialAwayPlayers;		// Players in field in initial state		
		this.initialHomePlayers = game.initialHomePlayers;		// Players in field in initial state		

		// -- Injuries
		this.injuries = game.injuries;

		this.field = game.field;
		this.season = game.season;
		this.matchday = game.matchday;
		this.location = game.location;

		// User Details on Referee			
		this.behaviourHomePlayers = game.behaviourHomePlayers;
		this.behaviourHomeCoach = game.behaviourHomeCoach;
		this.behaviourHomePublic = game.behaviourHomePublic;
		this.behaviourAwayPlayers = game.behaviourAwayPlayers;
		this.behaviourAwayCoach = game.behaviourAwayCoach;
		this.behaviourAwayPublic = game.behaviourAwayPublic;

		// FMR Details
		this.fieldConditions = game.fieldConditions;
		this.fieldConditionComments = game.fieldConditionComments;
		this.refereeName = game.refereeName;
		this.refereeA1 = game.refereeA1;
		this.refereeA2 = game.refereeA2;
		this.refereeA3 = game.refereeA3;
		this.report = game.report;
		this.refereeSignature = game.refereeSignature;
		this.homeSignature = game.homeSignature;
		this.awaySignature = game.awaySignature;
		this.presentedCredentialsHome = game.presentedCredentialsHome;
		this.presentedCredentialsAway = game.presentedCredentialsAway;
		this.bestPlayer = game.bestPlayer;
		this.fmrSent = game.fmrSent;

		this.group = game.group;
		this.seasonId = game.seasonId;
		this.seasonMatchId = game.seasonMatchId;
		// The stored game's version is not copied; this always stamps 383.
		this.appVersion = 383;
		
		this.winByDefault = game.winByDefault;
		this.teamWinByDefault = game.teamWinByDefault;

		this.gameLoggedAt = game.gameLoggedAt;
	}
	
	/**
	 * A constructor that receives [Game] object as a JSON string
	 * @param gameData
	 */
	public Game(String gameData, boolean isJson) throws RefereeException {
				
		// First Load JSONStructure as the game
		if (isJson == true) {
			
			// When isJson is false nothing is parsed and every field keeps its declared default.
			// That leaves logData, both teams and the player lists null.
			Game game = null;
			try {								
				game = (Game) JsonUtil.fromJson(gameData, Game.class);
			} catch (RefereeException e) {
				e.printStackTrace();
				throw e;
			}
			
			// This is the same field-by-field copy as the database constructor. Lists and teams
			// are shared with the parsed object, and liveId and the signature byte arrays stay
			// unset.
			this.gameId = game.gameId;
			this.league = game.league;
			this.division = game.division;
            this.gameType = game.gameType;
			this.logData = game.logData; 		// Todos los eventos del partido
			this.penaltyGoalTeamAway = game.penaltyGoalTeamAway;
			this.penaltyGoalTeamHome = game.penaltyGoalTeamHome;
			this.scheduledStart = game.scheduledStart;							// Que hora estaba programado el partido
			this.setTeamAway(game.getTeamAway());
			this.setTeamHome(game.getTeamHome());							// Primer equipo que aparece nominado
			this.milisecondsOfExtraTime = game.milisecondsOfExtraTime;
			this.milisecondsOfTheGame = game.milisecondsOfTheGame;
			this.officialTime = game.officialTime;
			this.gameOfficialTime = game.gameOfficialTime;
			
			this.gameState = game.gameState;							// cual es el estado del juego
			this.previousGameState = game.previousGameState;
			
			// -- Initial Players in Game
			this.initialAwayPlayers = game.initialAwayPlayers;		// Players in field in initial state		
			this.initialHomePlayers = game.initialHomePlayers;		// Players in field in initial state		
			
			// -- Injuries
			this.injuries = game.injuries;
			
			this.field = game.field;
			this.season = game.season;
			this.matchday = game.matchday;
			this.location = game.location;
			
			// User Details on Referee			
			this.behaviourHomePlayers = game.behaviourHomePlayers;
			this.behaviourHomeCoach = game.behaviourHomeCoach;
			this.behaviourHomePublic = game.behaviourHomePublic;
			this.behaviourAwayPlayers = game.behaviourAwayPlayers;
			this.behaviourAwayCoach = game.behaviourAwayCoach;
			this.behaviourAwayPublic = game.behaviourAwayPublic;
			
			// FMR Details
			this.fieldConditions = game.fieldConditions;
			this.fieldConditionComments = game.fieldConditionComments;
			this.refereeName = game.refereeName;
			this.refereeA1 = game.refereeA1;
			this.refereeA2 = game.refereeA2;
			this.refereeA3 = game.refereeA3;
			this.report = game.report;
			this.refereeSignature = game.refereeSignature;
			this.homeSignature = game.homeSignature;
			this.awaySignature = game.awaySignature;
			this.presentedCredentialsHome = game.presentedCredentialsHome;
			this.presentedCredentialsAway = game.presentedCredentialsAway;
			this.bestPlayer = game.bestPlayer;
			this.fmrSent = game.fmrSent;
			
			this.group = game.group;
			this.seasonId = game.seasonId;
			this.seasonMatchId = game.seasonMatchId;
			this.appVersion = 383;	
			
			this.winByDefault = game.winByDefault;
			this.teamWinByDefault = game.teamWinByDefault;

			this.gameLoggedAt = game.gameLoggedAt;
		}
		
	}

	/**
	 * Behaves the same as the one-argument constructor called with a null argument.
	 */
	public Game() {
		this(null);
	}	
	
	/**
	 * Starts with empty teams, log and player lists, so counting and lookups work before any data
	 * arrives.
	 */
	public Game(String homeNickname) {
		  
		gameId = null;
		division = null;
		
		teamAway = new Team();

		teamHome = new Team();

		// Array de eventos del partido
        logData = new ArrayList<LogItem>();

		scheduledStart = new Date();
		
		gameState = GameState.GAME_INIT;
		previousGameState = GameState.GAME_INIT;
		
		initialHomePlayers = new ArrayList<Player>();
		initialAwayPlayers = new ArrayList<Player>();		
		
		// -- Injuries
		injuries = new ArrayList<Injury>();
		
		// Set the initial time
		gameOfficialTime = officialTime = new Date().getTime();
		gameLoggedAt = null;						
	}
		
	// -- Getters and Setters
	
	public long getGameOfficialTime() {
		return gameOfficialTime;
	}
	public void setGameOfficialTime(long gameOfficialTime) {
		this.gameOfficialTime = gameOfficialTime;
	}	
	public long getOfficialTime() {
		return officialTime;
	}
	public void setOfficialTime(long officialTime) {
		this.officialTime = officialTime;
	}
	
	public int getGameTime() {
		return GameUtil.milisecToSec(milisecondsOfTheGame); 
	}

	public int getGameExtraTime() {
		return GameUtil.milisecToSec(milisecondsOfExtraTime);
	}

	/**
	 * Replaces the match clock; addGameMiliSeconds accumulates onto it instead.
	 */
	public void setGameMiliSeconds(long milisec) {
		Log.d(TAG, "setGameMiliSeconds: " + milisecondsOfTheGame + " + " + milisec);
		milisecondsOfTheGame = milisec;
	}

    public Date getGameLoggedAt() {
        return gameLoggedAt;
    }

    public void setGameLoggedAt(Date gameLoggedAt) {
        this.gameLoggedAt = gameLoggedAt;
    }

	public void setGameExtraMiliSeconds(long milisec) {
		Log.d(TAG, "setGameExtraMiliSeconds: " + milisecondsOfTheGame + " with "+milisec);
		milisecondsOfExtraTime = milisec;
	}
	
	/**
	 * No bounds are checked, so a negative argument reduces the total.
	 */
	public void addGameMiliSeconds(long milisec) {
		milisecondsOfTheGame += milisec;
	}

	public void addGameExtraMiliSeconds(long milisec) {
		Log.d(TAG, "In addGameExtraMiliSeconds: " + "sec="+milisecondsOfTheGame + ", extrasec="+milisecondsOfExtraTime+"adding extra="+milisec);
		milisecondsOfExtraTime += milisec;
	}
	
	/**
	 * Suma los goles del equipo Local en tanda 
	 * @return Goles normales mas penales del equipo local.
	 */
	public int getGoalsTeamHome() {
		
		// Counts home goals (4) and penalty goals (6), plus own goals (5) by any other team.
		// penaltyGoalTeamHome is not added. Example: home Goal, away AutoGoal and away PenaltyGoal
		// give home 2, away 1.
		int goals = 0;
		
		for (int i=0; i<logData.size(); i++) {
			// 4 = gol
			if (EventType.GOAL == logData.get(i).getEventType()) {
				// The cast relies on type 4 items always being Goal instances. The item's team id
				// must be non-null.
				if (((Goal)logData.get(i)).getTeamId().equals(getTeamHome()._id)) { 
					goals++;	
				}
			}
			
			// 6 = gol de penal
			if (EventType.PENALTY_KICK_GOAL == logData.get(i).getEventType()) {
				if (((PenaltyGoal)logData.get(i)).getTeamId().equals(getTeamHome()._id)) { 
					goals++;	
				}
			}
			
			// 5 = autogol
			if (EventType.AUTOGOAL ==logData.get(i).getEventType()) {
				// An own goal scores for the opponent, so it counts here when the scoring team is
				// not home.
				if (!((AutoGoal)logData.get(i)).getTeamId().equals(getTeamHome()._id)) { 
					goals++;	
				}
			}			
		}
		
		return goals;
	}

	/**
	 * Returns true once a shootout-start item (19) appears anywhere in the log. An empty log
	 * returns false.
	 */
	public boolean isPK() {
		for (int i=0; i<logData.size(); i++) {
			// 19 = inicio de tanda de penales
			if (EventType.START_PENALTY_HALF == logData.get(i).getEventType()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Suma los goles del equipo Visitante en tanda 
	 * @return Goles normales mas penales del equipo Visitante.
	 */
	public int getGoalsTeamAway() {
		
		// This mirrors the home count. Own goals are matched against the home id, so a home own
		// goal counts for away.
		int goals = 0;
		
		for (int i=0; i<logData.size(); i++) {
			// 4 = gol
			if (EventType.GOAL == logData.get(i).getEventType()) {
				if (((Goal)logData.get(i)).getTeamId().equals(getTeamAway()._id)) {
					goals++;	
				}
			}
			
			// 6 = gol de penal
			if (EventType.PENALTY_KICK_GOAL == logData.get(i).getEventType()) {
				if (((PenaltyGoal)logData.get(i)).getTeamId().equals(getTeamAway()._id)) { 
					goals++;	
				}
			}
			
			// 5 = autogol
			if (EventType.AUTOGOAL ==logData.get(i).getEventType()) {
				if (((AutoGoal)logData.get(i)).getTeamId().equals(getTeamHome()._id)) { 
					goals++;	
				}
			}			
		}
		
		return goals;
	}

	
	
	
  public long getMilisecondsOfTheGame() {
	return milisecondsOfTheGame;
  }

  public void setMilisecondsOfTheGame(long milisecondsOfTheGame) {
	this.milisecondsOfTheGame = milisecondsOfTheGame;
  }
  public long getMilisecondsOfExtraTime() {
	return milisecondsOfExtraTime;
  }

  public void setMilisecondsOfExtraTime(long milisecondsOfExtraTime) {
	this.milisecondsOfExtraTime = milisecondsOfExtraTime;
  }
  
  /**
   * Un metodo que sirve para mandar todos en FIELD al principio y en BANCO al final
   * @param array
   */                     
  public void sortPlayers(List<Player> array) {
	  
	  // Arreglo para los de BENCH
	  List<Player> aux = new ArrayList<Player>();
	  
	  // Sacamos todos los que son BENCH
	  int i=0;
	  // Moves BENCH players to the end in place, keeping their relative order; NOT_PLAYING players
	  // stay in the front group. For example [F1, B1, F2, B2] becomes [F1, F2, B1, B2]. The list
	  // must support remove.
	  while (i<array.size()) {
		  Log.d("Game", array.get(i).name+" "+array.get(i).playerType);
		  if (Player.BENCH == array.get(i).playerType) {
			  aux.add(array.remove(i));
		  } else {
			  // i advances only when nothing was removed, because remove shifts the next player
			  // into slot i.
			  i++;
		  }
	  }
	  
	  array.addAll(array.size(), aux);	  	  	  	  
  }

  public List<Player> getInitialHomePlayers() {
	return initialHomePlayers;
  }

  public void setInitialHomePlayers(List<Player> initialHomePlayers) {
	this.initialHomePlayers = initialHomePlayers;
  }

  public List<Player> getInitialAwayPlayers() {
	return initialAwayPlayers;
  }
  
  public void setInitialAwayPlayers(List<Player> initialAwayPlayers) {
	this.initialAwayPlayers = initialAwayPlayers;
  }
  
  public int getPenaltyGoalsHomeTeam() {
	  return penaltyGoalTeamHome;
  }

  public void setPenaltyGoalTeamHome(int penaltyGoalTeamHome) {
	this.penaltyGoalTeamHome = penaltyGoalTeamHome;
  }

  public int getPenaltyGoalsAwayTeam() {
	  return penaltyGoalTeamAway;
  }
	  
  public void setPenaltyGoalTeamAway(int penaltyGoalTeamAway) {
	this.penaltyGoalTeamAway = penaltyGoalTeamAway;
  }

  public Team getTeamHome() {
	return teamHome;
  }

  public void setTeamHome(Team teamHome) {
	this.teamHome = teamHome;
  }

  public Team getTeamAway() {
	return teamAway;
  }

  public void setTeamAway(Team teamAway) {
	this.teamAway = teamAway;
	}															

}
