/*
 * Records an injury as a Realm object that Gson can also map to and from JSON. It links the
 * injured player and that player's team and carries an indexed id for lookups. Each field has a
 * plain getter and setter.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class Injury extends RealmObject {

    /**
     * Stored as a link to another Realm object. It is null when the injury was not tied to a
     * player.
     */
    @SerializedName("player")
    @Expose
    private Player player;
    @SerializedName("team")
    @Expose
    private Team team;
    /**
     * Indexed so that queries filtering injuries by id run faster in Realm.
     */
    @SerializedName("id")
    @Expose
    @Index
    private String id;

    public Injury () {
        super();
    }

    /**
     *
     * @return
     *     The player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     *
     * @param player
     *     The player
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     *
     * @return
     *     The team
     */
    public Team getTeam() {
        return team;
    }

    /**
     *
     * @param team
     *     The team
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     *
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
