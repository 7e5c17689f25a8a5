/*
 * Realm-stored team record whose fields map to JSON keys through Gson annotations. Division, group
 * and league id are plain strings, and the roster is a list of Player objects. Two methods fill it
 * from a com.taldebex.common.model.Team: the copying constructor builds a new instance, and
 * createFromLegacy overwrites an existing one and returns it. Neither copies players. The
 * constructor leaves the list null, and createFromLegacy leaves it as it was, so the roster has to
 * be set separately through setPlayers.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;

public class Team extends RealmObject {
    /**
     * Read from the JSON key _id. It is indexed for lookups but not a primary key, so duplicates
     * are not rejected by Realm.
     */
    @SerializedName("_id")
    @Expose
    @Index
    private String id;
    @SerializedName("division")
    @Expose
    private String division;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("leagueId")
    @Expose
    private String leagueId;
    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;
    /**
     * Null until setPlayers is called or Gson fills it from JSON. Neither legacy path fills it, so
     * callers must check for null before iterating.
     */
    @SerializedName("players")
    @Expose
    private RealmList<Player> players = null;
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("teamShortName")
    @Expose
    private String teamShortName;
    @SerializedName("technicalDirector")
    @Expose
    private String technicalDirector;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public RealmList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(RealmList<Player> players) {
        this.players = players;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamShortName() {
        return teamShortName;
    }

    public void setTeamShortName(String teamShortName) {
        this.teamShortName = teamShortName;
    }

    public String getTechnicalDirector() {
        return technicalDirector;
    }

    public void setTechnicalDirector(String technicalDirector) {
        this.technicalDirector = technicalDirector;
    }

    public Team() {
        super();
        players = null;
    }

    /**
     * Copies only the eight scalar fields, read directly from the legacy team. The players list
     * stays null after this.
     */
    public Team(com.taldebex.common.model.Team team) {
        super();
        players = null;
        this.setId(team._id);
        this.setDivision(team.division);
        this.setGroup(team.group);
        this.setLeagueId(team.leagueId);
        this.setLogoUrl(team.logoUrl);
        this.setTeamName(team.teamName);
        this.setTeamShortName(team.teamShortName);
        this.setTechnicalDirector(team.technicalDirector);
    }

    /**
     * Overwrites the same scalar fields as the constructor and returns this. Players keeps
     * whatever list it held before the call. On a managed object, the setters need an open write
     * transaction.
     */
    public Team createFromLegacy(com.taldebex.common.model.Team team) {
        this.setId(team._id);
        this.setDivision(team.division);
        this.setGroup(team.group);
        this.setLeagueId(team.leagueId);
        this.setLogoUrl(team.logoUrl);
        this.setTeamName(team.teamName);
        this.setTeamShortName(team.teamShortName);
        this.setTechnicalDirector(team.technicalDirector);
        return this;
    }
}
