/*
 * Stores one match log event as a Realm database object that Gson can also read and write under
 * the serialized names on its fields. Events arrive as subclasses of the shared gamelog LogItem.
 * The converting constructor and createFromLegacy copy the common timing fields and link the
 * acting Player, either to a stored row or to a new Player built from the source. They then switch
 * on the event type to copy only the fields that type carries, such as scores, card data or
 * substituted players. Each public getter and setter goes through a realmGet$/realmSet$ pair,
 * which here reads or writes the plain field.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.BlueCard;
import com.taldebex.common.model.gamelog.DoubleYellowCard;
import com.taldebex.common.model.gamelog.EndFirstExtraHalf;
import com.taldebex.common.model.gamelog.EndFirstHalf;
import com.taldebex.common.model.gamelog.EndSecondExtraHalf;
import com.taldebex.common.model.gamelog.EndSecondHalf;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.StartGame;
import com.taldebex.common.model.gamelog.StartPenalty;
import com.taldebex.common.model.gamelog.StartSecondExtraHalf;
import com.taldebex.common.model.gamelog.StartSecondHalf;
import com.taldebex.common.model.gamelog.StopGame;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.SuddenDeath;
import com.taldebex.common.model.gamelog.YellowCard;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Index;
import io.realm.com_cynevex_refereepro_models_LogItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements the Realm proxy interface itself, so the accessors below have plain-field bodies that
 * a Realm proxy subclass can override with database reads and writes.
 */
public class LogItem extends RealmObject implements com_cynevex_refereepro_models_LogItemRealmProxyInterface {

    @Expose
    @SerializedName("@type")
    private String type;
    /**
     * Copied for every event; the converters then switch on the source's event type to choose
     * which of the remaining fields to fill.
     */
    @Expose
    @SerializedName("eventType")
    private Integer eventType;
    @Expose
    @SerializedName("eventTypeString")
    private String eventTypeString;
    @Expose
    @SerializedName("player")
    private Player player;
    /**
     * Copied unchanged from the source for every event type, like secOfTheGame below.
     */
    @Expose
    @SerializedName("secOfExtraTime")
    private Integer secOfExtraTime;
    @Expose
    @SerializedName("secOfTheGame")
    private Integer secOfTheGame;
    @Expose
    @SerializedName("state")
    private Integer state;
    @Expose
    @SerializedName("teamId")
    private String teamId;
    /**
     * Primitive, so it defaults to 0 and can never be null, unlike the boxed Integer and Boolean
     * fields, which Realm stores as nullable columns.
     */
    @Expose
    @SerializedName("timestamp")
    private long timestamp;
    @Expose
    @SerializedName("awayTeam")
    private String awayTeam;
    @Expose
    @SerializedName("homeTeam")
    private String homeTeam;
    /**
     * Boxed, so it stays null until set; it is copied from the source's isTimeEvent for every
     * event.
     */
    @Expose
    @SerializedName("timeEvent")
    private Boolean timeEvent;

