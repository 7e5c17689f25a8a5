/*
 * Stores Team objects in a SQLite table named teams. Each row holds a server_id key, an integer
 * status and the whole team serialized by Gson into _data. createTeam and updateTeam write the
 * full JSON. The read methods parse _data back and then overwrite the team's _id with the row's
 * server_id column. All methods share the one SQLiteDatabase given to the constructor, and the
 * insert, query and delete methods turn SQLite failures into DAOException.
 */
package com.cynevex.refereepro.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.gson.Gson;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Team;

import java.util.LinkedList;
import java.util.List;

/**
 * Database accessor class for {@link Team} entity.
 * All operations are executed in the same thread calling methods of this class.
 */
public class TeamsDAO {

    /**
     * Used as the message when an insert fails and as the prefix of query failure messages.
     */
    protected static final String DATABASE_ERROR_MESSAGE = "Database error.";

    /**
     * Supplied by the caller; this class never opens or closes it.
     */
    private final SQLiteDatabase db;

    public TeamsDAO(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the new row id. insert yields -1 on failure, which becomes a DAOException, so any id
     * returned is positive. _status is written here but never read back by the queries below.
     */
    public long createTeam(Team team, int status) throws DAOException {
        long id = -1;
        try {
            ContentValues v = new ContentValues();
            v.put("server_id", team._id);
            v.put("_status", status);
            v.put("_data", new Gson().toJson(team, Team.class));
            id = db.insert("teams", null, v);
            if (id <= 0) {
                throw new DAOException(DATABASE_ERROR_MESSAGE);
            }
            // A team without a server id takes its local row id. If insert returns 7, team._id
            // becomes "7" and the row matching _id 7 gets server_id "7". updateTeam then rewrites
            // _data so the stored JSON also carries "7".
            if (team._id == null) {
                team._id = id + "";
                // The row was stored with a null server_id: it takes the new id before updateTeam
                // looks it up by that id.
                v.put("server_id", team._id);
                db.update("teams", v, "_id=?", new String[]{team._id});
                updateTeam(team);
            }
        } catch (SQLiteException e) {
            throw new DAOException(e.getCause() + " " + e.getMessage());
        } catch (RefereeException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void deleteTeams() throws DAOException {
        try {
            db.delete("teams", null, null);
        } catch (Exception e) {
            Log.e("DB ERROR", e.toString());
            e.printStackTrace();
            throw new DAOException();
        }
    }

    public void deleteTeam(String server_id) throws DAOException {
        try {
            db.delete("teams", "server_id=?", new String[]{String.valueOf(server_id)});
        } catch (Exception e) {
            Log.e("DB ERROR", e.toString());
            e.printStackTrace();
            throw new DAOException();
        }
    }

    public Team getTeamById(String server_id) throws DAOException {
        Team team = null;
        try {
            Cursor c = db.query("teams",
                    new String[]{"server_id", "_status", "_data"},
                    "server_id = ? ",
                    new String[]{server_id + ""},
                    null,
                    null,
                    null);

            // Only the first matching row is used; with no match, or with null _data, the result
            // stays null.
            if (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex("server_id"));
                String data = c.getString(c.getColumnIndex("_data"));

                // Stored JSON may hold suspended as 0 or 1; rewriting these to false and true lets
                // Gson read the flag as a JSON boolean.
                data = (data == null) ? null : data.replace("\"suspended\":0", "\"suspended\":false");
                data = (data == null) ? null : data.replace("\"suspended\":1", "\"suspended\":true");

                team = new Gson().fromJson(data, Team.class);
                if (team != null) {
                    // The server_id column wins over any _id inside the JSON.
                    team._id = id;
                }
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (SQLiteException e) {
            throw new DAOException(DATABASE_ERROR_MESSAGE + e.getMessage() + e.getCause());
        }
        return team;
    }

    public List<Team> getTeamsFromLeague(String league_server_id) throws DAOException {
        List<Team> teams = getTeams();
        int i = 0;
        // Filters the list in place. i only advances when a team is kept, because remove shifts
        // the next team into slot i. For [A(L1), B(L2), C(L1)] and "L1", A stays, B is removed and
        // C moves to index 1, leaving [A, C]. A team with a null leagueId never matches.
        while (i < teams.size()) {
            if (!league_server_id.equals(teams.get(i).leagueId)) {
                teams.remove(i);
                continue;
            }
            i++;
        }
        return teams;
    }

    public List<Team> getTeams() throws DAOException {
        List<Team> teams = new LinkedList<Team>();
        try {
            Cursor c = db.query("teams",
                    new String[]{"server_id", "_status", "_data"},
                    null,
                    null,
                    null,
                    null,
                    null);

            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex("server_id"));
                String data = c.getString(c.getColumnIndex("_data"));
                Gson g = new Gson();

                data = (data == null) ? null : data.replace("\"suspended\":0", "\"suspended\":false");
                data = (data == null) ? null : data.replace("\"suspended\":1", "\"suspended\":true");

                // Rows whose data parses to null are skipped rather than added.
                Team team = g.fromJson(data, Team.class);
                if (team != null) {
                    team._id = id;
                    teams.add(team);
                }
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (SQLiteException e) {
            throw new DAOException(DATABASE_ERROR_MESSAGE + e.getMessage() + e.getCause());
        }
        return teams;
    }

    public void updateTeam(Team team) throws RefereeException {
        ContentValues v = new ContentValues();
        v.put("_data", new Gson().toJson(team, Team.class));
        // Only _data is rewritten and _status keeps its value; a team whose _id matches no
        // server_id changes no row.
        db.update("teams", v,
                "server_id=?", new String[]{String.valueOf(team._id)});
    }

}
