/*
 * Walks the home-screen set-up one screen at a time: each click starts an activity, and
 * Backend.follow or Backend.start builds the one that was started. GameController.getInstance
 * holds the game being built across those screens, so choices made early (players per side, half
 * length, season match id) are read back from it later, ending at LockScreenActivity with game
 * state 7. The third test makes the season requests fail and checks that the screens close their
 * progress dialogs and warn. Two helpers tap line-up rows with real touch events and count players
 * by type.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynevex.backend.BackendServer;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.activity.SeasonGameConfigurationActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// J4, J5: setting up a practice match and a season match from the home screen (the report-only set-up
// that shares their screens is ReportTest's J15).
@RunWith(RobolectricTestRunner.class)
public class MatchSetupTest {

    /**
     * Row position of this league in the in-season dialog and in the league's season list, where
     * it is passed as the clicked position.
     */
    private static final int SEVILLA = 1;

    @Test
    public void practiceMatchIsSetUpUpToTheLiveMatch() {
        Activity rules = Backend.practiceRules(R.id.btnStartNewGame);
        // All four of the league's teams are already stored locally by the time the rules screen
        // shows.
        assertEquals(4, DatabaseManager.getInstance(rules).getTeamsForLeagueID("liga-valencia", rules).size());
        // The first rule is the number of players: "7 vs. 7".
        Backend.pickRule(rules, 0, 5);
        rules.findViewById(R.id.next_button).performClick();
        GameController game = GameController.getInstance(rules);
        assertEquals(7, game.getGameType().numberOfPlayers);

        // Built under a controller so that the screen can be paused and resumed further down to
        // refresh its counts.
        ActivityController<Activity> configuration = Backend.start(rules);
        Activity config = configuration.get();
        // Division index 1 is the one read back later as "Primera División".
        Backend.select(config.findViewById(R.id.spDivision), 1);
        // pickTeam returns how many teams were offered: four for home, then three for away.
        assertEquals(4, Backend.pickTeam(config, R.id.itemHomeTeam, 0));
        // The away list leaves out the home team.
        assertEquals(3, Backend.pickTeam(config, R.id.itemAwayTeam, 0));
        assertEquals("Atlético Benimaclet", Backend.text(config, R.id.txtHomeTeam));
        assertEquals("Club Deportivo Ruzafa", Backend.text(config, R.id.txtAwayTeam));

        // Starters stop at the game type's 7; the bench comes from the others.
        assertEquals("7/7", pickPlayers(config, R.id.startingHomeList, 8));
        assertEquals("2", pickPlayers(config, R.id.benchHomeList, 2));
        assertEquals("7/7", pickPlayers(config, R.id.startingAwayList, 7));
        // The header counts are read after resume, which refreshes the configuration screen.
        configuration.pause().resume();
        assertEquals(config.getString(R.string.TXT_STARTING, 7), Backend.text(config, R.id.textViewHomeList));
        assertEquals(config.getString(R.string.TXT_BENCH_COUNT, 2), Backend.text(config, R.id.textViewHomeList2));
        assertTrue(config.findViewById(R.id.btnNext).isEnabled());

        config.findViewById(R.id.btnNext).performClick();
        assertEquals(LockScreenActivity.class.getName(), Backend.nextClass(config));
        assertEquals(7, game.getGameState());
        // In this game a playerType of 2 marks a starter and 1 a bench player: 7 and 2 after Next,
        // as picked.
        assertEquals(7, count(game.getHomeTeam(config), 2));
        assertEquals(2, count(game.getHomeTeam(config), 1));

        // Left before kick-off and continued from home: the configuration keeps the division and teams.
        Backend.open(LockScreenActivity.class);
        Activity home = Backend.open(StartManageActivity.class).get();
        // Recovering asks first; Backend.confirm accepts, and follow builds the configuration
        // screen that was started.
        home.findViewById(R.id.btnRecoverMatch).performClick();
        Backend.confirm();
        Activity continued = Backend.follow(home);
        assertEquals("Primera División", selected(continued, R.id.spDivision));
        assertEquals("Atlético Benimaclet", Backend.text(continued, R.id.txtHomeTeam));
        assertEquals("Club Deportivo Ruzafa", Backend.text(continued, R.id.txtAwayTeam));
    }

    @Test
    public void seasonFixtureFillsTheConfiguration() {
        Activity leagues = Backend.chooseInSeasonDialog(R.id.btnStartNewGame, SEVILLA, 0);
        Intent toSeason = shadowOf(leagues).getNextStartedActivity();
        assertEquals(SeasonGameConfigurationActivity.class.getName(), toSeason.getComponent().getClassName());
        Activity season = Robolectric.buildActivity(SeasonGameConfigurationActivity.class, toSeason).setup().get();
        Spinner home = season.findViewById(R.id.spHomeTeam);
        Spinner away = season.findViewById(R.id.spAwayTeam);
        // The home spinner fills only once the season data has arrived, so the test waits until it
        // holds four teams and the local store has them too.
        Backend.waitForMainThread(() -> home.getCount() == 4
                && DatabaseManager.getInstance(season).getTeamsForLeagueID("liga-sevilla", season).size() == 4);
        // The requests' token stays out of the device log.
        assertFalse(Backend.tokenLogged());

        // The first home team by name, Alameda, has no open fixture at home.
        assertEquals("Alameda Club de Fútbol", home.getSelectedItem());
        // No fixture means an empty away list, and Next stays disabled until an away team exists.
        assertEquals(0, away.getCount());
        assertFalse(season.findViewById(R.id.btnNext).isEnabled());

        // Triana at home: Jornada 1 against Nervión (first phase), the final against Macarena (second).
        Backend.select(home, 3);
        // Two open fixtures give two away choices, and choosing one also sets the period: 25 for
        // the first phase and 30 for the final.
        assertEquals(2, away.getCount());
        assertEquals("Club Nervión", away.getSelectedItem());
        assertEquals("25", selected(season, R.id.spPeriod));
        Backend.select(away, 1);
        assertEquals("Macarena Deportivo", away.getSelectedItem());
        assertEquals("30", selected(season, R.id.spPeriod));
        assertEquals("7 vs. 7", selected(season, R.id.spStartingPlayers));
        assertEquals("3", selected(season, R.id.spSubstitutions));

        // Next writes the chosen fixture into the GameController: the 30-minute period becomes
        // lengthOfAHalf, and the final's id becomes the season match id.
        season.findViewById(R.id.btnNext).performClick();
        GameController game = GameController.getInstance(season);
        GameType type = game.getGameType();
        assertEquals(30, type.lengthOfAHalf);
        assertEquals(7, type.numberOfPlayers);
        assertEquals("sev-final", game.getSeasonMatchId());

        // The configuration opens already filled with the fixture's teams, season and round, so
        // only the line-ups are left to pick.
        ActivityController<Activity> configuration = Backend.start(season);
        Activity config = configuration.get();
        assertEquals("Triana Fútbol Club", Backend.text(config, R.id.txtHomeTeam));
        assertEquals("Macarena Deportivo", Backend.text(config, R.id.txtAwayTeam));
        assertEquals("Copa Primavera 2025", Backend.text(config, R.id.tvSeason));
        assertEquals("Final", Backend.text(config, R.id.tvFixture));
        // Seven taps fill each starting line-up to the game type's 7.
        pickPlayers(config, R.id.startingHomeList, 7);
        pickPlayers(config, R.id.startingAwayList, 7);
        configuration.pause().resume();
        config.findViewById(R.id.btnNext).performClick();
        assertEquals(LockScreenActivity.class.getName(), Backend.nextClass(config));
        assertEquals(7, game.getGameState());
    }

    @Test
    public void failedSeasonRequestsCloseTheirSpinners() {
        Activity leagues = Backend.chooseInSeasonDialog(R.id.btnStartNewGame, SEVILLA, 0);
        Intent toSeason = shadowOf(leagues).getNextStartedActivity();
        // The teams are stored before the restart, so that only the season requests meet the lost
        // session.
        Backend.waitForMainThread(() -> DatabaseManager.getInstance(leagues).getTeamsForLeagueID("liga-sevilla", leagues).size() == 4);
        // The server forgets its sessions: the season requests answer 401. The set-up closes.
        Backend.restart();
        Activity season = Robolectric.buildActivity(SeasonGameConfigurationActivity.class, toSeason).setup().get();
        // The set-up screen finishes without leaving a progress dialog on screen.
        Backend.waitForMainThread(season::isFinishing);
        assertTrue(season.isFinishing());
        assertFalse(spinnerShown());

        // The league's season list says so, and so it does when the server does not answer.
        ListView list = leagues.findViewById(R.id.listview);
        // The first pass meets the server without its sessions, and after BackendServer.stop the
        // second meets no server at all; both times the same seasons error shows and the progress
        // dialog closes.
        for (int attempt = 0; attempt < 2; attempt++) {
            list.performItemClick(null, SEVILLA, SEVILLA);
            Backend.waitForMainThread(() -> !spinnerShown());
            Dialog warning = ShadowDialog.getLatestDialog();
            assertEquals(leagues.getString(R.string.message_error_seasons),
                    ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
            warning.dismiss();
            BackendServer.stop();
        }
    }

    /**
     * Counts only a ProgressDialog that is still showing; a dismissed one is ignored.
     */
    private static boolean spinnerShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Opens a line-up list from the configuration, taps its first rows and returns the count shown. */
    private static String pickPlayers(Activity config, int list, int taps) {
        config.findViewById(list).performClick();
        Activity players = Backend.follow(config);
        RecyclerView rows = players.findViewById(R.id.recycler_view);
        // Each tap is a down and up pair 50 ms apart at the centre of row i, sent to the
        // RecyclerView itself as a user's touch would be.
        for (int i = 0; i < taps; i++) {
            // Laid out again after each tap, which changes the rows.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 2000);
            View row = rows.getLayoutManager().findViewByPosition(i);
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The count is read before OK closes the list.
        String count = Backend.text(players, R.id.selectedStartersCountTv);
        players.findViewById(R.id.okTextView).performClick();
        return count;
    }

    private static Object selected(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem();
    }

    private static int count(Team team, int playerType) {
        // Zero for a team without players of that type.
        int count = 0;
        for (Player player : team.players) {
            if (player.playerType == playerType) {
                count++;
            }
        }
        return count;
    }
}
