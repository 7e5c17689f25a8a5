package com.cynevex.refereepro.tests;

import android.content.Context;
import android.util.Log;

import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.cynevex.refereepro.manager.GameController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

// Hand-rolled tests walking the GameController through its state transitions.
public class GameControllerTests {
	
	private final String TAG = "RefereePRO - GameControllerTests";
	
	private Context _context;
	
	public GameControllerTests(Context context) {
		_context = context;
	}
	
	// All tests should run from here.
	public void runTests() throws Throwable {
		// Each scenario resets the GameController singleton first, so none depends on state left
		// by the previous one. The first failure stops the run.
		try {
			testFirstScenario();
			testSecondScenario();			
			testThirdScenario();
			testFourthScenario();
		} catch (Throwable t) {
			// The full stack trace goes to the log before the Throwable is rethrown, so its origin
			// is recorded before it reaches the caller.
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			Log.e(TAG, "Exception:"+sw.toString());
			throw t;
		}
	}

	/**
	 * Resets the singleton and checks that a fresh controller starts at state 0. It then runs the
	 * full walk-through that the third scenario also uses.
	 */
	private void testFirstScenario() throws Exception {
		Log.d(TAG, "RESETING Controller Singleton !");
		GameController.resetGameController();
		assertEquals(0, GameController.getInstance(_context).getGameState());
		Log.i(TAG, "START testFirstScenario");
		testFirstScenarioCode();
		Log.i(TAG, "END testFirstScenario");
	}
	
