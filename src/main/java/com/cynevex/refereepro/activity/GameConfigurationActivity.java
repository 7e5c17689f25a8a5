/*
 * Lets the user set up a game before it starts: pick a division, choose the home and away teams,
 * and open each team's starting and bench player lists. Every choice is stored in the shared
 * GameController, not in this activity. refreshGameStatus reads the controller back, redraws the
 * labels, enables or dims the controls and sets the game state. It runs on create, on every
 * resume, on a division change and whenever the controller notifies either registered observer
 * key. The Next button unlocks only when both teams exist and each has at least one starting
 * player. In a season game the teams come from the fixture, so the team pickers stay dimmed and
 * the season and fixture names from the intent are shown.
 */
package com.cynevex.refereepro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.GameState;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GameConfigurationActivity extends AppCompatActivity implements Observer {

    private static final String TAG = "GameConfiguration";

    /**
     * When true at resume, the user is sent to LoginActivity instead of staying here; it is reset
     * first, so the redirect happens once per time it is set.
     */
    private boolean mAppSentToBackground = false;
    /**
     * Read from the "gameContinued" extra; when set, back asks to discard the saved game instead
     * of stepping the game state back.
     */
    private boolean mGameContinued=false;
    private Context mContext;
    private GameController mGameController;
    private Button mBtnNext;
    private Spinner mSpDivision;
    /**
     * Kept index-aligned with mDivisionsValues: the adapter displays mDivisionsValues, while the
     * selection listener reads mDivisions at the same position.
     */
    private List<String> mDivisions = new ArrayList<>();
    private List<String> mDivisionsValues = new ArrayList<>();
    /**
     * Both flags are recomputed on every refreshGameStatus call from Team.isNullTeam and gate the
     * Next button and the player-list clicks.
     */
    private boolean mHomeTeamSelected=false;
    private boolean mAwayTeamSelected=false;
    private RelativeLayout mItemHomeTeam;
    private RelativeLayout mItemAwayTeam;
    private RelativeLayout homeStartingList;
    private RelativeLayout homeBenchList;
    private RelativeLayout awayStartingList;
    private RelativeLayout awayBenchList;
    private LinearLayout mItemDivision;
    private LinearLayout mItemSeason;
    private LinearLayout mItemFixture;
    /**
     * Read from the "seasonGame" extra; it keeps the teams from being cleared on a division
     * change, keeps the state from dropping to SELECT_DIVISION, and locks the team pickers.
     */
    private boolean fromSeasonGame;
    private TextView mTxtHomeTeamAlignment;
    private TextView mTxtAwayTeamAlignment;
    private TextView mTxtHomeTeam;
    private TextView mTxtAwayTeam;
    private TextView textBenchAway;
    private TextView textStartingAway;
    private TextView textBenchHome;
    private TextView textStartingHome;
    private TextView textSeason;
    private TextView textFixture;


    @Override
    protected void onResume() {
        // mContext is assigned before super.onResume so any code reached from the resume already
        // sees a non-null context.
        mContext = this;

        super.onResume();
        if (mAppSentToBackground) {
            mAppSentToBackground = false;

            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs on every resume so that returning from team or player selection shows the choices
        // just stored in the controller.
        refreshGameStatus();

    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        mContext = this;

        super.onCreate(savedInstance);


        setContentView(R.layout.activity_game_configuration);
        // Registers this activity with RefereeManager before init builds the screen.
        RefereeManager.getInstance().addFinishReplicabeActivity(this);

        init();

    }


    private void init() {
        mGameContinued=getIntent().getBooleanExtra("gameContinued",false);
        mGameController = GameController.getInstance(mContext);

        // Both keys route to update, which only calls refreshGameStatus, so any team pick or
        // alignment change elsewhere redraws this screen.
        mGameController.addObserver("observerTeamSelected", this);
        mGameController.addObserver("observerTeamAligned", this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.TXT_GAME_CONFIGURATION));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fromSeasonGame=getIntent().getBooleanExtra("seasonGame",false);
        mItemSeason=findViewById(R.id.itemSeason);
        mItemFixture=findViewById(R.id.itemFixture);
        mTxtHomeTeam=findViewById(R.id.txtHomeTeam);
        mTxtAwayTeam=findViewById(R.id.txtAwayTeam);
        textStartingHome=findViewById(R.id.textViewHomeList);
        textBenchHome=findViewById(R.id.textViewHomeList2);
        textStartingAway=findViewById(R.id.startingAwayLabel);
        textBenchAway=findViewById(R.id.testAwayLabel);

        textSeason=findViewById(R.id.tvSeason);
        textFixture=findViewById(R.id.tvFixture);




        mBtnNext = findViewById(R.id.btnNext);

        mBtnNext.setOnClickListener(view -> {

            // The "isCurrentGame" flag is cleared on every click, before the team check decides
            // whether anything else happens.
            notCurrentGame();
            if(mHomeTeamSelected && mAwayTeamSelected){
                // The after-match path skips the lock screen: it builds the initial player lists,
                // marks the game finished and shows the end-of-game screen with this activity's
                // own intent.
                if(getIntent().getExtras().getBoolean("aftermatchOnly", false)){
                    mGameController.createInitialPlayersList();
                    mGameController.setGameState(mContext, GameState.GAME_FINISHED);
                    Utils.showEndOfGame(this, null,getIntent());
                }
                else {

                    if(fromSeasonGame){
                        // Clearing the controller's season flag here, after forcing
                        // READY_TO_START, means the game starts as a plain game on the lock
                        // screen.
                        mGameController.setGameState(mContext, GameState.READY_TO_START);
                        mGameController.setSeasonGame(false);
                    }

                    Intent intent = new Intent(GameConfigurationActivity.this, LockScreenActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The same "aftermatchOnly" extra that changes the Next action also relabels the button.
        if(getIntent().getExtras().getBoolean("aftermatchOnly", false)){
            mBtnNext.setText(getResources().getString(R.string.TXT_EDIT_GAME_EVENT));

        }

        // Index 0 is always the localized "all divisions" entry, so position 0 is the fallback for
        // an unknown stored division.
        mDivisions = new ArrayList<String>();
        mDivisions.add( getResources().getText(R.string.TXT_DIVISION_ALL).toString());
        mDivisionsValues.add( getResources().getText(R.string.TXT_DIVISION_ALL).toString());


        if (mGameController.getLeague() != null) {
            for (String item : mGameController.getLeague().getDivisions()) {
                // League divisions are appended in league order, skipping empty strings; with no
                // league set, only the "all" entry is offered.
                if (!item.equals("")) {
                    mDivisions.add(item);
                    mDivisionsValues.add(item);
                }
            }
        }

        mItemDivision=findViewById(R.id.itemDivision);
        mSpDivision = findViewById(R.id.spDivision);
        mItemDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping anywhere on the division row opens the spinner's drop-down.
                mSpDivision.performClick();
            }
        });

        // Only the drop-down rows are customised; the closed spinner uses the default item view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, mDivisionsValues) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = view.findViewById(android.R.id.text1);

                // Padding setting for Drop down items
                int valLeft = 30;
                int valTop = 30;
                int valRight = 15;
                int valBottom = 30;
                // setPadding takes raw pixels, not dp, so the visible spacing of these 30/15-pixel
                // values changes with screen density.
                tv.setPadding(valLeft, valTop, valRight, valBottom);

                return view;
            }


        };

        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpDivision.setAdapter(adapter);
        // indexOf returns -1 for a stored division that is absent or null, and Math.max turns that
        // into 0. For example, a stored "U12" at index 2 selects 2, while an unknown one selects
        // "all".
        mSpDivision.setSelection(Math.max(0, mDivisions.indexOf(mGameController.getDivision())));

        // Spinner reports the stored division's position once after the adapter is attached, or
        // position 0 when none is stored. If that entry differs from the stored division, both
        // teams are cleared at that point, except in a season game, whose teams come from its
        // fixture.
        mSpDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is looked up in mDivisions; it matches the displayed entry because
                // both lists were filled in the same order.
                String division = mDivisions.get(i);
                if (!division.equals(mGameController.getDivision())) {
                    mGameController.setDivision(division);
                    if (!fromSeasonGame) {
                        mGameController.setTeamHome(new Team());
                        mGameController.setTeamAway(new Team());
                    }
                    refreshGameStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                refreshGameStatus();
            }
        });
        mItemHomeTeam = findViewById(R.id.itemHomeTeam);
        mItemHomeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Extra "team" 0 marks the home side, and this intent also passes an empty
                // "division" extra; the away picker sends 1 and no division.
                Intent intent = new Intent(GameConfigurationActivity.this, TeamSelectionActivity.class);
                intent.putExtra("division", "");
                intent.putExtra("team", 0);
                startActivity(intent);
            }
        });

        homeStartingList = findViewById(R.id.startingHomeList);
        homeStartingList.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // The click is ignored until a home team exists, in
                                                   // addition to the row being disabled by
                                                   // refreshGameStatus.
                                                   if (mHomeTeamSelected) {
                                                       Intent intent = new Intent(GameConfigurationActivity.this, PlayerSelectionMaterial.class);
                                                       intent.putExtra("team", 0);
                                                       // playerType 1 opens the starting list, while the
                                                       // bench rows below send 2; "team" again uses 0 for
                                                       // home and 1 for away.
                                                       intent.putExtra("playerType", 1);
                                                       startActivity(intent);
                                                   }

                                               }
                                           }
        );

        homeBenchList = findViewById(R.id.benchHomeList);
        homeBenchList.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   if (mHomeTeamSelected) {
                                                       Intent intent = new Intent(GameConfigurationActivity.this, PlayerSelectionMaterial.class);
                                                       intent.putExtra("team", 0);
                                                       intent.putExtra("playerType", 2);
                                                       startActivity(intent);
                                                   }

                                               }
                                           }
        );

        awayStartingList = findViewById(R.id.startingAwayList);
        awayStartingList.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (mAwayTeamSelected) {
                                                      Intent intent = new Intent(GameConfigurationActivity.this, PlayerSelectionMaterial.class);
                                                      intent.putExtra("team", 1);
                                                      intent.putExtra("playerType", 1);
                                                      startActivity(intent);
                                                  }

                                              }
                                          }
        );

        awayBenchList = findViewById(R.id.benchAwayList);
        awayBenchList.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (mAwayTeamSelected) {
                                                      Intent intent = new Intent(GameConfigurationActivity.this, PlayerSelectionMaterial.class);
                                                      intent.putExtra("team", 1);
                                                      intent.putExtra("playerType", 2);
                                                      startActivity(intent);
                                                  }

                                              }
                                          }
        );


        mItemAwayTeam = findViewById(R.id.itemAwayTeam);
        mItemAwayTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameConfigurationActivity.this, TeamSelectionActivity.class);
                intent.putExtra("team", 1);
                startActivity(intent);
            }
        });



        // The first refresh sets the initial enabled states and labels before any user input.
        refreshGameStatus();
    }

    private void notCurrentGame() {
        // Writes to the private "userData" preferences with apply, which saves asynchronously
        // without blocking the click.
        SharedPreferences prefs = this.getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCurrentGame",false);
        editor.apply();
    }



    public void refreshGameStatus() {

        // Next starts disabled on each pass and is re-enabled only by the fully aligned branch
        // below.
        disableComponent(mBtnNext);
        if (Team.isNullTeam(mGameController.getHomeTeam(this))) {
            mHomeTeamSelected=false;

        }else{
            mHomeTeamSelected=true;
        }
        if (Team.isNullTeam(mGameController.getAwayTeam(this))) {
            mAwayTeamSelected=false;
        }else{
            mAwayTeamSelected=true;
        }

        if(mHomeTeamSelected){
            // A selected team shows its name plus starting and bench counts, and its two list rows
            // become clickable.
            mTxtHomeTeam.setText(mGameController.getHomeTeam(this).teamName);
            textStartingHome.setText(getStartingText(mGameController.getHomeTeam(this)));
            textBenchHome.setText(getBenchText(mGameController.getHomeTeam(this)));
            enableComponent(homeStartingList);
            enableComponent(homeBenchList);

        }
        else{
            // Without a team, the placeholder strings are restored, so clearing a team on a
            // division change also resets its counts.
            mTxtHomeTeam.setText(R.string.TXT_HOME_TEAM);
            textStartingHome.setText(R.string.TXT_STARTING_PLAYERS);
            textBenchHome.setText(R.string.TXT_SUBSTITUTE_PLAYERS);
            disableComponent(homeStartingList);
            disableComponent(homeBenchList);
        }
        if(mAwayTeamSelected){
            mTxtAwayTeam.setText(mGameController.getAwayTeam(this).teamName);
            textStartingAway.setText(getStartingText(mGameController.getAwayTeam(this)));
            textBenchAway.setText(getBenchText(mGameController.getAwayTeam(this)));
            enableComponent(awayStartingList);
            enableComponent(awayBenchList);
        }
        else{
            mTxtAwayTeam.setText(R.string.TXT_AWAY_TEAM);
            textStartingAway.setText(R.string.TXT_STARTING_PLAYERS);
            textBenchAway.setText(R.string.TXT_SUBSTITUTE_PLAYERS);
            disableComponent(awayStartingList);
            disableComponent(awayBenchList);
        }







        // Both teams must exist and each must have at least one FIELD player. For example, home
        // with 11 starters and away with 0 starters but 5 bench players leaves Next disabled.
        if (mHomeTeamSelected && mAwayTeamSelected && isTeamAligned(mGameController.getHomeTeam(this))
                && isTeamAligned(mGameController.getAwayTeam(this))) {

            enableComponent(mBtnNext);
            mGameController.setGameState(mContext, GameState.READY_TO_START);


        } else {
            // In a season game a non-ready team does not push the state back to SELECT_DIVISION.
            if(!fromSeasonGame){
                disableComponent(mBtnNext);
                mGameController.setGameState(mContext, GameState.SELECT_DIVISION);

            }

        }

        if(fromSeasonGame){
                // For season games the state is set to READY_TO_START on every refresh, regardless
                // of the branch above.
                mGameController.setGameState(mContext, GameState.READY_TO_START);

            disableComponent(mItemHomeTeam);
            disableComponent(mItemAwayTeam);

                mItemSeason.setVisibility(View.VISIBLE);
                mItemFixture.setVisibility(View.VISIBLE);

                textSeason.setText(getIntent().getStringExtra("seasonName"));
                textFixture.setText(getIntent().getStringExtra("fixtureName") );


        }


    }


    private void disableComponent(View component) {
        component.setEnabled(false);
        // A disabled view ignores touch clicks, and the 0.2 alpha dims it to 20% opacity;
        // enableComponent restores both.
        component.setAlpha(0.2f);

    }

    private void enableComponent(View component) {
        component.setEnabled(true);
        component.setAlpha(1f);
    }



    /**
     * Counts FIELD and BENCH players into one formatted string; a player of any other type is
     * counted in neither.
     */
    private String getAlignmentText(Team team) {
        int startingCount = 0, benchCount = 0;
        for (Player player : team.players) {

            if (player.playerType == Player.FIELD)
                startingCount++;
            if (player.playerType == Player.BENCH)
                benchCount++;
        }
        return getResources().getString(R.string.TXT_ALIGNMENT_TEXT, startingCount, benchCount);
    }
    private String getStartingText(Team team) {
        int startingCount = 0;
        for (Player player : team.players) {

            if (player.playerType == Player.FIELD)
                startingCount++;

        }
        // Counts only FIELD players, so an empty team shows 0 starters.
        return getResources().getString(R.string.TXT_STARTING, startingCount);
    }
    private String getBenchText(Team team) {
        int benchCount = 0;
        for (Player player : team.players) {

            if (player.playerType == Player.BENCH)
                benchCount++;
        }
        return getResources().getString(R.string.TXT_BENCH_COUNT, benchCount);
    }

    private boolean isTeamAligned(Team team) {
        int startingCount = 0;
        for (Player player : team.players) {
            if (player.playerType == Player.FIELD)
                startingCount++;
        }

        // Bench players do not count: a team is aligned once at least one player is on the field.
        return startingCount > 0;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "back pressed ");
        // For a continued game, back only opens the discard dialog; the activity stays open unless
        // the user confirms.
        if(mGameContinued){
            showDiscardGameDialog(this);
        }
        else{
            if(!fromSeasonGame){
                GameController gc=GameController.getInstance(mContext);
                // Outside season games, back first returns the controller to its previous state,
                // then closes the screen.
                gc.goToPreviousState(this);
            }

            super.onBackPressed();
        }

    }

    public void showDiscardGameDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.TXT_CONFIRM_DISCARD);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Confirming removes the saved game by its current ID, clears that stored ID, and
                // closes this screen.
                String gameID = GameUtil.getCurrentGameID(context);
                DatabaseManager.getInstance(context).deleteGame(context, gameID);
                GameUtil.saveCurrentGameID(context, null);
                GameConfigurationActivity.this.finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });
        // Not cancelable, so the dialog closes only through OK or Cancel, not by back or an
        // outside tap.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    @Override
    public void update(Observable observable, Object o) {
        // The observable and payload are ignored; any notification triggers a full redraw from the
        // controller.
        refreshGameStatus();
    }
}
