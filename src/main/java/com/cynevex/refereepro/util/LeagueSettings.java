/*
 * Keeps the referee's selected league and per-league boolean options in Android shared
 * preferences, behind one shared instance for the whole process. The selected league is held in
 * memory and also saved as Gson JSON in a global preferences file. When memory holds no league,
 * getCurrentLeagueSharedPreferences restores it from that JSON. Every option getter and setter
 * first asks that method for a preferences file name, so the league in effect at call time decides
 * which file is read or written: one file per league id, or the global file when no league can be
 * found.
 */
package com.cynevex.refereepro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.taldebex.common.model.League;
import com.cynevex.refereepro.RefereePROApplication;

import java.util.ArrayList;

public class LeagueSettings {
    /**
     * Shared instance. createInstance replaces it outright, so any object fetched earlier keeps
     * its own league list and selection.
     */
    private static LeagueSettings instance;
    /**
     * Starts as an empty list. setLeagues swaps the reference rather than copying the entries.
     */
    private ArrayList<League> leagues = new ArrayList<League>();
    /**
     * Null until a league is chosen or restored. While it is null, each league-dependent getter
     * below returns an empty string.
     */
    private League mSelectedLeague=null;

    private LeagueSettings(Context context, ArrayList<String> leaguesJson) {

    }

    /**
     * Creates the instance on the first call; later calls return that instance whatever context is
     * passed. Synchronized so that two threads cannot each create one.
     */
    public static synchronized LeagueSettings getInstance(Context context) {
        if ( instance == null )
            instance = new LeagueSettings(context, null);
        return instance;
    }

    /**
     * Unlike getInstance, this always builds a new instance, so the selection held in memory by
     * the previous one is dropped; the saved JSON stays in preferences.
     */
    public static synchronized LeagueSettings createInstance(Context context, ArrayList<String> leaguesJson) {
        instance = new LeagueSettings(context, leaguesJson);
        return instance;
    }

    /**
     * Reads the flag from the current league's file. A league that never stored it reports false.
     */
    public boolean getUseSocialNetworks(Context context) {
        return getSetting(context, "SocialNetworks");
    }

    public void setUseSocialNetworks(Context context, boolean value) {
        updateSetting(context, "SocialNetworks", value);
    }

    public boolean getAllowLatePlayer(Context context) {
        return getSetting(context, "allow_late_player");
    }

    public void setAllowLatePlayer(Context context, boolean value) {
        updateSetting(context, "allow_late_player", value);
    }



    public String getSelectedLeagueName() {
        if ( mSelectedLeague !=null ) {
            return mSelectedLeague.getName();
        }
        return "";
    }
    public String getSelectedLeagueLogo() {
        if ( mSelectedLeague !=null ) {
            return mSelectedLeague.getAvatar();
        }
        return "";
    }

    /**
     * For league id "42" this gives "42LogDataTemplate.docx". With no league it gives an empty
     * string, not a file name.
     */
    public String getDocxTemplateName() {
        if ( mSelectedLeague !=null ) {
            return mSelectedLeague.getId()+"LogDataTemplate.docx";
        }
        return "";
    }

    public String getSelectedLeagueId() {
        if ( mSelectedLeague !=null ) {
            return mSelectedLeague.getId();
        }
        return "";
    }



    /**
     * Returns the live list, so a caller that adds or removes entries changes the settings' own
     * list.
     */
    public ArrayList<League> getLeagues() {
        return leagues;
    }
    public void setLeagues(ArrayList<League> leagues) {
        this.leagues = leagues;
    }

