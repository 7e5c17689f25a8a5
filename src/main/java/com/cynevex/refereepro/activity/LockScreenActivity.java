/*
 * Runs the in-match referee screen that is shown over the lock screen. It reads the live game from
 * GameController and shows the teams, score and clock. It lets the referee advance the match
 * through its states with a play/pause button that is guarded by slide controls. Touches on the
 * SlideButton and GameplayLayout controls lead to lock() and unlock(), which switch which controls
 * are visible. mPlayPauseHalfsListener asks GameController for the next state and restyles the
 * screen from the returned state. The timer is started on create, restart and resume, and
 * GameController also notifies this activity as an Observer, which runs update(). Each lock()
 * writes the game, league, teams and players into Realm, and a "userData" preference flag records
 * whether a match is in progress.
 */
package com.cynevex.refereepro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.GameTimeManager;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.models.GameType;
import com.cynevex.refereepro.models.League;
import com.cynevex.refereepro.models.Player;
import com.cynevex.refereepro.models.Team;
import com.cynevex.refereepro.timer.TimerRunnable;
import com.cynevex.refereepro.util.ConstantsUtil;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;
import com.cynevex.refereepro.widget.GameplayLayout;
import com.cynevex.refereepro.widget.SlideButton;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself with GameController under the key observerExtraRules in onCreate and removes
 * that same entry in onDestroy. Each notification in between runs update(), which redraws the
 * clock and locks the screen.
 */
public class LockScreenActivity extends AppCompatActivity implements Observer {

    /**
     * black_score and jumbo_versus are shown when the top slider opens on a new game. jumbo_versus
     * is hidden again when the slider closes or the first half starts, while the score bar stays.
     */
    private RelativeLayout black_score, jumbo_versus;
    /**
     * Made invisible on create when the game is in READY_TO_START, and made visible once the first
     * half begins.
     */
    private LinearLayout white_space;
    private TextView mMinute;
    private TextView mExtraMinute;
    /**
     * Replaces the clock in penalty time, and shows the game-ended text once the match is
     * finished.
     */
    private TextView mPenaltyKicks;
    private TextView mLeague;
    private TextView mDivision;

    private SlideButton mTopSlider1;
    private SlideButton mToggleTimeButton;
    private Button mBtnPlayPause;

    /**
     * Clock text built by getTimeWhenGameIsRunning or getTimeWhenGameIsNotRunning and then copied
     * into mMinute and mExtraMinute by refreshUI. The first field holds minutes; the second holds
     * seconds or the added-time part.
     */
    private String displayedGameTime;
    private String displayedGameTimeExtra;
    private Context mContext;
    /**
     * Built in init; onPause dismisses it whenever it is showing.
     */
    private ProgressDialog mSpinner;
    /**
     * True when the launching intent carried gameContinued. It swaps the start label, makes back
     * ask to discard the game, and makes opening the top slider lock the screen instead of
     * revealing the start controls.
     */
    private boolean mGameContinued = false;
    private SlideButton mUnlock;
    private GameplayLayout mUpperLayout;
    private GameplayLayout mLowerLayout;
    private Button mBtnOptionsEndGame;
    private Button mBtnOptionsStartExtraTime;
    private Button mBtnOptionsStartPenalties;
    /**
     * mRlOptions holds the end-game, extra-time and penalty buttons, and mRlSlider holds the slide
     * controls. The play button shows options instead of sliders only when the second half ends
     * with overTimeLength 0; update() switches back to the sliders.
     */
    private ViewGroup mRlSlider;
    private ViewGroup mRlOptions;
    /**
     * Set by the first play/pause press, or by opening the top slider in a continued game. Until
     * then lock() leaves the lower layout and the time slider as they are.
     */
    private boolean mClickedOnce = false;

    private static final String TAG = "LockScreenActivity";

    /**
     * Redraws the clock from the current game. It returns early when there is no game or while
     * GameController reports an initialisation state. In GAME_INIT it shows a zero clock.
     * Otherwise it formats elapsed and added time and checks whether the current second is a
     * vibration mark. The invalidate calls then request a redraw of both clock views.
     */
    public void refreshUI() {
        Game game = GameController.getInstance(this.getApplicationContext()).getGame();
        if (game == null)
            return;

        if (GameController.getInstance(this.getApplicationContext()).isGameInInitialisationStates())
            return;

        if (GameController.getInstance(this.getApplicationContext()).getGameState() == GameState.GAME_INIT) {
            getTimeWhenGameIsNotRunning();
            mMinute.setText(displayedGameTime);
            mExtraMinute.setText(displayedGameTimeExtra);
        } else {
            getTimeWhenGameIsRunning();
            mMinute.setText(displayedGameTime);
            mExtraMinute.setText(displayedGameTimeExtra);
            // Both lengths are in minutes; startVibrate multiplies them by 60 to compare them with
            // elapsed seconds.
            int lengthOfAHalf = GameController.getInstance(this.getApplicationContext()).getGameType().lengthOfAHalf;
            int lengthOfExtraHalf = GameController.getInstance(this.getApplicationContext()).getGameType().overTimeLength;
            startVibrate(GameController.getInstance(this.getApplicationContext()).getGameSeconds(this), lengthOfAHalf, lengthOfExtraHalf);
        }

        mMinute.invalidate();
        mExtraMinute.invalidate();
    }

