/*
 * Realm-stored league record whose fields map to JSON keys through Gson annotations. Divisions,
 * groups and team ids are kept as lists of RealmString wrappers. Two methods fill it from a
 * com.taldebex.common.model.League: the copying constructor builds a new instance, and
 * createFromLegacy fills an existing instance and returns it. Both copy the scalar fields and
 * store creationDateTime and lastUpdate via toString. Each then walks the three legacy lists,
 * skips null and empty entries, and reuses a stored RealmString with the same text or else wraps
 * the text in a new one. The default Realm is opened for those lookups and closed afterwards.
 */
package com.cynevex.refereepro.models;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;

public class League extends RealmObject {
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("creationDateTime")
    @Expose
    private String creationDateTime;
    @SerializedName("divisions")
    @Expose
    private RealmList<RealmString> divisions = null;
    @SerializedName("groups")
    @Expose
    private RealmList<RealmString> groups = null;
    /**
     * Indexed for faster queries on id, but not a primary key, so Realm itself does not reject two
     * leagues with the same id.
     */
    @SerializedName("id")
    @Expose
    @Index
    private String id;
    @SerializedName("idUserAdmin")
    @Expose
    private String idUserAdmin;
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("permitSuspensions")
    @Expose
    private Integer permitSuspensions;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("teamIds")
    @Expose
    private RealmList<RealmString> teamIds = null;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        this.creationDateTime = creationDateTime;
    }

    public RealmList<RealmString> getDivisions() {
        return divisions;
    }

    public void setDivisions(RealmList<RealmString> divisions) {
        this.divisions = divisions;
    }

    public RealmList<RealmString> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<RealmString> groups) {
        this.groups = groups;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdUserAdmin() {
        return idUserAdmin;
    }

    public void setIdUserAdmin(String idUserAdmin) {
        this.idUserAdmin = idUserAdmin;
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

    public Integer getPermitSuspensions() {
        return permitSuspensions;
    }

    public void setPermitSuspensions(Integer permitSuspensions) {
        this.permitSuspensions = permitSuspensions;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public RealmList<RealmString> getTeamIds() {
        return teamIds;
    }

    public void setTeamIds(RealmList<RealmString> teamIds) {
        this.teamIds = teamIds;
    }

    /**
     * No-argument constructor for Realm; it leaves all three lists null, so createFromLegacy
     * cannot add to them on such an unmanaged instance until lists are set through the setters.
     */
    public League() {
        super();
        divisions = null;
        groups = null;
        teamIds = null;
    }

    /**
     * The legacy league must have non-null creationDateTime and lastUpdate, because both are
     * converted with toString without a check here. Its division, group and team id lists must
     * also be non-null, since the loops below iterate them directly.
     */
    public League(com.taldebex.common.model.League league) {
        super();
        // an unmanaged object needs its own lists before values can be added
        divisions = new RealmList<>();
        groups = new RealmList<>();
        teamIds = new RealmList<>();

        this.setId(league.getId());
        this.setAddress(league.getAddress());
        this.setAvatar(league.getAvatar());
        this.setCreationDateTime(league.getCreationDateTime().toString());
        this.setIdUserAdmin(league.getIdUserAdmin());
        this.setLastUpdate(league.getLastUpdate().toString());
        this.setName(league.getName());
        this.setPermitSuspensions(league.getPermitSuspensions());
        this.setShortName(league.getShortName());
        this.setStatus(league.getStatus());
        // The default Realm is opened only to look up existing RealmString rows by their text. It
        // must stay open through all three loops and is closed once they finish.
        final Realm realm = Realm.getDefaultInstance();
        for(String division: league.getDivisions()) {
            // Logs only whether the entry is non-empty, as true or false, never its text.
            Log.d("RefereRealm", "Division: " + ((division != null && !division.equals("")) ? "true" : "false"));
            if (division != null && !division.equals("")) {
                // findFirst returns null when no stored row has this text, and a new unmanaged
                // wrapper is used instead. For example, a division "A" already stored adds that
                // stored row; otherwise new RealmString("A") is added. An entry repeated in the
                // input is added once per occurrence.
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", division).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(division);
                this.getDivisions().add(realmString);
            }
        }
        // Same reuse-or-wrap rule as for divisions, applied to group names.
        for (String group: league.getGroups()) {
            Log.d("RefereRealm", "Group: " + ((group != null && !group.equals("")) ? "true" : "false"));
            if (group != null && !group.equals("")) {
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", group).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(group);
                this.getGroups().add(realmString);
            }
        }
        // Same reuse-or-wrap rule again, for team ids.
        for (String teamId: league.getTeamIds()) {
            Log.d("RefereRealm", "TeamId: " + ((teamId != null && !teamId.equals("")) ? "true" : "false"));
            if (teamId != null && !teamId.equals("")) {
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", teamId).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(teamId);
                this.getTeamIds().add(realmString);
            }
        }
        realm.close();
    }

    /**
     * Fills this instance and returns it for chaining. Unlike the constructor, it accepts a null
     * creationDateTime or lastUpdate and then keeps the current values of those fields. It does
     * not create the three lists, so they must already exist, either on a managed object or set
     * through the setters. On a managed object the setters also need an open write transaction.
     */
    public League createFromLegacy(com.taldebex.common.model.League league) {
        this.setId(league.getId());
        this.setAddress(league.getAddress());
        this.setAvatar(league.getAvatar());
        if (league.getCreationDateTime() != null)
            this.setCreationDateTime(league.getCreationDateTime().toString());
        this.setIdUserAdmin(league.getIdUserAdmin());
        if(league.getLastUpdate() != null)
            this.setLastUpdate(league.getLastUpdate().toString());
        this.setName(league.getName());
        this.setPermitSuspensions(league.getPermitSuspensions());
        this.setShortName(league.getShortName());
        this.setStatus(league.getStatus());
        final Realm realm = Realm.getDefaultInstance();
        // Entries are appended to the existing lists, not swapped in, so calling this twice with
        // the same legacy league stores every division, group and team id twice.
        for(String division: league.getDivisions()) {
            if (division != null && !division.equals("")) {
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", division).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(division);
                this.getDivisions().add(realmString);
            }
        }
        for (String group: league.getGroups()) {
            if (group != null && !group.equals("")) {
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", group).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(group);
                this.getGroups().add(realmString);
            }
        }
        for (String teamId: league.getTeamIds()) {
            if (teamId != null && !teamId.equals("")) {
                RealmString realmString = realm.where(RealmString.class)
                        .equalTo("string", teamId).findFirst();
                if (realmString  == null)
                    realmString = new RealmString(teamId);
                this.getTeamIds().add(realmString);
            }
        }
        realm.close();
        return this;
    }
}
