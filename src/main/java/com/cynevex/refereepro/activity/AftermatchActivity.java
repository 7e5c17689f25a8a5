/*
 * Shows and edits the after-match report for the game held by GameController, stores it locally
 * and can send it to the server. onCreate binds the views and their listeners, init copies the
 * game into the form, and save copies the form back into the game, hands it to GameUtil, mirrors
 * it into Realm as JSON and writes a game.json file. Player and signature choices come back
 * through the Observer update method, and the location comes from the Places API or the place
 * picker result. Sending saves first, checks connectivity and session credits, then calls
 * RefereeManager.updateGame and marks the game as sent when the server reports success.
 */
package com.cynevex.refereepro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.response.GetCreditsResponse;
import com.taldebex.common.response.UpdateGameResponse;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.RefereePROApplication;
import com.cynevex.refereepro.activity.fragments.DatePickerFragment;
import com.cynevex.refereepro.activity.fragments.TimePickerFragment;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.models.League;
import com.cynevex.refereepro.models.Team;
import com.cynevex.refereepro.responses.LoginResponse;
import com.cynevex.refereepro.services.RefereeClient;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AftermatchActivity extends AppCompatActivity implements DatePickerFragment.DateSetListener, TimePickerFragment.TimeSetListener, Observer, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final static String TAG = "AftermatchActivity";

    /**
     * Date and time patterns shared by init, the pickers and save. sdfFull must stay the date
     * pattern, then " - ", then the time pattern, because save parses the two edit texts joined
     * exactly that way. Locale.US keeps the digits and separators the same whatever the device
     * language is.
     */
    private static final SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private static final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.US);
    private static final SimpleDateFormat sdfFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.US);

    private TextView mHomeTeam;
    private TextView mAwayTeam;
    private TextView creditsRequired;
    private TextView awayPenaltyScore;
    private TextView homePenaltyScore;
    private TextView mLeague;
    private TextView mDivision;
    private EditText mGameField;
    private TextView mSeason;
    private Button mSendNow;
    private EditText mGameDate;
    private EditText mGameTime;
    private EditText mFieldConditionsComments;
    private EditText mRefereeName;
    private EditText mRefereeA1;
    private EditText mRefereeA2;
    private EditText mRefereeA3;
    private EditText mTechnicalDirectorHome;
    private EditText mTechnicalDirectorAway;
    private EditText mReport;
    private EditText mMatchNbr;
    private TextView mSignatureReferee;
    private TextView mSignatureHome;
    private TextView mSignatureAway;
    private TextView finalHomeScore;
    private TextView finalAwayScore;
    private TextView finalWinningDefaultTeam;

    private TextView mBestPlayer;

    private TextView mGameLocation;
    private LinearLayout linearLayoutPenalties;

    private TextView mPresentedCredentialsHomeText;
    private TextView mPresentedCredentialsAwayText;
    private Spinner mSpPresentedCredentialsHome;
    private Spinner mSpPresentedCredentialsAway;

    private TextView mBehaviorHome;
    private TextView mBehaviorAway;
    private RatingBar mBHomePlayers;
    private RatingBar mBHomeCoach;
    private RatingBar mBHomePublic;
    private RatingBar mBAwayPlayers;
    private RatingBar mBAwayCoach;
    private RatingBar mBAwayPublic;
    private RatingBar mFieldConditions;

    private RelativeLayout mRlGameEvents;
    private RelativeLayout defaultGameButton;
    private LinearLayout normalGameParams;
    private LinearLayout normalGameParams2;
    private RelativeLayout mRlGameEvents2;
    private RelativeLayout mRlGameEvents3;
    private RelativeLayout mRlGameInjuries;
    private RelativeLayout mRlBestPlayer;
    private RelativeLayout mRlGameLocation;
    private ViewGroup mRlSignatureReferee;
    private ViewGroup mRlSignatureHome;
    private ViewGroup mRlSignatureAway;

    private ImageView mBtnAftermatchSave;
    private ImageView mBtnAftermatchClear;

    private GameController mGameController;
    private Context mContext;

    /**
     * Signature images for the referee, home and away slots. They start as the game's stored bytes
     * in init, are replaced when update receives a signature map, are passed to SignatureActivity
     * as "imageContents", and are written back to the game by save. A null array stays null
     * through that whole path.
     */
    private byte[] refereeSignatureBytes;
    private byte[] homeSignatureBytes;
    private byte[] awaySignatureBytes;

    /**
     * Set only by the default-win dialog, which stores the chosen team's _id as text in
     * teamWinByDefault. save copies both values into the game, and a true value also skips the
     * best-player confirmation when sending.
     */
    private boolean winByDefault = false;
    private String teamWinByDefault = "";

    private Player bestPlayer;

    /**
     * Keys sent to SignatureActivity under "id" and matched in update to decide which label and
     * which byte array a returned signature fills.
     */
    private final static String HOME_SIGNATURE = "homeSignature";
    private final static String AWAY_SIGNATURE = "awaySignature";
    private final static String REFEREE_SIGNATURE = "refereeSignature";

    /**
     * Set to 0 for referee, 1 for home and 2 for away just before SignatureActivity starts. Being
     * public and static, it can be read from other classes without a reference to this activity.
     */
    public static int whichSignature = 0;

    /**
     * Read from the "aftermatchOnly" intent extra. When true, the clear and default-win buttons
     * are shown and back asks for confirmation; when false, the back key does nothing on this
     * screen.
     */
    private boolean mAftermatchOnly = false;

    /**
     * Progress dialog shown while sending; onCreateDialog replaces it with a new one each time
     * dialog id 0 or 1 is created.
     */
    private ProgressDialog mSpinnerNew;

    /**
     * Client for the Places APIs, built and connected in onCreate, connected again in onStart and
     * disconnected in onStop when connected.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Default Realm instance opened in init. save and the send success path run asynchronous write
     * transactions on it, so init must run before either of them.
     */
    Realm realm;

    /**
     * Request code that onActivityResult matches to recognise the place picker result.
     */
    private static final int REQUEST_PLACE_PICKER = 1;

    /**
     * Copies the current game from GameController into the form. Every view field must already be
     * bound by findViewById, which is why onCreate calls this only after all lookups and before
     * save. save reads the same views back into the game, so the two methods must stay in step for
     * each field; a value shown here but not read in save is not carried into the stored game.
     */
    private void init() {

        realm = Realm.getDefaultInstance();
        mHomeTeam.setText(mGameController.getTeamHome().teamShortName.toUpperCase());
        mAwayTeam.setText(mGameController.getTeamAway().teamShortName.toUpperCase());
        finalHomeScore.setText(String.valueOf(mGameController.getGame().getGoalsTeamHome()));
        finalAwayScore.setText(String.valueOf(mGameController.getGame().getGoalsTeamAway()));
        mLeague.setText(mGameController.getLeague().getName());
        mDivision.setText(mGameController.getDivision());
        mPresentedCredentialsHomeText.setText(mGameController.getTeamHome().teamName);
        mPresentedCredentialsAwayText.setText(mGameController.getTeamAway().teamName);
        mPresentedCredentialsAwayText.setFocusable(false);
        mPresentedCredentialsHomeText.setFocusable(false);
        mBehaviorHome.setText(getString(R.string.TXT_BEHAVIOUR, mGameController.getTeamHome().teamName));
        mBehaviorAway.setText(getString(R.string.TXT_BEHAVIOUR, mGameController.getTeamAway().teamName));
        mGameDate.setText(sdfDate.format(mGameController.getGame().scheduledStart));
        mGameTime.setText(sdfTime.format(mGameController.getGame().scheduledStart));

        // Stored ratings below 1 count as unset and show as 3. For example, a stored 0 shows three
        // stars and a stored 4 shows four. Because save writes each bar back, an untouched unset
        // rating is saved as 3.
        mBHomePlayers.setRating(mGameController.getGame().behaviourHomePlayers >= 1 ? mGameController.getGame().behaviourHomePlayers : 3);
        mBHomeCoach.setRating(mGameController.getGame().behaviourHomeCoach >= 1 ? mGameController.getGame().behaviourHomeCoach : 3);
        mBHomePublic.setRating(mGameController.getGame().behaviourHomePublic >= 1 ? mGameController.getGame().behaviourHomePublic : 3);
        mBAwayPlayers.setRating(mGameController.getGame().behaviourAwayPlayers >= 1 ? mGameController.getGame().behaviourAwayPlayers : 3);
        mBAwayCoach.setRating(mGameController.getGame().behaviourAwayCoach >= 1 ? mGameController.getGame().behaviourAwayCoach : 3);
        mBAwayPublic.setRating(mGameController.getGame().behaviourAwayPublic >= 1 ? mGameController.getGame().behaviourAwayPublic : 3);
        mFieldConditions.setRating(mGameController.getGame().fieldConditions >= 1 ? mGameController.getGame().fieldConditions : 3);

        mGameField.setText(mGameController.getGame().field);
        mFieldConditionsComments.setText(mGameController.getGame().fieldConditionComments);

        // Only a null referee name is replaced by the session user's name; an empty string is not
        // null, so a name saved as empty stays empty.
        mRefereeName.setText((mGameController.getGame().refereeName == null ? Session.getInstance().getName() : mGameController.getGame().refereeName));
        mRefereeA1.setText(mGameController.getGame().refereeA1);
        mRefereeA2.setText(mGameController.getGame().refereeA2);
        mRefereeA3.setText(mGameController.getGame().refereeA3);

        mTechnicalDirectorHome.setText(mGameController.getGame().getTeamHome().technicalDirector);
        mTechnicalDirectorAway.setText(mGameController.getGame().getTeamAway().technicalDirector);
        mTechnicalDirectorAway.setHint(getResources().getString(R.string.TXT_TECHNICAL_DIRECTOR_OF, mGameController.getGame().getTeamAway().teamName));
        mTechnicalDirectorHome.setHint(getResources().getString(R.string.TXT_TECHNICAL_DIRECTOR_OF, mGameController.getGame().getTeamHome().teamName));
        mReport.setText(mGameController.getGame().report);
        // An empty or null stored signature name falls back to the placeholder label. save writes
        // these labels back into refereeSignature, homeSignature and awaySignature, so after the
        // first save an unsigned slot stores the placeholder text, which is then non-empty and
        // shown as is.
        mSignatureReferee.setText(!"".equals(mGameController.getGame().refereeSignature) && mGameController.getGame().refereeSignature != null ? mGameController.getGame().refereeSignature : getResources().getString(R.string.TXT_SIGNATURES_REFEREE));
        mSignatureHome.setText(!"".equals(mGameController.getGame().homeSignature) && mGameController.getGame().homeSignature != null ? mGameController.getGame().homeSignature : getResources().getString(R.string.TXT_SIGNATURES_HOME));
        mSignatureAway.setText(!"".equals(mGameController.getGame().awaySignature) && mGameController.getGame().awaySignature != null ? mGameController.getGame().awaySignature : getResources().getString(R.string.TXT_SIGNATURES_AWAY));

        // Credentials are stored as plain spinner indexes, so they depend on the spinner entries
        // keeping the same order.
        mSpPresentedCredentialsHome.setSelection(mGameController.getGame().presentedCredentialsHome);
        mSpPresentedCredentialsAway.setSelection(mGameController.getGame().presentedCredentialsAway);

        refereeSignatureBytes = mGameController.getGame().refereeSignatureBytes;
        homeSignatureBytes = mGameController.getGame().homeSignatureBytes;
        awaySignatureBytes = mGameController.getGame().awaySignatureBytes;

        // The label keeps its layout default unless the stored player has a name; bestPlayer
        // itself is kept either way, and it is what save writes back.
        bestPlayer = mGameController.getGame().bestPlayer;
        if (bestPlayer != null && bestPlayer.name != null) {
            mBestPlayer.setText(mGameController.getGame().bestPlayer.name);
        }

        // A null or blank location shows the add-location prompt. save copies this label into
        // location, so the prompt text is what gets stored when no place is chosen.
        if (mGameController.getGame().location == null || mGameController.getGame().location.trim().equals("")) {
            mGameLocation.setText(R.string.TXT_ADD_GAME_LOCATION);
        } else {
            mGameLocation.setText(mGameController.getGame().location);
        }

        // The clear button, which finishes the activity after a confirmation, is shown only in
        // aftermatch-only mode.
        if (mAftermatchOnly) {
            mBtnAftermatchClear.setVisibility(View.VISIBLE);
        } else {
            mBtnAftermatchClear.setVisibility(View.GONE);
        }

        // Extra-time events are dimmed and disabled when the game type has no overtime, and
        // penalties when the type has no penalty phase. This repeats the overtime check in
        // onCreate and is the one applied last.
        if (mGameController.getGame().gameType.overTimeLength > 0) {
            enableComponent(mRlGameEvents2);
        } else {
            disableComponent(mRlGameEvents2);
        }
        if (mGameController.getGame().gameType.penalty) {
            enableComponent(mRlGameEvents3);
        } else {
            disableComponent(mRlGameEvents3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the content view is set, so it comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftermatch);
        linearLayoutPenalties = findViewById(R.id.linearLayoutPenalties);

        // When airplane mode is on, a dialog that cannot be cancelled sends the user to the
        // airplane-mode settings. It falls back to the wireless settings if that screen does not
        // exist, and shows a toast if neither can be opened. onCreate carries on without waiting
        // for the dialog.
        if (Utils.isAirplaneModeOn(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.TXT_AIRPLANEMODE));
            builder.setMessage(getResources().getString(R.string.TXT_ASK_PLANEMODE));
            builder.setIcon(R.drawable.logo_referee);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException error) {
                            Toast.makeText(AftermatchActivity.this, getString(R.string.TXT_ASK_PLANEMODE), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // This first ProgressDialog is replaced when showDialog(0) runs onCreateDialog, which
        // shows a new dialog and stores it in mSpinnerNew. removeDialog(0) then dismisses it and
        // drops it from the activity's managed dialogs.
        mSpinnerNew = new ProgressDialog(this);
        mSpinnerNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinnerNew.setCanceledOnTouchOutside(false);
        showDialog(0);
        removeDialog(0);

        mContext = this;

        RefereeManager.getInstance().replicateActivityFinish();
        // mGameController has to be set here, before the game-type checks further down and before
        // init, because all of them read getGame().
        mGameController = GameController.getInstance(this);

        // The client registers this activity for connection callbacks, which take no action; the
        // current-place query below does not wait for onConnected.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        // Without fine location permission the app requests it and skips the place guess for this
        // launch. With permission, the most likely current place fills the location label.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utils.checkAndRequestPermissions(this);
        } else if (mGoogleApiClient != null) {
            PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi.getCurrentPlace(mGoogleApiClient, null);
            result.setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
                @Override
                public void onResult(PlaceLikelihoodBuffer likelyPlaces) {
                    // The first buffer entry is used: its name when non-empty, otherwise its
                    // address. Whichever of this callback and init writes the location label last
                    // decides what save stores.
                    if (likelyPlaces != null && likelyPlaces.getCount() > 0) {
                        if (likelyPlaces.get(0).getPlace().getName() != null && !likelyPlaces.get(0).getPlace().getName().equals("")) {
                            mGameLocation.setText(likelyPlaces.get(0).getPlace().getName());
                        } else {
                            mGameLocation.setText(likelyPlaces.get(0).getPlace().getAddress());
                        }
                    }
                    likelyPlaces.release();
                }
            });
        }

        Intent intent = getIntent();

        // Must be read before init and before the default-button visibility check below, because
        // both depend on it.
        mAftermatchOnly = intent.getBooleanExtra("aftermatchOnly", false);

        mHomeTeam = findViewById(R.id.tvHomeTeam);
        mAwayTeam = findViewById(R.id.tvAwayTeam);
        creditsRequired = findViewById(R.id.txtCreditsRequired);
        awayPenaltyScore = findViewById(R.id.awayPenaltyScore);
        homePenaltyScore = findViewById(R.id.homePenaltyScore);
        mLeague = findViewById(R.id.tvLeague);
        mDivision = findViewById(R.id.tvDivision);
        mGameField = findViewById(R.id.tvGameField);
        mSeason = findViewById(R.id.tvSeason);
        // This label follows only the application-wide isCredit flag; the credit count itself is
        // checked when sending.
        if (RefereePROApplication.isCredit) {
            creditsRequired.setText(getString(R.string.TXT_ONE_CREDIT));
        } else {
            creditsRequired.setText(getString(R.string.TXT_NO_CREDIT));
        }

        mFieldConditionsComments = findViewById(R.id.txtFieldConditionsComments);
        mRefereeName = findViewById(R.id.txtRefereeName);
        mRefereeA1 = findViewById(R.id.txtRefereeA1);
        mRefereeA2 = findViewById(R.id.txtRefereeA2);
        mRefereeA3 = findViewById(R.id.txtRefereeA3);

        mTechnicalDirectorHome = findViewById(R.id.txtTechnicalDirectorHome);
        mTechnicalDirectorAway = findViewById(R.id.txtTechnicalDirectorAway);
        mReport = findViewById(R.id.txtReport);

        mSignatureReferee = findViewById(R.id.txtSignatureReferee);
        mSignatureHome = findViewById(R.id.txtSignatureHome);
        mSignatureAway = findViewById(R.id.txtSignatureAway);

        finalHomeScore = findViewById(R.id.homeFinalScore);
        finalAwayScore = findViewById(R.id.awayFinalScore);

        finalWinningDefaultTeam = findViewById(R.id.tvDefaultGame);

        mBestPlayer = findViewById(R.id.txtBestPlayer);
        mGameLocation = findViewById(R.id.tvGameLocation);

        mPresentedCredentialsHomeText = findViewById(R.id.tvPresentedCredentialsHome);
        mPresentedCredentialsAwayText = findViewById(R.id.tvPresentedCredentialsAway);

        mBehaviorHome = findViewById(R.id.tvBehaviourHome);
        mBehaviorAway = findViewById(R.id.tvBehaviourAway);
        mBHomePlayers = findViewById(R.id.valuatorHomePlayers);
        mBHomeCoach = findViewById(R.id.valuatorHomeCoach);
        mBHomePublic = findViewById(R.id.valuatorHomePublic);
        mBAwayPlayers = findViewById(R.id.valuatorAwayPlayers);
        mBAwayCoach = findViewById(R.id.valuatorAwayCoach);
        mBAwayPublic = findViewById(R.id.valuatorAwayPublic);
        mFieldConditions = findViewById(R.id.valuatorFieldConditions);

        // Each rating bar is clamped to at least 1. If the user drags it to 0, the listener sets
        // it back to 1, so user input never leaves a value below 1 for save. Setting the rating
        // inside the listener fires it again with 1, which then passes the check.
        mBHomePlayers.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
			 if (rating < 1) {
				 mBHomePlayers.setRating(1);
			 }
		 }
		);

        mBHomeCoach.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
             if (rating < 1) {
				 mBHomeCoach.setRating(1);
             }
         }
		);

        mBHomePublic.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
             if (rating < 1) {
				 mBHomePublic.setRating(1);
             }
		 }
		);

        mBAwayPlayers.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating < 1) {
                mBAwayPlayers.setRating(1);
            }
        }
		);

        mBAwayCoach.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating < 1) {
                mBAwayCoach.setRating(1);
            }
        }
		);

        mBAwayPublic.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating < 1) {
                mBAwayPublic.setRating(1);
            }
        }
		);

        mFieldConditions.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating < 1) {
                mFieldConditions.setRating(1);
            }
        }
		);

        mSpPresentedCredentialsHome = findViewById(R.id.spPresentedCredentialsHome);
        mSpPresentedCredentialsAway = findViewById(R.id.spPresentedCredentialsAway);

        mGameDate = findViewById(R.id.tvGameDate);
        // Focus and click both open the date picker, seeded with the current text parsed as
        // dd/MM/yyyy. Unparseable text leaves the seed at the current date. The chosen date comes
        // back through onDateSet.
        mGameDate.setOnFocusChangeListener((view, hasFocus) -> {
				if (hasFocus) {
					Date d = new Date();
					try {
						d = sdfDate.parse(mGameDate.getText().toString());
					} catch (Exception e) {
					}
					DatePickerFragment dpDate = new DatePickerFragment(d, mGameDate, AftermatchActivity.this);
					dpDate.show(getSupportFragmentManager(), "datePicker");
				}
			}
        );

        mGameDate.setOnClickListener(view -> {
				Date d = new Date();
				try {
					d = sdfDate.parse(mGameDate.getText().toString());
				} catch (Exception e) {
				}
				DatePickerFragment dpDate = new DatePickerFragment(d, mGameDate, AftermatchActivity.this);
				dpDate.show(getSupportFragmentManager(), "datePicker");
			}
        );

        mGameTime = findViewById(R.id.tvGameTime);
        // Same pattern for the time: the text is parsed as HH:mm, so only the hour and minute of
        // the seed matter, and the result comes back through onTimeSet.
        mGameTime.setOnFocusChangeListener((view, hasFocus) -> {
				if (hasFocus) {
					Date d = new Date();
					try {
						d = sdfTime.parse(mGameTime.getText().toString());
					} catch (Exception e) {
					}
					TimePickerFragment dpTime = new TimePickerFragment(d, mGameTime, AftermatchActivity.this);
					dpTime.show(getSupportFragmentManager(), "timePicker");
				}
			}
        );

        mGameTime.setOnClickListener(view -> {
				Date d = new Date();
				try {
					d = sdfTime.parse(mGameTime.getText().toString());
				} catch (Exception e) {
				}
				TimePickerFragment dpTime = new TimePickerFragment(d, mGameTime, AftermatchActivity.this);
				dpTime.show(getSupportFragmentManager(), "timePicker");
			}
        );

        mRlGameEvents = findViewById(R.id.gameEvents);
        // Regular-time events open AftermatchEventListActivity with "regularTime" set; extra time
        // below uses the same screen with "extraTime".
        mRlGameEvents.setOnClickListener(view -> {
				Intent intent1 = new Intent(this, AftermatchEventListActivity.class);
				intent1.putExtra("regularTime", true);
				startActivity(intent1);
			}
        );

        // Registers for player-selection results under the key "observerPlayerSelectedMulti". They
        // arrive in update with an empty or missing id.
        mGameController.addObserver("observerPlayerSelectedMulti", this);

        mRlBestPlayer = findViewById(R.id.bestPlayer);
        // Removing and re-adding the observer before each launch keeps a single registration under
        // this key. update handles a null player by clearing bestPlayer and restoring the default
        // label.
        mRlBestPlayer.setOnClickListener(view -> {
				mGameController.removeObserver("observerPlayerSelectedMulti");
				mGameController.addObserver("observerPlayerSelectedMulti", this);
				Intent intent2 = new Intent(this, PlayerSelectionMultiTeamActivity.class);
				intent2.putExtra("playerType", 0);
				intent2.putExtra("showNone", true);
				startActivity(intent2);
			}
        );

        defaultGameButton = findViewById(R.id.defaultGame);
        normalGameParams = findViewById(R.id.normalGameParams);
        normalGameParams2 = findViewById(R.id.normalGameParams2);

        // Made visible only in aftermatch-only mode; otherwise the visibility set by the layout
        // applies.
        if (mAftermatchOnly)
            defaultGameButton.setVisibility(View.VISIBLE);

        // Offers the two team names, and the chosen index picks the matching _id from itemsId, so
        // both arrays must keep home first and away second. Choosing a team hides both normal
        // result sections, and nothing in this activity shows them again. Cancel leaves the state
        // unchanged.
        defaultGameButton.setOnClickListener(view -> {
                    final CharSequence[] items = {String.valueOf(mGameController.getGame().getTeamHome().teamName), String.valueOf(mGameController.getGame().getTeamAway().teamName)};
                    final CharSequence[] itemsId = {String.valueOf(mGameController.getGame().getTeamHome()._id), String.valueOf(mGameController.getGame().getTeamAway()._id)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.TXT_WIN_DEFAULT));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            winByDefault = true;
                            teamWinByDefault = (String) itemsId[which];
                            String data = (String) items[which];
                            finalWinningDefaultTeam.setText(data);
                            normalGameParams.setVisibility(View.GONE);
                            normalGameParams2.setVisibility(View.GONE);
                        }

                    });
                    builder.setNegativeButton(getResources().getString(R.string.TXT_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
        );

        mRlGameEvents2 = findViewById(R.id.gameEvents2);
        // Same overtime rule that init applies through enableComponent and disableComponent: an
        // overtime length of zero dims the row to 0.2 alpha and disables clicks.
        if (mGameController.getGame().gameType.overTimeLength == 0) {
            mRlGameEvents2.setEnabled(false);
            mRlGameEvents2.setAlpha(0.2f);
        } else {
            mRlGameEvents2.setEnabled(true);
            mRlGameEvents2.setAlpha(1.0f);
        }

        // Opens the same event list as regular time, but with "extraTime" set. While the row is
        // disabled by the overtime check, it does not react to clicks.
        mRlGameEvents2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AftermatchActivity.this, AftermatchEventListActivity.class);
                intent2.putExtra("extraTime", true);
                startActivity(intent2);
            }

        });

        // Penalties and injuries open their own screens; onResume reads the scores again when this
        // activity comes back to the front.
        mRlGameEvents3 = findViewById(R.id.gameEvents3);
        mRlGameEvents3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AftermatchActivity.this, AftermatchPenaltiesActivity.class);
                startActivity(intent2);
            }

        });

        mRlGameInjuries = findViewById(R.id.gameInjuries);
        mRlGameInjuries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AftermatchActivity.this, InjuriesActivity.class);
                startActivity(intent2);
            }

        });

        mRlGameLocation = findViewById(R.id.gameLocation);
        // Opens the place picker, whose result comes back to onActivityResult under
        // REQUEST_PLACE_PICKER. A repairable Play Services problem passes its status code to
        // GooglePlayServicesUtil.getErrorDialog, and missing Play Services shows a toast.
        mRlGameLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    Intent intent = builder.build((Activity) mContext);
                    startActivityForResult(intent, REQUEST_PLACE_PICKER);
                } catch (GooglePlayServicesRepairableException e) {
                    GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(),
                            (Activity) mContext, 0);
                } catch (GooglePlayServicesNotAvailableException e) {
                    Toast.makeText(mContext, "Google Play Services is not available.",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

        });

        // Giving the header focus keeps the date and time fields from taking the first focus,
        // which would open their pickers at once through the focus listeners.
        final RelativeLayout rlHeader = findViewById(R.id.aftermatchHeader);
        rlHeader.requestFocus();

        mSendNow = findViewById(R.id.btnSendNow);
        // Both branches follow the same steps: disable the button, save the form, show the
        // spinner, and stop with a warning when offline. Otherwise they hide the keyboard, then
        // call updateGame when the session has credits, or show a not-enough-credits dialog that
        // finishes the activity.
        mSendNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is asked only while the best-player label still shows one of these
                // two literal texts and the game is not a default win. Any other label text goes
                // straight to the else branch.
                if ((mBestPlayer.getText().equals("Most Valuable Player") || mBestPlayer.getText().equals("Jugador Más Valioso")) && !winByDefault) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(AftermatchActivity.this);
                    adb.setTitle(getResources().getString(R.string.TXT_ATTENTION));
                    adb.setMessage(getString(R.string.TXT_VALUABLE_PLAYER))
                            .setPositiveButton(getResources().getString(R.string.TXT_OKAT), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mSendNow.setEnabled(false);
                                    // save runs before the connectivity check, so the form is
                                    // stored locally even when sending stops because the device is
                                    // offline.
                                    save();
                                    showDialog(0);
                                    final Game game = mGameController.getGame();
                                    if (!Utils.isConnected(AftermatchActivity.this)) {
                                        showWarningDialog(getString(R.string.message_turn_internet_on));
                                        removeDialog(0);
                                        mSendNow.setEnabled(true);
                                        return;
                                    }
                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(
                                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                                    // Credits are read from the session as last stored there;
                                    // reloadRemainingCredits is what copies a fresh count from the
                                    // server into the session.
                                    if (Session.getInstance().getCredits() > 0) {
                                        try {
                                            ApiTask.ApiTaskListener<UpdateGameResponse> listener = new ApiTask.ApiTaskListener<UpdateGameResponse>() {
                                                @Override
                                                public void onData(UpdateGameResponse updateGameResponse) {
                                                    try {
                                                        removeDialog(0);
                                                    } catch (Exception e) {
                                                        Log.e(TAG, "AftermatchActivity exception showing spinner" + e.getLocalizedMessage());
                                                    }
                                                    // A null or empty error_code counts as success. The
                                                    // in-memory game gets fmrSent and liveId first, and
                                                    // then the Realm row with the same gameId is updated
                                                    // asynchronously.
                                                    if (updateGameResponse.error_code == null || updateGameResponse.error_code.equals("")) {
                                                        mGameController.getGame().fmrSent = true;
                                                        mGameController.getGame().liveId = updateGameResponse.liveId;
                                                        realm.executeTransactionAsync(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                com.cynevex.refereepro.models.Game apiGame =
                                                                        realm.where(com.cynevex.refereepro.models.Game.class)
                                                                                .equalTo("gameId", mGameController.getGame().gameId)
                                                                                .findFirst();
                                                                apiGame.setFmrSent(true);
                                                                apiGame.setLiveId(updateGameResponse.liveId);
                                                            }
                                                        });
                                                        // This second save rebuilds the stored JSON and the
                                                        // game.json file from the game after fmrSent and
                                                        // liveId were set, and marks the row finished again.
                                                        save();
                                                        AlertDialog.Builder adb = new AlertDialog.Builder(AftermatchActivity.this);
                                                        adb.setMessage(getResources().getString(R.string.TXT_AFTERMATCH_SENT))
                                                                .setPositiveButton(getResources().getString(R.string.TXT_OKAT), new DialogInterface.OnClickListener() {
                                                                    // Observers registered for "observerFMRSent" are
                                                                    // notified before the activity finishes.
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.dismiss();
                                                                        mSendNow.setEnabled(false);
                                                                        GameController.getInstance(mContext).notifyObservers("observerFMRSent", null, null);
                                                                        AftermatchActivity.this.finish();
                                                                    }
                                                                });
                                                        AlertDialog alert = adb.create();
                                                        alert.show();
                                                    } else {
                                                        // Error code "415" is shown as having no credits
                                                        // left; any other non-empty code gets the generic
                                                        // update error.
                                                        if (updateGameResponse.error_code.equals("415")) {
                                                            showWarningDialog(getString(R.string.message_no_credits_left));
                                                        } else {
                                                            showWarningDialog(getString(R.string.message_error_update_game));
                                                        }
                                                    }
                                                }

                                                // A failed request only clears the spinner, logs the
                                                // message and shows a warning; the game stays saved
                                                // locally from the save call above.
                                                @Override
                                                public void onError(String message) {
                                                    try {
                                                        removeDialog(0);
                                                    } catch (Exception e) {
                                                        Log.e(TAG, "AftermatchActivity exception showing spinner" + e.getLocalizedMessage());
                                                    }
                                                    Log.d(TAG, "RemoteManager::update game request failed with message " + message);
                                                    showWarningDialog(getString(R.string.message_error_update_game));
                                                }
                                            };
                                            RefereeManager.getInstance().updateGame(game, listener);
                                        } catch (Exception e) {
                                            Log.d(TAG, "LoginActivity::login exception  " + e.getLocalizedMessage());
                                        }
                                    } else {
                                        // With zero or fewer credits nothing is sent. Confirming
                                        // the dialog closes the activity, and the form was already
                                        // saved above.
                                        AlertDialog.Builder adb = new AlertDialog.Builder(AftermatchActivity.this);
                                        adb.setMessage(getResources().getString(R.string.TXT_NOT_ENOUGH_CREDITS))
                                                .setPositiveButton(getResources().getString(R.string.TXT_OKAT), (dialog1, whichButton1) -> {
                                                    dialog1.dismiss();
                                                    mSendNow.setEnabled(false);
                                                    AftermatchActivity.this.finish();
                                                });
                                        AlertDialog alert = adb.create();
                                        alert.show();
                                    }
                                    mSendNow.setEnabled(true);
                                }
                            }).setNegativeButton(getResources().getString(R.string.TXT_CANCEL), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
                    adb.create().show();
                } else {
                    // No confirmation is needed here. The steps match the confirmed branch above,
                    // including the success and error handling in the listener.
                    mSendNow.setEnabled(false);
                    save();
                    showDialog(0);
                    final Game game = mGameController.getGame();
                    if (!Utils.isConnected(AftermatchActivity.this)) {
                        showWarningDialog(getString(R.string.message_turn_internet_on));
                        removeDialog(0);
                        mSendNow.setEnabled(true);
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (Session.getInstance().getCredits() > 0) {
                        try {
                            ApiTask.ApiTaskListener<UpdateGameResponse> listener = new ApiTask.ApiTaskListener<UpdateGameResponse>() {
                                @Override
                                public void onData(UpdateGameResponse updateGameResponse) {
                                    try {
                                        removeDialog(0);
                                    } catch (Exception e) {
                                        Log.e(TAG, "AftermatchActivity exception showing spinner" + e.getLocalizedMessage());
                                    }
                                    if (updateGameResponse.error_code == null || updateGameResponse.error_code.equals("")) {
                                        mGameController.getGame().fmrSent = true;
                                        mGameController.getGame().liveId = updateGameResponse.liveId;
                                        realm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                com.cynevex.refereepro.models.Game apiGame =
                                                        realm.where(com.cynevex.refereepro.models.Game.class)
                                                                .equalTo("gameId", mGameController.getGame().gameId)
                                                                .findFirst();
                                                apiGame.setFmrSent(true);
                                                apiGame.setLiveId(updateGameResponse.liveId);
                                            }
                                        });
                                        save();
                                        AlertDialog.Builder adb = new AlertDialog.Builder(AftermatchActivity.this);
                                        adb.setMessage(getResources().getString(R.string.TXT_AFTERMATCH_SENT))
                                                .setPositiveButton(getResources().getString(R.string.TXT_OKAT), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.dismiss();
                                                        mSendNow.setEnabled(false);
                                                        GameController.getInstance(mContext).notifyObservers("observerFMRSent", null, null);
                                                        AftermatchActivity.this.finish();
                                                    }
                                                });
                                        AlertDialog alert = adb.create();
                                        alert.show();
                                    } else {
                                        if (updateGameResponse.error_code.equals("415")) {
                                            showWarningDialog(getString(R.string.message_no_credits_left));
                                        } else {
                                            showWarningDialog(getString(R.string.message_error_update_game));
                                        }
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    try {
                                        removeDialog(0);
                                    } catch (Exception e) {
                                        Log.e(TAG, "AftermatchActivity exception showing spinner" + e.getLocalizedMessage());
                                    }
                                    Log.d(TAG, "RemoteManager::update game request failed with message " + message);
                                    showWarningDialog(getString(R.string.message_error_update_game));
                                }
                            };
                            RefereeManager.getInstance().updateGame(game, listener);
                        } catch (Exception e) {
                            Log.d(TAG, "LoginActivity::login exception  " + e.getLocalizedMessage());
                        }
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(AftermatchActivity.this);
                        adb.setMessage(getResources().getString(R.string.TXT_NOT_ENOUGH_CREDITS))
                                .setPositiveButton(getResources().getString(R.string.TXT_OKAT), (dialog, whichButton) -> {
                                    dialog.dismiss();
                                    mSendNow.setEnabled(false);
                                    AftermatchActivity.this.finish();
                                });
                        AlertDialog alert = adb.create();
                        alert.show();
                    }
                }
                mSendNow.setEnabled(true);
            }
        });
        // Once a report has been sent, the button shows the send-again label; sending is still
        // allowed.
        if (mGameController.getGame().fmrSent) {
            mSendNow.setText(getResources().getText(R.string.TXT_SEND_FMR_AGAIN).toString());
        }

        mBtnAftermatchClear = findViewById(R.id.btnAftermatchClear);
        // Finishing through this confirmation skips save, but the save at the end of onCreate has
        // already stored the form as it was first loaded.
        mBtnAftermatchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AftermatchActivity.this)
                        .setTitle("RefereePRO")
                        .setMessage(getResources().getString(R.string.TXT_GO_BACK))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AftermatchActivity.this.finish();
                            }
                        }).create().show();
            }

        });

        mBtnAftermatchSave = findViewById(R.id.btnAftermatchSave);
        // Saves the draft after confirmation, shows a toast and closes the activity.
        mBtnAftermatchSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGameController.getGame();
                new AlertDialog.Builder(AftermatchActivity.this)
                        .setTitle("RefereePRO")
                        .setMessage(getResources().getString(R.string.TXT_CONFIRM_DRAFT))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                save();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TXT_FMR_SAVED),
                                        Toast.LENGTH_LONG).show();
                                AftermatchActivity.this.finish();
                            }
                        }).create().show();
            }
        });

        mRlSignatureReferee = findViewById(R.id.signatureReferee);
        // Each signature row records which slot is being signed, registers this activity for
        // "signatureUpdated", and passes the slot key, title, current label and current image to
        // SignatureActivity. The result comes back through update, keyed by the same id.
        mRlSignatureReferee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichSignature = 0;
                GameController.getInstance(getApplicationContext()).addObserver("signatureUpdated", AftermatchActivity.this);
                Intent intent = new Intent(AftermatchActivity.this, SignatureActivity.class);
                intent.putExtra("id", REFEREE_SIGNATURE);
                intent.putExtra("nameTitle", getString(R.string.TXT_SIGNATURES_REFEREE));
                intent.putExtra("name", mSignatureReferee.getText());
                intent.putExtra("imageContents", refereeSignatureBytes);
                startActivity(intent);
            }

        });

        mRlSignatureHome = findViewById(R.id.signatureHome);
        mRlSignatureHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                whichSignature = 1;
                GameController.getInstance(getApplicationContext()).addObserver("signatureUpdated", AftermatchActivity.this);
                Intent intent = new Intent(AftermatchActivity.this, SignatureActivity.class);
                intent.putExtra("id", HOME_SIGNATURE);
                intent.putExtra("nameTitle", getString(R.string.TXT_SIGNATURES_HOME));
                intent.putExtra("name", mSignatureHome.getText());
                intent.putExtra("imageContents", homeSignatureBytes);
                startActivity(intent);
            }
        });

        mRlSignatureAway = findViewById(R.id.signatureAway);
        mRlSignatureAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                whichSignature = 2;
                GameController.getInstance(getApplicationContext()).addObserver("signatureUpdated", AftermatchActivity.this);
                Intent intent = new Intent(AftermatchActivity.this, SignatureActivity.class);
                intent.putExtra("id", AWAY_SIGNATURE);
                intent.putExtra("nameTitle", getString(R.string.TXT_SIGNATURES_AWAY));
                intent.putExtra("name", mSignatureAway.getText());
                intent.putExtra("imageContents", awaySignatureBytes);
                startActivity(intent);
            }
        });

        // init must follow all view lookups. The save right after it writes the loaded values back
        // at once, so opening this screen marks the stored game finished in Realm and creates its
        // Realm row if none exists.
        init();
        save();

    }

    /**
     * Fetches the remaining credits through Retrofit, using the OkHttp client with 60-second
     * timeouts and full body logging. On a response it copies the credits into the stored login
     * response and the session, then dismisses dialog 0. Failures are ignored, so the session
     * keeps its previous count.
     */
    private void reloadRemainingCredits() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);
        builder.interceptors().add(logging);
        OkHttpClient client = builder.build();

        OkHttpClient.Builder builder2 = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        builder2.interceptors().add(logging);
        OkHttpClient client2 = builder2.build();

        RefereeClient service = new Retrofit.Builder()
                .baseUrl("http://live.api.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client2)
                .build().create(RefereeClient.class);

        Call<GetCreditsResponse> call = service.credits(RefereePROApplication.appToken);
        final LoginResponse fullResponse = RefereePROApplication.appResponse;
        call.enqueue(new retrofit2.Callback<GetCreditsResponse>() {
            @Override
            public void onResponse(Call<GetCreditsResponse> call, Response<GetCreditsResponse> response) {
                fullResponse.credits = response.body().credits;
                Session.getInstance().setCredits(response.body().credits);
                removeDialog(0);
            }

            @Override
            public void onFailure(Call<GetCreditsResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Copies every form value into the game from GameController, then persists it three ways:
     * GameUtil.updateGame, an asynchronous Realm transaction keyed by gameId that stores the whole
     * game as JSON, and a game.json file in the app's private tmpImageDir. Jackson serializes the
     * same object once for each of the last two.
     */
    private void save() {

        Game currentGame = mGameController.getGame();

        try {
            // The date and time texts are joined with " - " to match sdfFull. If the joined text
            // does not parse, scheduledStart keeps its previous value and only a log entry and
            // stack trace are produced.
            String datetime = mGameDate.getText().toString() + " - " + mGameTime.getText().toString();
            Date d = sdfFull.parse(datetime);
            currentGame.scheduledStart = d;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        // Ratings are truncated to int, so a half star is dropped: 3.5 becomes 3.
        currentGame.behaviourHomePlayers = (int) mBHomePlayers.getRating();
        currentGame.behaviourHomeCoach = (int) mBHomeCoach.getRating();
        currentGame.behaviourHomePublic = (int) mBHomePublic.getRating();
        currentGame.behaviourAwayPlayers = (int) mBAwayPlayers.getRating();
        currentGame.behaviourAwayCoach = (int) mBAwayCoach.getRating();
        currentGame.behaviourAwayPublic = (int) mBAwayPublic.getRating();
        currentGame.fieldConditions = (int) mFieldConditions.getRating();

        currentGame.field = mGameField.getText().toString();
        currentGame.fieldConditionComments = mFieldConditionsComments.getText().toString();

        currentGame.refereeName = mRefereeName.getText().toString();
        currentGame.refereeA1 = mRefereeA1.getText().toString();
        currentGame.refereeA2 = mRefereeA2.getText().toString();
        currentGame.refereeA3 = mRefereeA3.getText().toString();

        currentGame.getTeamHome().technicalDirector = mTechnicalDirectorHome.getText().toString();
        currentGame.getTeamAway().technicalDirector = mTechnicalDirectorAway.getText().toString();
        currentGame.report = mReport.getText().toString();

        currentGame.refereeSignature = mSignatureReferee.getText().toString();
        currentGame.homeSignature = mSignatureHome.getText().toString();
        currentGame.awaySignature = mSignatureAway.getText().toString();

        currentGame.presentedCredentialsHome = mSpPresentedCredentialsHome.getSelectedItemPosition();
        currentGame.presentedCredentialsAway = mSpPresentedCredentialsAway.getSelectedItemPosition();

        currentGame.location = mGameLocation.getText().toString();

        currentGame.bestPlayer = bestPlayer;

        currentGame.refereeSignatureBytes = refereeSignatureBytes;
        currentGame.homeSignatureBytes = homeSignatureBytes;
        currentGame.awaySignatureBytes = awaySignatureBytes;

        currentGame.teamWinByDefault = teamWinByDefault;
        currentGame.winByDefault = winByDefault;

        // GameUtil.updateGame receives the game before the Realm write and the file write start.
        GameUtil.updateGame(mContext, currentGame);
        final Game savedGame = currentGame;

        // If serialization fails, the JSON stays an empty string, and that string is still written
        // to the Realm row as legacyJson.
        String finalFullGame = "";
        ObjectMapper mapper = new ObjectMapper();
        try {
            finalFullGame = mapper.writeValueAsString(savedGame);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String legacyJson = finalFullGame;
        // The transaction runs on a Realm background thread. It uses the captured savedGame and
        // legacyJson rather than the views, which are only touched on the UI thread.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                com.cynevex.refereepro.models.Game apiGame =
                        realm.where(com.cynevex.refereepro.models.Game.class)
                                .equalTo("gameId", savedGame.gameId)
                                .findFirst();
                // When no row has this gameId yet, one is created with fmrSent false and copies of
                // the teams, league, schedule, division and id. An existing row keeps those fields
                // as first written; only its state and JSON change below.
                if (apiGame == null) {
                    apiGame = realm.createObject(com.cynevex.refereepro.models.Game.class);
                    apiGame.setFmrSent(false);
                    Team awayTeam = realm.createObject(Team.class);
                    Team homeTeam = realm.createObject(Team.class);
                    League league = realm.createObject(League.class);
                    league.createFromLegacy(savedGame.league);
                    awayTeam.createFromLegacy(savedGame.getTeamAway());
                    homeTeam.createFromLegacy(savedGame.getTeamHome());
                    apiGame.setTeamAway(awayTeam);
                    apiGame.setTeamHome(homeTeam);
                    apiGame.setScheduledStart(savedGame.scheduledStart);
                    apiGame.setLeague(league);
                    apiGame.setDivision(savedGame.division);
                    apiGame.setGameId(savedGame.gameId);
                }
                // Every save marks the row GAME_FINISHED, including the automatic save when the
                // screen opens.
                apiGame.setGameState(GameState.GAME_FINISHED);
                apiGame.setLegacyJson(legacyJson);
            }
        });

        // The file has a fixed name and is overwritten on each save, so it only ever holds the
        // latest game. The same JSON is also printed to standard output.
        final ObjectMapper objectMapper = new ObjectMapper();
        try {
            String fullGame = objectMapper.writeValueAsString(savedGame);
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("tmpImageDir", Context.MODE_PRIVATE);
            objectMapper.writeValue(new File(	directory.getPath() + "/" + "game" + ".json"), savedGame);
            System.out.println(fullGame);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dimmed controls use 0.2 alpha and ignore clicks; enableComponent restores full opacity and
     * clicks.
     */
    private void disableComponent(View c) {
        c.setEnabled(false);
        c.setAlpha(0.2f);
    }

    private void enableComponent(View c) {
        c.setEnabled(true);
        c.setAlpha(1.0f);
    }

    /**
     * Only place-picker results are handled here; other request codes go to the superclass. As
     * with the current-place guess, the name wins over the address. A result other than RESULT_OK
     * leaves the label unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PLACE_PICKER) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);

                CharSequence name = place.getName();
                CharSequence address = place.getAddress();
                CharSequence attributions = PlacePicker.getAttributions(data);

                if (name != null && !name.equals("")) {
                    mGameLocation.setText(name);
                } else {
                    mGameLocation.setText(address);
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the game time field is handled. The calendar starts at the current moment and only the
     * hour and minute are replaced, so 18 and 5 format as "18:05".
     */
    @Override
    public void onTimeSet(View view, int hourOfDay, int minute) {
        if (view.getId() == R.id.tvGameTime) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            Date d = cal.getTime();
            mGameTime.setText(sdfTime.format(d));
        }
    }

    /**
     * Only the game date field is handled. Calendar months start at 0, so month 2 with day 5
     * formats as "05/03/" followed by the year.
     */
    @Override
    public void onDateSet(View view, int year, int month, int day) {
        if (view.getId() == R.id.tvGameDate) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            Date d = cal.getTime();
            mGameDate.setText(sdfDate.format(d));
        }
    }

    /**
     * Receives both player selections and signatures through GameController; data that is not a
     * Map is ignored. The id entry chooses the path: null or empty means a best-player result, one
     * of the three signature keys fills that slot's label and bytes, and any other id is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Map<?, ?>) {
            Map<String, Object> map = (Map<String, Object>) data;
            String id = (String) map.get("id");
            if (id == null || id.equals("")) { // Best player
                Player player = (Player) map.get("player");
                if (player != null) {
                    // A player whose name is null leaves the label empty, while bestPlayer still
                    // holds the player for save.
                    mBestPlayer.setText(player.name);
                    bestPlayer = player;
                } else {
                    bestPlayer = null;
                    mBestPlayer.setText(getString(R.string.TXT_BEST_PLAYER));
                }
            } else // Signature
            {

                if (id.equals(REFEREE_SIGNATURE)) {
                    String name = (String) map.get("name");
                    // A missing name or image in the map empties the label or sets the bytes to
                    // null, and save then stores those values. The same holds for the home and
                    // away branches.
                    byte[] imageContents = (byte[]) map.get("imageContents");

                    mSignatureReferee.setText(name);
                    refereeSignatureBytes = imageContents;
                } else if (id.equals(HOME_SIGNATURE)) {
                    String name = (String) map.get("name");
                    byte[] imageContents = (byte[]) map.get("imageContents");

                    mSignatureHome.setText(name);
                    homeSignatureBytes = imageContents;
                } else if (id.equals(AWAY_SIGNATURE)) {
                    String name = (String) map.get("name");
                    byte[] imageContents = (byte[]) map.get("imageContents");

                    mSignatureAway.setText(name);
                    awaySignatureBytes = imageContents;
                }
            }
        }
    }

    /**
     * Plain dialog with the app name as title and an OK button that only dismisses it; used for
     * the offline and server-error messages.
     */
    private void showWarningDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * onCreate has already connected once, so the first start calls connect a second time; onStop
     * disconnects only a client that is connected.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Back is handled only in aftermatch-only mode, where OK passes it on to the default
     * behaviour. In any other mode the key is consumed and nothing happens.
     */
    @Override
    public void onBackPressed() {
        Log.d("RefereeDev", "Aftermatch?: " + this.mAftermatchOnly);
        if (this.mAftermatchOnly) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.TXT_GO_BACK));
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AftermatchActivity.super.onBackPressed();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Connection results trigger no action; the current-place query in onCreate is issued without
     * waiting for them.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Runs after onCreate and again each time the activity returns to the front, so the labels
     * show the game's current goal counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        /*
        * Refresh the final and penalty scores.
        * */
        Log.d("RefereeDev", "Resumiendo Actividad");
        finalHomeScore.setText(String.valueOf(mGameController.getGame().getGoalsTeamHome()));
        finalAwayScore.setText(String.valueOf(mGameController.getGame().getGoalsTeamAway()));
        // The penalty row is hidden when both penalty counts are 0: a 0 to 0 shootout hides it,
        // while 4 to 3 shows both numbers.
        if(mGameController.getGame().getPenaltyGoalsAwayTeam() == 0 && mGameController.getGame().getPenaltyGoalsHomeTeam() == 0){
            linearLayoutPenalties.setVisibility(View.GONE);
        } else {
            awayPenaltyScore.setText(String.valueOf(mGameController.getGame().getPenaltyGoalsAwayTeam()));
            homePenaltyScore.setText(String.valueOf(mGameController.getGame().getPenaltyGoalsHomeTeam()));
            linearLayoutPenalties.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids 0 and 1 both build the same indeterminate loading dialog with ProgressDialog.show, which
     * also displays it, and store it in mSpinnerNew. removeDialog(0) is what dismisses it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                mSpinnerNew = ProgressDialog.show(this, "",
                        getString(R.string.TXT_LOADING), true);
                return mSpinnerNew;
            case 1:
                mSpinnerNew = ProgressDialog.show(this, "",
                        getString(R.string.TXT_LOADING), true);
                return mSpinnerNew;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Maps positions 0 and 1 to 0, 2 to 1, 3 to 2 and 4 to 1; any other value, negatives included,
     * gives 0.
     */
    private int setSwapPosition(int currentPosition) {
        switch(currentPosition) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 1;
        }
        return 0;
    }

    /**
     * Mirrors positions 0 to 4 onto 5 to 1, that is 5 minus the position, so 1 becomes 4. Any
     * other value gives 0.
     */
    private int swapPosition(int currentPosition) {
        switch(currentPosition) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
        }
        return 0;

    }

}
