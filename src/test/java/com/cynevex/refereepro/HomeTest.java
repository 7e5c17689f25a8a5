package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.GameConfigurationActivity;
import com.cynevex.refereepro.activity.LeagueSelectionActivity;
import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.activity.RulesActivity;
import com.cynevex.refereepro.activity.SavedMatchesActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.model.Game;
import com.taldebex.common.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import io.realm.Realm;

// J3: the home screen after signing in, and recovering a match left unfinished.
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsRefereeAndOpensItsScreens() {
        StartManageActivity home = signedInHome();
        assertEquals("Ana Martínez Ruiz", ((TextView) home.findViewById(R.id.username)).getText().toString());
        // The avatar comes from the stand-in's image host; Picasso hands its results over on a timer.
        ImageView avatar = home.findViewById(R.id.referee_logo);
        for (int i = 0; i < 300 && !loadedByPicasso(avatar); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        assertTrue(loadedByPicasso(avatar));

        // "Start new game" reloads leagues and credits from the https host into the session.
        Session.getInstance().setCredits(0);
        home.findViewById(R.id.btnStartNewGame).performClick();
        Intent newGame = shadowOf(home).getNextStartedActivity();
        assertEquals(LeagueSelectionActivity.class.getName(), newGame.getComponent().getClassName());
        assertEquals(RulesActivity.class.getName(), newGame.getStringExtra(LeagueSelectionActivity.NEXT_ACTIVITY));
        Backend.waitForMainThread(() -> Session.getInstance().getCredits() == 3);
        assertEquals(Integer.valueOf(3), Session.getInstance().getCredits());

        // "Write report" reloads them too (awaited, so that no answer is left for the next test).
        Session.getInstance().setCredits(0);
        home.findViewById(R.id.btnMatchesCreate).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(LeagueSelectionActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("aftermatchOnly", false));
        Backend.waitForMainThread(() -> Session.getInstance().getCredits() == 3);

        home.findViewById(R.id.btnMatchesManager).performClick();
        assertEquals(SavedMatchesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(home.getString(R.string.TXT_EXIT), LoginTest.latestDialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void recoverMatchContinuesWhereTheStateSaysOrDiscards() {
        StartManageActivity home = signedInHome();
        int[] states = {1, 7, 10};
        Class<?>[] screens = {RulesActivity.class, GameConfigurationActivity.class, LockScreenActivity.class};
        for (int i = 0; i < states.length; i++) {
            leaveMatch(states[i]);
            home.findViewById(R.id.btnRecoverMatch).performClick();
            assertEquals(home.getString(R.string.TXT_RECOVER_MATCH), LoginTest.latestDialogMessage());
            answer(AlertDialog.BUTTON_POSITIVE);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("gameContinued", false));
        }

        Context context = RuntimeEnvironment.getApplication();
        String gameId = GameUtil.getCurrentGameID(context);
        home.findViewById(R.id.btnRecoverMatch).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(home.getString(R.string.TXT_CONFIRM_DISCARD), LoginTest.latestDialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(GameUtil.getCurrentGameID(context));
        assertNull(DatabaseManager.getInstance(context).getGameById(context, gameId));
        assertNull(Realm.getDefaultInstance().where(com.cynevex.refereepro.models.Game.class)
                .equalTo("gameId", gameId).findFirst());
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StartManageActivity signedInHome() {
        Intent toHome = shadowOf(Backend.signIn(Backend.REFEREE, Backend.PASSWORD, false)).getNextStartedActivity();
        return Robolectric.buildActivity(StartManageActivity.class, toHome).setup().get();
    }

    /**
     * A match left at the given state as a closed app leaves it: the current game in the games
     * table, its copy in Realm, and no controller in memory.
     */
    private static void leaveMatch(int state) {
        Context context = RuntimeEnvironment.getApplication();
        Game game = new Game(Session.getInstance().getClientId());
        game.gameState = state;
        DatabaseManager.getInstance(context).saveGame(game, context);
        GameUtil.saveCurrentGameID(context, game.gameId);
        Realm.getDefaultInstance().executeTransactionAsync(realm -> {
            com.cynevex.refereepro.models.Game copy = realm.createObject(com.cynevex.refereepro.models.Game.class)
                    .createFromLegacy(game);
            try {
                copy.setLegacyJson(JsonUtil.toJson(game));
            } catch (com.taldebex.common.exceptions.RefereeException e) {
                throw new IllegalStateException(e);
            }
        });
        GameController.resetGameController();
    }

    private static boolean loadedByPicasso(ImageView view) {
        return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
