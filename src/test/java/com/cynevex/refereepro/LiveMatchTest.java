package com.cynevex.refereepro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Button;
import android.widget.TextView;

import com.cynevex.backend.BackendServer;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.AftermatchPenaltiesActivity;
import com.cynevex.refereepro.activity.EventsActivity;
import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.activity.PlayerSelectionMaterial;
import com.cynevex.refereepro.activity.RulesActivity;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.LeagueSettings;
import com.cynevex.refereepro.widget.GameplayLayout;
import com.cynevex.refereepro.widget.SlideButton;
import com.nineoldandroids.animation.ValueAnimator;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.BlueCard;
import com.taldebex.common.model.gamelog.EndOfMatch;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.Substitution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

// J6, J7, J8: the live match screen, its events and the penalty shoot-out; the rules of GameController.
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void playButtonWalksTheMatchAndStopMatchOpensTheReport() {
        Game game = newMatch(1);
        LockScreenActivity live = Backend.open(LockScreenActivity.class).get();
        Button play = live.findViewById(R.id.pause_play_halfs);
        SlideButton start = live.findViewById(R.id.sbTopSlider1);
        SlideButton toggle = live.findViewById(R.id.sbTopSlider2);
        GameplayLayout lower = live.findViewById(R.id.lower_layout);
        TextView minute = live.findViewById(R.id.txtMinute);

        slide(start, true);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(live.getString(R.string.TXT_START_GAME), play.getText().toString());
        play.performClick();
        assertEquals(8, game.gameState);
        // The copy that "recover match" continues from is saved after the kick-off.
        idle(Duration.ZERO);
        assertEquals(8, GameUtil.loadCurrentGameFromRealm().gameState);
        assertTrue(lower.isOpened());
        assertEquals(View.GONE, play.getVisibility());

        // The clock runs with the main looper's clock; the phone vibrates 60 s and 30 s before the break.
        idle(Duration.ofSeconds(240));
        assertEquals(240, game.getGameTime());
        assertEquals("04'", minute.getText().toString());
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        idle(Duration.ofSeconds(90));
        assertEquals(300, game.getGameTime());
        assertEquals(30, game.getGameExtraTime());
        assertEquals(1500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // Each tick stores the clock, the whole game only each minute: a restarted app reads back both
        // the clock and the official time of the last tick.
        Backend.waitForMainThread(Duration.ofSeconds(1), () -> game.getGameExtraTime() == 35);
        Backend.waitForMainThread(() -> new Game(app, game.gameId).getGameExtraTime() == 35);
        assertEquals(35, new Game(app, game.gameId).getGameExtraTime());
        assertEquals(game.getGameOfficialTime(), new Game(app, game.gameId).getGameOfficialTime());

        // Unlocking shows the play button; it ends the half, and the clock stops in the break.
        slide(toggle, false);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(lower.isOpened());
        play.performClick();
        assertEquals(9, game.gameState);
        idle(Duration.ofSeconds(60));
        assertEquals(300, game.getGameTime());
        assertEquals(live.getString(R.string.TXT_START_2ND), play.getText().toString());
        play.performClick();
        idle(Duration.ofSeconds(10));
        assertEquals(310, game.getGameTime());
        assertEquals(live.getString(R.string.TXT_END_2ND), play.getText().toString());

        // Practice rules leave extra time open: after the second half the options panel asks.
        play.performClick();
        assertEquals(11, game.gameState);
        assertEquals(View.VISIBLE, live.findViewById(R.id.options).getVisibility());
        live.findViewById(R.id.btnOptionsStartExtraTime).performClick();
        RulesActivity rules = Backend.follow(live);
        rules.findViewById(R.id.next_button).performClick();
        assertEquals(-201, game.gameType.overTime);
        assertEquals(View.GONE, live.findViewById(R.id.options).getVisibility());
        for (int state : new int[] {12, 13, 14}) {
            play.performClick();
            assertEquals(state, game.gameState);
        }
        play.performClick();
        assertEquals(15, game.gameState);
        assertEquals(AftermatchPenaltiesActivity.class.getName(), Backend.nextClass(live));

        // Late players: the menu asks bench or starting line-up and opens the player picker.
        shadowOf(live).clickMenuItem(R.id.action_add_late_player_home);
        Backend.confirm();
        Intent late = shadowOf(live).getNextStartedActivity();
        assertEquals(PlayerSelectionMaterial.class.getName(), late.getComponent().getClassName());
        assertEquals(2, late.getIntExtra("playerType", 0));

        // Stop match: the stop is logged, the game saved and pushed, the report opens, the clock stops.
        shadowOf(live).clickMenuItem(R.id.action_stop_match);
        Backend.confirm();
        assertTrue(GameUtil.isGameStopped(game));
        assertEquals(AftermatchActivity.class.getName(), Backend.nextClass(live));
        Backend.waitForMainThread(() -> !BackendServer.games().isEmpty());
        assertEquals(21, BackendServer.games().get(0).get("logData").get(game.logData.size() - 1).get("eventType").asInt());
        int time = game.getGameTime();
        idle(Duration.ofSeconds(30));
        assertEquals(time, game.getGameTime());
    }

    @Test
    public void sliderTogglesOnlyOnADragAndItsArrowsStopWithTheScreen() {
        newMatch(1);
        ActivityController<LockScreenActivity> screen = Backend.open(LockScreenActivity.class);
        SlideButton start = screen.get().findViewById(R.id.sbTopSlider1);
        // Dragged past half its width the slider opens; a tap afterwards, with no drag, leaves it open.
        Backend.drag(start, 1, 1, start.getWidth() - 1, 1);
        idle(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(Duration.ofSeconds(1));
        assertTrue(start.isOpened());

        // Drawn, the slider runs its ripple arrows for ever; they stop when the screen closes.
        int running = ValueAnimator.getCurrentAnimationsCount();
        View root = screen.get().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(Duration.ofSeconds(1));
        assertTrue(ValueAnimator.getCurrentAnimationsCount() > running);
        screen.pause().stop().destroy();
        idle(Duration.ofSeconds(1));
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void lineUpsHeldForWantOfAConnectionAreSentOnResumeAfterARestart() {
        newMatch(1);
        // A restart reloads the selected league with its settings: social networks stay on.
        LeagueSettings.createInstance(app, null);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<LockScreenActivity> screen = Backend.open(LockScreenActivity.class);
        shadowOf(network).setActiveNetworkInfo(connected);
        screen.pause().resume();
        BooleanSupplier sent = () -> BackendServer.messages().stream()
                .anyMatch(message -> message.get("type").asText().equals("SaveLineupsMessage"));
        Backend.waitForMainThread(sent);
        assertTrue(sent.getAsBoolean());
    }

    @Test
    public void eventsReachTheLogAndTheScoreAndLineUpsFollow() {
        Game game = newMatch(1);
        game.gameType.blueCard = true;
        ActivityController<LockScreenActivity> screen = Backend.open(LockScreenActivity.class);
        LockScreenActivity live = screen.get();
        slide(live.findViewById(R.id.sbTopSlider1), true);
        live.findViewById(R.id.pause_play_halfs).performClick();
        idle(Duration.ofSeconds(60));
        int logged = game.logData.size();
        slide(live.findViewById(R.id.sbUnlock), true);
        EventsActivity events = Backend.follow(live);
        Team home = game.getTeamHome();

        // Yellow, then a second yellow for the same player: the card screen shows it again as type 3,
        // and a red card for reason 7 follows it into the log.
        for (int card = 0; card < 2; card++) {
            events.findViewById(R.id.yellowcard_home).performClick();
            Activity cardScreen = pick(Backend.follow(events), 0);
            cardScreen.findViewById(R.id.next).performClick();
            if (card == 1) {
                cardScreen = Backend.follow(cardScreen);
                assertEquals(3, cardScreen.getIntent().getIntExtra("eventType", -1));
                cardScreen.findViewById(R.id.next).performClick();
            }
            confirm(pick(Backend.follow(cardScreen), 0));
        }
        assertTrue(GameController.getInstance(app).hasRedCard(home.players.get(0), home._id));
        assertEquals(7, ((RedCard) last(game)).getCardReason());

        // Red card for an away player; blue card with its reason for a home player.
        events.findViewById(R.id.redcard_away).performClick();
        Activity cardScreen = pick(Backend.follow(events), 0);
        cardScreen.findViewById(R.id.next).performClick();
        confirm(pick(Backend.follow(cardScreen), 0));
        events.findViewById(R.id.bluecard_home).performClick();
        cardScreen = pick(Backend.follow(events), 1);
        cardScreen.findViewById(R.id.next).performClick();
        confirm(pick(Backend.follow(cardScreen), 2));
        assertEquals(3, ((BlueCard) last(game)).getCardReason());
        assertEquals(home.players.get(1), last(game).getPlayer());

        // Goal (home), own goal (home player: counts for away), penalty goal (away) from the carousels.
        ((ViewGroup) events.findViewById(R.id.carousel_goal_home)).getChildAt(0).performClick();
        confirm(pick(Backend.follow(events), 3));
        ((ViewGroup) events.findViewById(R.id.carousel_goal_home)).getChildAt(1).performClick();
        confirm(pick(Backend.follow(events), 4));
        ((ViewGroup) events.findViewById(R.id.carousel_goal_away)).getChildAt(2).performClick();
        confirm(pick(Backend.follow(events), 5));
        assertEquals(1, game.getGoalsTeamHome());
        assertEquals(2, game.getGoalsTeamAway());

        // Substitution: a starter goes off, a bench player comes on.
        events.findViewById(R.id.substitution_home).performClick();
        confirm(pick(pick(Backend.follow(events), 6), 0));
        Substitution substitution = (Substitution) last(game);
        assertEquals(home.players.get(6), substitution.getPlayerReplaced());
        assertEquals(home.players.get(7), substitution.getPlayerReplacedBy());
        assertEquals(1, home.players.get(6).playerType);
        assertEquals(2, home.players.get(7).playerType);

        List<Integer> types = new ArrayList<>();
        for (LogItem item : game.logData.subList(logged, game.logData.size())) {
            types.add(item.getEventType());
        }
        assertEquals(asList(0, 0, 1, 1, 2, 4, 5, 6, 8), types);
        screen.pause().resume();
        assertEquals("1", Backend.text(live, R.id.home_team_score));
        assertEquals("2", Backend.text(live, R.id.away_team_score));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aPlayerWithoutANumberIsNamedAtTwentyDpOnTheOverview() {
        Game game = newMatch(1);
        game.getTeamHome().players.get(0).number = "";
        LockScreenActivity live = Backend.open(LockScreenActivity.class).get();
        slide(live.findViewById(R.id.sbTopSlider1), true);
        live.findViewById(R.id.pause_play_halfs).performClick();
        slide(live.findViewById(R.id.sbUnlock), true);
        EventsActivity events = Backend.follow(live);
        ((ViewGroup) events.findViewById(R.id.carousel_goal_home)).getChildAt(0).performClick();
        TextView player = pick(Backend.follow(events), 0).findViewById(R.id.player);
        assertEquals(game.getTeamHome().players.get(0).name, player.getText().toString());
        assertEquals(40, player.getTextSize(), 0.5);
    }

    @Test
    public void tiedMatchGoesToPenaltiesWhoseKicksAreRecordedAndLeavingEndsTheMatch() {
        Game game = newMatch(0);
        ActivityController<LockScreenActivity> screen = Backend.open(LockScreenActivity.class);
        LockScreenActivity live = screen.get();
        slide(live.findViewById(R.id.sbTopSlider1), true);
        for (int i = 0; i < 4; i++) {
            live.findViewById(R.id.pause_play_halfs).performClick();
        }
        assertEquals(11, game.gameState);
        live.findViewById(R.id.btnOptionsStartPenalties).performClick();
        assertEquals(15, game.gameState);
        AftermatchPenaltiesActivity penalties = Backend.follow(live);
        ListView list = penalties.findViewById(R.id.listview);
        penalties.findViewById(R.id.rlAddSignature).performClick();

        // Rows: home title, two home kicks, away title, two away kicks. Each kick: player and scored switch.
        boolean[] scored = {true, true, false, true};
        int[] rows = {1, 2, 4, 5};
        for (int k = 0; k < rows.length; k++) {
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(rows[k]), rows[k], rows[k]);
            ListView players = Backend.follow(penalties).findViewById(R.id.listview);
            shadowOf(players).populateItems();
            players.performItemClick(players.getChildAt(k % 2), k % 2, k % 2);
            shadowOf(list).populateItems();
            if (scored[k]) {
                list.getChildAt(rows[k]).findViewById(R.id.rfpsScored).performClick();
            }
        }
        shadowOf(list).populateItems();
        assertEquals(game.getTeamHome().players.get(1).name,
                ((TextView) list.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
        assertEquals(2, game.penaltyGoalTeamHome);
        assertEquals(1, game.penaltyGoalTeamAway);

        penalties.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(penalties.isFinishing());
        assertEquals(17, game.gameState);
        Map<String, List<PenaltyKick>> kicks = GameUtil.logDataToPenaltyMap(game);
        assertTrue(kicks.get(game.getTeamHome()._id).get(1).isScored());
        assertFalse(kicks.get(game.getTeamAway()._id).get(0).isScored());
        assertEquals(game.getTeamAway().players.get(0), kicks.get(game.getTeamAway()._id).get(0).getPlayer());
        assertEquals(game.getTeamHome()._id, ((EndOfMatch) last(game)).getVictoriousTeamId());
        assertTrue(((EndOfMatch) last(game)).isEndedInPK());

        screen.pause().resume();
        assertEquals("2", Backend.text(live, R.id.home_team_score));
        ActivityController<AftermatchActivity> report = Backend.start(live);

        // Reopened from the report, "add kick" then "remove kick" leave each team's kicks as they were;
        // "remove kick" again takes off each team's last kick, both goals: the tallies follow.
        report.get().findViewById(R.id.gameEvents3).performClick();
        AftermatchPenaltiesActivity again = Backend.follow(report.get());
        again.findViewById(R.id.rlAddSignature).performClick();
        again.findViewById(R.id.rlSubSignature).performClick();
        again.findViewById(R.id.rlSubSignature).performClick();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        report.pause().resume();
        assertEquals("1", Backend.text(report.get(), R.id.homePenaltyScore));
        assertEquals("0", Backend.text(report.get(), R.id.awayPenaltyScore));
        assertEquals(1, game.logData.stream().filter(item -> item instanceof PenaltyKick
                && game.getTeamAway()._id.equals(item.getTeamId())).count());
    }

    @Test
    public void periodsFollowTheGameTypeAndTheScoreFromTheLog() {
        // No extra time: the second half ends the match, or goes to penalties when tied and allowed.
        assertEquals(asList(8, 9, 10, 17), walk(rules(-200, 0, false), 4));
        assertEquals(asList(8, 9, 10, 15, 17), walk(rules(-200, 0, true), 5));
        // Complete extra time: two extra halves, then penalties while tied.
        assertEquals(asList(8, 9, 10, 11, 12, 13, 14, 15, 17), walk(rules(-201, 5, true), 9));

        // The score comes from the log: an own goal counts for the other team.
        GameController c = rules(-201, 5, true);
        walk(c, 7);
        c.addLogItem(app, new Goal(app, 0, 0, null, "h", "h", "h", "a", 0, 0));
        c.addLogItem(app, new AutoGoal(app, 0, 0, null, "h", "h", "h", "a", 0, 0));
        c.addLogItem(app, new PenaltyGoal(app, 0, 0, null, "a", "a", "h", "a", 0, 0));
        assertEquals(1, c.getGame().getGoalsTeamHome());
        assertEquals(2, c.getGame().getGoalsTeamAway());
        assertFalse(c.hasPenalty());
        assertEquals(asList(17), walk(c, 1));

        // Silver goal: not tied after the first extra half ends the match.
        c = rules(-202, 5, true);
        walk(c, 5);
        c.addLogItem(app, new Goal(app, 0, 0, null, "a", "a", "h", "a", 0, 0));
        assertEquals(12, c.getGameState());
        assertEquals(asList(17), walk(c, 1));
        // Golden goal: a goal in extra time ends the match at once.
        c = rules(-203, 5, true);
        walk(c, 5);
        c.addLogItem(app, new PenaltyGoal(app, 0, 0, null, "h", "h", "h", "a", 0, 0));
        assertEquals(17, c.getGameState());
    }

    @Test
    public void clockCountsThePeriodThenAddedTimeAndStopsInBreaks() {
        GameController c = rules(-201, 5, true);
        Game game = c.getGame();
        walk(c, 1);
        tick(c, 75);
        assertEquals(60, game.getGameTime());
        assertEquals(15, game.getGameExtraTime());
        // Half time keeps the added time for its log entry; the clock stands still in the break.
        walk(c, 1);
        tick(c, 20);
        assertEquals(60, game.getGameTime());
        assertEquals(15, game.getGameExtraTime());
        walk(c, 1);
        assertEquals(0, game.getGameExtraTime());
        tick(c, 30);
        assertEquals(90, game.getGameTime());
        // Paused, then resumed into the same half.
        c.pauseGame();
        tick(c, 30);
        assertEquals(asList(10), walk(c, 1));
        assertEquals(90, game.getGameTime());
        // Ending a half early puts the clock at the half's end; extra halves count on from there.
        assertEquals(asList(11, 12), walk(c, 2));
        assertEquals(120, game.getGameTime());
        tick(c, 310);
        assertEquals(420, game.getGameTime());
        assertEquals(10, game.getGameExtraTime());
    }

    /** A match at state 7 of the given game type (1-minute halves), with two teams "h" and "a". */
    private GameController rules(int overTime, int overTimeLength, boolean penalty) {
        GameController.resetGameController();
        GameUtil.saveCurrentGameID(app, null);
        GameController controller = GameController.getInstance(app);
        controller.goToNextState(app, null);
        GameType type = new GameType();
        type.lengthOfAHalf = 1;
        type.overTime = overTime;
        type.overTimeLength = overTimeLength;
        type.penalty = penalty;
        controller.goToNextState(app, type);
        for (String id : new String[] {"h", "a"}) {
            Team team = new Team();
            team._id = id;
            team.teamName = id;
            if (id.equals("h")) {
                controller.setTeamHome(team);
            } else {
                controller.setTeamAway(team);
            }
        }
        controller.setGameState(app, 7);
        return controller;
    }

    /** The play button pressed the given number of times: the states it leads to. */
    private List<Integer> walk(GameController controller, int presses) {
        List<Integer> states = new ArrayList<>();
        for (int i = 0; i < presses; i++) {
            states.add(controller.goToNextState(app, null));
        }
        return states;
    }

    /** The timer's one-second ticks. */
    private void tick(GameController controller, int seconds) {
        for (int i = 0; i < seconds; i++) {
            controller.updateGameTime(app, 1000, System.currentTimeMillis());
        }
    }

    // A practice match as J4 leaves it at Next: signed in, league chosen, practice rules with the
    // given half length index, two of the league's teams from the backend with seven starters and
    // the rest on the bench.
    private Game newMatch(int halfIndex) {
        GameController controller = Backend.lineUp(Backend.practiceGame(Backend.REFEREE, Backend.PASSWORD,
                "lengthOfAHalf", halfIndex), 7, Integer.MAX_VALUE);
        controller.setGameState(app, 7);
        return controller.getGame();
    }

    private static void slide(SlideButton button, boolean open) {
        if (open) {
            button.setStatusOpened();
        } else {
            button.setStatusClosed();
        }
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps a cell of the screen's grid and builds the screen it opens. */
    static <T extends Activity> T pick(Activity grid, int position) {
        GridView view = grid.findViewById(R.id.grid_view);
        view.performItemClick(null, position, position);
        return Backend.follow(grid);
    }

    /** Confirms the event on its overview screen. */
    static void confirm(Activity overview) {
        overview.findViewById(R.id.confirmEvent).performClick();
        assertTrue(overview.isFinishing());
    }

    static LogItem last(Game game) {
        return game.logData.get(game.logData.size() - 1);
    }
}
