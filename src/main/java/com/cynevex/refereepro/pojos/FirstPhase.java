/*
 * Holds one set of phase rules that Gson reads from and writes to JSON: integer settings for
 * points, penalty points, card limits, players, substitutions and match minutes, plus a list of
 * Group objects and a list of integer win criteria. Each field names its exact JSON key in
 * @SerializedName, and @Expose keeps it included when Gson is built to skip unmarked fields. No
 * value is computed or checked. Every getter returns its field and every setter replaces it, so a
 * FirstPhase reached through Game.getFirstPhase is read and edited in place.
 */
package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All numeric settings are boxed Integer, so a key missing from the JSON leaves null rather than
 * 0, and unboxing such a value into an int throws NullPointerException.
 */
public class FirstPhase {
    @SerializedName("mandatoryPenalties")
    @Expose
    private Integer mandatoryPenalties;
    @SerializedName("pointsPerLoss")
    @Expose
    private Integer pointsPerLoss;
    @SerializedName("penaltiesPointsPerDraw")
    @Expose
    private Integer penaltiesPointsPerDraw;
    @SerializedName("groupsCount")
    @Expose
    private Integer groupsCount;
    /**
     * Starts as an empty ArrayList; Gson creates the object through the implicit no-argument
     * constructor, so this initializer runs first and an absent "groups" key leaves an empty list
     * rather than null.
     */
    @SerializedName("groups")
    @Expose
    private List<Group> groups = new ArrayList<>();
    /**
     * Elements keep the order of the JSON array, e.g. [3, 1, 2] becomes a list holding 3, 1 and 2
     * in that sequence.
     */
    @SerializedName("winCriteria")
    @Expose
    private List<Integer> winCriteria = new ArrayList<>();
    @SerializedName("penaltiesPointsPerWin")
    @Expose
    private Integer penaltiesPointsPerWin;
    @SerializedName("yellowCardsAccumulation")
    @Expose
    private Integer yellowCardsAccumulation;
    @SerializedName("yellowCardsToFinal")
    @Expose
    private Integer yellowCardsToFinal;
    @SerializedName("yellowCardsToRed")
    @Expose
    private Integer yellowCardsToRed;
    @SerializedName("startingPlayers")
    @Expose
    private Integer startingPlayers;
    @SerializedName("substitutions")
    @Expose
    private Integer substitutions;
    @SerializedName("extraTimeInMinutes")
    @Expose
    private Integer extraTimeInMinutes;
    @SerializedName("pointsPerDraw")
    @Expose
    private Integer pointsPerDraw;
    @SerializedName("penaltiesPointsPerLoss")
    @Expose
    private Integer penaltiesPointsPerLoss;
    @SerializedName("pointsPerWin")
    @Expose
    private Integer pointsPerWin;
    @SerializedName("regularTimeInMinutes")
    @Expose
    private Integer regularTimeInMinutes;
    /**
     * Read as an Integer, so the JSON must hold a number here; a true or false value makes Gson
     * fail on the whole object.
     */
    @SerializedName("roundtrip")
    @Expose
    private Integer roundtrip;

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object and the next JSON Gson writes from it.
     */
    public List<Integer> getWinCriteria() {
        return winCriteria;
    }

    /**
     * Keeps the given reference; passing null makes the getter return null, and Gson then leaves
     * the key out of its output unless serializeNulls is enabled.
     */
    public void setWinCriteria(List<Integer> winCriteria) {
        this.winCriteria = winCriteria;
    }

    public Integer getYellowCardsToRed() {
        return yellowCardsToRed;
    }

    public void setYellowCardsToRed(Integer yellowCardsToRed) {
        this.yellowCardsToRed = yellowCardsToRed;
    }

    public Integer getPenaltiesPointsPerWin() {
        return penaltiesPointsPerWin;
    }

    public void setPenaltiesPointsPerWin(Integer penaltiesPointsPerWin) {
        this.penaltiesPointsPerWin = penaltiesPointsPerWin;
    }

    public Integer getSubstitutions() {
        return substitutions;
    }

    public void setSubstitutions(Integer substitutions) {
        this.substitutions = substitutions;
    }

    public Integer getPenaltiesPointsPerLoss() {
        return penaltiesPointsPerLoss;
    }

    public void setPenaltiesPointsPerLoss(Integer penaltiesPointsPerLoss) {
        this.penaltiesPointsPerLoss = penaltiesPointsPerLoss;
    }

    public Integer getPointsPerWin() {
        return pointsPerWin;
    }

    public void setPointsPerWin(Integer pointsPerWin) {
        this.pointsPerWin = pointsPerWin;
    }

    public Integer getStartingPlayers() {
        return startingPlayers;
    }

    public void setStartingPlayers(Integer startingPlayers) {
        this.startingPlayers = startingPlayers;
    }

    public Integer getYellowCardsToFinal() {
        return yellowCardsToFinal;
    }

    public void setYellowCardsToFinal(Integer yellowCardsToFinal) {
        this.yellowCardsToFinal = yellowCardsToFinal;
    }

    public Integer getMandatoryPenalties() {
        return mandatoryPenalties;
    }

    public void setMandatoryPenalties(Integer mandatoryPenalties) {
        this.mandatoryPenalties = mandatoryPenalties;
    }

    public Integer getPointsPerDraw() {
        return pointsPerDraw;
    }

    public void setPointsPerDraw(Integer pointsPerDraw) {
        this.pointsPerDraw = pointsPerDraw;
    }

    public Integer getYellowCardsAccumulation() {
        return yellowCardsAccumulation;
    }

    public void setYellowCardsAccumulation(Integer yellowCardsAccumulation) {
        this.yellowCardsAccumulation = yellowCardsAccumulation;
    }

    public Integer getRegularTimeInMinutes() {
        return regularTimeInMinutes;
    }

    public void setRegularTimeInMinutes(Integer regularTimeInMinutes) {
        this.regularTimeInMinutes = regularTimeInMinutes;
    }

    public Integer getRoundtrip() {
        return roundtrip;
    }

    public void setRoundtrip(Integer roundtrip) {
        this.roundtrip = roundtrip;
    }

    public Integer getGroupsCount() {
        return groupsCount;
    }

    public void setGroupsCount(Integer groupsCount) {
        this.groupsCount = groupsCount;
    }

    /**
     * Returns the live list, so changes made through it alter this phase.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public Integer getPointsPerLoss() {
        return pointsPerLoss;
    }

    public void setPointsPerLoss(Integer pointsPerLoss) {
        this.pointsPerLoss = pointsPerLoss;
    }

    public Integer getPenaltiesPointsPerDraw() {
        return penaltiesPointsPerDraw;
    }

    public void setPenaltiesPointsPerDraw(Integer penaltiesPointsPerDraw) {
        this.penaltiesPointsPerDraw = penaltiesPointsPerDraw;
    }

    public Integer getExtraTimeInMinutes() {
        return extraTimeInMinutes;
    }

    public void setExtraTimeInMinutes(Integer extraTimeInMinutes) {
        this.extraTimeInMinutes = extraTimeInMinutes;
    }
}
