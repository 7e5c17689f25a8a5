/*
 * Carries one match record mapped by Gson: home and away team ids, the two scores, a game number,
 * referee, season and group ids, and timestamps held as unparsed strings. It stores values only:
 * no score, date or id is checked, and each accessor reads or replaces a single field.
 */
package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Distinct from Game: Group_ keeps lists of this type, and the two classes share only the id,
 * lastUpdate and creationDateTime keys.
 */
public class Game_ {
    @SerializedName("creationDateTime")
    @Expose
    private String creationDateTime;
    /**
     * Scores are Integer, so a score missing from the JSON stays null rather than 0; e.g.
     * {"homeScore":2} gives homeScore 2 and awayScore null.
     */
    @SerializedName("homeScore")
    @Expose
    private Integer homeScore;
    @SerializedName("awayScore")
    @Expose
    private Integer awayScore;
    @SerializedName("gameDateTime")
    @Expose
    private String gameDateTime;
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("idReferee")
    @Expose
    private String idReferee;
    @SerializedName("idSeason")
    @Expose
    private String idSeason;
    @SerializedName("idSeasonMatchGroup")
    @Expose
    private String idSeasonMatchGroup;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * "id" and "idGame" are separate JSON keys, each copied into its own field; nothing here
     * relates one to the other.
     */
    @SerializedName("idGame")
    @Expose
    private String idGame;
    /**
     * Read as an Integer, so a fractional JSON number such as 3.5 makes Gson fail to parse the
     * record.
     */
    @SerializedName("gameNumber")
    @Expose
    private Integer gameNumber;
    @SerializedName("idHomeTeam")
    @Expose
    private String idHomeTeam;
    @SerializedName("idAwayTeam")
    @Expose
    private String idAwayTeam;

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(Integer homeScore) {
        this.homeScore = homeScore;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getIdReferee() {
        return idReferee;
    }

    public void setIdReferee(String idReferee) {
        this.idReferee = idReferee;
    }

    public String getIdSeason() {
        return idSeason;
    }

    public void setIdSeason(String idSeason) {
        this.idSeason = idSeason;
    }

    public String getIdSeasonMatchGroup() {
        return idSeasonMatchGroup;
    }

    public void setIdSeasonMatchGroup(String idSeasonMatchGroup) {
        this.idSeasonMatchGroup = idSeasonMatchGroup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdGame() {
        return idGame;
    }

    public void setIdGame(String idGame) {
        this.idGame = idGame;
    }

    public Integer getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(Integer gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getIdHomeTeam() {
        return idHomeTeam;
    }

    public void setIdHomeTeam(String idHomeTeam) {
        this.idHomeTeam = idHomeTeam;
    }

    /**
     * Returns the raw date-time string as received, with no parsing or time-zone handling.
     */
    public String getGameDateTime() {
        return gameDateTime;
    }

    public void setGameDateTime(String gameDateTime) {
        this.gameDateTime = gameDateTime;
    }

    public String getIdAwayTeam() {
        return idAwayTeam;
    }

    public void setIdAwayTeam(String idAwayTeam) {
        this.idAwayTeam = idAwayTeam;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }
}
