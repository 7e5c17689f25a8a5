package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.GameConfigurationActivity;
import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.activity.RulesActivity;
import com.cynevex.refereepro.activity.SeasonGameConfigurationActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// J4, J5: setting up a practice match and a season match from the home screen (and the report-only
// set-up that shares their screens).
@RunWith(RobolectricTestRunner.class)
public class MatchSetupTest {

    private static final int VALENCIA = 0;
    private static final int SEVILLA = 1;

    @Test
    public void practiceMatchIsSetUpUpToTheLiveMatch() {
        Activity rules = practiceRules(R.id.btnStartNewGame);
        assertEquals(4, DatabaseManager.getInstance(rules).getTeamsForLeagueID("liga-valencia", rules).size());
        // The first rule is the number of players: "7 vs. 7".
        pickRule(rules, 0, 5);
        rules.findViewById(R.id.next_button).performClick();
        GameController game = GameController.getInstance(rules);
        assertEquals(7, game.getGameType().numberOfPlayers);

        ActivityController<?> configuration = start(rules);
        Activity config = (Activity) configuration.get();
        assertEquals(4, pickTeam(config, R.id.itemHomeTeam, 0));
        // The away list leaves out the home team.
        assertEquals(3, pickTeam(config, R.id.itemAwayTeam, 0));
        assertEquals("Atlético Benimaclet", text(config, R.id.txtHomeTeam));
        assertEquals("Club Deportivo Ruzafa", text(config, R.id.txtAwayTeam));

        // Starters stop at the game type's 7; the bench comes from the others.
        assertEquals("7/7", pickPlayers(config, R.id.startingHomeList, 8));
        assertEquals("2", pickPlayers(config, R.id.benchHomeList, 2));
        assertEquals("7/7", pickPlayers(config, R.id.startingAwayList, 7));
        configuration.pause().resume();
        assertEquals(config.getString(R.string.TXT_STARTING, 7), text(config, R.id.textViewHomeList));
        assertEquals(config.getString(R.string.TXT_BENCH_COUNT, 2), text(config, R.id.textViewHomeList2));
        assertTrue(config.findViewById(R.id.btnNext).isEnabled());

        config.findViewById(R.id.btnNext).performClick();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, game.getGameState());
        assertEquals(7, count(game.getHomeTeam(config), 2));
        assertEquals(2, count(game.getHomeTeam(config), 1));
    }

    @Test
    public void seasonFixtureFillsTheConfiguration() {
        Activity leagues = chooseInSeasonDialog(R.id.btnStartNewGame, SEVILLA, 0);
        Intent toSeason = shadowOf(leagues).getNextStartedActivity();
        assertEquals(SeasonGameConfigurationActivity.class.getName(), toSeason.getComponent().getClassName());
        Activity season = Robolectric.buildActivity(SeasonGameConfigurationActivity.class, toSeason).setup().get();
        Spinner home = season.findViewById(R.id.spHomeTeam);
        Spinner away = season.findViewById(R.id.spAwayTeam);
        Backend.waitForMainThread(() -> home.getCount() == 4
                && DatabaseManager.getInstance(season).getTeamsForLeagueID("liga-sevilla", season).size() == 4);

        // The first home team by name, Alameda, has no open fixture at home.
        assertEquals("Alameda Club de Fútbol", home.getSelectedItem());
        assertEquals(0, away.getCount());
        assertFalse(season.findViewById(R.id.btnNext).isEnabled());

        // Triana at home: Jornada 1 against Nervión (first phase), the final against Macarena (second).
        select(home, 3);
        assertEquals(2, away.getCount());
        assertEquals("Club Nervión", away.getSelectedItem());
        assertEquals("25", selected(season, R.id.spPeriod));
        select(away, 1);
        assertEquals("Macarena Deportivo", away.getSelectedItem());
        assertEquals("30", selected(season, R.id.spPeriod));
        assertEquals("7 vs. 7", selected(season, R.id.spStartingPlayers));
        assertEquals("3", selected(season, R.id.spSubstitutions));

        season.findViewById(R.id.btnNext).performClick();
        GameController game = GameController.getInstance(season);
        GameType type = game.getGameType();
        assertEquals(30, type.lengthOfAHalf);
        assertEquals(7, type.numberOfPlayers);
        assertEquals("sev-final", game.getSeasonMatchId());

        ActivityController<?> configuration = start(season);
        Activity config = (Activity) configuration.get();
        assertEquals("Triana Fútbol Club", text(config, R.id.txtHomeTeam));
        assertEquals("Macarena Deportivo", text(config, R.id.txtAwayTeam));
        assertEquals("Copa Primavera 2025", text(config, R.id.tvSeason));
        assertEquals("Final", text(config, R.id.tvFixture));
        pickPlayers(config, R.id.startingHomeList, 7);
        pickPlayers(config, R.id.startingAwayList, 7);
        configuration.pause().resume();
        config.findViewById(R.id.btnNext).performClick();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, game.getGameState());
    }

    @Test
    public void reportOnlyRulesAndTheirNextStepToTheReport() {
        Activity rules = practiceRules(R.id.btnMatchesCreate);
        // The report set adds the length of extra time to the three rules of a practice match.
        assertEquals(4, ((ListView) rules.findViewById(R.id.listview)).getAdapter().getCount() - 1);
        // "1 vs. 1" also sets the substitutions to "not noted".
        pickRule(rules, 0, 11);
        rules.findViewById(R.id.next_button).performClick();
        GameType type = GameController.getInstance(rules).getGameType();
        assertEquals(1, type.numberOfPlayers);
        assertEquals(-101, type.numberOfSubstitutions);
        assertEquals(15, type.overTimeLength);

        ActivityController<?> configuration = start(rules);
        Activity config = (Activity) configuration.get();
        assertEquals(config.getString(R.string.TXT_EDIT_GAME_EVENT), text(config, R.id.btnNext));
        pickTeam(config, R.id.itemHomeTeam, 0);
        pickTeam(config, R.id.itemAwayTeam, 0);
        pickPlayers(config, R.id.startingHomeList, 1);
        pickPlayers(config, R.id.startingAwayList, 1);
        configuration.pause().resume();
        config.findViewById(R.id.btnNext).performClick();
        Intent report = shadowOf(config).getNextStartedActivity();
        assertEquals(AftermatchActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("aftermatchOnly", false));
        assertEquals(17, GameController.getInstance(config).getGameState());
    }

    /** Signs in, taps the home button and picks Valencia's practice: the rules screen it opens. */
    private static Activity practiceRules(int homeButton) {
        Activity leagues = chooseInSeasonDialog(homeButton, VALENCIA, -1);
        Backend.waitForMainThread(() -> shadowOf(leagues).peekNextStartedActivity() != null);
        Intent toRules = shadowOf(leagues).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), toRules.getComponent().getClassName());
        return Robolectric.buildActivity(RulesActivity.class, toRules).setup().get();
    }

    /** Signs in, taps the home button, taps a league and a season (-1: practice) and accepts. */
    private static Activity chooseInSeasonDialog(int homeButton, int league, int season) {
        Intent toHome = shadowOf(Backend.signIn(Backend.REFEREE, Backend.PASSWORD, false)).getNextStartedActivity();
        StartManageActivity home = Robolectric.buildActivity(StartManageActivity.class, toHome).setup().get();
        Session.getInstance().setCredits(0);
        home.findViewById(homeButton).performClick();
        // The button also reloads leagues and credits: awaited, so that no answer is left for later.
        Backend.waitForMainThread(() -> Session.getInstance().getCredits() == 3);
        Activity leagues = (Activity) start(home).get();
        ((ListView) leagues.findViewById(R.id.listview)).performItemClick(null, league, league);
        Backend.waitForMainThread(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView seasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        seasons.performItemClick(null, season < 0 ? seasons.getCount() - 1 : season, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return leagues;
    }

    private static void pickRule(Activity rules, int row, int value) {
        select(((ListView) rules.findViewById(R.id.listview)).getChildAt(row).findViewById(R.id.spRuleValues), value);
    }

    /** Opens the team list from the configuration, taps a team and tells how many were listed. */
    private static int pickTeam(Activity config, int item, int position) {
        config.findViewById(item).performClick();
        ListView teams = ((Activity) start(config).get()).findViewById(R.id.listview);
        teams.performItemClick(null, position, position);
        return teams.getCount();
    }

    /** Opens a line-up list from the configuration, taps its first rows and returns the count shown. */
    private static String pickPlayers(Activity config, int list, int taps) {
        config.findViewById(list).performClick();
        Activity players = (Activity) start(config).get();
        RecyclerView rows = players.findViewById(R.id.recycler_view);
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
        String count = text(players, R.id.selectedStartersCountTv);
        players.findViewById(R.id.okTextView).performClick();
        return count;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object selected(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItem();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Team team, int playerType) {
        int count = 0;
        for (Player player : team.players) {
            if (player.playerType == playerType) {
                count++;
            }
        }
        return count;
    }

    /** Builds the activity that the given one started last, from its Intent. */
    private static ActivityController<?> start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
