/*
 * Holds one match's record as a Realm-persisted object that Gson also reads and writes, with each
 * field's JSON key identical to its Java name. State is only plain fields reached through paired
 * getters and setters. Nothing here checks or derives values, so keeping related fields
 * consistent, such as a score and its penalty counts, is up to callers. Two paths fill a record
 * from the common-model Game type: the converting constructor and createFromLegacy, which copy
 * overlapping sets of fields. Both constructors leave the list fields null, so a list must be
 * assigned with its setter before addLogItem or any other list operation is used.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;

import java.util.Date;

/**
 * Extending RealmObject makes each instance field a stored column. Adding, renaming or retyping a
 * field here changes both the stored schema and the JSON shape, and Realm treats a schema change
 * as needing a migration.
 */
public class Game extends RealmObject {

    @Expose
    @SerializedName("id")
    @Index
    private String id;

    @Expose
    @SerializedName("matchday")
    private String matchday;

    @Expose
    @SerializedName("liveId")
    private String liveId;

    @Expose
    @SerializedName("season")
    private String season;

    @Expose
    @SerializedName("appVersion")
    private Integer appVersion;

    @Expose
    @SerializedName("gameType")
    private GameType gameType;

    @Expose
    @SerializedName("division")
    private String division;

    /**
     * winByDefault and fmrSent are boxed Booleans, so they are null after the no-argument
     * constructor. Testing either directly in an if statement before it is set throws a
     * NullPointerException on unboxing.
     */
    @Expose
    @SerializedName("winByDefault")
    private Boolean winByDefault;

    @Expose
    @SerializedName("teamWinByDefault")
    private String teamWinByDefault;

    @Expose
    @SerializedName("seasonId")
    private String seasonId;

    /**
     * gameState and previousGameState are boxed Integers, so they are null on a fresh record until
     * set, and unboxing either into an int first throws. Only the converting paths copy gameState,
     * and nothing here assigns previousGameState.
     */
    @Expose
    @SerializedName("gameState")
    private Integer gameState;

    @Expose
    @SerializedName("previousGameState")
    private Integer previousGameState;

    @Expose
    @SerializedName("group")
    private String group;

    @Expose
    @SerializedName("refereeName")
    private String refereeName;

    @Expose
    @SerializedName("league")
    private League league;

    @Expose
    @SerializedName("report")
    private String report;

    @Expose
    @SerializedName("fmrSent")
    private Boolean fmrSent;

    @Expose
    @SerializedName("seasonMatchId")
    private String seasonMatchId;

    @Expose
    @SerializedName("gameId")
    private String gameId;

    @Expose
    @SerializedName("gameTime")
    private Integer gameTime;

    @Expose
    @SerializedName("gameExtraTime")
    private Integer gameExtraTime;

    /**
     * These millisecond counters are Integer, so they top out at Integer.MAX_VALUE, 2147483647 ms,
     * about 24.8 days. The official times further down use long instead.
     */
    @Expose
    @SerializedName("milisecondsOfTheGame")
    private Integer milisecondsOfTheGame;

    @Expose
    @SerializedName("milisecondsOfExtraTime")
    private Integer milisecondsOfExtraTime;

    /**
     * Ordered links to Player objects. Both constructors set this list and its away counterpart to
     * null, so a caller must supply a list through the setter before adding players.
     */
    @Expose
    @SerializedName("initialHomePlayers")
    private RealmList<Player> initialHomePlayers;

    @Expose
    @SerializedName("initialAwayPlayers")
    private RealmList<Player> initialAwayPlayers;

    @Expose
    @SerializedName("teamHome")
    private Team teamHome;

    @Expose
    @SerializedName("teamAway")
    private Team teamAway;

    @Expose
    @SerializedName("goalsTeamHome")
    private Integer goalsTeamHome;

    @Expose
    @SerializedName("goalsTeamAway")
    private Integer goalsTeamAway;

    @Expose
    @SerializedName("homeSignature")
    private String homeSignature;

    /**
     * Unlike the other fields, the three signature byte arrays are public, so code can bypass the
     * accessors. Each sits beside a String signature field with the same prefix, and no code here
     * keeps the two forms in step.
     */
    @Expose
    @SerializedName("homeSignatureBytes")
    public byte[] homeSignatureBytes;

    @Expose
    @SerializedName("awaySignature")
    private String awaySignature;

    @Expose
    @SerializedName("awaySignatureBytes")
    public byte[] awaySignatureBytes;

    @Expose
    @SerializedName("refereeSignature")
    private String refereeSignature;