    /**
     * Not filled by either converter, so it holds a value only if set through the setter or by
     * Gson.
     */
    @Expose
    @SerializedName("timestampString")
    private String timestampString;
    /**
     * Set, along with homeGoals, for goal, own-goal, penalty-goal, half-boundary, penalty-start
     * and stop events; it stays null for other event types.
     */
    @Expose
    @SerializedName("awayGoals")
    private Integer awayGoals;
    @Expose
    @SerializedName("homeGoals")
    private Integer homeGoals;
    @Expose
    @SerializedName("teamName")
    private String teamName;
    /**
     * Set only for yellow, red, blue and double-yellow card events; the notes field below follows
     * the same rule.
     */
    @Expose
    @SerializedName("cardReason")
    private Integer cardReason;
    @Expose
    @SerializedName("notes")
    private String notes;
    /**
     * Set only for substitutions, and it holds only a Player already stored in the Realm; a
     * missing match leaves it null.
     */
    @Expose
    @SerializedName("playerReplaced")
    private Player playerReplaced;
    @Expose
    @SerializedName("playerReplacedBy")
    private Player playerReplacedBy;
    /**
     * Primitive and never set by the converters, so it is false unless set explicitly or read from
     * JSON.
     */
    @Expose
    @SerializedName("showReason")
    private boolean showReason;
    /**
     * Neither converter assigns the victorious team fields; they come only from setters or Gson.
     */
    @Expose
    @SerializedName("victoriousTeamId")
    private String victoriousTeamId;
    @Expose
    @SerializedName("victoriousTeam")
    private String victoriousTeam;
    @Expose
    @SerializedName("id")
    @Index
    private String id;
    /**
     * Only STOP_GAME events set this flag and the two shoot-out totals below; for every other
     * event they stay false and 0.
     */
    @Expose
    @SerializedName("endedInPK")
    private boolean endedInPK;
    @Expose
    @SerializedName("homePKGoals")
    private int homePKGoals;
    @Expose
    @SerializedName("awayPKGoals")
    private int awayPKGoals;
    /**
     * Only PENALTY_KICK events set this; for every other event it stays false.
     */
    @Expose
    @SerializedName("scored")
    private boolean scored;

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public Integer getEventType() {
        return realmGet$eventType();
    }

    public void setEventType(Integer eventType) {
        realmSet$eventType(eventType);
    }

    public String getEventTypeString() {
        return realmGet$eventTypeString();
    }

    public void setEventTypeString(String eventTypeString) {
        realmSet$eventTypeString(eventTypeString);
    }

    /**
     * After either converter runs this is either a Player found in the Realm by id or a new Player
     * built from the source player.
     */
    public Player getPlayer() {
        return realmGet$player();
    }

    public void setPlayer(Player player) {
        realmSet$player(player);
    }

    public Integer getSecOfExtraTime() {
        return realmGet$secOfExtraTime();
    }

    public void setSecOfExtraTime(Integer secOfExtraTime) {
        realmSet$secOfExtraTime(secOfExtraTime);
    }

    public Integer getSecOfTheGame() {
        return realmGet$secOfTheGame();
    }

    public void setSecOfTheGame(Integer secOfTheGame) {
        realmSet$secOfTheGame(secOfTheGame);
    }

    public Integer getState() {
        return realmGet$state();
    }

    public void setState(Integer state) {
        realmSet$state(state);
    }

    public String getTeamId() {
        return realmGet$teamId();
    }