	//
	// Starts a short game, lets the first half run, pauses it,
	// checks the game time and then ends the game.
	//
	private void testSecondScenario() throws Exception {
		Log.d(TAG, "RESETING Controller Singleton !");
		GameController.resetGameController();
		Log.i(TAG, "START testSecondScenario");
		
		// The first call after a reset builds a new singleton. Game time and extra time must both
		// start at 0.
		GameController.getInstance(_context);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		/* SETUP GAME TYPE */
		GameType gt = createGameTypeShort(1);
		
		// From state 0, a null argument is expected to move the controller to state 1. The game
		// type is passed on the following call.
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 1);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Fill in Game Type
		GameController.getInstance(_context).goToNextState(_context, gt);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// Fill in Home Team
		Team t = new Team();
		t.teamName = "Home Team";
		// The same Team instance is passed to the team step and then again to the roster step.
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Home team roster
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// AWAY TEAM
		Team at = new Team();
		at.teamName = "Away Team";
		GameController.getInstance(_context).goToNextState(_context, at);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		// HOW TO END ROSTER BUILDING - or can we go to no-roster
		assertEquals(GameController.getInstance(_context).goToNextState(_context, at), 7);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 8);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 9);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// *** GAME STARTS ***
		// Hold on for 2 seconds, then start the half
		sleepMs(2001);
		
		// After waiting more than two seconds in state 9, game time must still be 0. The clock is
		// not expected to run before the first half starts.
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// *** GAME GOES INTO HALF1_STARTED
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 10);
		// Game time is expected to equal the half length times 60. createGameTypeShort(1) gives
		// 60.
		assertEquals(60, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// *** GAME is PAUSED
		GameController.getInstance(_context).pauseGame();
		sleepMs(1001);
		// While paused, goToNextState is expected to stay at state 10 and leave game time at 60.
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 10);
		assertEquals(60, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// *** go directly to End Game
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 17);
		// For this game type the call above jumps from 10 straight to 17. Game time keeps its
		// value of 60.
		assertEquals(60, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		Log.i(TAG, "END testSecondScenario");
	}
	
	//
	// Goes into events, add home and away players
	//
	private void testThirdScenario() throws Exception {
		Log.d(TAG, "RESETING Controller Singleton !");
		GameController.resetGameController();
		Log.i(TAG, "START testThirdScenario");
		
		GameController.getInstance(_context);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testThirdScenario: 0 DONE");

		/* SETUP GAME TYPE - WANT THE FULL DEAL */
		GameType gt = createGameTypeFull(1);

		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 1);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testThirdScenario: 1 DONE");

		// Fill in Game Type
		GameController.getInstance(_context).goToNextState(_context, gt);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testThirdScenario: 2 DONE");

		// Start Building ROSTER
		Team t = new Team();
		t.teamName = "Home Team";
		// Unlike the first scenario, these teams carry ids and players, so the backward steps
		// below can check what is kept.
		t._id = "Home1Id";
		Player p = new Player();
		p.name = "Player1Home";
		p.number = "H1";
		// players is used without being assigned, so a new Team must already hold a non-null list.
		// The away team below assigns its own list instead.
		t.players.add(p);
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(1, GameController.getInstance(_context).getGame().getTeamHome().players.size());
		Log.d(TAG, "testThirdScenario: 3 DONE");

		// Add second player so I can test that ROSTER is ok
		Player p1 = new Player();
		p1.name = "Player2Home";
		p1.number = "H2";
		t.players.add(p1);
		// The roster step gets the same Team after a second player is added, and it is expected to
		// hold both players.
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamHome().players.size());
		Log.d(TAG, "testThirdScenario: 4 DONE");

		// Start Building ROSTER for AWAY
		Team at = new Team();
		at.teamName = "Away Team";
		at._id = "Away1Id";
		at.players = new ArrayList<Player>();
		Player ap = new Player();
		ap.name = "Player1";
		ap.number = "1";
		at.players.add(ap);
		GameController.getInstance(_context).goToNextState(_context, at);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(1, GameController.getInstance(_context).getGame().getTeamAway().players.size());
		Log.d(TAG, "testThirdScenario: 5 DONE");

		// Add a second away player
		Player p2 = new Player();
		p2.name = "Player2";
		p2.number = "2";
		at.players.add(p2);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, at), 7);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamAway().players.size());
		Log.d(TAG, "testThirdScenario: 6 DONE");

		//
		// Now that Game is INITIALIZED, whenever I move back to game setup, prepopulate with players list
		// Try to go back
		int state = GameController.getInstance(_context).goToPreviousState(_context);
		// This is the first step back from state 7. The away team is kept with its name, id and
		// both players.
		Log.d(TAG, "testThirdScenario: 7; state="+state);
		// Verify state
		assertEquals("Away Team",GameController.getInstance(_context).getGame().getTeamAway().teamName);
		assertEquals("Away1Id", GameController.getInstance(_context).getGame().getTeamAway()._id);
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamAway().players.size());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testThirdScenario: 7 DONE");

		// Try to go back again
		GameController.getInstance(_context).goToPreviousState(_context);
		// The second step back clears the away team but keeps the home team and its roster.
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals("Home Team", GameController.getInstance(_context).getGame().getTeamHome().teamName);
		assertEquals("Home1Id", GameController.getInstance(_context).getGame().getTeamHome()._id);
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamHome().players.size());
		assertNull(GameController.getInstance(_context).getGame().getTeamAway());
		Log.d(TAG, "testThirdScenario: 8 DONE");

		// Try to go back again
		GameController.getInstance(_context).goToPreviousState(_context);
		// The third step back still leaves the home team in place; it is cleared only on the next
		// step.
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals("Home Team", GameController.getInstance(_context).getGame().getTeamHome().teamName);
		assertEquals("Home1Id", GameController.getInstance(_context).getGame().getTeamHome()._id);
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamHome().players.size());
		assertNull(GameController.getInstance(_context).getGame().getTeamAway());
		Log.d(TAG, "testThirdScenario: 9 DONE");

		// Try to go back a Third Time
		GameController.getInstance(_context).goToPreviousState(_context);
		// The fourth step back clears the home team but keeps the game type.
		assertNull(GameController.getInstance(_context).getGame().getTeamHome());
		assertNotNull(GameController.getInstance(_context).getGame().gameType);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertNull(GameController.getInstance(_context).getGame().getTeamHome());
		assertNull(GameController.getInstance(_context).getGame().getTeamAway());
		Log.d(TAG, "testThirdScenario: 10 DONE");

		// Try to go back a Fourth Time
		state = GameController.getInstance(_context).goToPreviousState(_context);
		// The fifth step back returns state 1 and clears the game type.
		assertEquals(state, 1);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertNull(GameController.getInstance(_context).getGame().getTeamHome());
		assertNull(GameController.getInstance(_context).getGame().getTeamAway());
		assertNull(GameController.getInstance(_context).getGame().gameType);
		Log.d(TAG, "testThirdScenario: 11 DONE");

		// Try to go back a Fifth Time - back to the initial state
		state = GameController.getInstance(_context).goToPreviousState(_context);
		// The sixth step back reaches state 0 with a non-null game that has no teams or game type.
		// This lets the walk-through run again without a reset.
		assertEquals(state, 0);
		assertNotNull(GameController.getInstance(_context).getGame());
		assertNull(GameController.getInstance(_context).getGame().getTeamHome());
		assertNull(GameController.getInstance(_context).getGame().getTeamAway());
		assertNull(GameController.getInstance(_context).getGame().gameType);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testThirdScenario: 12 DONE");
		
		// And now do it all again !
		Log.d(TAG, "testThirdScenario: calling again testFirstScenarioCode 13 DONE");
		// Runs on the controller as the backward walk left it. It checks that returning to state 0
		// behaves like a fresh start.
		testFirstScenarioCode();
		Log.i(TAG, "END testThirdScenario");
	}
	
	//
	// Runs a game with penalties through to the final state
	//
	private void testFourthScenario() throws Exception {
		Log.d(TAG, "RESETING Controller Singleton !");
		GameController.resetGameController();
		Log.i(TAG, "START testFourthScenario");
		
		GameController.getInstance(_context);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		Log.d(TAG, "testFourthScenario: 0 DONE");

		/* SETUP GAME TYPE - WANT THE FULL DEAL */
		GameType gt = createGameTypeLongWithPenalty();

		// This follows the same setup as the third scenario, but with a game type that has
		// penalties enabled.
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 1);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Fill in Game Type
		GameController.getInstance(_context).goToNextState(_context, gt);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Start Building ROSTER
		Team t = new Team();
		t.teamName = "Home Team";
		t._id = "Home1Id";
		Player p = new Player();
		p.name = "Player1Home";
		p.number = "H1";
		t.players.add(p);
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(1, GameController.getInstance(_context).getGame().getTeamHome().players.size());

		// Add second player so I can test that ROSTER is ok
		Player p1 = new Player();
		p1.name = "Player2Home";
		p1.number = "H2";
		t.players.add(p1);
		GameController.getInstance(_context).goToNextState(_context, t);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamHome().players.size());

		// Start Building ROSTER for AWAY
		Team at = new Team();
		at.teamName = "Away Team";
		at._id = "Away1Id";
		at.players = new ArrayList<Player>();
		Player ap = new Player();
		ap.name = "Player1";
		ap.number = "1";
		at.players.add(ap);
		GameController.getInstance(_context).goToNextState(_context, at);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(1, GameController.getInstance(_context).getGame().getTeamAway().players.size());

		// Add a second away player
		Player p2 = new Player();
		p2.name = "Player2";
		p2.number = "2";
		at.players.add(p2);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, at), 7);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(2, GameController.getInstance(_context).getGame().getTeamAway().players.size());

		// Step through every remaining state of the game
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 8);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 9);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 10);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 11);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 12);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 13);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 14);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 15);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 17);

		Log.i(TAG, "END testFourthScenario");
	}
	
	private GameType createGameTypeShort(int lengthOfAHalf) {
		GameType gt = new GameType();
		gt.lengthOfAHalf = lengthOfAHalf;
		gt.overTime = -200;
		gt.penalty = false;
		return gt;
	}
	
	//
	// So I can Test Penalty Serie
	private GameType createGameTypeLongWithPenalty() {
		GameType gt = new GameType();
		gt.lengthOfAHalf = 2;
		gt.overTime = -201;
		gt.penalty = true;
		return gt;
	}
	
	private GameType createGameTypeFull(int lengthOfAHalf) {
		GameType gt = new GameType();
		gt.lengthOfAHalf = lengthOfAHalf;
		gt.overTime = -203;
		// Overtime periods get the same length as a half.
		gt.overTimeLength = lengthOfAHalf;
		gt.penalty = true;
		return gt;
	}
	
	/**
	 * An interrupt only shortens the wait and is logged. The scenario carries on with whatever
	 * time has passed, which can make the timing checks fail.
	 */
	private void sleepMs(int interval) {
		try {
			Log.d(TAG, "Putting Test Thread to Sleep: "+interval+", id="+Thread.currentThread().getId());
			Thread.sleep(interval);
		} catch (InterruptedException ie) {
			Log.e(TAG, "Interrupted Exception ?? How come?? :"+ie);
		}
	}
	
	/**
	 * Full walk-through using a game type with two-minute halves. It expects state 0 and zero
	 * times on entry, so callers must reset or walk back to 0 first.
	 */
	private void testFirstScenarioCode() throws Exception {
		/* SETUP A TEST SCENARIO FOR THE GAME*/
		GameController.getInstance(_context);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(0, GameController.getInstance(_context).getGameState());
		 
		/* SETUP GAME TYPE - WANT THE FULL DEAL */
		GameType gt = createGameTypeFull(2);
		 
		// Go to next state
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 1);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Fill Game Type First and see what follows
		GameController.getInstance(_context).goToNextState(_context, gt);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		 
		// Skip Team Building and See What happens
		Team t = new Team();
		t.teamName = "Home Team";
		t._id = "Home1Id";
		// This home team has no players. The roster step below receives the same Team and must
		// still advance.
		GameController.getInstance(_context).goToNextState(_context, t);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		 
		GameController.getInstance(_context).goToNextState(_context, t);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		 
		// Go to second team now
		Team at = new Team();
		at.teamName = "Away Team";
		GameController.getInstance(_context).goToNextState(_context, at);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// See if push of Button Goes to Ball Drop
		assertEquals(GameController.getInstance(_context).goToNextState(_context, at), 7);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		 
		// GO TO START OF GAME !!
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 8);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 9);
		// All Values are Sensible at Resume Game Time
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		// Hold up for two secs BEFORE game start
		sleepMs(2001);
		assertEquals(0, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
	 
		// *** GAME GOES INTO HALF1_STARTED
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 10);
		// All Values are Sensible at Resume Game Time
		assertEquals(120, GameController.getInstance(_context).getGame().getGameTime());
		// Half length 2 gives 120 here. Expected game time then steps by 120: 240 at state 11, 360
		// at 14 and 480 at 15. It stays unchanged through 12, 13 and 17.
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// *** GAME is PAUSED
		GameController.getInstance(_context).pauseGame();
		sleepMs(1001);
		// As in the second scenario, the first call after pauseGame keeps state 10 and time 120.
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 10);
		// All Values are Sensible at Resume Game Time
		assertEquals(120, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
		
		// BUT Allow Game Clock to update
		sleepMs(1001);
		// Only this second call moves on to state 11, where game time reads 240.
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 11);
		// All Values are Sensible at Resume Game Time
		assertEquals(240, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		// Go on to the next state
		sleepMs(1002);
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 12);
		// All Values are Sensible at Resume Game Time
		assertEquals(240, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
	 
		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 13);
		// All Values are Sensible at Resume Game Time
		assertEquals(240, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 14);
		// All Values are Sensible at Resume Game Time
		assertEquals(360, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 15);
		// All Values are Sensible at Resume Game Time
		assertEquals(480, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());

		assertEquals(GameController.getInstance(_context).goToNextState(_context, null), 17);
		// All Values are Sensible at Resume Game Time
		assertEquals(480, GameController.getInstance(_context).getGame().getGameTime());
		assertEquals(0, GameController.getInstance(_context).getGame().getGameExtraTime());
	}
	
	/**
	 * Two nulls count as equal; in every other case, expected.equals(actual) decides.
	 */
	private static void assertEquals(String expected, String actual) throws Exception {
		if (expected == null && actual == null) {
			return;
		}
		if (expected.equals(actual)) {
			return;
		}
		throw new Exception("assertEquals Failed: "+expected+" != "+actual);
	}
	
	/**
	 * These checks throw a checked Exception on failure, which runTests logs and rethrows.
	 */
	private static void assertEquals(int expected, int actual) throws Exception {
		if (expected == actual) {
			return;
		}
		throw new Exception("assertEquals Failed: "+expected+" != "+actual);
	}
	
	private static void assertNotNull(Object o) throws Exception {
		if (o != null) {
			return;
		}
		throw new Exception("assertNotNull Failed: "+o);
	}
	
	private static void assertNull(Object o) throws Exception {
		if (o == null) {
			return;
		}
		throw new Exception("asserNull Failed: "+o);
	}
}
