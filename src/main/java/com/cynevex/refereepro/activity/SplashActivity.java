/*
 * Starts the app under the launcher theme, opens LoginActivity at once and finishes, so going back
 * never returns here.
 */
package com.cynevex.refereepro.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevex.referee.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it takes effect.
        setTheme(R.style.MyMaterialTheme_Launcher);
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