    @Expose
    @SerializedName("refereeSignatureBytes")
    public byte[] refereeSignatureBytes;

    @Expose
    @SerializedName("fieldConditionComments")
    private String fieldConditionComments;

    @Expose
    @SerializedName("behaviourAwayPlayers")
    private Integer behaviourAwayPlayers;

    @Expose
    @SerializedName("behaviourAwayCoach")
    private Integer behaviourAwayCoach;

    @Expose
    @SerializedName("behaviourAwayPublic")
    private Integer behaviourAwayPublic;

    @Expose
    @SerializedName("behaviourHomePlayers")
    private Integer behaviourHomePlayers;

    @Expose
    @SerializedName("behaviourHomeCoach")
    private Integer behaviourHomeCoach;

    @Expose
    @SerializedName("behaviourHomePublic")
    private Integer behaviourHomePublic;

    @Expose
    @SerializedName("refereeA1")
    private String refereeA1;

    @Expose
    @SerializedName("refereeA2")
    private String refereeA2;

    @Expose
    @SerializedName("refereeA3")
    private String refereeA3;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("field")
    private String field;

    /**
     * A single link to a Player, separate from the initial player lists. Nothing here checks that
     * this player appears in either list.
     */
    @Expose
    @SerializedName("bestPlayer")
    private Player bestPlayer;

    @Expose
    @SerializedName("presentedCredentialsAway")
    private Integer presentedCredentialsAway;

    @Expose
    @SerializedName("presentedCredentialsHome")
    private Integer presentedCredentialsHome;

    /**
     * Both constructors give scheduledStart a value: the moment the object was built, via new
     * Date(), until a caller replaces it.
     */
    @Expose
    @SerializedName("scheduledStart")
    private Date scheduledStart;

    /**
     * These two timing fields are primitive long, so they read as 0, never null, when unset. Gson
     * runs the no-argument constructor when it builds a Game. A JSON object lacking these keys
     * therefore leaves them at 0 and leaves scheduledStart at the parse time.
     */
    @Expose
    @SerializedName("gameOfficialTime")
    private long gameOfficialTime;

    @Expose
    @SerializedName("officialTime")
    private long officialTime;

    @Expose
    @SerializedName("fieldConditions")
    private Integer fieldConditions;

    /**
     * This pair and the penaltyGoalTeamHome/penaltyGoalTeamAway pair below have near-identical
     * names, but each has its own JSON key and accessors. Nothing here copies one pair into the
     * other, so readers must use the pair that writers filled.
     */
    @Expose
    @SerializedName("penaltyGoalsHomeTeam")
    private Integer penaltyGoalsHomeTeam;

    @Expose
    @SerializedName("penaltyGoalsAwayTeam")
    private Integer penaltyGoalsAwayTeam;

    /**
     * Null until setInjuries assigns a list, as with the other list fields.
     */
    @Expose
    @SerializedName("injuries")
    private RealmList<Injury> injuries;

    @Expose
    @SerializedName("pk")
    private Boolean pk;

    @Expose
    @SerializedName("penaltyGoalTeamHome")
    private Integer penaltyGoalTeamHome;

    @Expose
    @SerializedName("penaltyGoalTeamAway")
    private Integer penaltyGoalTeamAway;

    /**
     * Log entries, appended in order by addLogItem. Null until setLogData assigns a list.
     */
    @Expose
    @SerializedName("logData")
    private RealmList<LogItem> logData;

    /**
     * A plain String that is never parsed here. Neither constructor nor createFromLegacy fills it,
     * so it stays null unless a caller sets it.
     */
    @Expose
    @SerializedName("legacyJson")
    private String legacyJson;

    /**
     * Realm requires this public no-argument constructor, and Gson uses it when deserialising.
     * Nulling the four lists matches Java's default. Every other reference field also stays null
     * and both long fields stay 0.
     */
    public Game() {
        this.initialAwayPlayers = null;
        this.initialHomePlayers = null;
        this.injuries = null;
        this.logData = null;
        this.scheduledStart = new Date();
    }