    public void setTeamId(String teamId) {
        realmSet$teamId(teamId);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getAwayTeam() {
        return realmGet$awayTeam();
    }

    public void setAwayTeam(String awayTeam) {
        realmSet$awayTeam(awayTeam);
    }

    public String getHomeTeam() {
        return realmGet$homeTeam();
    }

    public void setHomeTeam(String homeTeam) {
        realmSet$homeTeam(homeTeam);
    }

    /**
     * Returns a Boolean that is null when the flag was never set, so callers that unbox it need a
     * null check.
     */
    public Boolean getTimeEvent() {
        return realmGet$timeEvent();
    }

    public void setTimeEvent(Boolean timeEvent) {
        realmSet$timeEvent(timeEvent);
    }

    public String getTimestampString() {
        return realmGet$timestampString();
    }

    public void setTimestampString(String timestampString) {
        realmSet$timestampString(timestampString);
    }

    /**
     * Null for event types whose branch does not copy a score, for example cards and
     * substitutions.
     */
    public Integer getAwayGoals() {
        return realmGet$awayGoals();
    }

    public void setAwayGoals(Integer awayGoals) {
        realmSet$awayGoals(awayGoals);
    }

    public Integer getHomeGoals() {
        return realmGet$homeGoals();
    }

    public void setHomeGoals(Integer homeGoals) {
        realmSet$homeGoals(homeGoals);
    }

    public String getTeamName() {
        return realmGet$teamName();
    }

    public void setTeamName(String teamName) {
        realmSet$teamName(teamName);
    }

    public Integer getCardReason() {
        return realmGet$cardReason();
    }

    public void setCardReason(Integer cardReason) {
        realmSet$cardReason(cardReason);
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public void setNotes(String notes) {
        realmSet$notes(notes);
    }

    /**
     * Non-null only after a substitution whose replaced player was found in the Realm.
     */
    public Player getPlayerReplaced() {
        return realmGet$playerReplaced();
    }

    public void setPlayerReplaced(Player playerReplaced) {
        realmSet$playerReplaced(playerReplaced);
    }

    public Player getPlayerReplacedBy() {
        return realmGet$playerReplacedBy();
    }

    public void setPlayerReplacedBy(Player playerReplacedBy) {
        realmSet$playerReplacedBy(playerReplacedBy);
    }

    /**
     * False by default, because no converter sets it.
     */
    public boolean isShowReason() {
        return realmGet$showReason();
    }

    public void setShowReason(boolean showReason) {
        realmSet$showReason(showReason);
    }

    public String getVictoriousTeamId() {
        return realmGet$victoriousTeamId();
    }

    public void setVictoriousTeamId(String victoriousTeamId) {
        realmSet$victoriousTeamId(victoriousTeamId);
    }

    public String getVictoriousTeam() {
        return realmGet$victoriousTeam();
    }

    public void setVictoriousTeam(String victoriousTeam) {
        realmSet$victoriousTeam(victoriousTeam);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * True only after a STOP_GAME event that reported a shoot-out finish.
     */
    public boolean isEndedInPK() {
        return realmGet$endedInPK();
    }

    public void setEndedInPK(boolean endedInPK) {
        realmSet$endedInPK(endedInPK);
    }

    /**
     * 0 for any event other than STOP_GAME, since no other branch writes the shoot-out totals.
     */
    public int getHomePKGoals() {
        return realmGet$homePKGoals();
    }

    public void setHomePKGoals(int homePKGoals) {
        realmSet$homePKGoals(homePKGoals);
    }

    public int getAwayPKGoals() {
        return realmGet$awayPKGoals();
    }

    public void setAwayPKGoals(int awayPKGoals) {
        realmSet$awayPKGoals(awayPKGoals);
    }

    public boolean isScored() {
        return realmGet$scored();
    }

    public void setScored(boolean scored) {
        realmSet$scored(scored);
    }

    /**
     * Realm requires a public no-argument constructor. When the instance is a Realm proxy, the
     * object context is injected first so the overridden accessors can reach the database.
     */
    public LogItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a new instance from a gamelog event: it injects the proxy context like the
     * no-argument constructor, then applies the same mapping as createFromLegacy.
     */
    public LogItem(final com.taldebex.common.model.gamelog.LogItem item){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These common fields are copied for every event type, before the type-specific switch.
        setEventType(item.getEventType());
        setEventTypeString(item.getEventTypeString());
        setTeamId(item.getTeamId());
        setState(item.getState());
        setSecOfTheGame(item.getSecOfTheGame());
        setSecOfExtraTime(item.getSecOfExtraTime());
        setTimestamp(item.getTimestamp());
        setTimeEvent(item.isTimeEvent());

        // The default Realm is opened only for the Player lookups and is closed at the end of the
        // constructor; each getDefaultInstance call has to be paired with close.
        final Realm realm = Realm.getDefaultInstance();
        // The source must carry a player, because its _id is read directly. The query matches on
        // Player's "id" field and takes the first hit.
        Player player = realm.where(Player.class).equalTo("id", item.getPlayer()._id).findFirst();
        // Example: a goal by a player already stored under that id links to the stored row. For a
        // player not yet stored, a new Player is built from the source player, and nothing here
        // inserts it into the Realm.
        if (player == null){
            setPlayer(new Player(item.getPlayer()));
        }else {
            setPlayer(player);
        }

        // Each case casts the item to the subclass for its event type, so the runtime class must
        // match or the cast throws ClassCastException. Event types without a case copy nothing
        // beyond the common fields.
        switch (item.getEventType()){
            case EventType.START_GAME:
                setAwayTeam(((StartGame) item).getAwayTeam());
                setHomeTeam(((StartGame) item).getHomeTeam());
                break;
            // Yellow and red cards read the public cardReason field directly, while blue and
            // double-yellow cards read it through getCardReason.
            case EventType.YELLOW_CARD:
                setCardReason(((YellowCard) item).cardReason);
                setTeamName(((YellowCard) item).getTeamName());
                setNotes(((YellowCard) item).getNotes());
                break;
            case EventType.RED_CARD:
                setCardReason(((RedCard) item).cardReason);
                setTeamName(((RedCard) item).getTeamName());
                setNotes(((RedCard) item).getNotes());
                break;
            // Unlike the main player, both substitution players are only looked up and never
            // created. If either id has no stored Player, findFirst returns null and that link
            // stays null. Both queries are built before either one runs.
            case EventType.SUBSTIUTION:
                final RealmQuery<Player> playerReplaced = realm.where(Player.class).equalTo("id", ((Substitution) item).getPlayerReplaced()._id);
                final RealmQuery<Player> playerReplacedBy = realm.where(Player.class).equalTo("id", ((Substitution) item).getPlayerReplacedBy()._id);
                final Player replaced = playerReplaced.findFirst();
                final Player replacedBy = playerReplacedBy.findFirst();

                setPlayerReplaced(replaced);
                setPlayerReplacedBy(replacedBy);
                setTeamName(((Substitution) item).getTeamName());
                break;
            // A goal copies the running score for both sides plus the scoring team's name, for
            // example 2 home and 1 away after the third goal.
            case EventType.GOAL:
                setHomeGoals(((Goal) item).getHomeGoals());
                setAwayGoals(((Goal) item).getAwayGoals());
                setHomeTeam(((Goal) item).getHomeTeam());
                setAwayTeam(((Goal) item).getAwayTeam());
                setTeamName(((Goal) item).getTeamName());
                break;
            // Sudden death copies only the two team names, not the score.
            case EventType.SUDDEN_DEATH:
                setAwayTeam(((SuddenDeath) item).getAwayTeam());
                setHomeTeam(((SuddenDeath) item).getHomeTeam());
                break;
            case EventType.BLUE_CARD:
                setCardReason(((BlueCard) item).getCardReason());
                setTeamName(((BlueCard) item).getTeamName());
                setNotes(((BlueCard) item).getNotes());
                break;
            case EventType.DOUBLE_YELLOW_CARD:
                setCardReason(((DoubleYellowCard) item).getCardReason());
                setTeamName(((DoubleYellowCard) item).getTeamName());
                setNotes(((DoubleYellowCard) item).getNotes());
                break;
            // END_OF_MATCH has no body and falls through, so such an item is also read as an
            // EndFirstHalf and must be of that class.
            case EventType.END_OF_MATCH:
            case EventType.END_FIRST_HALF:
                setAwayTeam(((EndFirstHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstHalf) item).getAwayGoals());
                break;
            case EventType.START_SECOND_HALF:
                setAwayTeam(((StartSecondHalf) item).getAwayTeam());
                setHomeTeam(((StartSecondHalf) item).getHomeTeam());
                setHomeGoals(((StartSecondHalf) item).getHomeGoals());
                setAwayGoals(((StartSecondHalf) item).getAwayGoals());
                break;
            case EventType.END_SECOND_HALF:
                setAwayTeam(((EndSecondHalf) item).getAwayTeam());
                setHomeTeam(((EndSecondHalf) item).getHomeTeam());
                setHomeGoals(((EndSecondHalf) item).getHomeGoals());
                setAwayGoals(((EndSecondHalf) item).getAwayGoals());
                break;
            case EventType.START_FIRST_EXTRA_HALF:
                setAwayTeam(((EndFirstExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstExtraHalf) item).getAwayGoals());
                break;
            case EventType.END_FIRST_EXTRA_HALF:
                setAwayTeam(((EndFirstExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstExtraHalf) item).getAwayGoals());
                break;
            case EventType.START_SECOND_EXTRA_HALF:
                setAwayTeam(((StartSecondExtraHalf) item).getAwayTeam());
                setHomeTeam(((StartSecondExtraHalf) item).getHomeTeam());
                setHomeGoals(((StartSecondExtraHalf) item).getHomeGoals());
                setAwayGoals(((StartSecondExtraHalf) item).getAwayGoals());
                break;
            case EventType.END_SECOND_EXTRA_HALF:
                setAwayTeam(((EndSecondExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndSecondExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndSecondExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndSecondExtraHalf) item).getAwayGoals());
                break;
            case EventType.START_PENALTY_HALF:
                setAwayTeam(((StartPenalty) item).getAwayTeam());
                setHomeTeam(((StartPenalty) item).getHomeTeam());
                setHomeGoals(((StartPenalty) item).getHomeGoals());
                setAwayGoals(((StartPenalty) item).getAwayGoals());
                break;
            // A penalty kick records only whether it was scored; no team or score fields are
            // copied.
            case EventType.PENALTY_KICK:
                setScored(((PenaltyKick) item).isScored());
                break;
            // A penalty goal copies the same five fields as a regular goal.
            case EventType.PENALTY_KICK_GOAL:
                setHomeGoals(((PenaltyGoal) item).getHomeGoals());
                setAwayGoals(((PenaltyGoal) item).getAwayGoals());
                setHomeTeam(((PenaltyGoal) item).getHomeTeam());
                setAwayTeam(((PenaltyGoal) item).getAwayTeam());
                setTeamName(((PenaltyGoal) item).getTeamName());
                break;
            // An own goal also copies the same score and team fields as a regular goal.
            case EventType.AUTOGOAL:
                setHomeGoals(((AutoGoal) item).getHomeGoals());
                setAwayGoals(((AutoGoal) item).getAwayGoals());
                setHomeTeam(((AutoGoal) item).getHomeTeam());
                setAwayTeam(((AutoGoal) item).getAwayTeam());
                setTeamName(((AutoGoal) item).getTeamName());
                break;
            // STOP_GAME is the only case that writes the shoot-out totals and endedInPK, in
            // addition to the final score and the team names.
            case EventType.STOP_GAME:
                setHomeTeam(((StopGame) item).getHomeTeam());
                setAwayTeam(((StopGame) item).getAwayTeam());
                setHomeGoals(((StopGame) item).getHomeGoals());
                setAwayGoals(((StopGame) item).getAwayGoals());
                setHomePKGoals(((StopGame) item).getHomePKGoals());
                setAwayPKGoals(((StopGame) item).getAwayPKGoals());
                setEndedInPK(((StopGame) item).isEndedInPK());
                break;
        }
        // Releases the Realm instance that was opened for the Player lookups.
        realm.close();

    }

    /**
     * Applies the same mapping as the converting constructor to an existing instance and returns
     * it, so it can be chained after new LogItem(); it does not inject the proxy context. Fields
     * from an earlier call that the new event type does not touch keep their old values, because
     * nothing is reset.
     */
    public LogItem createFromLegacy(final com.taldebex.common.model.gamelog.LogItem item) {

        // The common fields are overwritten on every call, whatever the event type.
        setEventType(item.getEventType());
        setEventTypeString(item.getEventTypeString());
        setTeamId(item.getTeamId());
        setState(item.getState());
        setSecOfTheGame(item.getSecOfTheGame());
        setSecOfExtraTime(item.getSecOfExtraTime());
        setTimestamp(item.getTimestamp());
        setTimeEvent(item.isTimeEvent());

        // Opens the default Realm for the Player lookups; it is closed after the switch.
        final Realm realm = Realm.getDefaultInstance();
        // As in the constructor, the source must carry a player whose _id is used to find a stored
        // Player.
        Player player = realm.where(Player.class).equalTo("id", item.getPlayer()._id).findFirst();

        if (player == null){
            setPlayer(new Player(item.getPlayer()));
        }else {
            setPlayer(player);
        }



        // The cases are the same as in the constructor but listed in a different order. Order does
        // not change which branch runs, because every case ends in break except END_OF_MATCH,
        // which falls into END_FIRST_HALF.
        switch (item.getEventType()){

            // END_OF_MATCH items are read through EndFirstHalf, exactly as in the constructor.
            case EventType.END_OF_MATCH:
            case EventType.END_FIRST_HALF:
                setAwayTeam(((EndFirstHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstHalf) item).getAwayGoals());
                break;
            case EventType.START_SECOND_HALF:
                setAwayTeam(((StartSecondHalf) item).getAwayTeam());
                setHomeTeam(((StartSecondHalf) item).getHomeTeam());
                setHomeGoals(((StartSecondHalf) item).getHomeGoals());
                setAwayGoals(((StartSecondHalf) item).getAwayGoals());
                break;
            case EventType.END_SECOND_HALF:
                setAwayTeam(((EndSecondHalf) item).getAwayTeam());
                setHomeTeam(((EndSecondHalf) item).getHomeTeam());
                setHomeGoals(((EndSecondHalf) item).getHomeGoals());
                setAwayGoals(((EndSecondHalf) item).getAwayGoals());
                break;
            case EventType.START_FIRST_EXTRA_HALF:
                setAwayTeam(((EndFirstExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstExtraHalf) item).getAwayGoals());
                break;
            case EventType.END_FIRST_EXTRA_HALF:
                setAwayTeam(((EndFirstExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndFirstExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndFirstExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndFirstExtraHalf) item).getAwayGoals());
                break;
            case EventType.START_SECOND_EXTRA_HALF:
                setAwayTeam(((StartSecondExtraHalf) item).getAwayTeam());
                setHomeTeam(((StartSecondExtraHalf) item).getHomeTeam());
                setHomeGoals(((StartSecondExtraHalf) item).getHomeGoals());
                setAwayGoals(((StartSecondExtraHalf) item).getAwayGoals());
                break;
            case EventType.END_SECOND_EXTRA_HALF:
                setAwayTeam(((EndSecondExtraHalf) item).getAwayTeam());
                setHomeTeam(((EndSecondExtraHalf) item).getHomeTeam());
                setHomeGoals(((EndSecondExtraHalf) item).getHomeGoals());
                setAwayGoals(((EndSecondExtraHalf) item).getAwayGoals());
                break;
            case EventType.START_PENALTY_HALF:
                setAwayTeam(((StartPenalty) item).getAwayTeam());
                setHomeTeam(((StartPenalty) item).getHomeTeam());
                setHomeGoals(((StartPenalty) item).getHomeGoals());
                setAwayGoals(((StartPenalty) item).getAwayGoals());
                break;
            // STOP_GAME alone fills the shoot-out totals and the endedInPK flag.
            case EventType.STOP_GAME:
                setHomeTeam(((StopGame) item).getHomeTeam());
                setAwayTeam(((StopGame) item).getAwayTeam());
                setHomeGoals(((StopGame) item).getHomeGoals());
                setAwayGoals(((StopGame) item).getAwayGoals());
                setHomePKGoals(((StopGame) item).getHomePKGoals());
                setAwayPKGoals(((StopGame) item).getAwayPKGoals());
                setEndedInPK(((StopGame) item).isEndedInPK());
                break;
            case EventType.START_GAME:
                setAwayTeam(((StartGame) item).getAwayTeam());
                setHomeTeam(((StartGame) item).getHomeTeam());
                break;
            case EventType.YELLOW_CARD:
                setCardReason(((YellowCard) item).cardReason);
                setTeamName(((YellowCard) item).getTeamName());
                setNotes(((YellowCard) item).getNotes());
                break;
            case EventType.RED_CARD:
                setCardReason(((RedCard) item).cardReason);
                setTeamName(((RedCard) item).getTeamName());
                setNotes(((RedCard) item).getNotes());
                break;
            // Substitution links stay null when no stored Player has the given id; no new Player
            // is built here.
            case EventType.SUBSTIUTION:
                final RealmQuery<Player> playerReplaced = realm.where(Player.class).equalTo("id", ((Substitution) item).getPlayerReplaced()._id);
                final RealmQuery<Player> playerReplacedBy = realm.where(Player.class).equalTo("id", ((Substitution) item).getPlayerReplacedBy()._id);
                final Player replaced = playerReplaced.findFirst();
                final Player replacedBy = playerReplacedBy.findFirst();

                setPlayerReplaced(replaced);
                setPlayerReplacedBy(replacedBy);
                setTeamName(((Substitution) item).getTeamName());
                break;
            case EventType.GOAL:
                setHomeGoals(((Goal) item).getHomeGoals());
                setAwayGoals(((Goal) item).getAwayGoals());
                setHomeTeam(((Goal) item).getHomeTeam());
                setAwayTeam(((Goal) item).getAwayTeam());
                setTeamName(((Goal) item).getTeamName());
                break;
            case EventType.SUDDEN_DEATH:
                setAwayTeam(((SuddenDeath) item).getAwayTeam());
                setHomeTeam(((SuddenDeath) item).getHomeTeam());
                break;
            case EventType.BLUE_CARD:
                setCardReason(((BlueCard) item).getCardReason());
                setTeamName(((BlueCard) item).getTeamName());
                setNotes(((BlueCard) item).getNotes());
                break;
            case EventType.DOUBLE_YELLOW_CARD:
                setCardReason(((DoubleYellowCard) item).getCardReason());
                setTeamName(((DoubleYellowCard) item).getTeamName());
                setNotes(((DoubleYellowCard) item).getNotes());
                break;
            // Only the scored flag is copied for a penalty kick.
            case EventType.PENALTY_KICK:
                setScored(((PenaltyKick) item).isScored());

                break;
            case EventType.PENALTY_KICK_GOAL:
                setHomeGoals(((PenaltyGoal) item).getHomeGoals());
                setAwayGoals(((PenaltyGoal) item).getAwayGoals());
                setHomeTeam(((PenaltyGoal) item).getHomeTeam());
                setAwayTeam(((PenaltyGoal) item).getAwayTeam());
                setTeamName(((PenaltyGoal) item).getTeamName());
                break;
            case EventType.AUTOGOAL:
                setHomeGoals(((AutoGoal) item).getHomeGoals());
                setAwayGoals(((AutoGoal) item).getAwayGoals());
                setHomeTeam(((AutoGoal) item).getHomeTeam());
                setAwayTeam(((AutoGoal) item).getAwayTeam());
                setTeamName(((AutoGoal) item).getTeamName());
                break;


        }
        // Closes the Realm opened for the lookups before returning.
        realm.close();

        // Returns the same instance, not a copy, so the caller's reference and the returned one
        // are the same object.
        return this;
    }

    /**
     * The realmGet$ methods return the plain fields. The public getters call these instead of the
     * fields so that a Realm proxy overriding them serves values from the database.
     */
    @Override
    public Integer realmGet$awayGoals() {
        return awayGoals;
    }

    @Override
    public int realmGet$awayPKGoals() {
        return awayPKGoals;
    }

    @Override
    public String realmGet$awayTeam() {
        return awayTeam;
    }

    @Override
    public Integer realmGet$cardReason() {
        return cardReason;
    }

    @Override
    public boolean realmGet$endedInPK() {
        return endedInPK;
    }

    @Override
    public Integer realmGet$eventType() {
        return eventType;
    }

    @Override
    public String realmGet$eventTypeString() {
        return eventTypeString;
    }

    @Override
    public Integer realmGet$homeGoals() {
        return homeGoals;
    }

    @Override
    public int realmGet$homePKGoals() {
        return homePKGoals;
    }

    @Override
    public String realmGet$homeTeam() {
        return homeTeam;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    /**
     * Returns the linked Player reference as stored in the field.
     */
    @Override
    public Player realmGet$player() {
        return player;
    }

    @Override
    public Player realmGet$playerReplaced() {
        return playerReplaced;
    }

    @Override
    public Player realmGet$playerReplacedBy() {
        return playerReplacedBy;
    }

    @Override
    public boolean realmGet$scored() {
        return scored;
    }

    @Override
    public Integer realmGet$secOfExtraTime() {
        return secOfExtraTime;
    }

    @Override
    public Integer realmGet$secOfTheGame() {
        return secOfTheGame;
    }

    @Override
    public boolean realmGet$showReason() {
        return showReason;
    }

    @Override
    public Integer realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$teamId() {
        return teamId;
    }

    @Override
    public String realmGet$teamName() {
        return teamName;
    }

    @Override
    public Boolean realmGet$timeEvent() {
        return timeEvent;
    }

    /**
     * Returns the primitive, so 0 means never set.
     */
    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$timestampString() {
        return timestampString;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$victoriousTeam() {
        return victoriousTeam;
    }

    @Override
    public String realmGet$victoriousTeamId() {
        return victoriousTeamId;
    }

    /**
     * The realmSet$ methods assign the plain fields. The public setters route through them so that
     * a Realm proxy can redirect writes to the database.
     */
    @Override
    public void realmSet$awayGoals(Integer awayGoals) {
        this.awayGoals = awayGoals;
    }

    @Override
    public void realmSet$awayPKGoals(int awayPKGoals) {
        this.awayPKGoals = awayPKGoals;
    }

    @Override
    public void realmSet$awayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    @Override
    public void realmSet$cardReason(Integer cardReason) {
        this.cardReason = cardReason;
    }

    @Override
    public void realmSet$endedInPK(boolean endedInPK) {
        this.endedInPK = endedInPK;
    }

    @Override
    public void realmSet$eventType(Integer eventType) {
        this.eventType = eventType;
    }

    @Override
    public void realmSet$eventTypeString(String eventTypeString) {
        this.eventTypeString = eventTypeString;
    }

    @Override
    public void realmSet$homeGoals(Integer homeGoals) {
        this.homeGoals = homeGoals;
    }

    @Override
    public void realmSet$homePKGoals(int homePKGoals) {
        this.homePKGoals = homePKGoals;
    }

    @Override
    public void realmSet$homeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    /**
     * On this class the reference is simply assigned; whether the Player is stored in the Realm
     * depends on how it was obtained.
     */
    @Override
    public void realmSet$player(Player player) {
        this.player = player;
    }

    @Override
    public void realmSet$playerReplaced(Player playerReplaced) {
        this.playerReplaced = playerReplaced;
    }

    @Override
    public void realmSet$playerReplacedBy(Player playerReplacedBy) {
        this.playerReplacedBy = playerReplacedBy;
    }

    @Override
    public void realmSet$scored(boolean scored) {
        this.scored = scored;
    }

    @Override
    public void realmSet$secOfExtraTime(Integer secOfExtraTime) {
        this.secOfExtraTime = secOfExtraTime;
    }

    @Override
    public void realmSet$secOfTheGame(Integer secOfTheGame) {
        this.secOfTheGame = secOfTheGame;
    }

    @Override
    public void realmSet$showReason(boolean showReason) {
        this.showReason = showReason;
    }

    @Override
    public void realmSet$state(Integer state) {
        this.state = state;
    }

    @Override
    public void realmSet$teamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void realmSet$teamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public void realmSet$timeEvent(Boolean timeEvent) {
        this.timeEvent = timeEvent;
    }

    /**
     * Accepts any long, including 0 and negative values; no range check is made.
     */
    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$timestampString(String timestampString) {
        this.timestampString = timestampString;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$victoriousTeam(String victoriousTeam) {
        this.victoriousTeam = victoriousTeam;
    }

    /**
     * Last of the realmSet$ pairs; like the others, it assigns the value with no validation.
     */
    @Override
    public void realmSet$victoriousTeamId(String victoriousTeamId) {
        this.victoriousTeamId = victoriousTeamId;
    }
}