    /**
     * commit writes to disk before returning, so a read that follows right after sees the new
     * value.
     */
    private void updateSetting(Context context, String key, boolean value) {
        String prefsName = getCurrentLeagueSharedPreferences();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as false. The file name comes from getCurrentLeagueSharedPreferences,
     * which may first restore the league from storage.
     */
    private boolean getSetting(Context context, String key) {
        String prefsName = getCurrentLeagueSharedPreferences();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public League getSelectedLeague() {
        return mSelectedLeague;
    }

    /**
     * The field is assigned before anything is written. setUseSocialNetworks below looks up the
     * file name through getCurrentLeagueSharedPreferences, and it must get the new league's file
     * rather than start a restore.
     */
    public void setSelectedLeague(League selectedLeague) {
        mSelectedLeague = selectedLeague;
        try {
            Context context = RefereePROApplication.getInstance().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("REFEREE_GLOBALREFEREE_GLOBAL", Context.MODE_PRIVATE);

            // No saved JSON means no league was ever stored, so the first league chosen gets
            // social networks switched on.
            String json = prefs.getString("REFEREE_SELECTED_LEAGUE", null);
            if ( json==null )
                setUseSocialNetworks(context, true);

            Log.d("RefereeDev","Selected league json: "+mSelectedLeague);

            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            // Gson turns a null league into the text null. A later restore parses that back to
            // null, so clearing the selection falls back to the global file.
            String leagueJson = gson.toJson(mSelectedLeague, League.class );
            Log.d("RefereeDev","Converted JSON: "+leagueJson);

            editor.putString("REFEREE_SELECTED_LEAGUE", leagueJson);
            editor.commit();
        } catch ( Exception ex) {
            Log.e("RefereePRO","Exception setSelectedLeague "+ex.getLocalizedMessage());
        }
    }


    /**
     * Returns "REFEREE_GLOBAL" plus the league id; for example, id "42" gives "REFEREE_GLOBAL42".
     * With no league in memory it first tries to restore one from the saved JSON. If nothing is
     * saved, parsing yields null, or an exception occurs, it returns the global file name instead.
     */
    public String getCurrentLeagueSharedPreferences() {
        if ( mSelectedLeague==null ) {
            try {
                Context context = RefereePROApplication.getInstance().getApplicationContext();
                SharedPreferences prefs = context.getSharedPreferences("REFEREE_GLOBALREFEREE_GLOBAL", Context.MODE_PRIVATE);

                String json = prefs.getString("REFEREE_SELECTED_LEAGUE", null);
                // Older saves stored permitSuspensions as a boolean; the model expects a number
                String replacedJson = json == null ? null : json.replace("\"permitSuspensions\":false", "\"permitSuspensions\":0").replace("\"permitSuspensions\":true", "\"permitSuspensions\":1");
                Log.d("RefereeDev","Replaced json: "+replacedJson);

                if ( replacedJson!=null ) {
                    Gson gson = new Gson();
                    // The replacement is plain text matching, so it only catches the compact form
                    // that Gson writes, with no spaces around the colon.
                    mSelectedLeague = gson.fromJson(replacedJson, League.class);
                    if ( mSelectedLeague!=null ) {
                        // Saving again rewrites the stored JSON in its converted form. Because
                        // saved JSON already exists, setSelectedLeague does not force social
                        // networks on here.
                        LeagueSettings.getInstance(context).setSelectedLeague(mSelectedLeague);
                        // A restore from storage gives the league the two settings it has not
                        // saved yet: late players are allowed and social networks are off.
                        SharedPreferences leaguePrefs = context.getSharedPreferences("REFEREE_GLOBAL" + mSelectedLeague.getId(), Context.MODE_PRIVATE);
                        // contains checks whether the key is present, not its value, so a stored
                        // false is kept as it is.
                        if ( !leaguePrefs.contains("allow_late_player") )
                            LeagueSettings.getInstance(context).setAllowLatePlayer(context, true);
                        if ( !leaguePrefs.contains("SocialNetworks") )
                            LeagueSettings.getInstance(context).setUseSocialNetworks(context, false);
                        return "REFEREE_GLOBAL" + mSelectedLeague.getId();
                    }
                }
            } catch ( Exception ex) {
                Log.e("RefereePRO","Exception setSelectedLeague "+ex.getLocalizedMessage());
            }
            // Reached when nothing is saved, when parsing gives null, or after an exception was
            // logged.
            return "REFEREE_GLOBALREFEREE_GLOBAL";
        } else {
            return "REFEREE_GLOBAL" + mSelectedLeague.getId();
        }
    }
}
