/*
 * Stores a second set of phase settings for Gson: seven of them use the same JSON keys as
 * FirstPhase, plus numberOfInitialTeams, thirdAndFourthPlace and teamIds. The two classes share no
 * code, so a key added to one is not read by the other. Values are stored only, never checked.
 */
package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondPhase {
    @SerializedName("extraTimeInMinutes")
    @Expose
    private Integer extraTimeInMinutes;
    @SerializedName("numberOfInitialTeams")
    @Expose
    private Integer numberOfInitialTeams;
    @SerializedName("yellowCardsAccumulation")
    @Expose
    private Integer yellowCardsAccumulation;
    @SerializedName("yellowCardsToRed")
    @Expose
    private Integer yellowCardsToRed;
    @SerializedName("regularTimeInMinutes")
    @Expose
    private Integer regularTimeInMinutes;
    @SerializedName("substitutions")
    @Expose
    private Integer substitutions;
    /**
     * Integer, not Boolean: a JSON true or false here makes Gson fail, and an absent key leaves
     * null.
     */
    @SerializedName("thirdAndFourthPlace")
    @Expose
    private Integer thirdAndFourthPlace;
    @SerializedName("roundtrip")
    @Expose
    private Integer roundtrip;
    @SerializedName("startingPlayers")
    @Expose
    private Integer startingPlayers;
    /**
     * Typed Object, so Gson keeps whatever JSON arrives in its generic form, unlike Game.teamIds,
     * which is a List of String; callers must check the runtime type before casting.
     */
    @SerializedName("teamIds")
    @Expose
    private Object teamIds;

    public Integer getYellowCardsToRed() {
        return yellowCardsToRed;
    }

    public void setYellowCardsToRed(Integer yellowCardsToRed) {
        this.yellowCardsToRed = yellowCardsToRed;
    }

    public Integer getStartingPlayers() {
        return startingPlayers;
    }

    public void setStartingPlayers(Integer startingPlayers) {
        this.startingPlayers = startingPlayers;
    }

    public Integer getNumberOfInitialTeams() {
        return numberOfInitialTeams;
    }

    public void setNumberOfInitialTeams(Integer numberOfInitialTeams) {
        this.numberOfInitialTeams = numberOfInitialTeams;
    }

    public Integer getYellowCardsAccumulation() {
        return yellowCardsAccumulation;
    }

    public void setYellowCardsAccumulation(Integer yellowCardsAccumulation) {
        this.yellowCardsAccumulation = yellowCardsAccumulation;
    }

    public Integer getSubstitutions() {
        return substitutions;
    }

    public void setSubstitutions(Integer substitutions) {
        this.substitutions = substitutions;
    }

    public Integer getThirdAndFourthPlace() {
        return thirdAndFourthPlace;
    }

    public void setThirdAndFourthPlace(Integer thirdAndFourthPlace) {
        this.thirdAndFourthPlace = thirdAndFourthPlace;
    }

    public Integer getRoundtrip() {
        return roundtrip;
    }

    public void setRoundtrip(Integer roundtrip) {
        this.roundtrip = roundtrip;
    }

    public Integer getRegularTimeInMinutes() {
        return regularTimeInMinutes;
    }

    public void setRegularTimeInMinutes(Integer regularTimeInMinutes) {
        this.regularTimeInMinutes = regularTimeInMinutes;
    }

    /**
     * Returns the raw value; e.g. ["a","b"] comes back as a list of Strings, but [1,2] as a list
     * of the Doubles 1.0 and 2.0.
     */
    public Object getTeamIds() {
        return teamIds;
    }

    /**
     * Accepts any object; when writing, Gson serializes it according to its runtime class.
     */
    public void setTeamIds(Object teamIds) {
        this.teamIds = teamIds;
    }

    public Integer getExtraTimeInMinutes() {
        return extraTimeInMinutes;
    }

    public void setExtraTimeInMinutes(Integer extraTimeInMinutes) {
        this.extraTimeInMinutes = extraTimeInMinutes;
    }
}
