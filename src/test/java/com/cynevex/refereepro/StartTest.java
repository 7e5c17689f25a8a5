/*
 * Walks the app's start path as the launcher takes it: the launch intent must name the splash
 * screen, that screen runs through setup, and the intent it then starts is handed unchanged to the
 * login screen. A missing screen or view fails the test with a null pointer rather than an
 * assertion.
 */
package com.cynevex.refereepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.LoginActivity;
import com.cynevex.refereepro.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

// J1: the app starts as its launcher starts it and reaches the login form.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginForm() {
        // Looked up by the package name itself, so the manifest's launcher entry is what gets
        // tested.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cynevex.referee");
        assertNotNull(launch);
        // Realm has to hand out its default instance before any screen runs.
        assertNotNull(Realm.getDefaultInstance());

        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so anything the splash screen starts on the way
        // is already recorded.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get())
                .getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // isShown() is true only when the view and each ancestor are visible and attached to the
        // window.
        for (int id : new int[]{R.id.username, R.id.password, R.id.cbRememberPassword, R.id.login_button}) {
            View view = login.findViewById(id);
            assertTrue(view.isShown());
        }
    }
}
