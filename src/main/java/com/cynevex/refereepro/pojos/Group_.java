/*
 * Maps one group record to and from JSON through Gson: a name, id strings, timestamps kept as
 * text, and the Game_ records it contains. Accessors only read or replace single fields.
 */
package com.cynevex.refereepro.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Group_ {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("idSeasonMatch")
    @Expose
    private String idSeasonMatch;
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("idGroup")
    @Expose
    private String idGroup;
    @SerializedName("creationDateTime")
    @Expose
    private String creationDateTime;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Starts empty, so an absent "games" key yields an empty list; Gson builds each element of the
     * JSON array as a Game_.
     */
    @SerializedName("games")
    @Expose
    private List<Game_> games = new ArrayList<Game_>();

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so additions or removals through it change this group and its next
     * JSON output.
     */
    public List<Game_> getGames() {
        return games;
    }

    /**
     * Stores the reference given, including null, which then replaces the empty default.
     */
    public void setGames(List<Game_> games) {
        this.games = games;
    }

    public String getIdSeasonMatch() {
        return idSeasonMatch;
    }

    public void setIdSeasonMatch(String idSeasonMatch) {
        this.idSeasonMatch = idSeasonMatch;
    }

    public String getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(String idGroup) {
        this.idGroup = idGroup;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
