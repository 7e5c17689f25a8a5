/*
 * Drives the login screen under Robolectric and reads back what it did after each action.
 * Backend.signIn fills in and submits the credentials. Each test then checks the activity the
 * screen started, the fields of the Session singleton, or the text of the newest dialog through
 * Backend.dialogMessage. A null next started activity means the screen stayed on login.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.LoginActivity;
import com.cynevex.refereepro.activity.StartManageActivity;
import com.taldebex.common.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// J2: signing in against the backend stand-in, and the login screen's other answers.
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodCredentialsOpenHomeAndRememberThePassword() {
        // The true flag is the one whose effect is checked at the end, where a new LoginActivity
        // finds the password field already filled.
        LoginActivity login = Backend.signIn(Backend.REFEREE, Backend.PASSWORD, true);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(StartManageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Ana Martínez Ruiz", Session.getInstance().getName());
        assertEquals(Integer.valueOf(3), Session.getInstance().getCredits());
        assertEquals(2, Session.getInstance().getLeagues().size());
        // A successful sign-in leaves the session token out of the device log.
        assertFalse(Backend.tokenLogged());

        // setup() runs create, start and resume, so the password field is read back from storage
        // just as on a fresh launch.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Backend.PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsInvalidPasswordMessage() {
        LoginActivity login = Backend.signIn(Backend.REFEREE, "fuera de juego", false);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.message_invalid_password), Backend.dialogMessage());
    }

    @Test
    public void withoutConnectionTheWarningShows() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the click shows the turn-internet-on warning instead of starting
        // the home screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Backend.grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_button).performClick();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.message_turn_internet_on), Backend.dialogMessage());
    }

    @Test
    public void registerLinkAndBackAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_register).performClick();
        assertEquals(login.getString(R.string.TXT_REGISTER), Backend.dialogMessage());

        // The back key is sent straight to onKeyDown; it only raises the exit question, and the
        // screen finishes after Backend.confirm accepts it.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(login.getString(R.string.TXT_EXIT), Backend.dialogMessage());
        Backend.confirm();
        assertTrue(login.isFinishing());
    }
}
