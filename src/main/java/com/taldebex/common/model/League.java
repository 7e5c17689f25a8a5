package com.taldebex.common.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A league as the backend sends it (rest/leagues). Gson (Retrofit, saved settings, stored games)
 * and Jackson (JsonUtil) both read and write it, so every key is named for both, the same as in
 * models.League. Date-times stay the strings received. The lists start empty, so a missing key
 * gives an empty list.
 */
public class League {
    @SerializedName("address")
    @Expose
    @JsonProperty("address")
    private String address;
    @SerializedName("avatar")
    @Expose
    @JsonProperty("avatar")
    private String avatar;
    @SerializedName("creationDateTime")
    @Expose
    @JsonProperty("creationDateTime")
    private String creationDateTime;
    @SerializedName("divisions")
    @Expose
    @JsonProperty("divisions")
    private List<String> divisions = new ArrayList<String>();
    @SerializedName("groups")
    @Expose
    @JsonProperty("groups")
    private List<String> groups = new ArrayList<String>();
    @SerializedName("id")
    @Expose
    @JsonProperty("id")
    private String id;
    @SerializedName("idUserAdmin")
    @Expose
    @JsonProperty("idUserAdmin")
    private String idUserAdmin;
    @SerializedName("lastUpdate")
    @Expose
    @JsonProperty("lastUpdate")
    private String lastUpdate;
    @SerializedName("name")
    @Expose
    @JsonProperty("name")
    private String name;
    /**
     * 1 when the league lets suspended players play, 0 when not.
     */
    @SerializedName("permitSuspensions")
    @Expose
    @JsonProperty("permitSuspensions")
    private Integer permitSuspensions;
    @SerializedName("shortName")
    @Expose
    @JsonProperty("shortName")
    private String shortName;
    @SerializedName("status")
    @Expose
    @JsonProperty("status")
    private Integer status;
    @SerializedName("teamIds")
    @Expose
    @JsonProperty("teamIds")
    private List<String> teamIds = new ArrayList<String>();

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public List<String> getDivisions() {
        return divisions;
    }

    public List<String> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    public String getIdUserAdmin() {
        return idUserAdmin;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getName() {
        return name;
    }

    public Integer getPermitSuspensions() {
        return permitSuspensions;
    }

    public String getShortName() {
        return shortName;
    }

    public Integer getStatus() {
        return status;
    }

    public List<String> getTeamIds() {
        return teamIds;
    }

    /**
     * True when suspended players may be picked; a missing value counts as not permitted.
     */
    public boolean suspentionsPermitted() {
        return permitSuspensions != null && permitSuspensions != 0;
    }
}
