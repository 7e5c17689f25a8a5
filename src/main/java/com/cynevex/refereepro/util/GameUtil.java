/*
 * Static helpers around a match's event log, the `logData` list of `LogItem`s on a `Game`. They
 * scan the log for single facts: start time, extra time, penalties, cards, substitutions, and
 * stopped or closed state. They convert the log into a map of per-period lists and per-team
 * penalty-kick lists, and back again. They hand saves, updates and deletes to `DatabaseManager` on
 * new background threads. They keep the current game ID in the current league's SharedPreferences,
 * so the load helpers can find that game again. `logDataToMap` splits the log. `logDataMapToArray`
 * rebuilds a flat log with freshly created period-boundary events and then relies on
 * `penaltyMapToLogDataInternal` to cut it off and append the shoot-out.
 */
package com.cynevex.refereepro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.DoubleYellowCard;
import com.taldebex.common.model.gamelog.EndFirstExtraHalf;
import com.taldebex.common.model.gamelog.EndFirstHalf;
import com.taldebex.common.model.gamelog.EndOfMatch;
import com.taldebex.common.model.gamelog.EndSecondExtraHalf;
import com.taldebex.common.model.gamelog.EndSecondHalf;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.StartFirstExtraHalf;
import com.taldebex.common.model.gamelog.StartGame;
import com.taldebex.common.model.gamelog.StartPenalty;
import com.taldebex.common.model.gamelog.StartSecondExtraHalf;
import com.taldebex.common.model.gamelog.StartSecondHalf;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.TimeEvent;
import com.cynevex.refereepro.RefereePROApplication;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameUtil {

    /**
     * Map keys shared by `logDataToMap` (which fills them) and `logDataMapToArray` (which reads
     * all six); a key missing from a map passed to the latter makes its `addAll` or loop fail.
     */
    public static final String FIRST_HALF = "firstHalf";
    public static final String FIRST_ET = "firstET";
    public static final String SECOND_HALF = "secondHalf";
    public static final String SECOND_ET = "secondET";
    public static final String HOME_PENALTIES = "homePK";
    public static final String AWAY_PENALTIES = "awayPK";
    private static final String TAG = "GameUtil";

    /**
     * Collects every event of any type whose player equals the given player, plus substitutions
     * where that player is the replacement, from the game held by `GameController`. The result is
     * in log order. A new empty list is returned for a null player and for a null or empty log.
     */
    public static ArrayList<LogItem> getItemsForPlayer(boolean homeTeam, Player player, Context context) {

        if(player == null){
            Log.e(TAG, "ASSERT: You should not be asking for LogItems for a null player!");
            return new ArrayList<>();
        }

        Game game = GameController.getInstance(context).getGame();
        ArrayList<LogItem> logArray = game.logData;
        if(logArray == null ){
            Log.e(TAG, "logData from Game should never be null when generating logData.docx !");
            return new ArrayList<>();
        }
        if( logArray.size() == 0 ){
            Log.e(TAG, "logData from Game should never be empty when generating logData.docx !");
            return new ArrayList<>();
        }
        ArrayList<LogItem> playerGoals = new ArrayList<>();

        for (LogItem logItem : logArray) {
            // Items without a team ID are skipped before any player comparison.
            String teamId = logItem.getTeamId();
            if(teamId == null)
                continue;
            // For a home request this drops away-team items, and for an away request it drops
            // home-team items; an item whose team ID matches neither team is kept.
            boolean shouldSkip = homeTeam ? teamId.equals(game.getTeamAway()._id) : teamId.equals(game.getTeamHome()._id);
            if(shouldSkip)
                continue;

            Player goalPlayer = logItem.getPlayer();

            if(player.equals(goalPlayer)){
                playerGoals.add(logItem);
            }

            // 8 = substitution
            if(EventType.SUBSTIUTION == logItem.getEventType()) {
                // The cast relies on every item typed SUBSTIUTION being a `Substitution` instance.
                Player outPlayer = ((Substitution) logItem).getPlayerReplacedBy();
                if(player.equals(outPlayer)){
                    playerGoals.add(logItem);
                }
            }
        }

        return playerGoals;
    }

    /**
     * Returns the timestamp of the first START_GAME item as a Date, or null when the game, its
     * log, or such an item is absent.
     */
    public static Date getActualStartTime(Game game){
        if(game == null)
            return null;
        if(game.logData == null)
            return null;

        for(LogItem item : game.logData){
            if(EventType.START_GAME == item.getEventType()){
                return new Date(item.getTimestamp());
            }
        }
        return null;
    }

    /**
     * Regular goals decide first; only on a tie are the penalty goal counts compared. For example,
     * 2-2 with penalties 4-3 returns the home team's name. Equal penalty counts, including 0-0
     * when no shoot-out took place, return null.
     */
    public static String getWinnerTeam(Game game) {

        int homeTeamScore = game.getGoalsTeamHome();
        int awayTeamScore = game.getGoalsTeamAway();

        if (homeTeamScore > awayTeamScore) {
            return game.getTeamHome().teamName;
        } else if (homeTeamScore < awayTeamScore) {
            return game.getTeamAway().teamName;
        } else
        //Score tie - might have ended on penalty kicks
        if (game.penaltyGoalTeamHome > game.penaltyGoalTeamAway) {
            return game.getTeamHome().teamName;
        } else if (game.penaltyGoalTeamAway > game.penaltyGoalTeamHome) {
            return game.getTeamAway().teamName;
        } else {
            return null;
        }

    }

    /**
     * True as soon as a START_FIRST_EXTRA_HALF item is found; unlike `getActualStartTime`, a null
     * log is not checked here, so `logData` must be set.
     */
    public static boolean hadExtraTime(Game game) {

        for (LogItem logItem : game.logData) {
            if (EventType.START_FIRST_EXTRA_HALF == logItem.getEventType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as `hadExtraTime`, looking for START_PENALTY_HALF; needs a non-null log.
     */
    public static boolean hadPenaltyKicks(Game game) {

        for (LogItem logItem : game.logData) {
            if (EventType.START_PENALTY_HALF == logItem.getEventType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Team ID and player are null-checked before `equals`, so items lacking either are never
     * matched.
     */
    public static boolean hasYellowCard(Game game, Player player, String teamId) {

        for (int i = 0; i < game.logData.size(); i++) {
            if (game.logData.get(i).getEventType() == EventType.YELLOW_CARD && game.logData.get(i).getTeamId() != null && game.logData.get(i).getPlayer() != null && game.logData.get(i).getTeamId().equals(teamId)
                    && game.logData.get(i).getPlayer().equals(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same filter as `hasYellowCard`, but counts every match instead of stopping at the
     * first; two matching items give 2.
     */
    public static int countYellowCards(Game game, Player player, String teamId) {

        int count = 0;
        for (int i = 0; i < game.logData.size(); i++) {
            if (game.logData.get(i).getEventType() == EventType.YELLOW_CARD && game.logData.get(i).getTeamId() != null && game.logData.get(i).getPlayer() != null && game.logData.get(i).getTeamId().equals(teamId)
                    && game.logData.get(i).getPlayer().equals(player)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Because `&&` binds tighter than `||`, this matches either a RED_CARD or a DOUBLE_YELLOW_CARD
     * for the team and player. There are no null checks here, so items of those types must carry a
     * team ID and a player, and their classes must match their event types for the casts.
     */
    public static boolean hasRedCard(Game game, Player player, String teamId) {

        for (int i = 0; i < game.logData.size(); i++) {

            if (EventType.RED_CARD == game.logData.get(i).getEventType() && ((RedCard) game.logData.get(i)).getTeamId().equals(teamId)
                    && ((RedCard) game.logData.get(i)).getPlayer().equals(player) || EventType.DOUBLE_YELLOW_CARD == game.logData.get(i).getEventType()
                    && ((DoubleYellowCard) game.logData.get(i)).getTeamId().equals(teamId)
                    && ((DoubleYellowCard) game.logData.get(i)).getPlayer().equals(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds to the nearest whole second: 1499 gives 1.499 and then 1, while 1500 gives 1.5 and
     * then 2.
     */
    public static int milisecToSec(long milisec) {

        float sec = milisec / 1000.0F;
        return Math.round(sec);
    }

    /**
     * Starts a new thread for each call and returns at once, so the game is not yet stored when
     * this returns. The current game ID is written only after `DatabaseManager.saveGame` finishes,
     * and only for a non-empty `gameId`.
     */
    public static void saveGame(final Context ctx, final Game game) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance(ctx);
                databaseManager.saveGame(game, ctx);
                if (game.gameId != null && game.gameId.length() != 0)
                    saveCurrentGameID(ctx, game.gameId);
            }
        }).start();

    }

    /**
     * Runs the delete on a new thread and returns immediately; the saved current game ID is left
     * as it is.
     */
    public static void deleteGame(final Context ctx, final String gameID) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance(ctx);
                databaseManager.deleteGame(ctx, gameID);
            }
        }).start();

    }

    /**
     * The preferences file is chosen per league, so the stored ID belongs to the league that is
     * current at call time. `apply` writes to disk asynchronously.
     */
    public static synchronized void saveCurrentGameID(Context context, String gameID) {
        Log.d(TAG, "AAA saved gameID " + gameID);

        SharedPreferences.Editor editor = context.getSharedPreferences(
                LeagueSettings.getInstance(context).getCurrentLeagueSharedPreferences(),
                Context.MODE_PRIVATE).edit();
        editor.putString("current_game_id", gameID);
        editor.apply();
    }

    /**
     * The class lock is held only while the thread is started, so the database update itself runs
     * outside it. Two calls can therefore run their updates concurrently and finish in either
     * order.
     */
    public static synchronized void updateGame(final Context ctx, final Game game) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance(ctx);
                databaseManager.updateGame(game, ctx);
            }
        }).start();

    }

    /**
     * Passes the values unchanged to `DatabaseManager.updateGameTime` on a new thread; as with
     * `updateGame`, the lock does not cover the update.
     */
    public static synchronized void updateGameTime(final Context ctx, final String gameID, final long regularTime, final long extraTime, final long officialStart) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance(ctx);
                databaseManager.updateGameTime(gameID, regularTime, extraTime, officialStart, ctx);
            }
        }).start();

    }


    /**
     * Reads the ID stored by `saveCurrentGameID` from the current league's preferences; returns
     * null when none was saved for that league.
     */
    public static String getCurrentGameID(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        LeagueSettings.getInstance(context).getCurrentLeagueSharedPreferences(),
                        Context.MODE_PRIVATE);
        return preferences.getString("current_game_id", null);
    }

    /**
     * Only checks that an ID is stored, not that the database still holds that game.
     */
    public static boolean isGameInProgress(Context context) {

        return getCurrentGameID(context) != null;
    }

    /**
     * Looks up the current ID in the current league's preferences through the application context.
     * It returns a new `Game` built from that ID only when `DatabaseManager` finds a record for
     * it, and null otherwise.
     */
    public static Game loadCurrentGameFromDB() {
        Context context = RefereePROApplication.getInstance().getApplicationContext();
        SharedPreferences preferences =
                context.getSharedPreferences(
                        LeagueSettings.getInstance(context).getCurrentLeagueSharedPreferences(),
                        Context.MODE_PRIVATE);
        String currentGameID = preferences.getString("current_game_id", null);
        Log.d(TAG, "AAA load gameID " + currentGameID);

        if (currentGameID == null) {
            return null;
        } else {
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            if (databaseManager.getGameById(context, currentGameID) != null) {
                return new Game(context, currentGameID);
            } else {
                return null;
            }
        }
    }

    public static Game loadCurrentGameFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        // Sorting ascending by scheduledStart makes `last()` the game with the latest scheduled
        // start.
        RealmResults<com.cynevex.refereepro.models.Game> games = realm.where(com.cynevex.refereepro.models.Game.class).sort("scheduledStart").findAll();
        com.cynevex.refereepro.models.Game game = null;
        if(games.size() > 0){
            game = games.last();
        }

        if(game != null) {
            // The legacy JSON is read while the Realm is still open; the managed object can't be
            // used after `close`.
            Log.d("RefereeDev","Legacy: " + game.getLegacyJson());
            Game g = null;
            try {
                // A parse failure is only printed, so the method then returns null just as when no
                // game exists.
                g = (Game) JsonUtil.fromJson(game.getLegacyJson(), Game.class);
            } catch (RefereeException e) {
                e.printStackTrace();
            }
            realm.close();
            return g;
        }
        realm.close();
        return null;
    }

    /**
     * Picks the same game as `loadCurrentGameFromRealm`, the latest by scheduledStart, and deletes
     * it in an asynchronous transaction, so the delete may not have happened when this returns.
     */
    public static void deleteCurrentGameFromRealm() {
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransactionAsync(realm ->{
            RealmResults<com.cynevex.refereepro.models.Game> games = realm.where(com.cynevex.refereepro.models.Game.class).sort("scheduledStart").findAll();
            com.cynevex.refereepro.models.Game game = null;
            if(games.size() > 0){
                game = games.last();
            }
            if(game != null) {
                game.deleteFromRealm();
            }
        });
        // The transaction runs on its own instance, so this one is no longer needed.
        defaultRealm.close();
    }

    /**
     * Counts substitution items for the team; each such item must carry a team ID, or `equals` is
     * called on null.
     */
    public static int getNoSubstitutionsMade(Game game, String teamId) {

        int nosub = 0;
        for (int i = 0; i < game.logData.size(); i++) {

            if (EventType.SUBSTIUTION == game.logData.get(i).getEventType() && ((Substitution) game.logData.get(i)).getTeamId().equals(teamId))
                nosub++;
        }

        return nosub;
    }

    /**
     * True when any STOP_GAME item is in the log; needs a non-null log.
     */
    public static boolean isGameStopped(Game game) {

        for (LogItem logItem : game.logData) {
            if (EventType.STOP_GAME == logItem.getEventType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the log holds an END_OF_MATCH item; needs a non-null log.
     */
    public static boolean isGameClosed(Game game) {

        for (LogItem logItem : game.logData) {
            if (EventType.END_OF_MATCH == logItem.getEventType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the Twitter hashtag for the current game, built from both teams' short names
     * (or the first letters of their names).
     *
     * @param context
     * @return "#RefPROGame" If data necessary in order to build this tag are not available.
     */
    public static String getTwitterHashtag(Context context) {

        // The game comes from `GameController`, which must already hold one, or
        // `game.getTeamHome()` fails.
        Game game = GameController.getInstance(context).getGame();

        if (game.getTeamHome() == null) {
            Log.e(TAG, "ASSERT FAILED: Null teamHome in getTwitterHashtag !!");
            return "#RefPROGame";
        }
        if (game.getTeamAway() == null) {
            Log.e(TAG, "ASSERT FAILED: Null teamAway in getTwitterHashtag !!");
            return "#RefPROGame";
        }

        // The tag is "#", then the home short name, then "vs" or "VS", then the away short name. A
        // missing short name is replaced by at most the first three characters of the team name,
        // which must then be non-null. For example, "Lions" and "Bears" without short names give
        // "#LioVSBea", while short names "LIO" and "BEA" give "#LIOvsBEA".
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("#");

        final int TAG_LENGTH = 3;
        String firstTeamShortName = null;
        if (game.getTeamHome().teamShortName != null) {
            firstTeamShortName = game.getTeamHome().teamShortName;
            stringBuffer.append(firstTeamShortName);
        } else {
            int shortNameLength= 0;
            // A name shorter than three characters is used whole, so `substring` never goes past
            // its end.
            if (TAG_LENGTH > game.getTeamHome().teamName.length()){
                shortNameLength = game.getTeamHome().teamName.length();
            }else{
                shortNameLength = TAG_LENGTH;
            }
            firstTeamShortName = game.getTeamHome().teamName.substring(0, shortNameLength);
            stringBuffer.append(firstTeamShortName);
        }

        if(firstTeamShortName == null ){
            Log.e(TAG, "ASSERT ERROR: Null firstTeamShortName! Continuing with defualt value !");
            firstTeamShortName = "";
        }

        // A lowercase "vs" follows a trailing capital letter and "VS" follows anything else,
        // including an empty short name, so the separator stands out from the names next to it.
        if(!firstTeamShortName.isEmpty() && Character.isUpperCase(firstTeamShortName.charAt(firstTeamShortName.length()-1)) ) {
            stringBuffer.append("vs");
        }else
            stringBuffer.append("VS");

        //Move on to second team's shortname
        if (game.getTeamAway().teamShortName != null) {
            stringBuffer.append(game.getTeamAway().teamShortName);
        } else {
            int shortNameLength2= 0;
            if (TAG_LENGTH > game.getTeamAway().teamName.length()){
                shortNameLength2 = game.getTeamAway().teamName.length();
            }else{
                shortNameLength2 = TAG_LENGTH;
            }
            stringBuffer.append(game.getTeamAway().teamName.substring(0, shortNameLength2));
        }
            return stringBuffer.toString();

    }
    /**
     * Counts players whose playerType equals `Player.BENCH`; the team's players list must be
     * non-null.
     */
    public static int getBenchPlayersNumber(Team club){
        int counter = 0;
        for(int i = 0; i < club.players.size(); i++){
            // 1 = bench player
            if(Player.BENCH == club.players.get(i).playerType)
                counter++;
        }
        return counter;
    }

    /**
     * Reverses `logDataToMap` by putting each period's items after newly created boundary events.
     * With a half length of 45 and overtime of 15, these events get secOfTheGame values of 45, 90,
     * 105 and 120. With no overtime, only 45 and 90 are used. The EndOfMatch added here marks
     * where `penaltyMapToLogDataInternal` stops copying; that method drops it and appends its own
     * end-of-regulation, shoot-out and EndOfMatch events.
     */
    public static List<LogItem> logDataMapToArray(Map<String,List<LogItem>> logData, Game game){

        List<LogItem> logArray = new ArrayList<>();

        //First Half
        LogItem logItem = new StartGame();
        logArray.add(logItem);
        // Period lists are appended as they are, so they must already be in time order, as
        // `logDataToMap` leaves them.
        logArray.addAll(logData.get(FIRST_HALF));

        //Second Half
        logItem = new EndFirstHalf();
        logItem.setSecOfTheGame(game.gameType.lengthOfAHalf);
        logArray.add(logItem);
        logItem = new StartSecondHalf();
        logItem.setSecOfTheGame(game.gameType.lengthOfAHalf);
        logArray.add(logItem);
        logArray.addAll(logData.get(SECOND_HALF));

        //Extra time - Might not be there
        if(game.gameType.overTimeLength > 0) {

            //End of the second half / start of the first extra half
            logItem = new EndSecondHalf();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf * 2);
            logArray.add(logItem);
            logItem = new StartFirstExtraHalf();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf * 2);
            logArray.add(logItem);
            //First extra
            logArray.addAll(logData.get(FIRST_ET));

            //End of first extra half / start of the second extra half
            logItem = new EndFirstExtraHalf();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf * 2 + game.gameType.overTimeLength);
            logArray.add(logItem);
            logItem = new StartSecondExtraHalf();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf * 2 + game.gameType.overTimeLength);
            logArray.add(logItem);
            //Second Extra
            logArray.addAll(logData.get(SECOND_ET));

            //End of match
            logItem = new EndOfMatch();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf*2 + game.gameType.overTimeLength*2);
            logArray.add(logItem);
        }
        else {

            //End of match
            logItem = new EndOfMatch();
            logItem.setSecOfTheGame(game.gameType.lengthOfAHalf * 2);
            logArray.add(logItem);
        }

        // Penalty lists are re-keyed by team ID. The casts rely on the lists holding only
        // `PenaltyKick` items, which `logDataToMap` ensures.
        Map<String,List<PenaltyKick>> penaltyMap = new HashMap<>();


        //penalties
        //Create the home and away items
        List<PenaltyKick> homeKicks = new ArrayList<>();
        for(LogItem item : logData.get(HOME_PENALTIES)){
            homeKicks.add((PenaltyKick)item);
        }
        List<PenaltyKick> awayKicks = new ArrayList<>();
        for(LogItem item : logData.get(AWAY_PENALTIES)){
            awayKicks.add((PenaltyKick)item);
        }

        penaltyMap.put(game.getTeamHome()._id, homeKicks);
        penaltyMap.put(game.getTeamAway()._id, awayKicks);

        return penaltyMapToLogDataInternal(game, penaltyMap, logArray);
    }

    /**
     * Rebuilds the tail of the game's own log from the given kicks, keeping everything in
     * `game.logData` before the first end or shoot-out event.
     */
    public static List<LogItem> penaltyMapToLogData(Game game, Map<String, List<PenaltyKick>> penaltyMap){

        return penaltyMapToLogDataInternal(game, penaltyMap, null);
    }

    /**
     * Returns a new list: the items of `logArray` (or `game.logData` when null) up to, but not
     * including, the first EndOfMatch, StartPenalty or EndSecondExtraHalf. After them come an
     * EndSecondExtraHalf or EndSecondHalf, a StartPenalty, all home kicks, all away kicks, and an
     * EndOfMatch. Every added event gets the same time. For example, with a half length of 45 and
     * no overtime, all four get 90. The map must have lists under both team IDs, or `size()` is
     * called on null.
     */
    public static List<LogItem> penaltyMapToLogDataInternal(Game game, Map<String, List<PenaltyKick>> penaltyMap, List<LogItem> logArray){

        List<LogItem> logArrayFinal = new ArrayList<>();

        if(logArray == null){
            logArray = game.logData;
        }

        //Add all events untill the end of the game
        for(int i = 0; i < logArray.size(); i ++){
            LogItem item = logArray.get(i);
            if(item instanceof EndOfMatch || item instanceof StartPenalty || item instanceof EndSecondExtraHalf){
                break;
            }
            logArrayFinal.add(item);
        }

        //LogItem start of penalties and end of match - Copy of the same times for both
        int lastEventTime;
        if(game.gameType.overTimeLength > 0){
            lastEventTime = game.gameType.lengthOfAHalf*2 + game.gameType.overTimeLength*2;
            LogItem endOfSecondET = new EndSecondExtraHalf();
            endOfSecondET.setSecOfTheGame(lastEventTime);
            logArrayFinal.add(endOfSecondET);
        } else {
            lastEventTime = game.gameType.lengthOfAHalf*2;
            LogItem endOfSecondH = new EndSecondHalf();
            endOfSecondH.setSecOfTheGame(lastEventTime);
            logArrayFinal.add(endOfSecondH);
        }
        LogItem startOfPenalties = new StartPenalty();
        startOfPenalties.setSecOfTheGame(lastEventTime);
        logArrayFinal.add(startOfPenalties);

        List<PenaltyKick> homePK = penaltyMap.get(game.getTeamHome()._id);
        List<PenaltyKick> awayPK = penaltyMap.get(game.getTeamAway()._id);

        //Stitch the penalties into the log
        for(int i = 0; i < homePK.size(); i++){
            PenaltyKick kick = null;
            if(homePK.size() >= i-1)
                kick = homePK.get(i);
            if (kick != null)
                if(kick.getTeamId().equals(game.getTeamHome()._id)) {
                    logArrayFinal.add(kick);
                }
        }
        for(int i = 0; i < awayPK.size(); i++){
            PenaltyKick kick = null;
            if(awayPK.size() >= i-1)
                kick = awayPK.get(i);
            if (kick != null)
                if(kick.getTeamId().equals(game.getTeamAway()._id)) {
                    logArrayFinal.add(kick);
                }
        }

        //end of match
        LogItem endOfMatch = new EndOfMatch();
        endOfMatch.setSecOfTheGame(lastEventTime);
        logArrayFinal.add(endOfMatch);

        return logArrayFinal;
    }

    /**
     * Splits the shoot-out kicks by team and pads each team to five kicks. For example, three home
     * kicks and six away kicks become five home kicks (two placeholders added) and six away kicks.
     * The placeholders are unscored `PenaltyKick`s carrying the team ID and FIRST_HALF state.
     */
    public static Map<String,List<PenaltyKick>> logDataToPenaltyMap(Game game){

        Map<String,List<PenaltyKick>> penaltyMap = new HashMap<>();

        String homeId = game.getTeamHome()._id;
        String awayId = game.getTeamAway()._id;

        penaltyMap.put(homeId, new ArrayList<PenaltyKick>());
        penaltyMap.put(awayId, new ArrayList<PenaltyKick>());

        //Penalties start happening when you hit the first instance of StartPenalty event
        boolean foundFirstStartPenalty = false;
        // A kick must carry a team ID, since `equals` is called on it. A kick for neither team is
        // ignored.
        for(LogItem logItem : game.logData){
            if (logItem instanceof StartPenalty) {
                foundFirstStartPenalty = true;
            }
            // The flag never resets, so every kick after the first StartPenalty counts and every
            // kick before it is left out.
            if(logItem instanceof PenaltyKick && foundFirstStartPenalty) {
                PenaltyKick penaltyKick = (PenaltyKick) logItem;
                if (logItem.getTeamId().equals(homeId)) {
                    penaltyMap.get(homeId).add(penaltyKick);
                } else if (logItem.getTeamId().equals(awayId)) {
                    penaltyMap.get(awayId).add(penaltyKick);
                }
            }
        }

        //Fill up with placeholder kicks to bring each team to 5
        for(String team : Arrays.asList(homeId, awayId)) {
            // The loop starts at the current size, so a team that already has five or more kicks
            // gets no placeholders.
            for (int i = penaltyMap.get(team).size(); i < 5; i++) {
                PenaltyKick logItem = new PenaltyKick();
                logItem.setEventType(EventType.PENALTY_KICK);
                logItem.setState(GameState.FIRST_HALF);
                logItem.setTeamId(team);
                logItem.setScored(false);
                penaltyMap.get(team).add(logItem);
            }
        }

        return penaltyMap;
    }

    /**
     * Converts Game.logData into a map of event lists per game time.
     */
    public static Map<String,List<LogItem>> logDataToMap(Game game){

        // Walks the log once, keeping the current period in `gamePart`. EndFirstHalf moves it to
        // SECOND_HALF, EndSecondHalf to FIRST_ET and EndFirstExtraHalf to SECOND_ET; nothing moves
        // it further, so later items stay in SECOND_ET. The period switch is made before the item
        // is filed, so a boundary event that is not a TimeEvent lands in the new period.
        Map<String,List<LogItem>> logMap = new HashMap<>();

        logMap.put(FIRST_HALF, new ArrayList<LogItem>());
        logMap.put(SECOND_HALF, new ArrayList<LogItem>());
        logMap.put(FIRST_ET, new ArrayList<LogItem>());
        logMap.put(SECOND_ET, new ArrayList<LogItem>());
        logMap.put(HOME_PENALTIES, new ArrayList<LogItem>());
        logMap.put(AWAY_PENALTIES, new ArrayList<LogItem>());

        String gamePart = FIRST_HALF;
        for(LogItem logItem : game.logData){

            System.out.println("old item: " + logItem);

            if(logItem instanceof EndFirstHalf){
                gamePart = SECOND_HALF;
            }
            if(logItem instanceof EndSecondHalf){
                gamePart = FIRST_ET;
            }
            if(logItem instanceof EndFirstExtraHalf){
                gamePart = SECOND_ET;
            }

            // Any `TimeEvent` is left out of every list. Every `PenaltyKick`, from whatever
            // period, goes to the penalty lists. A kick whose team ID is not the home ID,
            // including a null ID, is filed as away.
            if(logItem instanceof TimeEvent || logItem instanceof PenaltyKick){
                if(logItem instanceof PenaltyKick) {
                    if(!game.getTeamHome()._id.equals(logItem.getTeamId()) ) {
                        List<LogItem> pksAway = logMap.get(AWAY_PENALTIES);
                        pksAway.add(logItem);
                        logMap.put(AWAY_PENALTIES, pksAway);
                    }else{
                        List<LogItem> pksHome = logMap.get(HOME_PENALTIES);
                        pksHome.add(logItem);
                        logMap.put(HOME_PENALTIES, pksHome);
                    }
                }
            }else{
                List<LogItem> currentlog = logMap.get(gamePart);
                currentlog.add(logItem);
                logMap.put(gamePart, currentlog);
            }
        }
        // Only the four period lists are sorted by secOfTheGame. `Collections.sort` is stable, so
        // items with equal times keep their log order, and penalty lists keep plain log order.
        Collections.sort(logMap.get(FIRST_HALF), getLogItemComparator());
        Collections.sort(logMap.get(SECOND_HALF), getLogItemComparator());
        Collections.sort(logMap.get(FIRST_ET), getLogItemComparator());
        Collections.sort(logMap.get(SECOND_ET), getLogItemComparator());

        return logMap;
    }

    public static Comparator<LogItem> getLogItemComparator(){
        return new Comparator<LogItem>() {
                    @Override
                    public int compare(LogItem lhs, LogItem rhs) {
                        // Orders ascending by secOfTheGame. The subtraction gives the right sign
                        // only while the difference fits in an int.
                        return lhs.getSecOfTheGame() - rhs.getSecOfTheGame();
                    }
                };
    }

    /**
     * An instance method, unlike the static helpers, so it needs a `GameUtil` object. The minute
     * is 1-based: seconds / 60 + 1, with twice the half length subtracted for extra time. Minutes
     * past the period's end count as added time. With a half length of 45, second 2820 in the
     * first half gives minute 48, so 3 added minutes. Second 5460 in the second half gives 92,
     * which is 2 past 90.
     */
    public int getLogItemAddedMinutes(Game game, LogItem logItem, boolean firstHalf, boolean regularTime){

        int gameLength;
        int time;
        if(regularTime){
            gameLength = game.gameType.lengthOfAHalf;
            time = (logItem.getSecOfTheGame() / 60) + 1;
        }else{
            gameLength = game.gameType.overTimeLength;
            time = (logItem.getSecOfTheGame() / 60) + 1 - (game.gameType.lengthOfAHalf *2);
        }

        if(firstHalf){
            if(time > gameLength){
                return time - gameLength; //Deduct the regular time to get the int
            }else{
                return 0;
            }
        }else  {
            if(time > gameLength * 2){
                return time - gameLength * 2; //Deduct regular time + 1st half to get the int
            }else{
                return 0;
            }

        }
    }

    /**
     * Uses the same 1-based minute as `getLogItemAddedMinutes`, but caps it at the period's end,
     * so second 2820 in the first half of a 45-minute half shows 45. For extra time, the regular
     * length is added back after capping. With a half of 45 and overtime of 15, second 5700 gives
     * 95 + 1 - 90 = 6, which is under the cap, so the result is 6 + 90 = 96.
     */
    public int getLogItemMinute(Game game, LogItem logItem, boolean firstHalf, boolean regularTime){


        int gameLength;
        int time;
        if(regularTime){
            gameLength = game.gameType.lengthOfAHalf;
            time = (logItem.getSecOfTheGame() / 60) + 1;
        }else{
            gameLength = game.gameType.overTimeLength;
            time = (logItem.getSecOfTheGame() / 60) + 1 - (game.gameType.lengthOfAHalf*2);
        }

        if(firstHalf){
            if(time > gameLength){
                time = gameLength;
            }
        }else{
            if(time > gameLength *2){
                time = gameLength * 2;
            }
        }

        if(!regularTime)
            //Add the regular time back for extra time
            time = time + (game.gameType.lengthOfAHalf*2);

        return time;
    }

    /**
     * Pads the minute and any added minutes to two digits. Second 240 gives "05'", and second 2820
     * in a 45-minute first half gives "45' +03".
     */
    public String getLogItemGameTime(Game game, LogItem logItem, boolean firstHalf, boolean regularTime){

        int minute = getLogItemMinute(game, logItem, firstHalf, regularTime);
        int addedMinutes = getLogItemAddedMinutes(game, logItem, firstHalf, regularTime);

        if(addedMinutes == 0){

            if(minute < 10){
                return "0"+minute+"'";
            }else{
                return minute+"'";
            }
        }else{
            if(minute < 10){
                if(addedMinutes < 10){
                    return "0"+minute+"' +0"+addedMinutes;
                }else{
                    return "0"+minute+"' +"+addedMinutes;
                }
            }else{
                if(addedMinutes < 10){
                    return minute+"' +0"+addedMinutes;
                }else{
                    return minute+"' +"+addedMinutes;
                }
            }
        }
    }

    /**
     * Both strings are multiplied by 60, summed and reduced by 60, and the result is floored at 0.
     * For example, "1" and "0" give 0. A non-numeric string makes `parseInt` throw
     * NumberFormatException.
     */
    public int secsToGameTime(String minutes, String seconds){

        int time = (60 * Integer.parseInt(minutes)) + (60 * Integer.parseInt(seconds)) - 60;

        if(time < 0)
            return 0;

        return time;
    }



}
