package com.cynevex.refereepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.AlignmentActivity;
import com.cynevex.refereepro.activity.EventOverviewActivity;
import com.cynevex.refereepro.activity.LatePlayersSelectionActivity;
import com.cynevex.refereepro.activity.PenaltiesActivity;
import com.cynevex.refereepro.activity.PlayerNumberSelectionActivity;
import com.cynevex.refereepro.activity.PlayerSelectionActivity;
import com.cynevex.refereepro.activity.TestActivity;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.manager.RulesManager;
import com.cynevex.refereepro.util.LeagueSettings;
import com.cynevex.refereepro.widget.CaptureSignatureView;
import com.taldebex.common.model.League;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.TeamAdapter;
import com.taldebex.common.model.gamelog.SuddenDeath;
import com.taldebex.common.response.GetTeamsResponse;
import com.taldebex.common.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

// J16: the screens no other screen opens, each started by an Intent with the extras it reads.
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** A practice game as the setup screens leave it: league, rules, two teams with starters and bench, state 7. */
    private static GameController practiceGame(int starters, int bench) {
        Backend.signIn(Backend.REFEREE, Backend.PASSWORD, false);
        Context context = RuntimeEnvironment.getApplication();
        League league = Session.getInstance().getLeagues().get(0);
        LeagueSettings.getInstance(context).setSelectedLeague(league);
        GameController.resetGameController();
        GameController game = GameController.getInstance(context);
        game.setLeague(league);
        final boolean[] loaded = {false};
        RefereeManager.getInstance().getTeams(league.getId(), new ApiTask.ApiTaskListener<GetTeamsResponse>() {
            @Override
            public void onData(GetTeamsResponse response) {
                for (TeamAdapter team : response.data) {
                    RefereeManager.getInstance().addTeam(team, context);
                }
                loaded[0] = true;
            }

            @Override
            public void onError(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        Backend.waitForMainThread(() -> loaded[0]);
        List<Team> teams = DatabaseManager.getInstance(context).getTeamsForLeagueID(league.getId(), context);
        for (Team team : teams) {
            for (int i = 0; i < team.players.size(); i++) {
                team.players.get(i).playerType = i < starters ? Player.FIELD : i < starters + bench ? Player.BENCH : Player.NOT_PLAYING;
            }
        }
        game.goToNextState(context, null);
        RulesManager.getInstance().initialize(context, 2);
        RulesManager.getInstance().setSelectedValueIndexForRule("numberOfPlayers", 1); // 11 vs. 11
        game.goToNextState(context, RulesManager.getInstance().rulesToGameType(""));
        game.setTeamHome(teams.get(0));
        game.setTeamAway(teams.get(1));
        return game;
    }

    @Test
    public void penaltiesShootOutKickByKick() {
        GameController game = practiceGame(11, 3);
        game.setGameState(RuntimeEnvironment.getApplication(), 15);
        PenaltiesActivity penalties = Robolectric.buildActivity(PenaltiesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PenaltiesActivity.class)).setup().get();

        penalties.findViewById(R.id.home_team_pick_start_team).performClick();
        assertEquals(View.VISIBLE, penalties.findViewById(R.id.penalties_goal).getVisibility());
        // home scores three, away misses three: home leads by more than away's kicks left
        for (int kick = 0; kick < 6; kick++) {
            kick(penalties, kick % 2 == 0);
        }
        assertEquals(3, game.getGame().penaltyGoalTeamHome);
        assertEquals(0, game.getGame().penaltyGoalTeamAway);
        assertEquals(17, game.getGameState());
        assertEquals(AftermatchActivity.class.getName(),
                shadowOf(penalties).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelAfterFiveEachGoesToSuddenDeathAndAPausedShootOutResumes() {
        GameController game = practiceGame(11, 3);
        game.setGameState(RuntimeEnvironment.getApplication(), 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PenaltiesActivity.class);
        ActivityController<PenaltiesActivity> first = Robolectric.buildActivity(PenaltiesActivity.class, intent).setup();
        first.get().findViewById(R.id.away_team_pick_start_team).performClick();
        for (int kick = 0; kick < 10; kick++) {
            kick(first.get(), true);
        }
        assertEquals(first.get().getString(R.string.TXT_SUDDEN_DEATH),
                ((TextView) first.get().findViewById(R.id.penalties_round)).getText().toString());
        assertTrue(game.getGame().logData.stream().anyMatch(item -> item instanceof SuddenDeath));
        first.pause().stop().destroy();

        PenaltiesActivity resumed = Robolectric.buildActivity(PenaltiesActivity.class, intent).setup().get();
        assertEquals(View.GONE, resumed.findViewById(R.id.penalties_teams).getVisibility());
        assertEquals(resumed.getString(R.string.TXT_SUDDEN_DEATH),
                ((TextView) resumed.findViewById(R.id.penalties_round)).getText().toString());
        // four level pairs, then the fifth decides (away kicks first: away scores, home misses)
        for (int kick = 0; kick < 9; kick++) {
            kick(resumed, true);
        }
        kick(resumed, false);
        assertEquals(9, game.getGame().penaltyGoalTeamHome);
        assertEquals(10, game.getGame().penaltyGoalTeamAway);
        assertEquals(17, game.getGameState());
    }

    /** One kick: scored or missed, then the kicker picked in the grid and confirmed. */
    private static void kick(PenaltiesActivity penalties, boolean scored) {
        penalties.findViewById(scored ? R.id.penalties_scored : R.id.penalties_not_scored).performClick();
        Intent gridIntent = shadowOf(penalties).getNextStartedActivityForResult().intent;
        PlayerNumberSelectionActivity grid = Robolectric.buildActivity(PlayerNumberSelectionActivity.class, gridIntent).setup().get();
        AdapterView<?> players = grid.findViewById(R.id.grid_view);
        players.performItemClick(null, 0, 0);
        Intent overviewIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
        EventOverviewActivity overview = Robolectric.buildActivity(EventOverviewActivity.class, overviewIntent).setup().get();
        overview.findViewById(R.id.confirmEvent).performClick();
        shadowOf(grid).receiveResult(overviewIntent, shadowOf(overview).getResultCode(), null);
        shadowOf(penalties).receiveResult(gridIntent, shadowOf(grid).getResultCode(), null);
    }

    @Test
    public void alignmentFillsASlotAndSavesTheLineUp() {
        GameController game = practiceGame(9, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlignmentActivity.class);
        intent.putExtra("team", 0);
        intent.putExtra("setGameState", 8);
        AlignmentActivity alignment = Robolectric.buildActivity(AlignmentActivity.class, intent).setup().get();
        ListView list = alignment.findViewById(R.id.listview);
        int emptySlot = 10; // starters divider, 9 starters, then the first empty starting slot

        list.performItemClick(null, emptySlot, emptySlot);
        PlayerSelectionActivity selection = Robolectric.buildActivity(PlayerSelectionActivity.class,
                shadowOf(alignment).getNextStartedActivity()).setup().get();
        Player chosen = (Player) ((ListView) selection.findViewById(R.id.listview)).getItemAtPosition(0);
        ((ListView) selection.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(chosen.name, ((Player) list.getItemAtPosition(emptySlot)).name);

        alignment.findViewById(R.id.next_button).performClick();
        assertTrue(alignment.isFinishing());
        assertEquals(Player.FIELD, chosen.playerType);
        assertEquals(8, game.getGameState());
    }

    @Test
    public void latePlayersUpdateTheInitialLineUp() {
        GameController game = practiceGame(11, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatePlayersSelectionActivity.class);
        intent.putExtra("team", 1);
        LatePlayersSelectionActivity late = Robolectric.buildActivity(LatePlayersSelectionActivity.class, intent).setup().get();
        assertEquals(late.getString(R.string.TXT_LATE_PLAYER), late.getSupportActionBar().getTitle());
        ListView list = late.findViewById(R.id.listview);
        int substituteSlot = 13; // starters divider, 11 starters, substitutes divider, empty substitute slot

        list.performItemClick(null, substituteSlot, substituteSlot);
        PlayerSelectionActivity selection = Robolectric.buildActivity(PlayerSelectionActivity.class,
                shadowOf(late).getNextStartedActivity()).setup().get();
        ListView players = selection.findViewById(R.id.listview);
        players.performItemClick(null, players.getCount() - 1, 0); // a player not in the line-up yet
        late.findViewById(R.id.next_button).performClick();
        assertEquals(7, game.getGameState());
        assertEquals(12, game.getGame().initialAwayPlayers.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signaturePadClears() {
        TestActivity pad = Robolectric.buildActivity(TestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        CaptureSignatureView signature = pad.findViewById(R.id.signature);
        byte[] blank = signature.getBytes();
        long t = SystemClock.uptimeMillis();
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
        assertFalse(Arrays.equals(blank, signature.getBytes()));

        pad.findViewById(R.id.rlSubSignature).performClick();
        assertArrayEquals(blank, signature.getBytes());
        pad.findViewById(R.id.rlAddSignature).performClick();
        assertEquals("No there yet", ShadowToast.getTextOfLatestToast());
    }
}
