package com.cynevex.refereepro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cynevex.backend.BackendServer;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Test helper: the backend stand-in, and signing in through the login screen as a referee does.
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

    /** A message dialog (not the progress spinner) is showing. */
    public static boolean messageShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
    }

    /** Runs the main looper until the condition holds, while network calls answer on other threads. */
    public static void waitForMainThread(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
