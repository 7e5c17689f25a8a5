/*
 * Lets the referee edit the post-match penalty shootout, with each team's kicks shown as numbered
 * rows under a team heading, each with a taker and a scored switch. On creation, the game's log is
 * turned into per-team row lists in mMap. rebuildList flattens them into mList in home-then-away
 * order, and the adapter draws mList. Every position used by the click handler and by update is an
 * index into mList. Tapping a row opens player selection, and the chosen player comes back through
 * the observer callback. On leaving by up or back, savePenalties rewrites the game's log and
 * penalty tallies from the rows, then the screen closes, first advancing the game's state if it is
 * PENALTY_HALF.
 */
package com.cynevex.refereepro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.taldebex.common.model.Game;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;
import com.cynevex.refereepro.widget.RPFSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AftermatchPenaltiesActivity extends AppCompatActivity implements Observer {

    public final static String NEXT_ACTIVITY = "NEXT_ACTIVITY";
    private ListView mListView;
    private PenaltyListAdapter mAdapter;
    private Game mGame;
    /**
     * Rows per team, keyed by team id. onCreate puts both the home and away keys, and addPenalty,
     * removePenalty and rebuildList rely on both lists existing.
     */
    private Map<String, List<PenaltyRow>> mMap;
    /**
     * Flat list shown by the adapter: home divider, home rows, away divider, away rows. It must be
     * rebuilt after every change to mMap, or positions sent to player selection would point at
     * stale rows.
     */
    private List<ListItem> mList;
    private ListDivider mHomeTeamTitle;
    private ListDivider mAwayTeamTitle;

    private ViewGroup mAddPk;
    private ViewGroup mSubPk;

    private String homeTeamId;
    private String awayTeamId;

    private ProgressDialog mSpinner;

    private boolean latePlayer;
    private int homePenaltiesCount = 0, awayPenaltiesCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftermatch_penalties);

        latePlayer = false;

        // Registers for player-selection results before any row can be tapped; they arrive in
        // update.
        GameController.getInstance(getApplicationContext()).addObserver("observerPlayerSelected", this);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.TXT_AFTERMATCH_PENALTIES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mGame = GameController.getInstance(getApplicationContext()).getGame();
        homeTeamId = mGame.getTeamHome()._id;
        awayTeamId = mGame.getTeamAway()._id;

        // The loops below read both team ids from this map and assume each has a list.
        Map<String, List<PenaltyKick>> map = GameUtil.logDataToPenaltyMap(mGame);

        mMap = new HashMap<String, List<PenaltyRow>>();
        mMap.put(homeTeamId, new ArrayList<PenaltyRow>());
        mMap.put(awayTeamId, new ArrayList<PenaltyRow>());

        // The first kick of a team is always kept, even with no player; later kicks are kept only
        // if they have a player. Numbers come from the log index, so kicks 1, 2 (no player) and 3
        // show as rows "1" and "3".
        for (int i = 0; i < map.get(homeTeamId).size(); i++){
            PenaltyKick pk = map.get(homeTeamId).get(i);
            if (i < 1) {
                mMap.get(homeTeamId).add(new PenaltyRow(String.valueOf(i+1), pk.getTeamId(), pk.getPlayer(), pk.isScored()));
            } else if (pk.getPlayer() != null){
                mMap.get(homeTeamId).add(new PenaltyRow(String.valueOf(i+1), pk.getTeamId(), pk.getPlayer(), pk.isScored()));
            }
        }
        for (int i = 0; i < map.get(awayTeamId).size(); i++){
            PenaltyKick pk = map.get(awayTeamId).get(i);
            if (i < 1) {
                mMap.get(awayTeamId).add(new PenaltyRow(String.valueOf(i+1), pk.getTeamId(), pk.getPlayer(), pk.isScored()));
            } else if (pk.getPlayer() != null) {
                mMap.get(awayTeamId).add(new PenaltyRow(String.valueOf(i+1), pk.getTeamId(), pk.getPlayer(), pk.isScored()));
            }
        }

        mList = new ArrayList<>();
        // mList must be filled before the adapter is attached, since getCount reads it directly.
        rebuildList();

        mListView = findViewById(R.id.listview);
        View footer = View.inflate(getApplicationContext(), R.layout.footer_aftermatch_penalties, null);
        // The footer is added before setAdapter. It sits at position mList.size(), just past the
        // last row.
        mListView.addFooterView(footer);
        mAdapter = new PenaltyListAdapter();
        mListView.setAdapter(mAdapter);

        mSpinner = new ProgressDialog(AftermatchPenaltiesActivity.this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getString(R.string.TXT_GENERATING_LOG));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This bounds check keeps footer clicks out. Divider positions pass it but fail
                // the PenaltyRow test below.
                if (position < mList.size() && position >= 0) {
                    ListItem item = mList.get(position);
                    if (item instanceof PenaltyRow) {
                        Intent i = new Intent(AftermatchPenaltiesActivity.this, PlayerSelectionActivity.class);
                        Utils.forwardIntentExtras(getIntent(), i, null);
                        // listPosition is the mList index of the tapped row; team is 0 for home
                        // and 1 for away.
                        i.putExtra("listPosition", position);
                        PenaltyRow pk = (PenaltyRow) item;
                        if (pk.teamId.equals(homeTeamId)) {
                            i.putExtra("team", 0);
                            homePenaltiesCount++;
                        }
                        else if (pk.teamId.equals(awayTeamId)) {
                            i.putExtra("team", 1);
                            awayPenaltiesCount++;
                        }
                        startActivity(i);
                    }
                }
            }
        });

        mAddPk = findViewById(R.id.rlAddSignature);
        mAddPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPenalty();
            }
        });

        mSubPk = findViewById(R.id.rlSubSignature);
        mSubPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePenalty();
            }
        });

        refreshList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // 15: aftermatch penalties game state
                if (GameState.PENALTY_HALF == GameController.getInstance(getApplicationContext()).getGameState()) {
                    // Both branches save before finishing; only PENALTY_HALF also advances the
                    // game state, after the save.
                    savePenalties();
                    GameController.getInstance(getApplicationContext()).goToNextState(getApplicationContext(), null);
                    finish();
                }
                else {
                    savePenalties();
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves like the up button. Other keys go to super, but this method returns
            // true for every key.
            if (GameState.PENALTY_HALF != GameController.getInstance(getApplicationContext()).getGameState()) {
                savePenalties();
                finish();
            }
            else {
                savePenalties();
                GameController.getInstance(getApplicationContext()).goToNextState(getApplicationContext(), null);
                finish();
            }
        }
        else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Builds kicks from mList rather than mMap, so each team's kicks follow on-screen order. Every
     * row becomes a PENALTY_KICK tagged FIRST_HALF. The game's whole log is then replaced with
     * what penaltyMapToLogData returns.
     */
    public void savePenalties() {
        Map<String, List<PenaltyKick>> pkMap = new HashMap<String, List<PenaltyKick>>();
        pkMap.put(homeTeamId, new ArrayList<PenaltyKick>());
        pkMap.put(awayTeamId, new ArrayList<PenaltyKick>());
        int homeGoals = 0;
        int awayGoals = 0;

        for (ListItem item : mList) {
            if (item instanceof PenaltyRow) {
                PenaltyRow pkRow = (PenaltyRow)item;
                PenaltyKick pk = new PenaltyKick();
                pk.setEventType(EventType.PENALTY_KICK);
                pk.setState(GameState.FIRST_HALF);
                pk.setTeamId(pkRow.teamId);
                pk.setPlayer(pkRow.player);
                pk.setScored(pkRow.scored);
                // Rows only carry the home or away id, so this get finds one of the two lists
                // created above.
                pkMap.get(pkRow.teamId).add(pk);

                if (pk.isScored() && pkRow.teamId.equals(homeTeamId)) {
                    homeGoals++;
                } else if (pk.isScored() && pkRow.teamId.equals(awayTeamId)) {
                    awayGoals++;
                }
            }
        }
        // Each team's tally is its number of scored kicks.
        mGame.setPenaltyGoalTeamHome(homeGoals);
        mGame.setPenaltyGoalTeamAway(awayGoals);

        List<LogItem> logData = GameUtil.penaltyMapToLogData(mGame, pkMap);
        mGame.logData.clear();
        mGame.logData.addAll(logData);
    }

    public void addPenalty() {
        // Both new rows take the home count plus one as their number. With 3 home rows and 2 away
        // rows, each team gets a row "4".
        int listSize = mMap.get(homeTeamId).size();
        listSize += 1;

        PenaltyKick pk = new PenaltyKick();
        pk.setTeamId(homeTeamId);
        mMap.get(homeTeamId).add(new PenaltyRow(String.valueOf(listSize), pk.getTeamId(), pk.getPlayer(), pk.isScored()));

        PenaltyKick pk1 = new PenaltyKick();
        pk1.setTeamId(awayTeamId);
        mMap.get(awayTeamId).add(new PenaltyRow(String.valueOf(listSize), pk1.getTeamId(), pk1.getPlayer(), pk1.isScored()));

        rebuildList();
        refreshList();
    }

    public void removePenalty() {
        // As addPenalty adds one kick to each team, this removes the last row of each team that
        // has one. With 2 and 2 rows this leaves 1 and 1. If both are empty, only the list is
        // rebuilt.
        if (mMap.get(homeTeamId).size() > 0) {
            mMap.get(homeTeamId).remove(mMap.get(homeTeamId).size() - 1);
        }
        if (mMap.get(awayTeamId).size() > 0) {
            mMap.get(awayTeamId).remove(mMap.get(awayTeamId).size() - 1);
        }

        rebuildList();
        refreshList();
    }

    /**
     * Dividers are recreated on each rebuild from the current team names; rows are the same
     * objects held in mMap, so edits to them show in both lists.
     */
    public void rebuildList() {
        mList.clear();
        mHomeTeamTitle = new ListDivider(mGame.getTeamHome().teamName);
        mList.add(mHomeTeamTitle);
        for (PenaltyRow a : mMap.get(homeTeamId)) {
            mList.add(a);
        }
        mAwayTeamTitle = new ListDivider(mGame.getTeamAway().teamName);
        mList.add(mAwayTeamTitle);
        for (PenaltyRow a : mMap.get(awayTeamId)) {
            mList.add(a);
        }
    }

    public void refreshList() {
        // Redraws from mList. Called after every change to the list or to a row's player.
        mListView.invalidateViews();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Expects a map with "position" and "player" keys. Position is read as an index into
        // mList, the same index the click handler sends as listPosition. Non-row positions are
        // ignored.
        if (data instanceof HashMap) {
            HashMap h = (HashMap) data;
            int pos = (Integer) h.get("position");
            Player player = (Player) h.get("player");
            ListItem item = mList.get(pos);
            if (item instanceof PenaltyRow) {
                ((PenaltyRow) item).player = player;
                refreshList();
            }
        }
    }

    public boolean isLatePlayer() {
        return latePlayer;
    }

    public void setLatePlayer(boolean latePlayer) {
        this.latePlayer = latePlayer;
        // The title reflects the flag: late player when true, alignment otherwise.
        if (latePlayer) {
            getSupportActionBar().setTitle(R.string.TXT_LATE_PLAYER);
        }
        else {
            getSupportActionBar().setTitle(R.string.TXT_ALIGNMENT);
        }
    }

    interface ListItem {
    }

    /**
     * One kick row. id is the displayed kick number, not a unique key. player stays null until one
     * is chosen. scored follows the switch.
     */
    class PenaltyRow implements ListItem{
        String id;
        String teamId;
        Player player;
        boolean scored;

        public PenaltyRow(String id, String teamId, Player player, boolean scored) {
            this.id = id;
            this.teamId = teamId;
            this.player = player;
            this.scored = scored;
        }
    }

    /**
     * Section heading row carrying a team name.
     */
    class ListDivider implements ListItem{
        String text;
        public ListDivider(String text) {
            this.text = text;
        }
    }

    class PenaltyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ListItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every call and convertView is never reused. Only
            // PenaltyRow and ListDivider items exist in mList, so one of the two branches always
            // sets rowView.
            View rowView = null;
            final ListItem item = getItem(position);

            if (item instanceof PenaltyRow) {
                final PenaltyRow mItem = (PenaltyRow)item;
                rowView = View.inflate(getApplicationContext(), R.layout.item_aftermatch_penalty, null);
                PenaltyViewHolder holder = new PenaltyViewHolder(rowView);
                holder.txtPKNumber.setText(mItem.id);
                holder.txtName.setText(mItem.player != null ? mItem.player.name : "");
                holder.rfpsScored.setChecked(mItem.scored);
                // Each toggle moves the team's running tally by one: +1 when switched on, −1 when
                // off. For example, a tally of 2 goes on→3, off→2, on→3. The row's scored flag is
                // also updated, which is what savePenalties counts.
                holder.rfpsScored.setOncheckListener(new RPFSwitch.OnCheckListener() {
                    @Override
                    public void onCheck(RPFSwitch rpfSwitch, boolean b) {
                        mItem.scored = b;
                        if (((PenaltyRow) item).teamId.equals(homeTeamId) && mItem.scored)
                            mGame.setPenaltyGoalTeamHome(mGame.getPenaltyGoalsHomeTeam() + 1);
                        else if (((PenaltyRow) item).teamId.equals(awayTeamId) && mItem.scored)
                            mGame.setPenaltyGoalTeamAway(mGame.getPenaltyGoalsAwayTeam() + 1);
                        if (((PenaltyRow) item).teamId.equals(homeTeamId) && !mItem.scored)
                            mGame.setPenaltyGoalTeamHome(mGame.getPenaltyGoalsHomeTeam() - 1);
                        else if (((PenaltyRow) item).teamId.equals(awayTeamId) && !mItem.scored)
                            mGame.setPenaltyGoalTeamAway(mGame.getPenaltyGoalsAwayTeam() - 1);}
                });
            }

            if (item instanceof ListDivider) {
                ListDivider mItem = (ListDivider)item;
                rowView = View.inflate(getApplicationContext(), R.layout.separator_aftermatch_penalties, null);
                // The holder stores itself as the view's tag, which the next line reads back.
                new DividerViewHolder(rowView);
                ((DividerViewHolder)rowView.getTag()).txtSeparatorTitle.setText(mItem.text);
            }

            return rowView;
        }

        class PenaltyViewHolder {
            TextView txtPKNumber;
            TextView txtName;
            RPFSwitch rfpsScored;

            public PenaltyViewHolder(View v) {
                txtName = v.findViewById(R.id.txtName);
                txtPKNumber = v.findViewById(R.id.txtPKNumber);
                rfpsScored = v.findViewById(R.id.rfpsScored);
                // The holder is kept as the view's tag, though getView does not read it back for
                // kick rows.
                v.setTag(this);
            }
        }

        class DividerViewHolder {
            TextView txtSeparatorTitle;

            public DividerViewHolder(View v) {
                txtSeparatorTitle = v.findViewById(R.id.txtSeparatorTitle);
                v.setTag(this);
            }
        }
    }
}
