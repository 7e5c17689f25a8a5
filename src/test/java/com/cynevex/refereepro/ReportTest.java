/*
 * Drives the post-match report screens end to end under Robolectric. Most tests build a finished
 * match with finishedGame and open the report with openReport. They then tap its views and follow
 * the screens those taps start. The checks cover the views, GameController's in-memory game, the
 * Realm copy and, for sends, what BackendServer recorded. GameController's game, the Session and
 * the default Realm persist across tests, so the @Before hook clears the saved Realm games first.
 * Asynchronous work is reached by idling the main looper or by polling with
 * Backend.waitForMainThread.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cynevex.backend.BackendServer;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.AftermatchEventDetailsActivity;
import com.cynevex.refereepro.activity.AftermatchEventListActivity;
import com.cynevex.refereepro.activity.InjuriesActivity;
import com.cynevex.refereepro.activity.LockScreenActivity;
import com.cynevex.refereepro.activity.PlayerSelectionMultiTeamActivity;
import com.cynevex.refereepro.activity.SavedMatchesActivity;
import com.cynevex.refereepro.activity.SignatureActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.GameTimeManager;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.widget.CaptureSignatureView;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.DoubleYellowCard;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.StopGame;
import com.taldebex.common.session.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.Realm;

// J9 to J15: the match report, its signatures, incidents, injuries, sending, saved reports and report-only mode.
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Login whose session holds no credits; sendWithoutCreditsOrWithAFailureSaysSo passes it with
     * its password to finishedGame, so the first send stops at the credits check.
     */
    private static final String NO_CREDITS_REFEREE = "javier.lopez@arbitros.example";
    private static final String NO_CREDITS_PASSWORD = "tarjeta2024";

    /**
     * Application context handed to GameController, GameTimeManager and DatabaseManager, so the
     * screens a test opens and its assertions read the same controller game and database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The Realm stand-in's store lives as long as the test process: each test starts without saved reports. */
    @Before
    public void forgetSavedReports() {
        // Deletion runs inside a Realm transaction, which Realm requires for deleteFromRealm; the
        // query takes every stored Game whatever its gameId.
        Realm.getDefaultInstance().executeTransactionAsync(realm -> {
            for (com.cynevex.refereepro.models.Game game : realm.where(com.cynevex.refereepro.models.Game.class).findAll()) {
                game.deleteFromRealm();
            }
        });
    }

    @Test
    public void reportFormIsFilledAndSavedAsDraft() throws Exception {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        // Only the place detection needs the location: the report opens without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AftermatchActivity report = openReport();
        // The header shows the home team's short name upper-cased, so the expectation is built the
        // same way from the game that finishedGame returned.
        assertEquals(game.getTeamHome().teamShortName.toUpperCase(), Backend.text(report, R.id.tvHomeTeam));

        report.findViewById(R.id.tvGameDate).performClick();
        // dialogFragment idles the looper first because the click only commits the picker
        // fragment; the dialog is then reached through the fragment's tag.
        DatePickerDialog date = (DatePickerDialog) dialogFragment(report, "datePicker").getDialog();
        // DatePickerDialog counts months from zero, so month 4 appears as the fifth month in the
        // text checked below.
        date.updateDate(2024, 4, 18);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the chosen value into the text view before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18/05/2024", Backend.text(report, R.id.tvGameDate));
        report.findViewById(R.id.tvGameTime).performClick();
        TimePickerDialog time = (TimePickerDialog) dialogFragment(report, "timePicker").getDialog();
        // Hours use the 24-hour clock, and the field shows them zero-padded as hours and minutes.
        time.updateTime(18, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18:30", Backend.text(report, R.id.tvGameTime));

        ((EditText) report.findViewById(R.id.tvGameField)).setText("Campo Municipal de Anoeta");
        ((RatingBar) report.findViewById(R.id.valuatorFieldConditions)).setRating(4);
        ((RatingBar) report.findViewById(R.id.valuatorAwayPublic)).setRating(2);
        ((EditText) report.findViewById(R.id.txtRefereeA1)).setText("Luis Gómez");
        ((EditText) report.findViewById(R.id.txtTechnicalDirectorHome)).setText("Marta Ruiz");
        ((Spinner) report.findViewById(R.id.spPresentedCredentialsAway)).setSelection(2);
        ((EditText) report.findViewById(R.id.txtReport)).setText("Sin incidencias.");

        // Tapping the location starts the place picker for a result. The test runs that picker
        // itself with the same intent, enters a name and selects it. It then feeds the picker's
        // result code and intent back to the report, as a return from the picker would.
        report.findViewById(R.id.gameLocation).performClick();
        Intent pickerIntent = shadowOf(report).getNextStartedActivityForResult().intent;
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pickerIntent).setup().get();
        ((EditText) picker.findViewById(PlacePickerActivity.NAME_ID)).setText("Polideportivo Anoeta");
        picker.findViewById(PlacePickerActivity.SELECT_ID).performClick();
        shadowOf(report).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Polideportivo Anoeta", Backend.text(report, R.id.tvGameLocation));

        // Away tab, first row; pickPlayer reads the player from the adapter before the tap closes
        // the picker.
        Player best = pickPlayer(report, R.id.bestPlayer, false, 0);
        assertEquals(best.name, Backend.text(report, R.id.txtBestPlayer));

        // Save asks for confirmation; only after Backend.confirm does the report show the saved
        // toast and finish.
        report.findViewById(R.id.btnAftermatchSave).performClick();
        Backend.confirm();
        assertEquals(report.getString(R.string.TXT_FMR_SAVED), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());

        // savedReport parses the JSON kept in Realm, so these checks cover what a reopened report
        // loads. That includes the ratings, the typed names, spinner position 2 kept as 2, the
        // picked place and the best player's id.
        Game stored = savedReport(game);
        assertEquals(4, stored.fieldConditions);
        assertEquals(2, stored.behaviourAwayPublic);
        assertEquals("Luis Gómez", stored.refereeA1);
        assertEquals("Marta Ruiz", stored.getTeamHome().technicalDirector);
        assertEquals(2, stored.presentedCredentialsAway);
        assertEquals("Polideportivo Anoeta", stored.location);
        assertEquals(best._id, stored.bestPlayer._id);
        // The Realm row itself marks a draft: not sent, with the typed report text inside its
        // legacy JSON.
        com.cynevex.refereepro.models.Game draft = realmGame(game);
        assertFalse(draft.getFmrSent());
        assertTrue(draft.getLegacyJson().contains("Sin incidencias."));
        // SQLite too, once the save's thread has written it.
        Backend.waitForMainThread(() -> "Polideportivo Anoeta".equals(
                DatabaseManager.getInstance(app).getGameById(app, game.gameId).location));
        // Read only after the wait above, so the report text is checked against the row the
        // background save finished writing.
        assertEquals("Sin incidencias.", DatabaseManager.getInstance(app).getGameById(app, game.gameId).report);
    }

    @Test
    public void drawnSignatureAndNameComeBackIntoTheReport() throws Exception {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        AftermatchActivity report = openReport();

        // Tapping the home signature starts the signing screen that the following lines drive.
        report.findViewById(R.id.signatureHome).performClick();
        SignatureActivity signing = Backend.follow(report);
        CaptureSignatureView pad = signing.findViewById(R.id.signature);
        // A drag across the pad from (10,10) to (120,70) draws a stroke. Its bytes are taken
        // before leaving, so they can be compared with what the report keeps.
        Backend.drag(pad, 10, 10, 120, 70);
        byte[] drawn = pad.getBytes();
        ((EditText) signing.findViewById(R.id.txtName)).setText("Íñigo Delegado");
        // Adding the signature finishes the signing screen and hands the name back to the report,
        // which shows it without a save.
        signing.findViewById(R.id.rlAddSignature).performClick();
        assertTrue(signing.isFinishing());
        assertEquals("Íñigo Delegado", Backend.text(report, R.id.txtSignatureHome));

        report.findViewById(R.id.btnAftermatchSave).performClick();
        Backend.confirm();
        Game stored = savedReport(game);
        // After the save, the stored report holds exactly the bytes that were drawn.
        assertArrayEquals(drawn, stored.homeSignatureBytes);

        // Opened again, the signature screen shows the kept drawing.
        AftermatchActivity again = openReport();
        again.findViewById(R.id.signatureHome).performClick();
        // getNextStartedActivity reads the intent without launching it; its extras carry the kept
        // name and drawing into the signing screen.
        Intent reopen = shadowOf(again).getNextStartedActivity();
        assertEquals("Íñigo Delegado", reopen.getCharSequenceExtra("name").toString());
        assertArrayEquals(drawn, reopen.getByteArrayExtra("imageContents"));
    }

    @Test
    public void incidentsAreAddedEditedAndDeletedPerPeriod() {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        // "Stop match" logs the stop: it stays in the log, and no incident row shows it.
        GameTimeManager.getInstance().forceStopGame(app);
        AftermatchActivity report = openReport();
        report.findViewById(R.id.gameEvents).performClick();
        AftermatchEventListActivity list = Backend.follow(report);
        // listView holds the first half's incidents and listView2 the second half's; an incident
        // moves between them when its minute crosses the half.
        ListView firstHalf = list.findViewById(R.id.listView);
        ListView secondHalf = list.findViewById(R.id.listView2);
        assertEquals(0, firstHalf.getCount());

        // Add: a home goal in minute 3 (the first event type).
        list.findViewById(R.id.btnAftermatchAddEvent).performClick();
        AftermatchEventDetailsActivity details = Backend.follow(list);
        ((Spinner) details.findViewById(R.id.spMinute)).setSelection(2);
        // Home tab, first player.
        Player scorer = pickPlayer(details, R.id.rlPlayer, true, 0);
        // As a substitution (the last type), Save waits for the two players.
        Spinner type = details.findViewById(R.id.spEvent);
        // With the last type selected, Save stays disabled until both players of a substitution
        // are chosen; switching back to type 0 lets Save add the goal.
        Backend.select(type, type.getCount() - 1);
        assertFalse(details.findViewById(R.id.btnSave).isEnabled());
        Backend.select(type, 0);
        details.findViewById(R.id.btnSave).performClick();
        assertEquals(1, firstHalf.getCount());
        assertEquals(scorer.name, rowText(firstHalf, 0, R.id.txtEventListPlayerName));
        // Spinner position 2 is minute 3: positions count minutes from zero, and the row shows
        // them with two digits and an apostrophe.
        assertEquals("03'", rowText(firstHalf, 0, R.id.txtEventListMinute));
        // Adding the goal updates the game's home score as well as the list.
        assertEquals(1, game.getGoalsTeamHome());

        // Edit: the goal moves to minute 40 of the second half.
        firstHalf.performItemClick(null, 0, 0);
        details = Backend.follow(list);
        assertEquals(scorer.name, Backend.text(details, R.id.txtPlayer));
        // Position lengthOfAHalf + 39 is minute lengthOfAHalf + 40. With 45-minute halves that is
        // position 84 and minute 85, past the first half, so the row moves to the second list.
        int lengthOfAHalf = game.gameType.lengthOfAHalf;
        ((Spinner) details.findViewById(R.id.spMinute)).setSelection(lengthOfAHalf + 39);
        details.findViewById(R.id.btnSave).performClick();
        // The edit moves the incident rather than copying it: the first list empties while the
        // score stays at 1.
        assertEquals(0, firstHalf.getCount());
        assertEquals(1, secondHalf.getCount());
        assertEquals((lengthOfAHalf + 40) + "'", rowText(secondHalf, 0, R.id.txtEventListMinute));
        assertEquals(1, game.getGoalsTeamHome());
        assertEquals(EventType.START_GAME, game.logData.get(0).getEventType());
        assertTrue(game.logData.stream().anyMatch(item -> item instanceof StopGame));

        // Delete from the details menu.
        secondHalf.performItemClick(null, 0, 0);
        details = Backend.follow(list);
        // Deleting from the menu removes the incident and also takes its goal off the score.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        assertEquals(0, secondHalf.getCount());
        assertEquals(0, game.getGoalsTeamHome());
    }

    @Test
    public void cardIncidentsAreEditedAsTheCardsTheyAre() {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        Team home = game.getTeamHome();
        // A double yellow card, as a stored report can hold one, in the second half.
        GameController.getInstance(app).addLogItem(app,
                new DoubleYellowCard(app, 60 * (game.gameType.lengthOfAHalf + 5), 0, home.players.get(0), home._id, home.teamName, 1));
        // The card above was logged at 60 × (lengthOfAHalf + 5) seconds, five minutes into the
        // second half, so it is row 0 of listView2. With 45-minute halves that is 3000 seconds,
        // minute 50.
        AftermatchActivity report = openReport();
        report.findViewById(R.id.gameEvents).performClick();
        AftermatchEventListActivity list = Backend.follow(report);
        ListView firstHalf = list.findViewById(R.id.listView);
        ((ListView) list.findViewById(R.id.listView2)).performItemClick(null, 0, 0);
        AftermatchEventDetailsActivity details = Backend.follow(list);
        // Idling lets the details screen fill its spinners before the selected type is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(details.getString(R.string.DOUBLE_YELLOW_CARD), ((Spinner) details.findViewById(R.id.spEvent)).getSelectedItem());
        // Saving it unchanged must leave exactly one DoubleYellowCard and a score of 0, so the
        // edit neither duplicates the card nor turns it into another type.
        details.findViewById(R.id.btnSave).performClick();
        assertEquals(1, game.logData.stream().filter(item -> item instanceof DoubleYellowCard).count());
        assertEquals(0, game.getGoalsTeamHome());

        // A red card (the fifth type) is edited: it moves from minute 10 to 12.
        Player sentOff = addCard(list, 4, 10, 1);
        // Type row 4 at minute 10 sits at minute spinner position 9. The first-half list holds
        // only this card, so row 0 is this card.
        firstHalf.performItemClick(null, 0, 0);
        details = Backend.follow(list);
        ((Spinner) details.findViewById(R.id.spMinute)).setSelection(11);
        // Position 11 is minute 12; the row keeps the same player after the minute change.
        details.findViewById(R.id.btnSave).performClick();
        assertEquals(sentOff.name, rowText(firstHalf, 0, R.id.txtEventListPlayerName));
        assertEquals("12'", rowText(firstHalf, 0, R.id.txtEventListMinute));

        // A yellow card (the fourth type) edited to a player with one already: both stay, and a red card follows.
        Player booked = addCard(list, 3, 3, 2);
        // A second yellow card, at minute 4, for the home player at position 3.
        addCard(list, 3, 4, 3);
        // The first list now holds the yellows at minutes 3 and 4 and the red at minute 12. The
        // assertions below hold only if row 1 is the minute-4 yellow.
        firstHalf.performItemClick(null, 1, 1);
        details = Backend.follow(list);
        // Reassigns that card to the home player at position 2, the one already booked at minute
        // 3.
        pickPlayer(details, R.id.rlPlayer, true, 2);
        details.findViewById(R.id.btnSave).performClick();
        // Both yellows stay on the booked player, and GameUtil then also finds a red card for that
        // player.
        assertEquals(2, GameUtil.countYellowCards(game, booked, home._id));
        assertTrue(GameUtil.hasRedCard(game, booked, home._id));
    }

    @Test
    public void injuredPlayersOfBothTeamsAreAddedRemovedAndKept() throws Exception {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        AftermatchActivity report = openReport();
        report.findViewById(R.id.gameInjuries).performClick();
        InjuriesActivity injuries = Backend.follow(report);
        // Home position 1, then away positions 2 and 3; each pick adds one row to the injuries
        // list.
        Player home = pickPlayer(injuries, R.id.btnAdd, true, 1);
        Player away = pickPlayer(injuries, R.id.btnAdd, false, 2);
        Player removed = pickPlayer(injuries, R.id.btnAdd, false, 3);
        ListView rows = injuries.findViewById(R.id.listview);
        assertEquals(3, rows.getCount());

        // Row 2 is the last pick, the away player at position 3, which the stored report must no
        // longer hold.
        swipeAndDelete(rows, 2);
        assertEquals(2, rows.getCount());
        // Going back hands the list to the game: index 0 keeps the home injury and index 1 the
        // remaining away one.
        injuries.onBackPressed();
        assertEquals(home.name, game.injuries.get(0).getPlayer().name);
        assertEquals(game.getTeamAway()._id, game.injuries.get(1).getTeam()._id);

        report.findViewById(R.id.btnAftermatchSave).performClick();
        Backend.confirm();
        Game stored = savedReport(game);
        assertEquals(away._id, stored.injuries.get(1).getPlayer()._id);
        // Index 1 of the stored injuries is the away player who was kept, not the one swiped away.
        assertFalse(removed._id.equals(stored.injuries.get(1).getPlayer()._id));
    }

    @Test
    public void sendPostsTheReportAndMarksItSent() {
        Game game = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        AftermatchActivity report = openReport();
        ((EditText) report.findViewById(R.id.tvGameField)).setText("Campo de Zubieta");
        // A best player is picked before sending, as in every send of the report in this class.
        pickPlayer(report, R.id.bestPlayer, true, 0);

        report.findViewById(R.id.btnSendNow).performClick();
        // The result arrives later, so the test polls with Backend.waitForMainThread until a
        // message dialog is up before reading it.
        Backend.waitForMainThread(Backend::messageShown);
        assertEquals(report.getString(R.string.TXT_AFTERMATCH_SENT), Backend.dialogMessage());
        // BackendServer records the posted game; the field name typed in the report is sent under
        // the key field.
        List<JsonNode> posted = BackendServer.games();
        assertEquals(1, posted.size());
        assertEquals("Campo de Zubieta", posted.get(0).get("field").asText());
        // Both the controller's game and its Realm row are marked sent before the message is
        // confirmed.
        assertTrue(game.fmrSent);
        assertTrue(realmGame(game).getFmrSent());
        Backend.confirm();
        assertTrue(report.isFinishing());
        // A practice report costs no credit.
        assertEquals(3, Backend.serverCredits());

        // A season match costs one credit: "stop match" posts it, and its report's send updates it.
        finishedGame(Backend.REFEREE, Backend.PASSWORD).seasonId = "temp-vlc-2425";
        // Setting seasonId on the returned game is what makes this second match a season match for
        // the steps below.
        LockScreenActivity live = Backend.open(LockScreenActivity.class).get();
        shadowOf(live).clickMenuItem(R.id.action_stop_match);
        Backend.confirm();
        assertEquals(AftermatchActivity.class.getName(), Backend.nextClass(live));
        // Polls until the server lists a posted game before the report is opened.
        Backend.waitForMainThread(() -> !BackendServer.games().isEmpty());
        AftermatchActivity seasonReport = openReport();
        pickPlayer(seasonReport, R.id.bestPlayer, true, 0);
        seasonReport.findViewById(R.id.btnSendNow).performClick();
        Backend.waitForMainThread(Backend::messageShown);
        assertEquals(report.getString(R.string.TXT_AFTERMATCH_SENT), Backend.dialogMessage());
        // One game is listed after the season send, and the server's credits have dropped by one,
        // from 3 to 2.
        assertEquals(1, BackendServer.games().size());
        assertEquals(2, Backend.serverCredits());
        // Each post sends the server's order of the credentials' positions (0 as 5), not the one before.
        assertEquals(5, BackendServer.games().get(0).get("presentedCredentialsHome").asInt());
    }

    @Test
    public void sendWithoutCreditsOrWithAFailureSaysSo() {
        // No credits in the session: the app says so and sends nothing.
        finishedGame(NO_CREDITS_REFEREE, NO_CREDITS_PASSWORD);
        // Send asks for confirmation first; the no-credits message follows only after
        // Backend.confirm.
        AftermatchActivity report = openReport();
        report.findViewById(R.id.btnSendNow).performClick();
        Backend.confirm();
        assertEquals(report.getString(R.string.TXT_NOT_ENOUGH_CREDITS), Backend.dialogMessage());

        // Credits in the session but none left on the server: a season game's post answers error 415.
        Session.getInstance().setCredits(1);
        // With one credit in the session the local check passes; the season id makes this post one
        // that costs a credit on the server.
        GameController.getInstance(app).getGame().seasonId = "temp-sev-2025";
        AftermatchActivity stale = openReport();
        stale.findViewById(R.id.btnSendNow).performClick();
        Backend.confirm();
        // The message is awaited rather than read at once, because the server's answer comes back
        // later.
        Backend.waitForMainThread(() -> shownMessage().equals(stale.getString(R.string.message_no_credits_left)));
        assertEquals(stale.getString(R.string.message_no_credits_left), Backend.dialogMessage());

        // The server does not answer: the send failed.
        BackendServer.stop();
        // With BackendServer stopped the post gets no answer; the update-error message is awaited
        // the same way.
        AftermatchActivity failed = openReport();
        failed.findViewById(R.id.btnSendNow).performClick();
        Backend.confirm();
        Backend.waitForMainThread(() -> shownMessage().equals(failed.getString(R.string.message_error_update_game)));
        assertEquals(failed.getString(R.string.message_error_update_game), Backend.dialogMessage());
        // The server recorded no game for any of the sends in this test.
        assertTrue(BackendServer.games().isEmpty());
    }

    @Test
    public void savedReportsAreListedDeletedAndOpened() {
        // Two reports follow: the first is only saved as a draft, and the second is sent after its
        // field is named.
        Game draft = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        AftermatchActivity report = openReport();
        report.findViewById(R.id.btnAftermatchSave).performClick();
        Backend.confirm();
        Game sent = finishedGame(Backend.REFEREE, Backend.PASSWORD);
        report = openReport();
        ((EditText) report.findViewById(R.id.tvGameField)).setText("Campo de Lasesarre");
        pickPlayer(report, R.id.bestPlayer, true, 0);
        report.findViewById(R.id.btnSendNow).performClick();
        Backend.waitForMainThread(Backend::messageShown);
        Backend.confirm();

        // The home screen's matches button opens the saved reports, whose first list shows the
        // unsent ones, so only the draft appears.
        StartManageActivity home = Backend.open(StartManageActivity.class).get();
        home.findViewById(R.id.btnMatchesManager).performClick();
        SavedMatchesActivity saved = Backend.follow(home);
        ListView list = saved.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertEquals(draft.getTeamHome().teamShortName.toUpperCase(), rowText(list, 0, R.id.tvHome));
        // Swipe-deleting the row also deletes the Realm game with the draft's gameId.
        swipeAndDelete(list, 0);
        assertEquals(0, list.getCount());
        assertEquals(null, Realm.getDefaultInstance().where(com.cynevex.refereepro.models.Game.class)
                .equalTo("gameId", draft.gameId).findFirst());

        // rlSent switches the same list to sent reports, where the second game is the only row.
        saved.findViewById(R.id.rlSent).performClick();
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Opening a sent report shows its kept field and a send-again label, and makes that game
        // the controller's current one.
        AftermatchActivity reopened = Backend.follow(saved);
        assertEquals("Campo de Lasesarre", Backend.text(reopened, R.id.tvGameField));
        assertEquals(reopened.getString(R.string.TXT_SEND_FMR_AGAIN), Backend.text(reopened, R.id.btnSendNow));
        assertEquals(sent.gameId, GameController.getInstance(app).getGame().gameId);
    }

    @Test
    public void reportOnlyModeLeadsToTheReportWithWinByDefaultAndDiscard() {
        // As a referee starts it: home's "write report", then Valencia's practice.
        Activity rules = Backend.practiceRules(R.id.btnMatchesCreate);
        // The report set adds the length of extra time to the three rules of a practice match.
        assertEquals(4, ((ListView) rules.findViewById(R.id.listview)).getAdapter().getCount() - 1);
        // "1 vs. 1" also sets the substitutions to "not noted".
        Backend.pickRule(rules, 0, 11);
        // Next commits the rule choices to the controller's game type, which is read back right
        // after.
        rules.findViewById(R.id.next_button).performClick();
        GameType type = GameController.getInstance(rules).getGameType();
        assertEquals(1, type.numberOfPlayers);
        assertEquals(-101, type.numberOfSubstitutions);
        assertEquals(15, type.overTimeLength);

        Activity config = Backend.follow(rules);
        // In this mode the configuration screen's next button carries the edit-event label.
        assertEquals(config.getString(R.string.TXT_EDIT_GAME_EVENT), Backend.text(config, R.id.btnNext));
        // Both sides take the first team their picker lists.
        Backend.pickTeam(config, R.id.itemHomeTeam, 0);
        Backend.pickTeam(config, R.id.itemAwayTeam, 0);
        config.findViewById(R.id.btnNext).performClick();
        // peekNextStartedActivity reads the intent without taking it from the queue, so the report
        // can still be followed after these checks.
        Intent toReport = shadowOf(config).peekNextStartedActivity();
        assertEquals(AftermatchActivity.class.getName(), toReport.getComponent().getClassName());
        assertTrue(toReport.getBooleanExtra("aftermatchOnly", false));
        AftermatchActivity report = Backend.follow(config);
        Game game = GameController.getInstance(app).getGame();
        // The game is in state 17, the same value finishedGame sets, and the report shows its
        // discard button.
        assertEquals(17, game.gameState);
        assertEquals(View.VISIBLE, report.findViewById(R.id.btnAftermatchClear).getVisibility());

        // The default-win control offers its choices in a dialog. Item 1 names the away team, and
        // once it is chosen the normal match fields are hidden.
        report.findViewById(R.id.defaultGame).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getTeamAway().teamName, Backend.text(report, R.id.tvDefaultGame));
        assertEquals(View.GONE, report.findViewById(R.id.normalGameParams).getVisibility());

        // Discard leaves the report without saving the changes since its last save, and says so.
        report.findViewById(R.id.btnAftermatchClear).performClick();
        assertEquals("¿Quieres salir del acta? Los cambios sin guardar se perderán.", Backend.dialogMessage());
        Backend.confirm();
        assertTrue(report.isFinishing());
    }

    // ---- helpers ----

    private static String shownMessage() {
        // Returns the shown dialog's text, or an empty string when none is up, so polling
        // conditions can call equals on the result at any time.
        return Backend.messageShown() ? Backend.dialogMessage() : "";
    }

    private AftermatchActivity openReport() {
        AftermatchActivity report = Backend.open(AftermatchActivity.class).get();
        // Robolectric's getCurrentFocus() answers only what the shadow is told: the focused view, as on a device.
        shadowOf(report).setCurrentFocus(report.getWindow().getDecorView().findFocus());
        return report;
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds the row from the adapter instead of reading a child view, so rows that are not
        // laid out still give their text.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialogFragment(androidx.fragment.app.FragmentActivity activity, String tag) {
        // Idling lets the pending fragment transaction commit; otherwise the tag lookup finds
        // nothing and the assertion fails with the tag as its message.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    /** Taps the row that opens the multi-team picker, picks a team's tab and the player at the position. */
    private static Player pickPlayer(Activity from, int opener, boolean home, int position) {
        from.findViewById(opener).performClick();
        PlayerSelectionMultiTeamActivity picker = Backend.follow(from);
        // rlHome or rlAway selects the team tab; position then indexes that team's player list.
        picker.findViewById(home ? R.id.rlHome : R.id.rlAway).performClick();
        ListView players = picker.findViewById(R.id.listview);
        // Read before the tap, since the picker finishes on selection.
        Player player = (Player) players.getAdapter().getItem(position);
        players.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        return player;
    }

    /** Adds a card from the incident list: its type's row, its minute and the home player at the position. */
    private static Player addCard(AftermatchEventListActivity list, int type, int minute, int position) {
        list.findViewById(R.id.btnAftermatchAddEvent).performClick();
        AftermatchEventDetailsActivity details = Backend.follow(list);
        // type is the row of the event spinner; the minute spinner shows minute m at position m -
        // 1, so minute 10 is position 9.
        Backend.select(details.findViewById(R.id.spEvent), type);
        ((Spinner) details.findViewById(R.id.spMinute)).setSelection(minute - 1);
        Player player = pickPlayer(details, R.id.rlPlayer, true, position);
        details.findViewById(R.id.btnSave).performClick();
        return player;
    }

    /** Swipes the row to the left and taps its delete item. */
    private static void swipeAndDelete(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // ListView keeps only visible rows as children, so the adapter position is shifted by the
        // first visible position: position 2 with row 0 on top is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The drag runs along the row's vertical middle, from 80% of its width to 200 pixels
        // further left, opening the row's actions; the row is then looked up again to tap the
        // action at index 1.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() * 0.8f;
        Backend.drag(list, x, y, x - 200, y);
        ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1).performClick();
        // Idling after the tap lets the adapter refresh before callers count the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report as kept among the saved reports: the legacy JSON of the Realm game. */
    private static Game savedReport(Game game) throws Exception {
        // Parses the legacy JSON back into the common Game model so fields can be compared
        // directly with the match that was played.
        return (Game) JsonUtil.fromJson(realmGame(game).getLegacyJson(), Game.class);
    }

    private static com.cynevex.refereepro.models.Game realmGame(Game game) {
        com.cynevex.refereepro.models.Game saved = Realm.getDefaultInstance()
                .where(com.cynevex.refereepro.models.Game.class).equalTo("gameId", game.gameId).findFirst();
        // Fails with a message instead of a null pointer when no Realm row has the game's id.
        assertNotNull("report kept in Realm", saved);
        return saved;
    }

    /** A practice match played to its end as the setup screens and the live match leave it. */
    private Game finishedGame(String referee, String password) {
        // Builds a practice match for the given login and lines up its players through Backend.
        // The three state steps and state 17 then leave it where the report screens expect it.
        GameController controller = Backend.lineUp(Backend.practiceGame(referee, password, null, 0),
                7, Integer.MAX_VALUE);
        controller.goToNextState(app, null);
        controller.goToNextState(app, null);
        controller.goToNextState(app, null);
        controller.setGameState(app, 17);
        return controller.getGame();
    }
}
