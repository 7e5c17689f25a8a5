/*
 * Realm-stored player record whose fields map to JSON keys through Gson annotations, with the id
 * indexed for queries. Two methods fill it from a com.taldebex.common.model.Player: the copying
 * constructor builds a new instance, and createFromLegacy overwrites the fields of an existing one
 * and returns it. Both read the legacy fields directly, except suspension days, which is read
 * through its getter. No field is checked for null, so null values in the legacy player are copied
 * as they are.
 */
package com.cynevex.refereepro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class Player extends RealmObject {
    /**
     * Read from the JSON key _id rather than id. It is indexed but not a primary key, so Realm
     * does not reject duplicate ids.
     */
    @SerializedName("_id")
    @Expose
    @Index
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("pictureUrl")
    @Expose
    private String pictureUrl;
    @SerializedName("playerType")
    @Expose
    private Integer playerType;
    @SerializedName("stock")
    @Expose
    private Integer stock;
    @SerializedName("suspended")
    @Expose
    private Boolean suspended;
    @SerializedName("suspentionDays")
    @Expose
    private Integer suspentionDays;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Integer getPlayerType() {
        return playerType;
    }

    public void setPlayerType(Integer playerType) {
        this.playerType = playerType;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public Boolean getSuspended() {
        return suspended;
    }

    public void setSuspended(Boolean suspended) {
        this.suspended = suspended;
    }

    public Integer getSuspentionDays() {
        return suspentionDays;
    }

    public void setSuspentionDays(Integer suspentionDays) {
        this.suspentionDays = suspentionDays;
    }

    /**
     * Public no-argument constructor, which Realm needs to create instances itself.
     */
    public Player() {
        super();
    }

    public Player(com.taldebex.common.model.Player player) {
        super();
        this.setId(player._id);
        this.setName(player.name);
        this.setNumber(player.number);
        this.setPictureUrl(player.pictureUrl);
        this.setPlayerType(player.playerType);
        this.setStock(player.stock);
        this.setSuspended(player.suspended);
        this.setSuspentionDays(player.getSuspentionDays());
    }

    /**
     * Writes the same eight fields as the copying constructor and returns this, so a call can be
     * chained or used as an expression. On a managed object, the setters need an open write
     * transaction.
     */
    public Player createFromLegacy(com.taldebex.common.model.Player player) {
        this.setId(player._id);
        this.setName(player.name);
        this.setNumber(player.number);
        this.setPictureUrl(player.pictureUrl);
        this.setPlayerType(player.playerType);
        this.setStock(player.stock);
        this.setSuspended(player.suspended);
        this.setSuspentionDays(player.getSuspentionDays());
        return this;
    }
}
