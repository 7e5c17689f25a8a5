/*
 * Models one competition record exchanged as JSON through Gson: identifier strings, timestamps
 * kept as raw text, full Team objects alongside a separate list of team id strings, the
 * SeasonMatch entries, and two nested rule objects. Gson fills those rule objects recursively from
 * the "firstPhase" and "secondPhase" keys. No field is parsed, validated or linked to another
 * here. Each accessor only reads or replaces one field, and the list getters hand back the stored
 * list itself.
 */
package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Game {
    /**
     * Timestamps stay exactly as the JSON strings, so comparing or ordering them requires parsing
     * them first.
     */
    @SerializedName("creationDateTime")
    @Expose
    private String creationDateTime;
    /**
     * Elements are declared as Object, so Gson fills them with its generic forms: a JSON object
     * becomes a map, an array a list, and a number a Double, e.g. 2 is read as 2.0.
     */
    @SerializedName("disciplinary")
    @Expose
    private List<Object> disciplinary = new ArrayList<Object>();
    @SerializedName("idSeasonStatistics")
    @Expose
    private String idSeasonStatistics;
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("idLeague")
    @Expose
    private String idLeague;
    /**
     * Null when the JSON lacks the "firstPhase" key, unlike the list fields, which start empty;
     * the same holds for secondPhase.
     */
    @SerializedName("firstPhase")
    @Expose
    private FirstPhase firstPhase;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * teams holds full objects while teamIds holds plain strings; nothing keeps the two lists in
     * step, so editing one leaves the other unchanged.
     */
    @SerializedName("teams")
    @Expose
    private List<Team> teams = new ArrayList<>();
    @SerializedName("idOrganization")
    @Expose
    private String idOrganization;
    @SerializedName("division")
    @Expose
    private String division;
    @SerializedName("systemDateTime")
    @Expose
    private String systemDateTime;
    /**
     * Null when absent from the JSON; unboxing it to int in that case throws NullPointerException.
     */
    @SerializedName("phaseMode")
    @Expose
    private Integer phaseMode;
    @SerializedName("seasonMatches")
    @Expose
    private List<SeasonMatch> seasonMatches = new ArrayList<SeasonMatch>();
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("secondPhase")
    @Expose
    private SecondPhase secondPhase;
    @SerializedName("teamIds")
    @Expose
    private List<String> teamIds = new ArrayList<>();

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public List<Object> getDisciplinary() {
        return disciplinary;
    }

    public void setDisciplinary(List<Object> disciplinary) {
        this.disciplinary = disciplinary;
    }

    public String getIdSeasonStatistics() {
        return idSeasonStatistics;
    }

    public void setIdSeasonStatistics(String idSeasonStatistics) {
        this.idSeasonStatistics = idSeasonStatistics;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getIdLeague() {
        return idLeague;
    }

    public void setIdLeague(String idLeague) {
        this.idLeague = idLeague;
    }

    public FirstPhase getFirstPhase() {
        return firstPhase;
    }

    public void setFirstPhase(FirstPhase firstPhase) {
        this.firstPhase = firstPhase;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public String getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(String idOrganization) {
        this.idOrganization = idOrganization;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getSystemDateTime() {
        return systemDateTime;
    }

    public void setSystemDateTime(String systemDateTime) {
        this.systemDateTime = systemDateTime;
    }

    public Integer getPhaseMode() {
        return phaseMode;
    }

    public void setPhaseMode(Integer phaseMode) {
        this.phaseMode = phaseMode;
    }

    public List<SeasonMatch> getSeasonMatches() {
        return seasonMatches;
    }

    public void setSeasonMatches(List<SeasonMatch> seasonMatches) {
        this.seasonMatches = seasonMatches;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SecondPhase getSecondPhase() {
        return secondPhase;
    }

    public void setSecondPhase(SecondPhase secondPhase) {
        this.secondPhase = secondPhase;
    }

    public List<String> getTeamIds() {
        return teamIds;
    }

    public void setTeamIds(List<String> teamIds) {
        this.teamIds = teamIds;
    }
}
