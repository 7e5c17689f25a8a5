package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson mapping of one fixture (match day) in Game.seasonMatches, holding its groups of games.
 */
public class SeasonMatch {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so an absent "number" reads as null; fixtures are sorted by it.
     */
    @SerializedName("number")
    @Expose
    private Integer number;
    /**
     * 0 for a fixture of the first phase; any other value means the second phase.
     */
    @SerializedName("phase")
    @Expose
    private Integer phase;
    /**
     * Empty, not null, when the JSON has no "groups" key.
     */
    @SerializedName("groups")
    @Expose
    private List<Group_> groups = new ArrayList<Group_>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getPhase() {
        return phase;
    }

    public void setPhase(Integer phase) {
        this.phase = phase;
    }

    public List<Group_> getGroups() {
        return groups;
    }

    public void setGroups(List<Group_> groups) {
        this.groups = groups;
    }
}
