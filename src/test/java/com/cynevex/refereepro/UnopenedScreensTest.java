/*
 * Starts each screen directly from an Intent built with Backend helpers and then drives it by
 * clicks. Screens it opens for a result, such as the number grid and the event overview, are built
 * from the recorded intents, and their result codes are passed back by hand. Each test first
 * builds a game with practiceGame. It then reads the outcome back from the GameController that
 * practiceGame returns, through its game and its game state.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.AlignmentActivity;
import com.cynevex.refereepro.activity.EventOverviewActivity;
import com.cynevex.refereepro.activity.LatePlayersSelectionActivity;
import com.cynevex.refereepro.activity.PenaltiesActivity;
import com.cynevex.refereepro.activity.PlayerNumberSelectionActivity;
import com.cynevex.refereepro.activity.PlayerSelectionActivity;
import com.cynevex.refereepro.activity.TestActivity;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.widget.CaptureSignatureView;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.gamelog.SuddenDeath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// J16: the screens no other screen opens, each started by an Intent with the extras it reads.
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** A practice game (11 vs. 11) as the setup screens leave it: league, rules, starters and bench, state 7. */
    private static GameController practiceGame(int starters, int bench) {
        // The two counts go on to Backend.lineUp. The alignment tests derive their list indices
        // from them: 9 starters put the first empty starting slot at index 10.
        return Backend.lineUp(Backend.practiceGame(Backend.REFEREE, Backend.PASSWORD, "numberOfPlayers", 1),
                starters, bench);
    }

    @Test
    public void penaltiesShootOutKickByKick() {
        GameController game = practiceGame(11, 3);
        // The state is set before the screen opens. A decided shoot-out moves it on to 17.
        game.setGameState(RuntimeEnvironment.getApplication(), 15);
        PenaltiesActivity penalties = Backend.open(PenaltiesActivity.class).get();

        // Picking the team that kicks first is what shows the scored and missed buttons.
        penalties.findViewById(R.id.home_team_pick_start_team).performClick();
        assertEquals(View.VISIBLE, penalties.findViewById(R.id.penalties_goal).getVisibility());
        // home scores three, away misses three: home leads by more than away's kicks left
        for (int kick = 0; kick < 6; kick++) {
            // Home kicks on 0, 2 and 4 and scores, and away misses on 1, 3 and 5. That makes 3 to
            // 0, with only two of away's five kicks left.
            kick(penalties, kick % 2 == 0);
        }
        assertEquals(3, game.getGame().penaltyGoalTeamHome);
        assertEquals(0, game.getGame().penaltyGoalTeamAway);
        assertEquals(17, game.getGameState());
        // Once decided, the screen goes on to the after-match screen.
        assertEquals(AftermatchActivity.class.getName(), Backend.nextClass(penalties));
    }

    @Test
    public void levelAfterFiveEachGoesToSuddenDeathAndAPausedShootOutResumes() {
        GameController game = practiceGame(11, 3);
        game.setGameState(RuntimeEnvironment.getApplication(), 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PenaltiesActivity.class);
        ActivityController<PenaltiesActivity> first = Robolectric.buildActivity(PenaltiesActivity.class, intent).setup();
        first.get().findViewById(R.id.away_team_pick_start_team).performClick();
        // Every kick scores, so five each ends level at 5 to 5.
        for (int kick = 0; kick < 10; kick++) {
            kick(first.get(), true);
        }
        assertEquals(first.get().getString(R.string.TXT_SUDDEN_DEATH), Backend.text(first.get(), R.id.penalties_round));
        assertTrue(game.getGame().logData.stream().anyMatch(item -> item instanceof SuddenDeath));
        // The controller is torn down and a new activity is built from the same intent. The
        // resumed screen therefore has to rebuild the shoot-out from the game alone.
        first.pause().stop().destroy();

        PenaltiesActivity resumed = Robolectric.buildActivity(PenaltiesActivity.class, intent).setup().get();
        assertEquals(View.GONE, resumed.findViewById(R.id.penalties_teams).getVisibility());
        assertEquals(resumed.getString(R.string.TXT_SUDDEN_DEATH), Backend.text(resumed, R.id.penalties_round));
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
        // Each outcome button opens the number grid for a result, and the grid opens the event
        // overview the same way.
        penalties.findViewById(scored ? R.id.penalties_scored : R.id.penalties_not_scored).performClick();
        Intent gridIntent = shadowOf(penalties).getNextStartedActivityForResult().intent;
        PlayerNumberSelectionActivity grid = Robolectric.buildActivity(PlayerNumberSelectionActivity.class, gridIntent).setup().get();
        AdapterView<?> players = grid.findViewById(R.id.grid_view);
        // With a null view and position 0, the first player in the grid is the kicker every time.
        players.performItemClick(null, 0, 0);
        Intent overviewIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
        EventOverviewActivity overview = Robolectric.buildActivity(EventOverviewActivity.class, overviewIntent).setup().get();
        overview.findViewById(R.id.confirmEvent).performClick();
        // Results are passed back innermost first, so the grid has the overview's answer before
        // its own result code goes to the penalties screen. No result data is sent.
        shadowOf(grid).receiveResult(overviewIntent, shadowOf(overview).getResultCode(), null);
        shadowOf(penalties).receiveResult(gridIntent, shadowOf(grid).getResultCode(), null);
    }

    @Test
    public void alignmentFillsASlotAndSavesTheLineUp() {
        GameController game = practiceGame(9, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlignmentActivity.class);
        intent.putExtra("team", 0);
        // The state the screen is told to set is the one asserted once it finishes.
        intent.putExtra("setGameState", 8);
        AlignmentActivity alignment = Robolectric.buildActivity(AlignmentActivity.class, intent).setup().get();
        ListView list = alignment.findViewById(R.id.listview);
        int emptySlot = 10; // starters divider, 9 starters, then the first empty starting slot

        list.performItemClick(null, emptySlot, emptySlot);
        PlayerSelectionActivity selection = Backend.follow(alignment);
        // The first offered player is read before it is chosen, so the slot can be compared with
        // it afterwards.
        Player chosen = (Player) ((ListView) selection.findViewById(R.id.listview)).getItemAtPosition(0);
        ((ListView) selection.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(chosen.name, ((Player) list.getItemAtPosition(emptySlot)).name);

        // Next saves the line-up and closes the screen. The chosen player must then be marked as a
        // field player.
        alignment.findViewById(R.id.next_button).performClick();
        assertTrue(alignment.isFinishing());
        assertEquals(Player.FIELD, chosen.playerType);
        assertEquals(8, game.getGameState());
    }

    @Test
    public void latePlayersUpdateTheInitialLineUp() {
        GameController game = practiceGame(11, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatePlayersSelectionActivity.class);
        // Team 1 is the away side, whose initial players are counted below.
        intent.putExtra("team", 1);
        LatePlayersSelectionActivity late = Robolectric.buildActivity(LatePlayersSelectionActivity.class, intent).setup().get();
        assertEquals(late.getString(R.string.TXT_LATE_PLAYER), late.getSupportActionBar().getTitle());
        ListView list = late.findViewById(R.id.listview);
        // The 13 comes from one divider, 11 starters and a second divider.
        int substituteSlot = 13; // starters divider, 11 starters, substitutes divider, empty substitute slot

        list.performItemClick(null, substituteSlot, substituteSlot);
        PlayerSelectionActivity selection = Backend.follow(late);
        ListView players = selection.findViewById(R.id.listview);
        players.performItemClick(null, players.getCount() - 1, 0); // a player not in the line-up yet
        late.findViewById(R.id.next_button).performClick();
        assertEquals(7, game.getGameState());
        // That is the 11 starters plus the late player.
        assertEquals(12, game.getGame().initialAwayPlayers.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signaturePadClears() {
        // Native graphics let the drawn stroke reach the bytes the pad returns.
        TestActivity pad = Backend.open(TestActivity.class).get();
        CaptureSignatureView signature = pad.findViewById(R.id.signature);
        byte[] blank = signature.getBytes();
        // A stroke from (10, 10) to (80, 60) has to change the bytes.
        Backend.drag(signature, 10, 10, 80, 60);
        assertFalse(Arrays.equals(blank, signature.getBytes()));

        pad.findViewById(R.id.rlSubSignature).performClick();
        // Clearing must give back exactly the bytes of the empty pad.
        assertArrayEquals(blank, signature.getBytes());
        pad.findViewById(R.id.rlAddSignature).performClick();
        assertEquals("No there yet", ShadowToast.getTextOfLatestToast());
    }
}
