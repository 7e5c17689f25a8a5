/*
 * Lists one team's players for a match event chosen by the caller and forwards the tapped player
 * to the next screen. onCreate reads the team index, event type, substitution step, an outgoing
 * player and penalty tallies from the launching intent; init() then sets the event icon and team
 * header, and initAdapter() picks which of the team's players the grid shows. A tap starts a card,
 * event-overview or second selection screen with request code 100. A non-cancelled result from
 * that screen is passed back up and this screen finishes, so a chain of these screens closes
 * together once the event is recorded.
 */
package com.cynevex.refereepro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.EventType;
import com.cynevex.referee.R;
import com.cynevex.refereepro.adapter.PlayerNumberSelectionAdapter;
import com.cynevex.refereepro.manager.GameController;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************************************************************************************************************
 *  Name of File        : Player Number Selection Class                                                                                                            *
 *  Description         : This class shows list players when the referee register player information (yellow card-red card, blue card, penalty etc. )                 *
 ***************************************************************************************************************************************************************************/

public class PlayerNumberSelectionActivity extends SwipeBackActivity {

    /**
     * Resolved once in onCreate from GameController; init(), initAdapter() and the click handler
     * all read its players, name and _id from this one instance.
     */
    private Team mTeam;
    private PlayerNumberSelectionAdapter mAdapter;
    /**
     * Team index from the intent: 0 selects the home team and any other value the away team. It is
     * forwarded as "team" to every screen started from here.
     */
    private int mTeamIndex;
    /**
     * Only read when the event is a substitution; onCreate overwrites the -1 with the intent
     * value, which defaults to 0 (first step) when absent.
     */
    private int mSubstitutionState = -1;
    /**
     * Incremented once per bench player in initAdapter(). Because initAdapter() runs once per
     * activity, it ends up equal to the team's bench count, and 0 triggers the no-substitutes
     * dialog.
     */
    private int mBenchPlayersSize = 0;
    /**
     * Rebuilt from the substitutedPlayer* extras on every launch; its fields are null unless a
     * first substitution step sent them, and they are only copied out in the second step.
     */
    private Player playerReplaced;
    private Player playerReplacedBy;
    private int mEventType;
    private boolean mPenaltyScored;
    /**
     * Penalty tallies per side, -1 when the caller sent none; passed through unchanged to
     * EventOverviewActivity for goal and penalty events.
     */
    private int mPenaltyGoalsScoredByHomeTeam;
    private int mPenaltyGoalsScoredByAwayTeam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_grid);
        // Fullscreen, show over the lock screen and turn the screen on; keep-screen-on is cleared,
        // as on the live match screen
        getWindow().setFlags(6816768, 6816896);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TXT_PLAYER);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be read before init(), because init() and the click handler use mTeam and mTeamIndex.
        mTeamIndex = getIntent().getIntExtra("team", 0);

        // 0 = home team
        if(mTeamIndex == 0){
            mTeam = GameController.getInstance(getApplicationContext()).getHomeTeam(this);
        }else{
            mTeam = GameController.getInstance(getApplicationContext()).getAwayTeam(this);
        }

        mSubstitutionState = getIntent().getIntExtra("substitution",0);      //0 = pick the player going off, 1 = pick the player coming on
        mEventType = getIntent().getIntExtra("eventType", -1);
        // A Player object is always created, even for card or goal events, so later code can read
        // its fields without a null check on the object itself.
        playerReplaced = new Player();
        playerReplaced.name = getIntent().getStringExtra("substitutedPlayerName");
        playerReplaced.pictureUrl = getIntent().getStringExtra("substitutedPlayerImage");
        playerReplaced.number = getIntent().getStringExtra("substitutedPlayerNumber");
        playerReplaced._id = getIntent().getStringExtra("substitutedPlayerId");
        // Defaults to false when absent; only forwarded for PENALTY_KICK events.
        mPenaltyScored = getIntent().getBooleanExtra("penaltyKickScored", false);
       mPenaltyGoalsScoredByHomeTeam = getIntent().getIntExtra("penaltyKickHomeTeamGoals", -1);
        mPenaltyGoalsScoredByAwayTeam = getIntent().getIntExtra("penaltyKickAwayTeamGoals", -1);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every tap in this class launches with request code 100, so only results from screens
        // started here are handled.
        if (100 == requestCode){
            // Pressing back on the child finishes it without a result, which arrives as
            // RESULT_CANCELED and leaves this list open for another pick. Any other code is
            // forwarded with setResult, so e.g. the first substitution screen receives the
            // second's result and closes as well.
            if(resultCode != RESULT_CANCELED) {
                setResult(resultCode);
                finish();
            }
        }
    }

    private void init() {
        // mTouchListener is inherited from SwipeBackActivity, so touches on the grid are also
        // delivered to that listener.
        findViewById(R.id.grid_view).setOnTouchListener(PlayerNumberSelectionActivity.this.mTouchListener);
        ImageButton leftButton = findViewById(R.id.left_button);

        // Event types: 0 yellow, 1 red, 2 blue, 4/7 goal, 5 penalty goal, 6 penalty missed, 8 substitution
        if( mEventType == EventType.YELLOW_CARD){
            leftButton.setImageResource(R.drawable.yellowcard);
        } else if( mEventType == EventType.YELLOW_CARD){
            leftButton.setImageResource(R.drawable.yellowcard);
        } else if( EventType.RED_CARD == mEventType){
            leftButton.setImageResource(R.drawable.redcard);
        } else if( EventType.BLUE_CARD == mEventType){
            leftButton.setImageResource(R.drawable.blue_card);
        } else if( EventType.GOAL == mEventType || EventType.PENALTY_KICK == mEventType){
            leftButton.setImageResource(R.drawable.goal);
        } else if( EventType.SUBSTIUTION == mEventType){
            leftButton.setImageResource(R.drawable.substitution);
        } else if (EventType.AUTOGOAL == mEventType){
            leftButton.setImageResource(R.drawable.goal_red);
        } else if (EventType.PENALTY_KICK_GOAL == mEventType){
            leftButton.setImageResource(R.drawable.goal_yellow);
        }

        TextView textView = findViewById(R.id.center_text);

        textView.setText(mTeam.teamName);

        GridView gridView = findViewById(R.id.grid_view);

        // The adapter must exist before setAdapter below; for substitutions without bench players
        // this call also shows the error dialog.
        initAdapter(mEventType);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int index, long l) {
                // The item can be null; that case is handled by the else branch at the end rather
                // than by opening a screen.
                Player player = (Player) adapterView.getItemAtPosition(index);

                //If player has a red card cancel action
                if(GameController.getInstance(getApplicationContext()).hasRedCard(player,mTeam._id)){
                    return;
                }

                if (null != player){
                    Intent intent = null;
                    // All three card events open CardDisplayActivity with only the player's
                    // identity; no penalty data is sent.
                    if(mEventType == EventType.YELLOW_CARD || EventType.RED_CARD == mEventType || EventType.BLUE_CARD == mEventType){
                        intent = new Intent(PlayerNumberSelectionActivity.this, CardDisplayActivity.class);
                        intent.putExtra("playerNumber", player.number);
                        intent.putExtra("playerImage", player.pictureUrl);
                        // Runs of spaces collapse to one and ends are trimmed, e.g. "  Ana   Ruiz
                        // " becomes "Ana Ruiz".
                        intent.putExtra("playerName", player.name.trim().replaceAll(" +", " "));
                        intent.putExtra("playerId", player._id);
                    }else if(EventType.GOAL == mEventType || EventType.AUTOGOAL == mEventType || EventType.PENALTY_KICK_GOAL == mEventType){
                        intent = new Intent(PlayerNumberSelectionActivity.this, EventOverviewActivity.class);
                        intent.putExtra("playerNumber", player.number);
                        intent.putExtra("playerImage", player.pictureUrl);
                        intent.putExtra("playerName", player.name.trim().replaceAll(" +", " "));
                        intent.putExtra("playerId", player._id);
                        intent.putExtra("penaltyKickHomeTeamGoals", mPenaltyGoalsScoredByHomeTeam);
                        intent.putExtra("penaltyKickAwayTeamGoals", mPenaltyGoalsScoredByAwayTeam);
                    }else if(EventType.PENALTY_KICK == mEventType){
                        intent = new Intent(PlayerNumberSelectionActivity.this, EventOverviewActivity.class);
                        intent.putExtra("playerNumber", player.number);
                        intent.putExtra("playerImage", player.pictureUrl);
                        intent.putExtra("playerName", player.name.trim().replaceAll(" +", " "));
                        intent.putExtra("playerId", player._id);
                        intent.putExtra("penaltyKickScored", mPenaltyScored);
                        intent.putExtra("penaltyKickHomeTeamGoals", mPenaltyGoalsScoredByHomeTeam);
                        intent.putExtra("penaltyKickAwayTeamGoals", mPenaltyGoalsScoredByAwayTeam);
                    }else if(EventType.SUBSTIUTION == mEventType){
                        // First step: this activity relaunches itself as step 1 carrying the
                        // outgoing player; the eventType and team extras added below make the new
                        // instance list the same team's bench.
                        if(mSubstitutionState == 0){
                            intent = new Intent(PlayerNumberSelectionActivity.this, PlayerNumberSelectionActivity.class);
                            intent.putExtra("substitution", 1);
                            intent.putExtra("substitutedPlayerNumber", player.number);
                            intent.putExtra("substitutedPlayerImage", player.pictureUrl);
                            intent.putExtra("substitutedPlayerName", player.name.trim().replaceAll(" +", " "));
                            intent.putExtra("substitutedPlayerId", player._id);
                        }else{
                            // Second step: the outgoing player's name was already normalized when
                            // step 0 sent it, so it is passed on as received, next to the incoming
                            // player's data.
                            intent = new Intent(PlayerNumberSelectionActivity.this, EventOverviewActivity.class);
                            intent.putExtra("substitutedPlayerNumber", playerReplaced.number);
                            intent.putExtra("substitutedPlayerImage", playerReplaced.pictureUrl);
                            intent.putExtra("substitutedPlayerName", playerReplaced.name);
                            intent.putExtra("substitutedPlayerId", playerReplaced._id);
                            intent.putExtra("substitutedWithPlayerNumber", player.number);
                            intent.putExtra("substitutedWithPlayerImage", player.pictureUrl);
                            intent.putExtra("substitutedWithPlayerName", player.name.trim().replaceAll(" +", " "));
                            intent.putExtra("substitutedWithPlayerId", player._id);
                        }
                    }

                    // Every target screen gets the event type and team index, and request code 100
                    // ties its result back to onActivityResult.
                    intent.putExtra("eventType", mEventType);
                    intent.putExtra("team", mTeamIndex);
                    PlayerNumberSelectionActivity.this.startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                }else{
                    // No player at this position, so the adapter is asked to expand instead of a
                    // screen being opened.
                    mAdapter.expand();
                }
            }
        });
    }

    /**
     * Splits the team's roster into lineup and bench lists and builds mAdapter from the pair that
     * fits the game type, event and substitution step; the second list passed to the adapter is
     * empty unless both groups are shown.
     */
    private void initAdapter(int eventType) {

        List<Player> benchPlayers = new ArrayList<>();
        List<Player> lineupPlayers = new ArrayList<>();
        List<Player> totalPlayers = new ArrayList<>();

        /**
         * Sort players into lineup (type 2) and bench (type 1)
         */

        for (int i = 0; i < mTeam.players.size(); i++) {
            // Players whose type is neither FIELD nor BENCH go into none of the lists;
            // totalPlayers keeps the roster's order across both groups.
            if (mTeam.players.get(i).playerType == Player.FIELD) {
                lineupPlayers.add(mTeam.players.get(i));
                totalPlayers.add(mTeam.players.get(i));
            } else if (mTeam.players.get(i).playerType == Player.BENCH) {
                benchPlayers.add(mTeam.players.get(i));
                mBenchPlayersSize++;
                totalPlayers.add(mTeam.players.get(i));
            }
        }

        // An empty second list, so branches passing noPlayers show only their first list.
        final List<Player> noPlayers = new ArrayList<Player>();

        // When the game type does not note substitutions, every field and bench player is shown in
        // one list whatever the event.
        if (GameController.getInstance(getApplicationContext()).getGameType().numberOfSubstitutions == CommonGameType.SUBSTITUTIONS_NOT_NOTED){
            mAdapter = new PlayerNumberSelectionAdapter(this, totalPlayers, noPlayers, eventType, mTeam._id);
        }
        else{
            // Scoring events list only lineup players.
            if (eventType == EventType.GOAL || eventType == EventType.AUTOGOAL || eventType == EventType.PENALTY_KICK_GOAL || eventType == EventType.PENALTY_KICK)
                mAdapter = new PlayerNumberSelectionAdapter(this, lineupPlayers, noPlayers, eventType, mTeam._id);
            else if (eventType == EventType.SUBSTIUTION) {
                // Step 0 lists the lineup to choose who goes off; any other step lists the bench
                // to choose who comes on.
                if (mSubstitutionState == 0) {
                    mAdapter = new PlayerNumberSelectionAdapter(this, lineupPlayers, noPlayers, eventType, mTeam._id);
                } else {
                    mAdapter = new PlayerNumberSelectionAdapter(this, benchPlayers, noPlayers, eventType, mTeam._id);
                }
                // With no bench players the dialog appears in either step; OK opens
                // PlayerSelectionMaterial with playerType 2 for this team and closes this screen.
                if (mBenchPlayersSize == 0){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    // set title
                    alertDialogBuilder.setTitle(R.string.app_name);
                    // set message
                    alertDialogBuilder.setMessage(R.string.TXT_PLAYERS_SUBSTITUTION_ERROR);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PlayerNumberSelectionActivity.this,PlayerSelectionMaterial.class);
                            intent.putExtra("team", mTeamIndex);
                            intent.putExtra("playerType", 2);
                            startActivity(intent);
                            finish();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
            else
                mAdapter = new PlayerNumberSelectionAdapter(this, lineupPlayers, benchPlayers, eventType, mTeam._id);
        }
    }

    public Player getPlayerReplacedBy() {
        return playerReplacedBy;
    }

    public void setPlayerReplacedBy(Player playerReplacedBy) {
        this.playerReplacedBy = playerReplacedBy;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return true;
    }
}