    /**
     * Copies division, gameId, season, seasonId, seasonMatchId, gameState, gameTime and group from
     * a common-model game, and sets appVersion, fmrSent, winByDefault and teamWinByDefault to
     * fixed values. Unlike createFromLegacy, it does not copy gameOfficialTime or officialTime, so
     * those remain 0. A null argument throws a NullPointerException at the first field read.
     */
    public Game(com.taldebex.common.model.Game game) {

        this.initialAwayPlayers = null;
        this.initialHomePlayers = null;
        this.injuries = null;
        this.logData = null;
        this.scheduledStart = new Date();

        // appVersion is written as the fixed number 383, whatever the source game carried.
        this.setAppVersion(383);
        this.setDivision(game.division);
        this.setFmrSent(false);
        this.setGameId(game.gameId);
        this.setWinByDefault(false);
        // teamWinByDefault is a free String. Nothing here requires it to name either team when
        // winByDefault is later set to true.
        this.setTeamWinByDefault("");
        this.setSeason(game.season);
        this.setSeasonId(game.seasonId);
        this.setSeasonMatchId(game.seasonMatchId);
        this.setGameState(game.gameState);
        // gameTime is read through the source getter, while the neighbouring values are read as
        // fields directly. Any logic in that getter therefore applies only to this value.
        this.setGameTime(game.getGameTime());
        this.setGroup(game.group);
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public String getAwaySignature() {
        return awaySignature;
    }

    public void setAwaySignature(String awaySignature) {
        this.awaySignature = awaySignature;
    }

    /**
     * On an unmanaged instance this returns the stored array itself, not a copy. Writing into it
     * changes this record's bytes, and the home and referee byte getters behave the same way.
     */
    public byte[] getAwaySignatureBytes() {
        return awaySignatureBytes;
    }

    public void setAwaySignatureBytes(byte[] awaySignatureBytes) {
        this.awaySignatureBytes = awaySignatureBytes;
    }

    public Integer getBehaviourAwayCoach() {
        return behaviourAwayCoach;
    }

    public void setBehaviourAwayCoach(Integer behaviourAwayCoach) {
        this.behaviourAwayCoach = behaviourAwayCoach;
    }

    public Integer getBehaviourAwayPlayers() {
        return behaviourAwayPlayers;
    }

    public void setBehaviourAwayPlayers(Integer behaviourAwayPlayers) {
        this.behaviourAwayPlayers = behaviourAwayPlayers;
    }

    public Integer getBehaviourAwayPublic() {
        return behaviourAwayPublic;
    }

    public void setBehaviourAwayPublic(Integer behaviourAwayPublic) {
        this.behaviourAwayPublic = behaviourAwayPublic;
    }

    public Integer getBehaviourHomeCoach() {
        return behaviourHomeCoach;
    }

    public void setBehaviourHomeCoach(Integer behaviourHomeCoach) {
        this.behaviourHomeCoach = behaviourHomeCoach;
    }

    public Integer getBehaviourHomePlayers() {
        return behaviourHomePlayers;
    }

    public void setBehaviourHomePlayers(Integer behaviourHomePlayers) {
        this.behaviourHomePlayers = behaviourHomePlayers;
    }

    public Integer getBehaviourHomePublic() {
        return behaviourHomePublic;
    }

    public void setBehaviourHomePublic(Integer behaviourHomePublic) {
        this.behaviourHomePublic = behaviourHomePublic;
    }

    public Player getBestPlayer() {
        return bestPlayer;
    }

    public void setBestPlayer(Player bestPlayer) {
        this.bestPlayer = bestPlayer;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFieldConditionComments() {
        return fieldConditionComments;
    }

    public void setFieldConditionComments(String fieldConditionComments) {
        this.fieldConditionComments = fieldConditionComments;
    }

    public Integer getFieldConditions() {
        return fieldConditions;
    }

    public void setFieldConditions(Integer fieldConditions) {
        this.fieldConditions = fieldConditions;
    }

    /**
     * May return null on a record built with the no-argument constructor and never set.
     */
    public Boolean getFmrSent() {
        return fmrSent;
    }

    public void setFmrSent(Boolean fmrSent) {
        this.fmrSent = fmrSent;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns 0 unless setGameOfficialTime or createFromLegacy has run.
     */
    public long getGameOfficialTime() {
        return gameOfficialTime;
    }

    public void setGameOfficialTime(long gameOfficialTime) {
        this.gameOfficialTime = gameOfficialTime;
    }

    /**
     * May return null; callers comparing it with an int should check for null first.
     */
    public Integer getGameState() {
        return gameState;
    }

    public void setGameState(Integer gameState) {
        this.gameState = gameState;
    }

    public GameType getGameType() {
        return gameType;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getHomeSignature() {
        return homeSignature;
    }

    public void setHomeSignature(String homeSignature) {
        this.homeSignature = homeSignature;
    }

    public byte[] getHomeSignatureBytes() {
        return homeSignatureBytes;
    }

    public void setHomeSignatureBytes(byte[] homeSignatureBytes) {
        this.homeSignatureBytes = homeSignatureBytes;
    }

    /**
     * May return null, since both constructors null this list; check before iterating. The initial
     * home list and the injuries list behave the same way.
     */
    public RealmList<Player> getInitialAwayPlayers() {
        return initialAwayPlayers;
    }

    public void setInitialAwayPlayers(RealmList<Player> initialAwayPlayers) {
        this.initialAwayPlayers = initialAwayPlayers;
    }

    public RealmList<Player> getInitialHomePlayers() {
        return initialHomePlayers;
    }

    public void setInitialHomePlayers(RealmList<Player> initialHomePlayers) {
        this.initialHomePlayers = initialHomePlayers;
    }

    public RealmList<Injury> getInjuries() {
        return injuries;
    }

    public void setInjuries(RealmList<Injury> injuries) {
        this.injuries = injuries;
    }

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the live list reference, or null before setLogData. On an unmanaged instance,
     * appending to the returned list has the same effect as addLogItem.
     */
    public RealmList<LogItem> getLogData() {
        return logData;
    }

    public void setLogData(RealmList<LogItem> logData) {
        this.logData = logData;
    }

    public String getMatchday() {
        return matchday;
    }

    public void setMatchday(String matchday) {
        this.matchday = matchday;
    }

    public Integer getMilisecondsOfExtraTime() {
        return milisecondsOfExtraTime;
    }

    public void setMilisecondsOfExtraTime(Integer milisecondsOfExtraTime) {
        this.milisecondsOfExtraTime = milisecondsOfExtraTime;
    }

    public Integer getMilisecondsOfTheGame() {
        return milisecondsOfTheGame;
    }

    public void setMilisecondsOfTheGame(Integer milisecondsOfTheGame) {
        this.milisecondsOfTheGame = milisecondsOfTheGame;
    }

    public long getOfficialTime() {
        return officialTime;
    }

    public void setOfficialTime(long officialTime) {
        this.officialTime = officialTime;
    }

    public Integer getPenaltyGoalTeamAway() {
        return penaltyGoalTeamAway;
    }

    public void setPenaltyGoalTeamAway(Integer penaltyGoalTeamAway) {
        this.penaltyGoalTeamAway = penaltyGoalTeamAway;
    }

    public Integer getPenaltyGoalTeamHome() {
        return penaltyGoalTeamHome;
    }

    public void setPenaltyGoalTeamHome(Integer penaltyGoalTeamHome) {
        this.penaltyGoalTeamHome = penaltyGoalTeamHome;
    }

    public Integer getPresentedCredentialsAway() {
        return presentedCredentialsAway;
    }

    public void setPresentedCredentialsAway(Integer presentedCredentialsAway) {
        this.presentedCredentialsAway = presentedCredentialsAway;
    }

    public Integer getPresentedCredentialsHome() {
        return presentedCredentialsHome;
    }

    public void setPresentedCredentialsHome(Integer presentedCredentialsHome) {
        this.presentedCredentialsHome = presentedCredentialsHome;
    }

    public Integer getPreviousGameState() {
        return previousGameState;
    }

    public void setPreviousGameState(Integer previousGameState) {
        this.previousGameState = previousGameState;
    }

    public String getRefereeA1() {
        return refereeA1;
    }

    public void setRefereeA1(String refereeA1) {
        this.refereeA1 = refereeA1;
    }

    public String getRefereeA2() {
        return refereeA2;
    }

    public void setRefereeA2(String refereeA2) {
        this.refereeA2 = refereeA2;
    }

    public String getRefereeA3() {
        return refereeA3;
    }

    public void setRefereeA3(String refereeA3) {
        this.refereeA3 = refereeA3;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
    }

    public String getRefereeSignature() {
        return refereeSignature;
    }

    public void setRefereeSignature(String refereeSignature) {
        this.refereeSignature = refereeSignature;
    }

    public byte[] getRefereeSignatureBytes() {
        return refereeSignatureBytes;
    }

    public void setRefereeSignatureBytes(byte[] refereeSignatureBytes) {
        this.refereeSignatureBytes = refereeSignatureBytes;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * The Date is mutable and returned by reference. Calling setTime on it alters this unmanaged
     * record without going through the setter.
     */
    public Date getScheduledStart() {
        return scheduledStart;
    }

    public void setScheduledStart(Date scheduledStart) {
        this.scheduledStart = scheduledStart;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeasonMatchId() {
        return seasonMatchId;
    }

    public void setSeasonMatchId(String seasonMatchId) {
        this.seasonMatchId = seasonMatchId;
    }

    public Team getTeamAway() {
        return teamAway;
    }

    public void setTeamAway(Team teamAway) {
        this.teamAway = teamAway;
    }

    public Team getTeamHome() {
        return teamHome;
    }

    public void setTeamHome(Team teamHome) {
        this.teamHome = teamHome;
    }

    public String getTeamWinByDefault() {
        return teamWinByDefault;
    }

    public void setTeamWinByDefault(String teamWinByDefault) {
        this.teamWinByDefault = teamWinByDefault;
    }

    /**
     * Boxed, so this can return null rather than false on a record that neither legacy path has
     * filled.
     */
    public Boolean getWinByDefault() {
        return winByDefault;
    }

    public void setWinByDefault(Boolean winByDefault) {
        this.winByDefault = winByDefault;
    }

    public Integer getGameExtraTime() {
        return gameExtraTime;
    }

    public void setGameExtraTime(Integer gameExtraTime) {
        this.gameExtraTime = gameExtraTime;
    }

    public Integer getGameTime() {
        return gameTime;
    }

    public void setGameTime(Integer gameTime) {
        this.gameTime = gameTime;
    }

    public Integer getGoalsTeamAway() {
        return goalsTeamAway;
    }

    public void setGoalsTeamAway(Integer goalsTeamAway) {
        this.goalsTeamAway = goalsTeamAway;
    }

    public Integer getGoalsTeamHome() {
        return goalsTeamHome;
    }

    public void setGoalsTeamHome(Integer goalsTeamHome) {
        this.goalsTeamHome = goalsTeamHome;
    }

    public Integer getPenaltyGoalsAwayTeam() {
        return penaltyGoalsAwayTeam;
    }

    public void setPenaltyGoalsAwayTeam(Integer penaltyGoalsAwayTeam) {
        this.penaltyGoalsAwayTeam = penaltyGoalsAwayTeam;
    }

    public Integer getPenaltyGoalsHomeTeam() {
        return penaltyGoalsHomeTeam;
    }

    public void setPenaltyGoalsHomeTeam(Integer penaltyGoalsHomeTeam) {
        this.penaltyGoalsHomeTeam = penaltyGoalsHomeTeam;
    }

    /**
     * Boxed; returns null until set.
     */
    public Boolean getPk() {
        return pk;
    }

    public void setPk(Boolean pk) {
        this.pk = pk;
    }

    /**
     * Index only, not unique, so a lookup by this id can match more than one record.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Fills this existing instance from a legacy game and returns it for chaining, as in new
     * Game().createFromLegacy(old). It writes the same fixed values and copied fields as the
     * converting constructor, plus the two official times, overwriting them on every call. Fields
     * it does not touch, such as id, teams, lists and scheduledStart, keep their current values.
     * On a Realm-managed object the setters must run inside a write transaction.
     */
    public Game createFromLegacy(com.taldebex.common.model.Game legacyGame) {
        this.setAppVersion(383);
        this.setDivision(legacyGame.division);
        this.setFmrSent(false);
        this.setGameId(legacyGame.gameId);
        this.setWinByDefault(false);
        this.setTeamWinByDefault("");
        this.setSeason(legacyGame.season);
        this.setSeasonId(legacyGame.seasonId);
        this.setSeasonMatchId(legacyGame.seasonMatchId);
        this.setGameState(legacyGame.gameState);
        this.setGameTime(legacyGame.getGameTime());
        this.setGroup(legacyGame.group);
        // Only this path copies the official times, reading both through the legacy getters into
        // the long fields.
        this.setGameOfficialTime(legacyGame.getGameOfficialTime());
        this.setOfficialTime(legacyGame.getOfficialTime());

        // Returning this rather than a new Game means the caller's instance itself is modified.
        return this;
    }

    /**
     * Appends in place and accepts duplicates, so adding the same item twice stores two entries.
     * setLogData must have supplied a list first, because both constructors leave logData null and
     * add on null throws a NullPointerException. On a managed object the call must also be inside
     * a write transaction.
     */
    public void addLogItem(LogItem item) {
        this.logData.add(item);
    }

    public String getLegacyJson() {
        return legacyJson;
    }
    /**
     * Stores the string as given; nothing here checks that it is valid JSON.
     */
    public void setLegacyJson(String legacyJson) {
        this.legacyJson = legacyJson;
    }
}
