/*
 * Drives the app's login screen: it restores saved credentials, checks connectivity, signs the
 * user in against a remote API and then opens the main management screen. onCreate sets the theme,
 * permissions, managers and the rating prompt, finds the remember checkbox, and only then calls
 * init, which wires the views and creates the loading spinner. A tap on the login button runs
 * loginRequest, which chains three asynchronous calls: login, then leagues, then credits. Only
 * when all three return a body does it build the session, store credentials, set the auth token
 * and hand over to StartManageActivity. The fields shared across these steps are filled in
 * onCreate and init, so login must not run before both finish.
 */
package com.cynevex.refereepro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.RefereePROApplication;
import com.cynevex.refereepro.api.ClientCommunication;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.requests.Login;
import com.cynevex.refereepro.responses.LeaguesResponse;
import com.cynevex.refereepro.responses.LoginResponse;
import com.cynevex.refereepro.services.RefereeClient;
import com.cynevex.refereepro.timer.TimerRunnable;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Found in onCreate before init runs; init sets its state from saved preferences and the final
     * login callback reads it to decide whether the password is kept.
     */
    private CheckBox remember;
    /**
     * The "userData" preferences, opened in init and reused by the credits callback to store the
     * username, password and remember flag.
     */
    private SharedPreferences preferences;
    /**
     * Spinner shown while the login call is in flight; loginRequest assumes init has already
     * created it.
     */
    private ProgressDialog mSpinnerNew;
    private ProgressDialog mSpinnerVersion;

    /**
     * Needs remember to be assigned first, because it calls setChecked on it; onCreate keeps that
     * order.
     */
    private void init() {
        mSpinnerNew = new ProgressDialog(this);
        mSpinnerNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinnerNew.setMessage(getString(R.string.TXT_LOADING));
        mSpinnerNew.setCanceledOnTouchOutside(false);

        mSpinnerVersion = new ProgressDialog(this);
        mSpinnerVersion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinnerVersion.setMessage("Verificando versión...");
        mSpinnerVersion.setCanceledOnTouchOutside(false);

        // *** Register botton listener
        TextView registerLink_tv = findViewById(R.id.login_register);
        registerLink_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegisterDialog();
            }
        });

        // *** Get username and password if remember checkbox is checked
        preferences = LoginActivity.this.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String username = preferences.getString("currentUsername", "");
        String password = preferences.getString("currentPassword", "");

        // The saved password is only shown when the remember flag was stored as true; otherwise
        // the field starts empty even if a password string is still stored.
        Boolean isRemember = preferences.getBoolean("savePassword", false);
        if(isRemember) {
            remember.setChecked(true);
        } else {
            remember.setChecked(false);
            password = "";
        }

        EditText username_et = findViewById(R.id.username);
        username_et.setText(username);

        EditText password_et = findViewById(R.id.password);
        password_et.setText(password);

        Button login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(view -> loginRequest());

        // Warns at startup with an option to open the Wi‑Fi settings, but lets the user stay on
        // the screen either way.
        if(!Utils.isConnected(LoginActivity.this)) {
            final AlertDialog.Builder popup = new AlertDialog.Builder(this);
            popup.setTitle(R.string.app_name);
            popup.setMessage(R.string.message_turn_internet_on);
            popup.setPositiveButton(R.string.button_popup_login_ok, (dialog, which) -> dialog.dismiss());
            popup.setNegativeButton(R.string.button_popup_login_redirect, (dialog, which) -> {
                Intent wifiSettingsIntent = new Intent();
                wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
                LoginActivity.this.startActivity(wifiSettingsIntent);
                dialog.dismiss();});
            popup.create().show();
        }
    }

    /**
     * Reads the trimmed field values and sends the login call on a background callback chain;
     * every later step runs inside the previous step's onResponse.
     */
    public void loginRequest() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder eventualHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);
        eventualHttpClient.interceptors().add(logging);
        // *** return a new instance okhttpclient
        eventualHttpClient.build();

        // Returns before the spinner is shown, so no dialog is left open when there is no
        // connection.
        if(!Utils.isConnected(LoginActivity.this)) {
            showWarningDialog(getString(R.string.message_turn_internet_on));
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Showing the dialog can throw, for example if the window is no longer valid; the error is
        // only logged and the request still goes ahead.
        try {
            mSpinnerNew.show();
        } catch (Exception e) {
            Log.e(TAG, "LoginActivity exception showing spinner" + e.getLocalizedMessage());
        }

        // Trimming removes leading and trailing spaces, so " ana " is sent, and later stored, as
        // "ana".
        String username = ((EditText)findViewById(R.id.username)).getText().toString().trim();
        String password = ((EditText)findViewById(R.id.password)).getText().toString().trim();

        // *** Configure retrofit
        OkHttpClient.Builder customHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        customHttpClient.interceptors().add(logging);
        // *** return a new instance okhttpclient
        OkHttpClient client = customHttpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // The same apiService instance is reused by the nested callbacks for the leagues and
        // credits calls.
        RefereeClient apiService = retrofit.create(RefereeClient.class);

         Call<LoginResponse> call = apiService.login(new Login(username, password));
         call.enqueue(new Callback<LoginResponse>() {
             @Override
             public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                 // The spinner is dismissed as soon as the login answer arrives, before the
                 // leagues and credits calls are made.
                 mSpinnerNew.dismiss();
                 // An error code of 0 means success; 403 shows the invalid‑password message; any
                 // other code, or a missing body (such as on an HTTP error status), falls through
                 // to the generic connection warning.
                 if(response != null && response.body() != null && response.body().getErrorCode() == 0) {
                     RefereePROApplication.appToken = response.body().getToken();
                     RefereePROApplication.appResponse = response.body();

                     // Both follow‑up calls are built from the new token now, but the credits call
                     // is only enqueued once the leagues response has arrived.
                     Call<LeaguesResponse> leaguesCall = apiService.leagues(response.body().getToken());
                     Call<GetCreditsResponse> creditsCall = apiService.credits(response.body().getToken());

                     // Captured so the nested callbacks can add the leagues and credits to the
                     // login body before the session is created from it.
                     final LoginResponse fullResponse = response.body();

                     leaguesCall.enqueue(new Callback<LeaguesResponse>() {
                         @Override
                         public void onResponse(Call<LeaguesResponse> call, Response<LeaguesResponse> leaguesResponse) {
                            // An error status comes without a body.
                            if (leaguesResponse.body() == null) {
                                showWarningDialog("Existe un problema de conexión, asegurate de contar con datos o WiFi activados");
                                return;
                            }
                            Log.d("RefereeDev", "Leagues size: " + leaguesResponse.body().getData().size());
                            // A new list is assigned each time, so the leagues held by the
                            // response are exactly the ones from this reply.
                            fullResponse.leagues = new ArrayList<>();
                            fullResponse.leagues.addAll(leaguesResponse.body().getData());

                             creditsCall.enqueue(new Callback<GetCreditsResponse>() {
                                 @Override
                                 public void onResponse(Call<GetCreditsResponse> call, Response<GetCreditsResponse> creditsResponse) {
                                     if (creditsResponse.body() == null) {
                                         showWarningDialog("Existe un problema de conexión, asegurate de contar con datos o WiFi activados");
                                         return;
                                     }
                                     Log.d("RefereeDev", "Credits: " + creditsResponse.body().credits);
                                     fullResponse.credits = creditsResponse.body().credits;

                                     // Created only here, after both leagues and credits are set
                                     // on fullResponse, so the session always sees a complete
                                     // response.
                                     Session.createFromLoginResponse(fullResponse);
                                     Log.d(TAG, "LoginActivity::login request is successfull ");

                                     // *** set datas in login page to post in next
                                     SharedPreferences.Editor editor = preferences.edit();
                                     // Keeps the previously stored username, or the current one on
                                     // a first login; for example, with "ana" stored and "ben"
                                     // logging in, lastUsername becomes "ana" and currentUsername
                                     // "ben".
                                     editor.putString("lastUsername", preferences.getString("currentUsername", username));
                                     editor.putString("currentUsername", username);
                                     // An unchecked box overwrites any earlier stored password
                                     // with an empty string, and the flag below records the choice
                                     // for the next init.
                                     if (remember.isChecked()) {
                                         editor.putString("currentPassword", password);
                                     } else {
                                         editor.putString("currentPassword", "");
                                     }
                                     editor.putBoolean("savePassword", remember.isChecked());
                                     editor.apply();

                                     // A failure to set the token is only printed; navigation to
                                     // the next screen still happens.
                                     try {
                                         ClientCommunication.getInstance().setAuthToken(fullResponse.getToken());
                                     } catch (RefereeException e) {
                                         e.printStackTrace();
                                     }
                                     // *** Start startmanage activity
                                     Intent startmanage = new Intent(LoginActivity.this, StartManageActivity.class);
                                     startActivity(startmanage);
                                     // Finishing removes the login screen, so Back from the next
                                     // screen does not return here.
                                     LoginActivity.this.finish();
                                 }

                                 @Override
                                 public void onFailure(Call<GetCreditsResponse> call, Throwable t) {

                                 }
                             });
                         }

                         @Override
                         public void onFailure(Call<LeaguesResponse> call, Throwable t) {
                            // Only logged; the user gets no dialog when the leagues request fails.
                            Log.d("RefereeDev", "Failure leagues");
                         }
                     });
                 } else if (response != null && response.body() != null && response.body().getErrorCode() == 403) {
                     showWarningDialog(getString(R.string.message_invalid_password));
                 } else {
                     showWarningDialog("Existe un problema de conexión, asegurate de contar con datos o WiFi activados");
                 }
             }

             @Override
             public void onFailure(Call<LoginResponse> call, Throwable t) {
                 mSpinnerNew.dismiss();
                 showWarningDialog(getString(R.string.message_turn_internet_on));
                 Log.d("RefereeDev", "Error: " + t.toString());
             }
         });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        setTheme(R.style.MyMaterialTheme);
        super.onCreate(savedInstanceState);

        // An extra instance that is not the root of its task closes at once and skips all setup
        // below.
        if(!isTaskRoot()) {
            finish();
            return;
        }

        // If either permission is missing, both are requested together; the result is not waited
        // for, so setup goes on regardless.
        if (!checkPermissions()) {
            askPermissions();
        }
        setContentView(R.layout.activity_login);

        // Initialization errors are only printed; the login screen still loads.
        try {
            RefereeManager.getInstance().initialize(this);
        } catch (CommunicationException e) {
            e.printStackTrace();
        } catch (RefereeException e) {
            e.printStackTrace();
        }

        // Show the Google Play services error dialog when they are not available
        Integer googlePlayServiceErrorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // The null check covers error codes for which the library offers no dialog.
        if (googlePlayServiceErrorCode != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, googlePlayServiceErrorCode, 0);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }

        // Must be assigned before init at the end of this method, which sets its checked state.
        remember = findViewById(R.id.cbRememberPassword);

        // Ask for a rating only once
        SharedPreferences mPreferencesRating = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editorMPreferencesRating = mPreferencesRating.edit();
        // The flag is written as soon as the dialog is shown, whatever the user does with it, so
        // the prompt appears only on the first launch that reaches this point.
        if (!mPreferencesRating.getBoolean("rating", false)) {
            RatingDialog ratingDialog = new RatingDialog.Builder(this)
                    .threshold(1)
                    .session(1)
                    .title(getString(R.string.TXT_ASK_FEEDBACK))
                    .positiveButtonText(getString(R.string.TXT_FEEDBACK_YES))
                    .negativeButtonText(getString(R.string.TXT_FEEDBACK_NO))
                    .onRatingBarFormSumbit((feedback) -> Toast.makeText(LoginActivity.this.getBaseContext(), getString(R.string.TXT_RATING_THANKS), Toast.LENGTH_SHORT).show())
                    .build();
            ratingDialog.show();
            editorMPreferencesRating.putBoolean("rating", true);
            editorMPreferencesRating.apply();
        }

        init();
    }

    /**
     * Back opens the exit confirmation; any other key is passed to the superclass. In both cases
     * true is returned, so the event always counts as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void showRegisterDialog() {
        // *** Get register message and show popup dialog
        AlertDialog.Builder registerPopup = new AlertDialog.Builder(this);
        registerPopup.setTitle(R.string.app_name);
        registerPopup.setMessage(R.string.TXT_REGISTER);
        registerPopup.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
        AlertDialog alert = registerPopup.create();
        alert.show();
    }

    /**
     * Used for every login error and for the no‑connection case; it only informs and offers a
     * single dismiss button.
     */
    private void showWarningDialog(String message) {
        final AlertDialog.Builder popup = new AlertDialog.Builder(this);
        popup.setTitle(R.string.app_name);
        popup.setMessage(message);
        popup.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        popup.create().show();
    }

    // *** Manejo del botón salir
    private void showExitDialog() {
        // *** Get exit message and show popup dialog
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setTitle(R.string.app_name);
        exitDialog.setMessage(R.string.TXT_EXIT);
        // Stops the shared timer before closing the activity, so it does not keep running after
        // the user exits.
        exitDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // *** cancel timmer
            TimerRunnable.exitTimer();
            finish();
            dialog.dismiss();});
        exitDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = exitDialog.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when both fine location and external storage write are granted.
     */
    private boolean checkPermissions() {
        int result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void askPermissions() {
        // Request code 200 identifies this request in any permission result callback.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION},
                200);
    }
}
