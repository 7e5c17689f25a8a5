package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cynevex.backend.BackendServer;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.LoginActivity;
import com.cynevex.refereepro.activity.RulesActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.manager.RulesManager;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.LeagueSettings;
import com.taldebex.common.model.League;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.TeamAdapter;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.response.GetTeamsResponse;
import com.taldebex.common.session.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Shared test helpers: the backend stand-in, signing in through the login screen as a referee does,
// the home and setup screens as a referee goes through them, a game set up to state 7, and screens,
// dialogs and touches.
public final class Backend {

    public static final String REFEREE = "ana.martinez@arbitros.example";
    public static final String PASSWORD = "silbato2024";

    private Backend() {
    }

    /** Starts the stand-in afresh (its data file reloaded). */
    public static void restart() {
        BackendServer.stop();
        try {
            BackendServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in referee's credits as the server counts them, asked through the app's RefereeManager. */
    public static int serverCredits() {
        int[] credits = {-1};
        RefereeManager.getInstance().getCredits(new ApiTask.ApiTaskListener<GetCreditsResponse>() {
            @Override
            public void onData(GetCreditsResponse response) {
                credits[0] = response.credits;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitForMainThread(() -> credits[0] >= 0);
        return credits[0];
    }

    /** The referee accepts the permissions the app asks for at start. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static LoginActivity signIn(String user, String password, boolean remember) {
        restart();
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cbRememberPassword)).setChecked(remember);
        login.findViewById(R.id.login_button).performClick();
        waitForMainThread(() -> login.isFinishing() || messageShown());
        return login;
    }

    /** Signed in as REFEREE: the home screen the login opens. */
    public static StartManageActivity signedInHome() {
        return follow(signIn(REFEREE, PASSWORD, false));
    }

    /** A message dialog (not the progress spinner) is showing. */
    public static boolean messageShown() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
    }

    /** The signed-in session's auth token appears in a line of the device log. */
    public static boolean tokenLogged() {
        return ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains(RefereePROApplication.appToken));
    }

    /** The message of the latest dialog. */
    public static String dialogMessage() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the given button of the latest dialog. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK on the dialog showing. */
    public static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Runs the main looper until the condition holds, while network calls answer on other threads. */
    public static void waitForMainThread(BooleanSupplier condition) {
        waitForMainThread(Duration.ZERO, condition);
    }

    /** The same, moving the main looper's clock on by the step each round (for results handed over on a timer). */
    public static void waitForMainThread(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the given one started last, from its Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T follow(Activity from) {
        return Backend.<T>start(from).get();
    }

    /** Builds the activity from an Intent naming it, as a screen that opens it without extras does. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** The class of the activity that the given one started last. */
    public static String nextClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted there. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    public static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, taps the home button, taps a league and a season (-1: practice) and accepts. */
    public static Activity chooseInSeasonDialog(int homeButton, int league, int season) {
        StartManageActivity home = signedInHome();
        Session.getInstance().setCredits(0);
        home.findViewById(homeButton).performClick();
        // The button also reloads leagues and credits: awaited, so that no answer is left for later.
        waitForMainThread(() -> Session.getInstance().getCredits() == 3);
        Activity leagues = follow(home);
        ((ListView) leagues.findViewById(R.id.listview)).performItemClick(null, league, league);
        waitForMainThread(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView seasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        seasons.performItemClick(null, season < 0 ? seasons.getCount() - 1 : season, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return leagues;
    }

    /** Signs in, taps the home button and picks Valencia's practice: the rules screen it opens. */
    public static Activity practiceRules(int homeButton) {
        Activity leagues = chooseInSeasonDialog(homeButton, 0, -1);
        waitForMainThread(() -> shadowOf(leagues).peekNextStartedActivity() != null);
        Intent toRules = shadowOf(leagues).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), toRules.getComponent().getClassName());
        return Robolectric.buildActivity(RulesActivity.class, toRules).setup().get();
    }

    public static void pickRule(Activity rules, int row, int value) {
        select(((ListView) rules.findViewById(R.id.listview)).getChildAt(row).findViewById(R.id.spRuleValues), value);
    }

    /** Opens the team list from the configuration, taps a team and tells how many were listed. */
    public static int pickTeam(Activity config, int item, int position) {
        config.findViewById(item).performClick();
        ListView teams = follow(config).findViewById(R.id.listview);
        teams.performItemClick(null, position, position);
        return teams.getCount();
    }

    /**
     * Signed in, a new game with the first league (its teams loaded from the backend into the
     * database as the league screen does) and the practice rules, with one rule's value index
     * changed unless rule is null: state 7, before the teams. Returns the league's teams.
     */
    public static List<Team> practiceGame(String referee, String password, String rule, int valueIndex) {
        signIn(referee, password, false);
        Context app = RuntimeEnvironment.getApplication();
        League league = Session.getInstance().getLeagues().get(0);
        List<Team> teams = new ArrayList<>();
        RefereeManager.getInstance().getTeams(league.getId(), new ApiTask.ApiTaskListener<GetTeamsResponse>() {
            @Override
            public void onData(GetTeamsResponse response) {
                for (TeamAdapter team : response.data) {
                    RefereeManager.getInstance().addTeam(team, app);
                    teams.add(team.toTeam());
                }
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitForMainThread(() -> !teams.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        GameController.resetGameController();
        GameUtil.saveCurrentGameID(app, null);
        GameController controller = GameController.getInstance(app);
        controller.goToNextState(app, null);
        waitForMainThread(() -> controller.getGame().gameId != null);
        LeagueSettings.getInstance(app).setSelectedLeague(league);
        controller.setLeague(league);
        RulesManager.getInstance().initialize(app, 2);
        if (rule != null) {
            RulesManager.getInstance().setSelectedValueIndexForRule(rule, valueIndex);
        }
        RulesManager.getInstance().setAsCurrentGameType();
        controller.goToNextState(app, RulesManager.getInstance().rulesToGameType(""));
        return teams;
    }

    /** The first two teams as home and away: the first players starting, the next on the bench, the rest out. */
    public static GameController lineUp(List<Team> teams, int starters, int bench) {
        for (Team team : teams) {
            for (int i = 0; i < team.players.size(); i++) {
                team.players.get(i).playerType = i < starters ? Player.FIELD
                        : i - starters < bench ? Player.BENCH : Player.NOT_PLAYING;
            }
        }
        GameController controller = GameController.getInstance(RuntimeEnvironment.getApplication());
        controller.setTeamHome(teams.get(0));
        controller.setTeamAway(teams.get(1));
        return controller;
    }
}
