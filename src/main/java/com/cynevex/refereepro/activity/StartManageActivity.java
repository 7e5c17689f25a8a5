/*
 * Home screen shown after login. It fills the referee's name and logo from the Session and wires
 * three buttons, which clear the game state kept in GameController and SharedPreferences and then
 * open league selection or the saved matches list. A recover-match dialog sends a stored game to a
 * screen chosen by its GameState, and a confirm dialog can delete it from the database and from
 * Realm instead. The exit dialog and onResume share mAppSentToBackground: after the exit dialog's
 * OK, the next resume sends the user to LoginActivity. Starting a game refreshes leagues and
 * credits in the background, and navigation is gated by the location permission.
 */
package com.cynevex.refereepro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.RefereePROApplication;
import com.cynevex.refereepro.api.ClientCommunication;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.responses.LeaguesResponse;
import com.cynevex.refereepro.responses.LoginResponse;
import com.cynevex.refereepro.services.RefereeClient;
import com.cynevex.refereepro.timer.TimerRunnable;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartManageActivity extends AppCompatActivity {

    private static final String TAG = StartManageActivity.class.getSimpleName();

    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Set true only by the exit dialog's OK button and read by onResume, which clears it before
     * opening LoginActivity, so the redirect happens once per exit.
     */
    private boolean mAppSentToBackground = false;

    /**
     * Sets initial values to the UI elements.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_manage);

        Log.i("CurrentGame: ", String.valueOf(GameUtil.loadCurrentGameFromRealm()));

        SharedPreferences preferences = getSharedPreferences("userData", Context.MODE_PRIVATE);
        preferences.getBoolean("isCurrentGame", false);
        String lastU = preferences.getString("lastUsername", "same");
        String currentU = preferences.getString("currentUsername", "same");
        lastU.equals(currentU);

        // Runs after setContentView because init looks up views in that layout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Handle when activity is resumed from background
        if (this.mAppSentToBackground || Session.getInstance().getName() == null) {
            // The flag is cleared first so that a later resume with a valid Session stays on this
            // screen; a Session without a name also forces the login screen.
            this.mAppSentToBackground = false;
            Intent intent = new Intent(StartManageActivity.this, LoginActivity.class);
            //Deleting all previous activities in a stack
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Init ui primitives and values with the data stored in the session.
     */
    private void init() {

        TextView usernameUI = findViewById(R.id.username);
        usernameUI.setText(Session.getInstance().getName());

        CircleImageView imageUI = findViewById(R.id.referee_logo);

        // The remote logo is loaded only for a non-null, non-empty URL, with the bundled logo as
        // placeholder; otherwise the bundled logo is shown directly.
        if (Session.getInstance().getLogoUrl() != null && !Session.getInstance().getLogoUrl().equals("")) {
            Picasso.with(this).load(Utils.full_image_url(Session.getInstance().getLogoUrl())).fit().centerCrop().placeholder(R.drawable.logo_referee).into(imageUI);
        } else {
            Picasso.with(this).load(R.drawable.logo_referee).into(imageUI);
        }

        final ImageView logout_btn = findViewById(R.id.btn_logout);
        logout_btn.setOnClickListener(v -> {
            showExitDialog();
        });


        final Button startNewGame = findViewById(R.id.btnStartNewGame);
        startNewGame.setOnClickListener(v -> {
            // reloadLeaguesData only enqueues requests and returns at once, so the steps below run
            // before the league and credit data arrive.
            reloadLeaguesData();
            notCurrentGame();

            RefereeManager.getInstance().clearFinishReplicableActivityList();

            // The reset comes before goToNextState, so the state change below is made after the
            // reset and is not cleared by it.
            GameController.resetGameController();

            // Only fine location is checked. When it is missing, both permissions are requested
            // and nothing is opened; the user must tap again once they are granted.
            if (checkPermissions()) {
                GameUtil.saveCurrentGameID(StartManageActivity.this, null);

                GameController.getInstance(getApplicationContext()).goToNextState(StartManageActivity.this, null);

                Intent i = new Intent(StartManageActivity.this, LeagueSelectionActivity.class);
                // Passes RulesActivity's class name under NEXT_ACTIVITY for
                // LeagueSelectionActivity to read, together with the custom-rule game type.
                i.putExtra("NEXT_ACTIVITY", RulesActivity.class.getName());

                i.putExtra("gameType", CommonGameType.CUSTOM_GAME_RULE_TYPE);
                startActivity(i);
            } else {
                askPermissions();
            }


        });

        final Button matchesManager = findViewById(R.id.btnMatchesManager);
        matchesManager.setOnClickListener(v -> {
            // Unlike the other two buttons, this one does not reload leagues or clear the
            // isCurrentGame flag before opening the saved matches list.
            GameController.resetGameController();

            checkPermissions();

            RefereeManager.getInstance().clearFinishReplicableActivityList();

            Intent intent = new Intent(StartManageActivity.this, SavedMatchesActivity.class);
            intent.putExtra("aftermatchOnly", true);
            startActivity(intent);
        });


        final Button matchesCreate = findViewById(R.id.btnMatchesCreate);
        matchesCreate.setOnClickListener(v -> {
            reloadLeaguesData();
            notCurrentGame();

            RefereeManager.getInstance().clearFinishReplicableActivityList();

            GameController.resetGameController();

            // Here the game ID is cleared and the state advanced before the permission check, so
            // both happen even when permissions are missing; the intent also carries
            // aftermatchOnly.
            GameUtil.saveCurrentGameID(StartManageActivity.this, null);

            GameController.getInstance(getApplicationContext()).goToNextState(StartManageActivity.this, null);
            if (checkPermissions()) {
                Intent i = new Intent(StartManageActivity.this, LeagueSelectionActivity.class);
                i.putExtra("NEXT_ACTIVITY", RulesActivity.class.getName());
                i.putExtra("gameType", CommonGameType.CUSTOM_GAME_RULE_TYPE);
                i.putExtra("aftermatchOnly", true);
                startActivity(i);

            } else {
                askPermissions();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Fetches leagues and then credits, merges both into the application's stored LoginResponse
     * and rebuilds the Session from it. The credits call is enqueued only after the leagues call
     * returns a body, so the Session is never rebuilt with new credits but old leagues.
     */
    private void reloadLeaguesData() {
        // Request and response bodies are not logged: they carry the app token
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);
        builder.interceptors().add(interceptor);

        OkHttpClient client = builder.build();

        OkHttpClient.Builder infobuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        infobuilder.interceptors().add(interceptor);

        OkHttpClient infoClient = infobuilder.build();

        // Retrofit is given infoClient, so these calls use the 60-second read and connect
        // timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.matchdata.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(infoClient)
                .build();

        RefereeClient service = retrofit.create(RefereeClient.class);

        // Both calls are built up front with the same application token, but the credits call is
        // sent only from inside the leagues callback.
        Call<LeaguesResponse> call = service.leagues(RefereePROApplication.appToken);

        Call<GetCreditsResponse> credits = service.credits(RefereePROApplication.appToken);
        // This is the object held by RefereePROApplication, not a copy, so the fields written
        // below are visible to every other reader of appResponse.
        final LoginResponse fullResponse = RefereePROApplication.appResponse;

        call.enqueue(new Callback<LeaguesResponse>() {
            @Override
            public void onResponse(Call<LeaguesResponse> call, Response<LeaguesResponse> response) {
                // An error status, such as 401 for an expired session, comes without a body: the
                // Session stays as it was, as on a failure.
                if (response.body() == null) {
                    return;
                }
                // A new list replaces the previous leagues rather than adding to them.
                fullResponse.leagues = new ArrayList<>();
                fullResponse.leagues.addAll(response.body().getData());

                credits.enqueue(new Callback<GetCreditsResponse>() {
                    @Override
                    public void onResponse(Call<GetCreditsResponse> call, Response<GetCreditsResponse> response) {
                        if (response.body() == null) {
                            return;
                        }
                        fullResponse.credits = response.body().credits;

                        // Reached only when both responses have bodies; an empty body or a failure
                        // in either call leaves the Session as it was.
                        Session.createFromLoginResponse(fullResponse);

                        try {
                            // The login token is applied again to ClientCommunication; a
                            // RefereeException here is only printed, and the rebuilt Session is
                            // kept.
                            ClientCommunication.getInstance().setAuthToken(fullResponse.getToken());
                        } catch (RefereeException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCreditsResponse> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Call<LeaguesResponse> call, Throwable t) {
                Log.d("RefereeDev", "Failure leagues");
            }
        });
    }

    private void notCurrentGame() {
        SharedPreferences sharedPreferences = getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isCurrentGame", false);
        // apply writes the flag in the background. Later reads through this SharedPreferences
        // object still see false at once.
        editor.apply();
    }

    /**
     * Non-cancelable dialog that offers to resume or discard the game stored in Realm. If a game
     * exists, continue opens RulesActivity for SELECT_GAME_TYPE, GameConfigurationActivity for the
     * team and lineup setup states up to READY_TO_START, and LockScreenActivity for every other
     * state. Each of these intents carries gameContinued.
     */
    private void showContinueGameDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setMessage(R.string.TXT_RECOVER_MATCH);
        alertBuilder.setPositiveButton(R.string.TXT_CONTINUE, (dialog, which) -> {
            Game currentGame = GameUtil.loadCurrentGameFromRealm();
            dialog.dismiss();

            if (currentGame != null) {
                // The state is read from the controller before reloadGameFromRealm runs, and that
                // value picks the screen.
                int gameState = GameController.getInstance(getApplicationContext()).getGameState();
                GameController.getInstance(getApplicationContext()).reloadGameFromRealm();
                Log.d("StartManage", "game state " + gameState);
                Intent i;
                switch (gameState) {
                    case GameState.SELECT_GAME_TYPE:
                        i = new Intent(StartManageActivity.this, RulesActivity.class);
                        i.putExtra("gameType", CommonGameType.CUSTOM_GAME_RULE_TYPE);
                        break;
                    case GameState.SELECT_DIVISION:
                    case GameState.SELECT_HOME_TEAM:
                    case GameState.HOME_TEAM_ALIGNMENT:
                    case GameState.SELECT_AWAY_TEAM:
                    case GameState.AWAY_TEAM_ALIGNMENT:
                    case GameState.READY_TO_START:
                        i = new Intent(StartManageActivity.this, GameConfigurationActivity.class);
                        break;
                    default:
                        i = new Intent(StartManageActivity.this, LockScreenActivity.class);
                }
                i.putExtra("gameContinued", true);
                startActivity(i);
            } else {
                Snackbar.make(this.findViewById(android.R.id.content), "No tienes un partido para recuperar.", Snackbar.LENGTH_SHORT).show();
            }
        });

        alertBuilder.setNegativeButton(R.string.TXT_DISCARD, (dialog, which) -> {
            // Discard opens the confirm dialog only when a stored game exists; otherwise the
            // dialog just closes.
            Game currentGame = GameUtil.loadCurrentGameFromRealm();
            dialog.dismiss();
            if (currentGame != null) {
                showConfirmDiscardDialog();
            }
        });

        alertBuilder.setCancelable(false);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    private void showConfirmDiscardDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setMessage(R.string.TXT_CONFIRM_DISCARD);
        alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            notCurrentGame();
            // The ID must be read before saveCurrentGameID clears it. The same ID is used to
            // delete the game through DatabaseManager and, in an async Realm transaction, the
            // Realm Game whose gameId matches.
            String currentGameID = GameUtil.getCurrentGameID(getApplicationContext());
            DatabaseManager.getInstance(getApplicationContext()).deleteGame(this, currentGameID);
            GameUtil.saveCurrentGameID(getApplicationContext(), null);
            Realm.getDefaultInstance().executeTransactionAsync(realm ->
                    realm.where(com.cynevex.refereepro.models.Game.class).equalTo("gameId", currentGameID).findFirst().deleteFromRealm());
        });

        alertBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Cancelling returns the user to the continue-or-discard dialog, so the choice can't
            // be skipped.
            showContinueGameDialog();
            dialog.dismiss();
        });

        alertBuilder.setCancelable(false);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Shows exit dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setMessage(R.string.TXT_EXIT);
        alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // After moving the task to the back, the flag is set so that the next onResume opens
            // login; the match timer is stopped before the activity finishes.
            moveTaskToBack(true);

            mAppSentToBackground = true;

            TimerRunnable.exitTimer();

            finish();
            dialog.dismiss();
        });

        alertBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Checks ACCESS_FINE_LOCATION only, although askPermissions also requests
     * WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void askPermissions() {

        // The answer comes back through onRequestPermissionsResult with request code 200.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through the same exit dialog as the
        // logout icon.
        showExitDialog();
    }

    public void recoverMatch(View view) {
        // The View argument is not used; the method only opens the recover-match dialog.
        showContinueGameDialog();
    }
}
