/*
 * Stores a game type's settings as a Realm object that Gson also reads from and writes to JSON,
 * one field per setting. Every field is a boxed type, so a setting absent from the JSON or never
 * set stays null, and callers must allow for that. Getters and setters expose each field as it is.
 * createFromLegacy fills a new instance from the older common-model GameType, so types built by
 * RulesManager can be turned into this stored form.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;

/**
 * Extending RealmObject lets instances be stored in and queried from Realm. Gson uses the same
 * fields, so the JSON keys and the stored columns are the same names.
 */
public class GameType extends RealmObject {
    @SerializedName("blueCard")
    @Expose
    private Boolean blueCard;
    @SerializedName("gameTypeId")
    @Expose
    private String gameTypeId;
    @SerializedName("gameTypeName")
    @Expose
    private String gameTypeName;
    @SerializedName("lengthOfAHalf")
    @Expose
    private Integer lengthOfAHalf;
    @SerializedName("numberOfPlayers")
    @Expose
    private Integer numberOfPlayers;
    @SerializedName("penalty")
    @Expose
    private Boolean penalty;
    /**
     * createFromLegacy copies this from the legacy type, where RulesManager stores the rule type
     * that the values came from.
     */
    @SerializedName("parentGameType")
    @Expose
    private Integer parentGameType;
    @SerializedName("overTime")
    @Expose
    private Integer overTime;
    @SerializedName("overTimeLength")
    @Expose
    private Integer overTimeLength;
    @SerializedName("numberOfBenchPlayers")
    @Expose
    private Integer numberOfBenchPlayers;
    @SerializedName("numberOfSubstitutions")
    @Expose
    private Integer numberOfSubstitutions;
    /**
     * The Realm index makes queries that filter on id faster, at the cost of extra work on each
     * write.
     */
    @SerializedName("id")
    @Expose
    @Index
    private String id;
    /**
     * The legacy model has no matching value, so createFromLegacy always sets 5 here.
     */
    @SerializedName("penaltyKicksQty")
    @Expose
    private Integer penaltyKicksQty;

    /**
     * @return The blueCard
     */
    public Boolean getBlueCard() {
        return blueCard;
    }

    /**
     * @param blueCard The blueCard
     */
    public void setBlueCard(Boolean blueCard) {
        this.blueCard = blueCard;
    }

    /**
     * @return The gameTypeId
     */
    public String getGameTypeId() {
        return gameTypeId;
    }

    /**
     * @param gameTypeId The gameTypeId
     */
    public void setGameTypeId(String gameTypeId) {
        this.gameTypeId = gameTypeId;
    }

    /**
     * @return The gameTypeName
     */
    public String getGameTypeName() {
        return gameTypeName;
    }

    /**
     * @param gameTypeName The gameTypeName
     */
    public void setGameTypeName(String gameTypeName) {
        this.gameTypeName = gameTypeName;
    }

    /**
     * @return The lengthOfAHalf
     */
    public Integer getLengthOfAHalf() {
        return lengthOfAHalf;
    }

    /**
     * @param lengthOfAHalf The lengthOfAHalf
     */
    public void setLengthOfAHalf(Integer lengthOfAHalf) {
        this.lengthOfAHalf = lengthOfAHalf;
    }

    /**
     * @return The numberOfBenchPlayers
     */
    public Integer getNumberOfBenchPlayers() {
        return numberOfBenchPlayers;
    }

    /**
     * @param numberOfBenchPlayers The numberOfBenchPlayers
     */
    public void setNumberOfBenchPlayers(Integer numberOfBenchPlayers) {
        this.numberOfBenchPlayers = numberOfBenchPlayers;
    }

    /**
     * @return The numberOfPlayers
     */
    public Integer getNumberOfPlayers() {
        return numberOfPlayers;
    }

    /**
     * @param numberOfPlayers The numberOfPlayers
     */
    public void setNumberOfPlayers(Integer numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    /**
     * @return The numberOfSubstitutions
     */
    public Integer getNumberOfSubstitutions() {
        return numberOfSubstitutions;
    }

    /**
     * @param numberOfSubstitutions The numberOfSubstitutions
     */
    public void setNumberOfSubstitutions(Integer numberOfSubstitutions) {
        this.numberOfSubstitutions = numberOfSubstitutions;
    }

    /**
     * @return The overTime
     */
    public Integer getOverTime() {
        return overTime;
    }

    /**
     * @param overTime The overTime
     */
    public void setOverTime(Integer overTime) {
        this.overTime = overTime;
    }

    /**
     * @return The overTimeLength
     */
    public Integer getOverTimeLength() {
        return overTimeLength;
    }

    /**
     * @param overTimeLength The overTimeLength
     */
    public void setOverTimeLength(Integer overTimeLength) {
        this.overTimeLength = overTimeLength;
    }

    /**
     * @return The parentGameType
     */
    public Integer getParentGameType() {
        return parentGameType;
    }

    /**
     * @param parentGameType The parentGameType
     */
    public void setParentGameType(Integer parentGameType) {
        this.parentGameType = parentGameType;
    }

    /**
     * @return The penalty
     */
    public Boolean getPenalty() {
        // May return null when the JSON had no penalty key, so unboxing it straight into a boolean
        // throws a NullPointerException.
        return penalty;
    }

    /**
     * @param penalty The penalty
     */
    public void setPenalty(Boolean penalty) {
        this.penalty = penalty;
    }

    /**
     * @return The penaltyKicksQty
     */
    public Integer getPenaltyKicksQty() {
        return penaltyKicksQty;
    }

    /**
     * @param penaltyKicksQty The penaltyKicksQty
     */
    public void setPenaltyKicksQty(Integer penaltyKicksQty) {
        this.penaltyKicksQty = penaltyKicksQty;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Realm and Gson both need a public constructor with no arguments to create instances.
     */
    public GameType() {
        super();
    }

    public GameType(com.taldebex.common.model.GameType legacyGameType) {
        super();
        // Not implemented
    }

    /**
     * Copies each legacy setting field by field onto this instance and returns the same object, so
     * the call can be chained after new GameType(). The id field is not touched.
     */
    public GameType createFromLegacy(com.taldebex.common.model.GameType legacyGameType) {

        this.blueCard = legacyGameType.blueCard;
        this.gameTypeId = legacyGameType.gameTypeId;
        this.gameTypeName = legacyGameType.gameTypeName;
        this.lengthOfAHalf = legacyGameType.lengthOfAHalf;
        this.numberOfPlayers = legacyGameType.numberOfPlayers;
        this.numberOfBenchPlayers = legacyGameType.numberOfBenchPlayers;
        this.numberOfSubstitutions = legacyGameType.numberOfSubstitutions;
        this.overTime = legacyGameType.overTime;
        this.overTimeLength = legacyGameType.overTimeLength;
        this.parentGameType = legacyGameType.parentGameType;
        this.penalty = legacyGameType.penalty;
        // Unlike the copied settings, the penalty kick count is a fixed default and does not
        // depend on the legacy type.
        this.penaltyKicksQty = 5;
        return this;
    }

}