    /**
     * Back only has an effect in READY_TO_START; super is never called, so the press is ignored in
     * every other state. A continued game asks whether to discard it. A fresh game steps
     * GameController back one state, clears the current-game flag and closes this screen.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onback pressed");
        if (GameState.READY_TO_START == GameController.getInstance(this.getApplicationContext()).getGameState()) {
            if (mGameContinued)
                showDiscardGameDialog(this);
            else {
                Log.d(TAG, "go to prev state");
                GameController.getInstance(this.getApplicationContext()).goToPreviousState(mContext);
                notCurrentGame();

                finish();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "Calling runTimer inside LockScreenActivity.onRestart !");
        TimerRunnable.runTimer(this.getApplicationContext(), LockScreenActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_lock_screen);
        // The finish request to RefereeManager is issued before this activity is added to its
        // list.
        RefereeManager.getInstance().replicateActivityFinish();
        RefereeManager.getInstance().addFinishReplicabeActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        white_space = findViewById(R.id.white_zone);

        // The airplane-mode prompt appears only before kick-off, and only when airplane mode is
        // currently off.
        if (GameState.READY_TO_START == GameController.getInstance(mContext).getGameState()) {
            white_space.setVisibility(View.INVISIBLE);
            if (!Utils.isAirplaneModeOn(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(mContext.getString(R.string.TXT_AIRPLANEMODE));
                builder.setMessage(getResources().getString(R.string.TXT_DIALOG_AIRPLANE));
                builder.setIcon(R.drawable.logo_referee);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Tries the airplane-mode settings screen first, then the wider wireless
                        // settings screen if no activity handles the first. A toast asking the
                        // user to switch it on appears only when neither screen can be opened.
                        try {
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ee) {
                                Toast.makeText(LockScreenActivity.this, getResources().getString(R.string.TXT_ASK_PLANEMODE_OK), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Cancel needs no action; the dialog closes itself when a button is pressed.
                builder.setNegativeButton(getResources().getString(R.string.TXT_CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
            }

        }

        // setFlags(value, mask) changes only the bits in the mask. Fullscreen, show-when-locked,
        // turn-screen-on and dismiss-keyguard are set, while FLAG_KEEP_SCREEN_ON is in the mask
        // but not in the value and is therefore cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        black_score = findViewById(R.id.black_score);
        jumbo_versus = findViewById(R.id.versus_jumbo);
        mPenaltyKicks = findViewById(R.id.penalty_kicks);
        mMinute = findViewById(R.id.txtMinute);
        mExtraMinute = findViewById(R.id.txtExtraMinute);
        mBtnPlayPause = findViewById(R.id.pause_play_halfs);
        // Each press advances the game one state through mPlayPauseHalfsListener, defined further
        // down.
        mBtnPlayPause.setOnClickListener(mPlayPauseHalfsListener);

        mTopSlider1 = findViewById(R.id.sbTopSlider1);
        // Opening this slider in a continued game jumps straight to the locked layout. In a new
        // game it reveals the start button, score bar and versus banner. Closing it hides the
        // button and banner but leaves the score bar visible.
        mTopSlider1.setOpenStatusChangeListener((view, isOpen) -> {

            if (isOpen) {
                if (mGameContinued) {
                    mUpperLayout.setStatusOpened();
                    mClickedOnce = true;
                    lock();
                } else {
                    mBtnPlayPause.setVisibility(View.VISIBLE);
                    black_score.setVisibility(View.VISIBLE);
                    jumbo_versus.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnPlayPause.setVisibility(View.INVISIBLE);
                jumbo_versus.setVisibility(View.GONE);
            }
        });
        mToggleTimeButton = findViewById(R.id.sbTopSlider2);
        // Toggles between locked (button hidden, lower layout opened after the first interaction)
        // and unlocked (button shown, lower layout closed).
        mToggleTimeButton.setOpenStatusChangeListener((view, isOpen) -> {
            if (isOpen)
                lock();
            else
                unlock();
        });


        mUnlock = findViewById(R.id.sbUnlock);
        // The slider snaps closed at once so it can be used again. It then opens the penalties
        // screen in penalty time, or the events screen otherwise.
        mUnlock.setOpenStatusChangeListener((view, isOpen) -> {

            if (isOpen) {
                mUnlock.setStatusClosed();
                Log.d(TAG, "unlocked game status ");
                if (GameController.getInstance(LockScreenActivity.this.getApplicationContext()).isGameInPenaltyTime()) {
                    startActivity(new Intent(LockScreenActivity.this, AftermatchPenaltiesActivity.class));
                } else {
                    startActivity(new Intent(LockScreenActivity.this, EventsActivity.class));
                }
            }
        });

        mUpperLayout = findViewById(R.id.upper_layout);
        // Each change rebuilds the slider that becomes reachable: opening the upper layout
        // prepares the time toggle, and closing it prepares the top slider.
        mUpperLayout.setOpenStatusChangeListener((view, isOpen) -> {

            if (isOpen)
                mToggleTimeButton.createLayout();
            else
                mTopSlider1.createLayout();

        });

        mLowerLayout = findViewById(R.id.lower_layout);
        // Starts closed; opening it prepares the unlock slider.
        mLowerLayout.setStatusClosed();
        mLowerLayout.setOpenStatusChangeListener((view, isOpen) -> {

            if (isOpen) {
                mUnlock.createLayout();
            }
        });

        mLeague = findViewById(R.id.league_name);
        mDivision = findViewById(R.id.division_name);

        mBtnOptionsEndGame = findViewById(R.id.btnOptionsEndGame);
        // Ends the match directly: marks it GAME_FINISHED, clears the current-game flag and runs
        // the end-of-game flow with this activity's intent.
        mBtnOptionsEndGame.setOnClickListener(v -> {
            GameController.getInstance(getApplicationContext()).setGameState(getApplicationContext(), GameState.GAME_FINISHED);
            notCurrentGame();
            Utils.showEndOfGame(LockScreenActivity.this, null, getIntent());
        });

        mBtnOptionsStartExtraTime = findViewById(R.id.btnOptionsStartExtraTime);
        // Opens RulesActivity with extraTimeRules set to true. update() later hides the options
        // panel again whenever GameController notifies this observer.
        mBtnOptionsStartExtraTime.setOnClickListener(v -> {
            Intent intent = new Intent(LockScreenActivity.this, RulesActivity.class);
            intent.putExtra("extraTimeRules", true);
            startActivity(intent);
        });

        mBtnOptionsStartPenalties = findViewById(R.id.btnOptionsStartPenalties);
        mBtnOptionsStartPenalties.setOnClickListener(v -> {
            // Penalties are switched on in the game's type before the state moves to PENALTY_HALF.
            // The game is then persisted through GameUtil before the penalties screen opens.
            GameController.getInstance(mContext).getGame().gameType.penalty = true;
            GameController.getInstance(mContext).setGameState(mContext, GameState.PENALTY_HALF);
            GameUtil.updateGame(mContext, GameController.getInstance(mContext).getGame());
            startActivity(new Intent(LockScreenActivity.this, AftermatchPenaltiesActivity.class));
        });

        mRlOptions = findViewById(R.id.options);
        mRlSlider = findViewById(R.id.slider);


        // The key must match the one used in onDestroy so the same entry is removed.
        GameController.getInstance(mContext).addObserver("observerExtraRules", this);

        // init writes into mLeague and mDivision, so it must run after their lookups above.
        init();
        Log.d(TAG, "Calling runTimer inside LockScreenActivity.onCreate !");

        TimerRunnable.runTimer(this.getApplicationContext(), LockScreenActivity.this);

        // Read after the listeners are attached, but they only run on later user input, so they
        // see this value.
        mGameContinued = getIntent().getBooleanExtra("gameContinued", false);
        if (mGameContinued) {
            TextView view = findViewById(R.id.txtStartMatch);
            view.setText(R.string.TXT_CONTINUE_MATCH);
        } else {
            // Only a new game is saved here. onResume's call to lock() saves again in either case.
            saveGameToRealm(GameController.getInstance(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("RefereeDev", "Resume");

        mUnlock.reset();
        mToggleTimeButton.reset();
        initScore();
        lock();


        // -1 means the current state has no button label, so the existing text is kept.
        if (getPlayButtonTextId() != -1)
            mBtnPlayPause.setText(getString(getPlayButtonTextId()));

        // In penalty time the clock and button give way to the penalty-kicks text.
        if (GameController.getInstance(this.getApplicationContext()).isGameInPenaltyTime()) {
            mMinute.setVisibility(View.GONE);
            mExtraMinute.setVisibility(View.GONE);
            mBtnPlayPause.setVisibility(View.GONE);
            mPenaltyKicks.setVisibility(View.VISIBLE);
        }

        // Break states show the clock in red. The penalty check is repeated for a break that is
        // also penalty time, and the unlock slider is forced closed.
        if (GameController.getInstance(this.getApplicationContext()).isGameInBreak()) {
            mMinute.setTextColor(ContextCompat.getColor(this, R.color.red));
            mExtraMinute.setTextColor(ContextCompat.getColor(this, R.color.red));
            if (GameController.getInstance(this.getApplicationContext()).isGameInPenaltyTime()) {
                mBtnPlayPause.setVisibility(View.GONE);
                mPenaltyKicks.setVisibility(View.VISIBLE);
            }

            mUnlock.setStatusClosed();
        }
        Log.d(TAG, "Calling runTimer inside LockScreenActivity.onResume !");
        TimerRunnable.runTimer(this.getApplicationContext(), LockScreenActivity.this);

        // A finished game replaces the clock with the game-ended text, clears the current-game
        // flag and goes to the end-of-game flow.
        if (GameState.GAME_FINISHED == GameController.getInstance(mContext).getGameState()) {
            mBtnPlayPause.setVisibility(View.GONE);
            mMinute.setVisibility(View.GONE);
            mExtraMinute.setVisibility(View.GONE);
            mPenaltyKicks.setVisibility(View.VISIBLE);
            mPenaltyKicks.setText(R.string.TXT_GAME_ENDED);

            notCurrentGame();
            Utils.showEndOfGame(LockScreenActivity.this, null, getIntent());
        }

        GameController.getInstance(this).executePostLineupsIfNeeded(this);
    }

    /**
     * Advances the match one state. It first locks, which hides the button and saves the game as
     * it stands before the change. It then asks GameController for the next state and lays out the
     * screen from the returned value: options panel or sliders, clock colour, penalties or
     * end-of-game navigation, and finally the new button label.
     */
    private final View.OnClickListener mPlayPauseHalfsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickedOnce = true;
            mUpperLayout.setStatusOpened();

