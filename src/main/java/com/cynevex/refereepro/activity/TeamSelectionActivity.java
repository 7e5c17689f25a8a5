/*
 * Lists the current league's teams, filtered by the division passed in the intent, so the user can
 * pick the home team (team extra 0) or the away team (any other value). The list is built once in
 * onCreate into mTeamList, which the inner TeamAdapter reads for counts, items and rows. Tapping a
 * team that differs from the one GameController already holds stores it on that side, can apply a
 * game state from the intent, and notifies observers. The screen then finishes.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.model.Team;
import com.cynevex.referee.R;
import com.cynevex.refereepro.imagemanager.ImageManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.util.ConstantsUtil;
import com.cynevex.refereepro.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * TeamSelectionActivity : Team Selection Activity
 */

public class TeamSelectionActivity extends AppCompatActivity {

    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";
    /**
     * Constant : Class name tag
     */
    private static final String TAG = "TeamSelectionActivity";
    private List<Team> mTeamList;
    private Team mCurrentSelectedTeam;

    /**
     * View Id
     */
    private ListView mListView;

    /**
     * 0 selects the home team and any other value selects the away team; 0 is also the default
     * when the extra is absent.
     */
    private int mTeamIndex;
    private String mDivision;

    private TeamAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_select);

        //Get team selection to perform
        mTeamIndex = getIntent().getIntExtra("team", 0);
        //Get division name to filter teams
        mDivision = getIntent().getStringExtra("division");

        //Setup UI
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set toolbar title
        if (mTeamIndex == 0) { //select home team
            getSupportActionBar().setTitle(getResources().getString(R.string.TXT_HOME_TEAM));
            // The team already chosen for this side is kept so that tapping the same team again
            // changes nothing in the controller.
            mCurrentSelectedTeam = GameController.getInstance(getApplicationContext()).getHomeTeam(getApplicationContext());
        } else { //select away team
            getSupportActionBar().setTitle(getResources().getString(R.string.TXT_AWAY_TEAM));
            mCurrentSelectedTeam = GameController.getInstance(getApplicationContext()).getAwayTeam(getApplicationContext());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Lets filter team list by division name
        mTeamList = new ArrayList<>();
        List<Team> leagueTeams = RefereeManager.getInstance().getTeamsByLeagueId(getApplicationContext());
        for (Team team : leagueTeams) {
            // A null or empty division keeps every league team. Otherwise only exact matches are
            // kept: with division "U12", a team whose division is "U12" stays and one with "u12"
            // is dropped.
            if (mDivision != null && !mDivision.equals("")) {
                if (mDivision.equals(team.division)) {
                    mTeamList.add(team);
                }
            } else {
                mTeamList.add(team);
            }
        }

        // Initialize the view and set the adapter
        mListView = findViewById(R.id.listview);
        mAdapter = new TeamAdapter();
        mListView.setAdapter(mAdapter);

        // On list item click event
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Team team = mTeamList.get(position);
                // The penalty cache is cleared on every tap, even when the chosen team is
                // unchanged.
                Utils.removePenaltyCache(getApplicationContext());
                // Check if selected team is changed.
                GameController mController = GameController.getInstance(getApplicationContext());
                // Equality is decided by Team.equals; when the teams are equal, the controller is
                // not touched and no observers are notified.
                if (!team.equals(mCurrentSelectedTeam)) {
                    if (mTeamIndex == 0) {
                        mController.setTeamHome(team);
                    } else {
                        mController.setTeamAway(team);
                    }
                    int setGameState = getIntent().getIntExtra("setGameState", 0);
                    // setGameState defaults to 0, so a state is applied only when the caller
                    // passed a positive value.
                    if (setGameState > 0) {
                        mController.setGameState(getApplicationContext(), setGameState);
                    }
                    mController.notifyObservers("observerTeamSelected", null, null);
                }
                finish();
            }
        });
    }


    /**
     * ActionBar events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; other keys go to the superclass, but true is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Adapter over mTeamList; positions map straight to list indexes.
     */
    class TeamAdapter extends BaseAdapter {
        // Returns the size of the list
        @Override
        public int getCount() {
            return mTeamList.size();
        }

        // Returns each object in the list
        @Override
        public Team getItem(int index) {
            return mTeamList.get(index);
        }

        // Custom view holder pattern
        class ViewHolder {
            TextView txtTeam;
            CircleImageView teamIcon;

            public ViewHolder(View item) {
                this.txtTeam = item.findViewById(R.id.txtTeam);
                this.teamIcon = item.findViewById(R.id.teamIcon);

                item.setTag(this);
            }
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            Team team = getItem(index);

            ViewHolder holder;

            // Inflate the view
            view = View.inflate(getApplicationContext(), R.layout.item_team, null);
            holder = new ViewHolder(view);
            holder = (ViewHolder) view.getTag();
            holder.txtTeam.setText(team.teamName);
            downloadIcons(holder, team);


            return view;
        }

        private void downloadIcons(ViewHolder holder, Team team) {

            // The URL stays empty when logoUrl is empty, and that empty string is still passed to
            // ImageManager. Otherwise it is built from ConstantsUtil.LIVE_SERVER and the /image/
            // path.
            String url = "";
            try {
                if (!team.logoUrl.equals("")) {
                    url = "http://" + ConstantsUtil.LIVE_SERVER + "/image/" + team.logoUrl;
                }
                ImageManager.getImage(getApplicationContext(), url, holder.teamIcon);
            } catch (DownloadException e) {
                // A failed download is only logged, and the row keeps its text without an icon.
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }

        }


    }
}
