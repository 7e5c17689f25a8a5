/*
 * Robolectric tests of the home screen after sign-in: the referee's name and avatar, the screens
 * its buttons open and the credit reloads they trigger, a reload made after the test server has
 * forgotten its sessions, and recovering or discarding a match left unfinished. Each test signs in
 * through the Backend helpers. leaveMatch writes a game into the games table, the current game id
 * and Realm, then drops the in-memory controller, so recovery has to work from what was stored.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.realm.Realm;

// J3: the home screen after signing in, and recovering a match left unfinished.
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsRefereeAndOpensItsScreens() {
        StartManageActivity home = Backend.signedInHome();
        assertEquals("Ana Martínez Ruiz", Backend.text(home, R.id.username));
        // The avatar comes from the stand-in's image host; Picasso hands its results over on a timer.
        ImageView avatar = home.findViewById(R.id.referee_logo);
        // The 50 ms step moves the main looper's clock on each round so Picasso's timed handover
        // can run. waitForMainThread gives up after 15 seconds without failing, so the assert
        // below is what reports a timeout.
        Backend.waitForMainThread(Duration.ofMillis(50), () -> loadedByPicasso(avatar));
        assertTrue(loadedByPicasso(avatar));

        // "Start new game" reloads leagues and credits from the https host into the session.
        Session.getInstance().setCredits(0);
        home.findViewById(R.id.btnStartNewGame).performClick();
        Intent newGame = shadowOf(home).getNextStartedActivity();
        assertEquals(LeagueSelectionActivity.class.getName(), newGame.getComponent().getClassName());
        assertEquals(RulesActivity.class.getName(), newGame.getStringExtra(LeagueSelectionActivity.NEXT_ACTIVITY));
        // Credits were set to 0 just above, so reaching 3, the count the server answers for this
        // referee, proves the reload's answer has arrived and been stored in the session.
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
        assertEquals(SavedMatchesActivity.class.getName(), Backend.nextClass(home));

        home.findViewById(R.id.btn_logout).performClick();
        assertEquals(home.getString(R.string.TXT_EXIT), Backend.dialogMessage());
        Backend.confirm();
        assertTrue(home.isFinishing());
    }

    @Test
    public void reloadWithAnExpiredSessionKeepsTheSession() {
        StartManageActivity home = Backend.signedInHome();
        // The server forgets its sessions: the reload's requests answer 401.
        Backend.restart();
        home.findViewById(R.id.btnStartNewGame).performClick();
        // No condition marks the refused answers, so the looper simply runs for about one second
        // of wall time to let the 401 responses come back before the checks.
        long answered = System.currentTimeMillis() + 1000;
        Backend.waitForMainThread(() -> System.currentTimeMillis() > answered);
        // The two leagues loaded at sign-in must survive the refused reload, and the league screen
        // is still started.
        assertEquals(2, Session.getInstance().getLeagues().size());
        assertEquals(LeagueSelectionActivity.class.getName(), Backend.nextClass(home));
    }

    @Test
    public void recoverMatchContinuesWhereTheStateSaysOrDiscards() {
        StartManageActivity home = Backend.signedInHome();
        // Each state pairs with the screen at the same index: state 1 resumes at the rules, 7 at
        // the configuration and 10 at the lock screen, each with gameContinued set.
        int[] states = {1, 7, 10};
        Class<?>[] screens = {RulesActivity.class, GameConfigurationActivity.class, LockScreenActivity.class};
        for (int i = 0; i < states.length; i++) {
            // Each round overwrites the current game id, so the match left at state 10 is the one
            // discarded after the loop.
            leaveMatch(states[i]);
            home.findViewById(R.id.btnRecoverMatch).performClick();
            assertEquals(home.getString(R.string.TXT_RECOVER_MATCH), Backend.dialogMessage());
            Backend.confirm();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("gameContinued", false));
        }

        Context context = RuntimeEnvironment.getApplication();
        String gameId = GameUtil.getCurrentGameID(context);
        home.findViewById(R.id.btnRecoverMatch).performClick();
        // Declining recovery leads to a second question. Confirming it must clear the saved id and
        // remove the game from both the games table and Realm.
        Backend.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(home.getString(R.string.TXT_CONFIRM_DISCARD), Backend.dialogMessage());
        Backend.confirm();
        assertNull(GameUtil.getCurrentGameID(context));
        assertNull(DatabaseManager.getInstance(context).getGameById(context, gameId));
        assertNull(Realm.getDefaultInstance().where(com.cynevex.refereepro.models.Game.class)
                .equalTo("gameId", gameId).findFirst());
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
        // Realm's transaction body cannot throw checked exceptions, so a JsonUtil failure is
        // rethrown unchecked.
        Realm.getDefaultInstance().executeTransactionAsync(realm -> {
            com.cynevex.refereepro.models.Game copy = realm.createObject(com.cynevex.refereepro.models.Game.class)
                    .createFromLegacy(game);
            try {
                copy.setLegacyJson(JsonUtil.toJson(game));
            } catch (com.taldebex.common.exceptions.RefereeException e) {
                throw new IllegalStateException(e);
            }
        });
        // Dropping the controller makes recovery rebuild the game from storage, as it would after
        // the app restarts.
        GameController.resetGameController();
    }

    private static boolean loadedByPicasso(ImageView view) {
        // An image Picasso has set sits in Picasso's own drawable, recognised here by its simple
        // class name.
        return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }
}