            lock();
            Log.d(TAG, "on click go to next state");
            int state = GameController.getInstance(getApplicationContext()).goToNextState(LockScreenActivity.this, null);
            Game game = GameController.getInstance(getApplicationContext()).getGame();
            Log.d("State int", String.valueOf(state));
            // After the second half with overTimeLength 0 there is no extra time to play, so the
            // options panel replaces the sliders and the upper layout. Any other result keeps the
            // sliders.
            if (state == GameState.BREAK_BEFORE_EXTRA_TIME) {

                if (game.gameType.overTimeLength == 0) {
                    mRlOptions.setVisibility(View.VISIBLE);
                    mRlSlider.setVisibility(View.GONE);
                    mUpperLayout.setVisibility(View.INVISIBLE);
                } else {
                    mRlOptions.setVisibility(View.GONE);
                    mRlSlider.setVisibility(View.VISIBLE);
                    mUpperLayout.setVisibility(View.VISIBLE);
                }

            } else {
                mRlOptions.setVisibility(View.GONE);
                mRlSlider.setVisibility(View.VISIBLE);
                mUpperLayout.setVisibility(View.VISIBLE);
            }

            // Kick-off removes the versus banner and shows the white area.
            if (GameState.FIRST_HALF == state) {
                jumbo_versus.setVisibility(View.GONE);
                white_space.setVisibility(View.VISIBLE);
            }
            if (GameState.GAME_FINISHED == state) {
                mBtnPlayPause.setVisibility(View.INVISIBLE);
                mMinute.setVisibility(View.GONE);
                mExtraMinute.setVisibility(View.GONE);
                mPenaltyKicks.setVisibility(View.VISIBLE);
                mPenaltyKicks.setText(R.string.TXT_GAME_ENDED);

                notCurrentGame();
                Utils.showEndOfGame(LockScreenActivity.this, null, getIntent());
            } else if (GameController.getInstance(getApplicationContext()).isGameInBreak()
                    || GameController.getInstance(getApplicationContext()).isGameInPenaltyTime()) {
                mMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.red));
                mExtraMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.red));

                if (GameController.getInstance(getApplicationContext()).isGameInPenaltyTime()) {
                    mBtnPlayPause.setVisibility(View.INVISIBLE);
                    mPenaltyKicks.setVisibility(View.VISIBLE);

                    Intent intent = new Intent(LockScreenActivity.this, AftermatchPenaltiesActivity.class);
                    startActivity(intent);
                }
            } else {
                mMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.pure_white));
                mExtraMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.pure_white));
            }

            // When the new state has no label (-1), the button is disabled so it cannot trigger
            // another transition.
            int textId = getPlayButtonTextId();
            if (textId != -1) {
                mBtnPlayPause.setEnabled(true);
                mBtnPlayPause.setText(getString(textId));
            } else {
                mBtnPlayPause.setEnabled(false);
            }
        }
    };

    /**
     * Maps the current game state to the string for the button's next action. It returns -1 for
     * any state not listed, such as GAME_FINISHED or GAME_INIT.
     */
    private int getPlayButtonTextId() {

        int textId = -1;
        switch (GameController.getInstance(getApplicationContext()).getGameState()) {
            case GameState.READY_TO_START:
                textId = R.string.TXT_START_GAME;
                break;
            case GameState.FIRST_HALF:
                textId = R.string.TXT_END_1ST;
                break;
            case GameState.HALF_BREAK:
                textId = R.string.TXT_START_2ND;
                break;
            case GameState.SECOND_HALF:
                // The end of the second half leads to extra time if it is configured, otherwise to
                // penalties, otherwise to the end of the match. The label follows that order of
                // checks.
                if (GameController.getInstance(getApplicationContext()).hasOvertime(this)) {
                    textId = R.string.TXT_END_2ND;
                } else if (GameController.getInstance(getApplicationContext()).hasPenalty()) {
                    textId = R.string.TXT_START_PENALTY_KICKS;
                } else {
                    textId = R.string.TXT_END_MATCH;
                }
                break;
            case GameState.BREAK_BEFORE_EXTRA_TIME:
                textId = R.string.TXT_START_1ST_ET;
                break;
            case GameState.FIRST_EXTRA_HALF:
                // With silver-goal overtime, an unequal score here ends the match after the first
                // extra half. For example, 2-1 shows the end-match label, while 1-1 shows the
                // end-of-first-extra-half label.
                if (CommonGameType.OVER_TIME_SILVER == GameController.getInstance(mContext).getGameType().overTime
                        && GameController.getInstance(mContext).getGame().getGoalsTeamAway()
                        != GameController.getInstance(mContext).getGame().getGoalsTeamHome()) {
                    textId = R.string.TXT_END_MATCH;
                } else {
                    textId = R.string.TXT_END_1ST_ET;
                }
                break;
            case GameState.EXTRA_HALF_BREAK:
                textId = R.string.TXT_START_2ND_ET;
                break;
            case GameState.SECOND_EXTRA_HALF:
                if (GameController.getInstance(getApplicationContext()).hasPenalty())
                    textId = R.string.TXT_START_PENALTY_KICKS;
                else
                    textId = R.string.TXT_END_MATCH;

                break;
            case GameState.PENALTY_HALF:
                textId = R.string.TXT_END_MATCH;
                break;

            default:
                break;
        }

        return textId;
    }

    /**
     * Marks a game as current in preferences, then updates or inserts it into Realm
     * asynchronously. Inside the transaction each game, league, team and player is looked up by id
     * and created only if absent, then overwritten from the controller's model through
     * createFromLegacy. Repeated calls therefore update the same looked-up rows. The whole model
     * is also stored as Jackson JSON.
     */
    private void saveGameToRealm(GameController controller) {
        saveCurrentGame();

        Realm realm = Realm.getDefaultInstance();
        // The body runs on a background thread and works on the Realm passed to execute, not on
        // the outer instance.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The game is read when the transaction runs, not when it was queued, so changes
                // made in between are included.
                Game game = controller.getGame();

                com.cynevex.refereepro.models.Game newGame = realm.where(com.cynevex.refereepro.models.Game.class)
                        .equalTo("gameId", game.gameId).findFirst();
                if (newGame == null) {
                    newGame = realm.createObject(com.cynevex.refereepro.models.Game.class);
                }

                League newLeague = realm.where(League.class).equalTo("id", controller.getLeague().getId()).findFirst();
                if (newLeague == null) {
                    newLeague = realm.createObject(League.class);
                }
                newLeague.createFromLegacy(controller.getLeague());

                Team homeTeam = realm.where(Team.class).equalTo("id", game.getTeamHome()._id).findFirst();
                if (homeTeam == null) {
                    homeTeam = realm.createObject(Team.class);
                }

                Team awayTeam = realm.where(Team.class).equalTo("id", game.getTeamAway()._id).findFirst();
                if (awayTeam == null) {
                    awayTeam = realm.createObject(Team.class);
                }

                GameType gameType = realm.createObject(GameType.class);
                gameType.createFromLegacy(game.gameType);
                newGame.setGameType(gameType);

                newGame.createFromLegacy(game);
                newGame.setRefereeName(Session.getInstance().getName());
                newGame.setLeague(newLeague);

                homeTeam.createFromLegacy(game.getTeamHome());
                awayTeam.createFromLegacy(game.getTeamAway());

                // Four new lists are filled on every save, two from the current rosters and two
                // from the initial line-ups, and are then assigned to the teams and the game.
                RealmList<Player> homePlayers = new RealmList<>();
                RealmList<Player> awayPlayers = new RealmList<>();

                RealmList<Player> initialHomePlayers = new RealmList<>();
                RealmList<Player> initialAwayPlayers = new RealmList<>();
                for (com.taldebex.common.model.Player player : game.getTeamHome().players) {
                    Player realPlayer = realm.where(Player.class).equalTo("id", player._id).findFirst();
                    if (realPlayer == null) {
                        realPlayer = realm.createObject(Player.class);
                    }
                    realPlayer.createFromLegacy(player);
                    homePlayers.add(realPlayer);
                }

                for (com.taldebex.common.model.Player player : game.getTeamAway().players) {
                    Player realPlayer = realm.where(Player.class).equalTo("id", player._id).findFirst();
                    if (realPlayer == null) {
                        realPlayer = realm.createObject(Player.class);
                    }
                    realPlayer.createFromLegacy(player);
                    awayPlayers.add(realPlayer);
                }

                // Initial line-ups are written separately from the current rosters, into their own
                // lists on the game.
                for (com.taldebex.common.model.Player player : game.getInitialHomePlayers()) {
                    Player realPlayer = realm.where(Player.class).equalTo("id", player._id).findFirst();
                    if (realPlayer == null) {
                        realPlayer = realm.createObject(Player.class);
                    }
                    realPlayer.createFromLegacy(player);
                    initialHomePlayers.add(realPlayer);
                }

                for (com.taldebex.common.model.Player player : game.getInitialAwayPlayers()) {
                    Player realPlayer = realm.where(Player.class).equalTo("id", player._id).findFirst();
                    if (realPlayer == null) {
                        realPlayer = realm.createObject(Player.class);
                    }
                    realPlayer.createFromLegacy(player);
                    initialAwayPlayers.add(realPlayer);
                }

                homeTeam.setPlayers(homePlayers);
                awayTeam.setPlayers(awayPlayers);

                newGame.setTeamHome(homeTeam);
                newGame.setTeamAway(awayTeam);
                newGame.setInitialAwayPlayers(initialAwayPlayers);
                newGame.setInitialHomePlayers(initialHomePlayers);

                // If serialization throws, the trace is printed and json keeps its initial value,
                // which is still stored.
                ObjectMapper objectMapper = new ObjectMapper();
                String json = "";
                try {
                    json = objectMapper.writeValueAsString(game);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                newGame.setLegacyJson(json);
            }
        });
        realm.close();
    }

    /**
     * Builds the spinner and fills each team name into two different views, plus the league and
     * division from the controller's game. It then colours the clock red during a break and white
     * otherwise.
     */
    private void init() {
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getString(R.string.TXT_GENERATING_LOG));
        mSpinner.setCanceledOnTouchOutside(false);
        mSpinner.setCancelable(false);

        TextView homeTeam = findViewById(R.id.home_team);
        homeTeam.setText(GameController.getInstance(getApplicationContext()).getHomeTeam(this).teamName);
        TextView awayTeam = findViewById(R.id.away_team);
        awayTeam.setText(GameController.getInstance(getApplicationContext()).getAwayTeam(this).teamName);
        TextView homeTeamName = findViewById(R.id.home_team_name);
        homeTeamName.setText(GameController.getInstance(getApplicationContext()).getHomeTeam(this).teamName);
        TextView awayTeamName = findViewById(R.id.away_team_name);
        awayTeamName.setText(GameController.getInstance(getApplicationContext()).getAwayTeam(this).teamName);
        mLeague.setText(GameController.getInstance(getApplicationContext()).getGame().league.getName());
        mDivision.setText(GameController.getInstance(getApplicationContext()).getGame().division);

        if (GameController.getInstance(getApplicationContext()).isGameInBreak()) {
            mMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.red));
            mExtraMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.red));
        } else {
            mMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.pure_white));
            mExtraMinute.setTextColor(ContextCompat.getColor(LockScreenActivity.this, R.color.pure_white));
        }
    }

    /**
     * Shows penalty-shootout goals when the game reports isPK, and regular goals otherwise.
     * Appending "" turns each int into text.
     */
    private void initScore() {
        if (GameController.getInstance(this).getGame().isPK()) {
            TextView homeTeamScore = findViewById(R.id.home_team_score);
            homeTeamScore.setText(GameController.getInstance(getApplicationContext()).getGame().getPenaltyGoalsHomeTeam() + "");
            TextView awayTeamScore = findViewById(R.id.away_team_score);
            awayTeamScore.setText(GameController.getInstance(getApplicationContext()).getGame().getPenaltyGoalsAwayTeam() + "");
        } else {
            TextView homeTeamScore = findViewById(R.id.home_team_score);
            homeTeamScore.setText(GameController.getInstance(getApplicationContext()).getGame().getGoalsTeamHome() + "");
            TextView awayTeamScore = findViewById(R.id.away_team_score);
            awayTeamScore.setText(GameController.getInstance(getApplicationContext()).getGame().getGoalsTeamAway() + "");
        }
    }

    /**
     * Hides the play button and saves the game on every call; callers include onResume, the
     * sliders, the play button and update(). Only after the first interaction (mClickedOnce) does
     * it also open the lower layout and the time slider.
     */
    private void lock() {
        mBtnPlayPause.setVisibility(View.GONE);
        saveGameToRealm(GameController.getInstance(getApplicationContext()));

        if (mClickedOnce) {
            mLowerLayout.setStatusOpened();
            mToggleTimeButton.setStatusOpened();
        }
    }

    /**
     * Asks before stopping the match. If the game is still initialising, the initial player lists
     * are built before the dialog appears, so they exist even if the referee cancels. Confirming
     * force-stops the game clock, updates the game through RefereeManager, ends the timer, clears
     * the current-game flag and shows the end-of-game flow.
     */
    private void showExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (GameController.getInstance(context).isGameInInitialisationStates()) {
            GameController.getInstance(context).createInitialPlayersList();
        }

        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.TXT_STOP_GAME);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                GameController.getInstance(getApplicationContext()).getGame();
                GameTimeManager.getInstance().forceStopGame(LockScreenActivity.this);

                RefereeManager.getInstance().updateGame(mContext);
                TimerRunnable.exitTimer();

                notCurrentGame();

                Utils.showEndOfGame(LockScreenActivity.this, null, getIntent());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reverses lock by showing the button and closing the lower layout. In penalty time the clock
     * and button stay hidden behind the penalty-kicks text.
     */
    private void unlock() {
        mBtnPlayPause.setVisibility(View.VISIBLE);
        mLowerLayout.setStatusClosed();

        if (GameController.getInstance(this.getApplicationContext()).isGameInPenaltyTime()) {
            mMinute.setVisibility(View.GONE);
            mExtraMinute.setVisibility(View.GONE);
            mBtnPlayPause.setVisibility(View.GONE);
            mPenaltyKicks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero clock for a match that is not running: 00' in the minute field and 00 in the extra
     * field.
     */
    private void getTimeWhenGameIsNotRunning() {
        displayedGameTime = "00'";
        displayedGameTimeExtra = "00";
    }

    /**
     * Splits elapsed seconds into minutes and seconds and pads each with a leading zero below 10.
     * With no added time, 305 seconds gives 05' and 05, and 754 gives 12' and 34. With added time
     * the minutes are left unpadded and the extra field becomes " + mm:ss". For example, 2760
     * elapsed with 65 added gives 46' and " + 01:05".
     */
    private void getTimeWhenGameIsRunning() {
        displayedGameTime = "00:00";

        int secondsTime = GameController.getInstance(this.getApplicationContext()).getGameSeconds(this);
        int secondsTimeExtraTime = GameController.getInstance(this.getApplicationContext()).getGameExtraSeconds(this);

        // At zero elapsed seconds it returns with 00:00 in the minute field and leaves the extra
        // field unchanged.
        if (secondsTime == 0) {
            return;
        }

        int minutesTime = secondsTime / 60;
        secondsTime %= 60;

        if (0 == secondsTimeExtraTime) {
            if (minutesTime < 10) {
                if (secondsTime < 10) {
                    displayedGameTime = "0" + String.valueOf(minutesTime) + "'";
                    displayedGameTimeExtra = "0" + secondsTime;
                } else {
                    displayedGameTime = "0" + String.valueOf(minutesTime) + "'";
                    displayedGameTimeExtra = String.valueOf(secondsTime);
                }
            } else {
                if (secondsTime < 10) {
                    displayedGameTime = String.valueOf(minutesTime) + "'";
                    displayedGameTimeExtra = "0" + secondsTime;
                } else {
                    displayedGameTime = String.valueOf(minutesTime) + "'";
                    displayedGameTimeExtra = String.valueOf(secondsTime);
                }
            }
        } else {
            int minutesTimeExtraTime = secondsTimeExtraTime / 60;
            int secondsTimeExtra = secondsTimeExtraTime % 60;
            if (minutesTimeExtraTime < 10) {
                if (secondsTimeExtra < 10) {
                    displayedGameTime = minutesTime + "'";
                    displayedGameTimeExtra = " + 0" + String.valueOf(minutesTimeExtraTime) + ":0" + secondsTimeExtra;
                } else {
                    displayedGameTime = minutesTime + "'";
                    displayedGameTimeExtra = " + 0" + String.valueOf(minutesTimeExtraTime) + ":" + secondsTimeExtra;
                }
            } else {
                if (secondsTimeExtra < 10) {
                    displayedGameTime = minutesTime + "'";
                    displayedGameTimeExtra = " + " + String.valueOf(minutesTimeExtraTime) + ":0" + secondsTimeExtra;
                } else {
                    displayedGameTime = minutesTime + "'";
                    displayedGameTimeExtra = " + " + String.valueOf(minutesTimeExtraTime) + ":" + secondsTimeExtra;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameController.getInstance(mContext).removeObserver("observerExtraRules", this);
    }

    /**
     * Finds the elapsed-second mark where the current period ends and subtracts each of the two
     * lead times from ConstantsUtil. Periods stack: with 45-minute halves and 15-minute extra
     * halves the ends fall at 2700, 5400, 6300 and 7200 seconds. A short vibration fires only when
     * secondsTime equals the first mark exactly, and a long one only at the second. Other states
     * leave both marks at -1.
     */
    private void startVibrate(int secondsTime, int lengthOfAHalf, int lengthOfExtraHalf) {
        int firstVibrationTime = -1;
        int secondVibrationTime = -1;
        Log.d("LockScreenActivityAKO", "lengthOfAHalf=" + lengthOfAHalf);
        Log.d("LockScreenActivityAKO", "lengthOfExtraHalf=" + lengthOfExtraHalf);

        int gameState = GameController.getInstance(this.getApplicationContext()).getGameState();

        if (GameState.FIRST_HALF == gameState) {
            firstVibrationTime = lengthOfAHalf * 60 - ConstantsUtil.FIRST_VIBRATE_SECONDS_BEFORE_BREAK;
            secondVibrationTime = lengthOfAHalf * 60 - ConstantsUtil.SECOND_VIBRATE_SECONDS_BEFORE_BREAK;
        }
        if (GameState.SECOND_HALF == gameState) {
            firstVibrationTime = lengthOfAHalf * 2 * 60 - ConstantsUtil.FIRST_VIBRATE_SECONDS_BEFORE_BREAK;
            secondVibrationTime = lengthOfAHalf * 2 * 60 - ConstantsUtil.SECOND_VIBRATE_SECONDS_BEFORE_BREAK;
        }
        if (GameState.FIRST_EXTRA_HALF == gameState) {
            firstVibrationTime = 2 * lengthOfAHalf * 60 + lengthOfExtraHalf * 60 - ConstantsUtil.FIRST_VIBRATE_SECONDS_BEFORE_BREAK;
            secondVibrationTime = 2 * lengthOfAHalf * 60 + lengthOfExtraHalf * 60 - ConstantsUtil.SECOND_VIBRATE_SECONDS_BEFORE_BREAK;
        }
        if (GameState.SECOND_EXTRA_HALF == gameState) {
            firstVibrationTime = 2 * lengthOfAHalf * 60 + 2 * lengthOfExtraHalf * 60 - ConstantsUtil.FIRST_VIBRATE_SECONDS_BEFORE_BREAK;
            secondVibrationTime = 2 * lengthOfAHalf * 60 + 2 * lengthOfExtraHalf * 60 - ConstantsUtil.SECOND_VIBRATE_SECONDS_BEFORE_BREAK;
        }

        if (secondsTime == firstVibrationTime) {
            Utils.postShortVibration(getApplicationContext());
        } else if (secondsTime == secondVibrationTime) {
            Utils.postLongVibration(getApplicationContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_add_late_player_home:
                // Final so the button callbacks can add playerType to the same intent when
                // pressed.
                final Intent intent = new Intent(this, PlayerSelectionMaterial.class);
                intent.putExtra("team", 0);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.TXT_ADD_LATE_PLAYERS_LOCAL);
                builder.setPositiveButton(R.string.TXT_BENCH, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        intent.putExtra("playerType", 2);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.TXT_STARTING_LINEUP, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        intent.putExtra("playerType", 1);
                        startActivity(intent);
                    }
                });
                builder.create().show();
                return true;

            case R.id.action_add_late_player_away:
                final Intent intent1 = new Intent(this, PlayerSelectionMaterial.class);
                intent1.putExtra("team", 1);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.TXT_ADD_LATE_PLAYERS_VISITOR);
                builder.setPositiveButton(R.string.TXT_BENCH, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        intent1.putExtra("playerType", 2);
                        startActivity(intent1);
                    }
                });
                builder.setNegativeButton(R.string.TXT_STARTING_LINEUP, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        intent1.putExtra("playerType", 1);
                        startActivity(intent1);
                    }
                });
                builder.create().show();
                return true;

            case R.id.action_stop_match:

                showExitDialog(LockScreenActivity.this);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_lock_screen, menu);

        menu.getItem(0).setTitle(getString(R.string.TXT_ADD_LATE_PLAYERS_LOCAL));
        menu.getItem(1).setTitle(getString(R.string.TXT_ADD_LATE_PLAYERS_VISITOR));

        return true;
    }

    /**
     * Confirming deletes the stored game whose id GameUtil holds as current, clears that id and
     * closes the screen. setCancelable(false) means only a button can close the dialog.
     */
    public void showDiscardGameDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.TXT_CONFIRM_DISCARD);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String gameId = GameUtil.getCurrentGameID(context);
                DatabaseManager.getInstance(context).deleteGame(context, gameId);
                GameUtil.saveCurrentGameID(context, null);
                finish();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void update(Observable observable, Object o) {
        refreshUI();

        mMinute.setTextColor(ContextCompat.getColor(this, R.color.red));
        mExtraMinute.setTextColor(ContextCompat.getColor(this, R.color.red));

        if (GameController.getInstance(getApplicationContext()).isGameInPenaltyTime()) {
            mBtnPlayPause.setVisibility(View.GONE);
            mPenaltyKicks.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, AftermatchPenaltiesActivity.class));
        }

        mRlOptions.setVisibility(View.GONE);
        mRlSlider.setVisibility(View.VISIBLE);
        mUpperLayout.setVisibility(View.VISIBLE);
        lock();
    }

    /**
     * Sets isCurrentGame in the private userData preferences; apply writes in the background.
     */
    private void saveCurrentGame() {
        SharedPreferences settings = getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isCurrentGame", true);
        editor.apply();
    }

    /**
     * Clears the same flag. It is called when the match ends or is stopped, and when a fresh game
     * steps back before kick-off.
     */
    private void notCurrentGame() {
        SharedPreferences settings = getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isCurrentGame", false);
        editor.apply();
    }
}
