/*
 * Lists the leagues held in the session and turns a tap on one into either a practice or a season
 * setup. Each tap builds a Retrofit client, fetches that league's seasons and shows them in a
 * dialog with one extra practice entry at the end. Practice sets the credit flag to false and goes
 * through selectLeague, which stores the league, loads its teams when online and then opens the
 * activity named by the NEXT_ACTIVITY extra, or only toasts the league name. A season sets the
 * flag to true, starts a season team fetch through selectSeasonLeague and at once opens
 * SeasonGameConfigurationActivity. The spinner field is shared by the tap handler, the Retrofit
 * callbacks and selectLeague.
 */
package com.cynevex.refereepro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.League;
import com.taldebex.common.response.GetTeamsResponse;
import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.RefereePROApplication;
import com.cynevex.refereepro.api.ApiTask;
import com.cynevex.refereepro.api.ClientCommunication;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.pojos.Datum;
import com.cynevex.refereepro.pojos.Season;
import com.cynevex.refereepro.services.RefereeClient;
import com.cynevex.refereepro.util.LeagueSettings;
import com.cynevex.refereepro.util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeagueSelectionActivity extends AppCompatActivity {
    private static final String TAG = "LeagueSelectionActivity";
    private LeagueAdapter mAdapter;
    private ProgressDialog mSpinnerNew;
    private List<League> mLeagueList;
    private ListView mListView;
    private HttpLoggingInterceptor logging;
    /**
     * Stays null when the extra is absent or the class cannot be loaded; showNextActivity then
     * only shows a toast.
     */
    private Class<Activity> nextActivity;
    /**
     * Intent extra key whose value is a fully qualified class name, resolved with Class.forName in
     * onCreate.
     */
    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_league_select);
        RefereeManager.getInstance().addFinishReplicabeActivity(this);

        mSpinnerNew = new ProgressDialog(this);
        mSpinnerNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinnerNew.setMessage(getString(R.string.TXT_LOADING));
        mSpinnerNew.setCanceledOnTouchOutside(false);

        String activityName = getIntent().getStringExtra(NEXT_ACTIVITY);
        if(activityName!=null)
        {
            try
            {
                // Catching Throwable also covers linkage or initializer errors; any failure is
                // only logged and leaves nextActivity null.
                nextActivity = (Class) Class.forName(activityName);
            }
            catch (Throwable tr)
            {
                Log.e(TAG, tr.getMessage());
                tr.printStackTrace();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.TXT_CHOOSE_LEAGUE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without leagues in the session the user is sent to login, and the return skips all list
        // setup, so mLeagueList and mAdapter stay unset.
        if (Session.getInstance().getLeagues() == null) {
            Intent i = new Intent(this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return;
        }

        // addAll copies the session's entries into a list of this activity's own, which the
        // adapter reads.
        mLeagueList = new ArrayList<League>();
        mLeagueList.addAll(Session.getInstance().getLeagues());

        mListView = findViewById(R.id.listview);
        mAdapter = new LeagueAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent,view,position,itemId)-> {
                // A fresh dialog is built on each tap and replaces the field, so the callbacks
                // below and selectLeague dismiss or show the latest one.
                mSpinnerNew = new ProgressDialog(this);
                mSpinnerNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinnerNew.setMessage(getString(R.string.TXT_LOADING));
                mSpinnerNew.setCanceledOnTouchOutside(false);

                mSpinnerNew.show();
                League currentLeague = mLeagueList.get(position);
                //Send Request for server if the captain need Stat or Practise mode.
                try {
                    ClientCommunication client = ClientCommunication.getInstance();
                    logging = new HttpLoggingInterceptor();
                    // Level NONE makes the interceptor log nothing.
                    logging.setLevel(HttpLoggingInterceptor.Level.NONE);
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                            .readTimeout(60, TimeUnit.SECONDS)
                            .connectTimeout(60, TimeUnit.SECONDS);
                    httpClient.interceptors().add(logging);
                    String baseUrl = client.getServerURL();
                    // Retrofit needs a base URL that ends in a slash, so one is appended when the
                    // last character is not "/"; a server URL ending in "api" becomes "api/", and
                    // one already ending in "/" is kept as is.
                    if (!"/".equals(String.valueOf(client.getServerURL().charAt(client.getServerURL().length() - 1)))) {
                        baseUrl = client.getServerURL() + "/";
                    }
                    OkHttpClient okClient = httpClient.build();
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(okClient).build();
                    RefereeClient refereeClient = retrofit.create(RefereeClient.class);
                    // The seasons request carries the auth token and the league id; enqueue runs
                    // it asynchronously, and Retrofit on Android delivers the callbacks on the
                    // main thread.
                    Call<Season> seasonCall = refereeClient.seasons(client.getAuthToken(), currentLeague.getId());
                    seasonCall.enqueue(new Callback<Season>() {
                        @Override
                        public void onResponse(Call<Season> call, Response<Season> response) {
                            // Only status 200 is treated as success; any other code dismisses the
                            // spinner and shows the seasons error.
                            if (response.code() == 200) {
                                final List<Datum> datumList = response.body().getData();
                                // One extra slot holds the practice entry; with two seasons the
                                // items are the two names followed by the practice label, and
                                // practicePosition is 2.
                                String[] datas = new String[datumList.size() + 1];
                                int s = 0;
                                for (Datum data : datumList) {
                                    datas[s] = data.getName();
                                    s++;
                                }
                                datas[s] = getString(R.string.TXT_PRACTICE);
                                final int practicePosition = s;
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LeagueSelectionActivity.this);
                                dialogBuilder.setTitle(R.string.TXT_SELECT_SEASON);
                                // which is the index of the chosen item, so any value below
                                // practicePosition is also a valid index into datumList.
                                dialogBuilder.setItems(datas, (dialog, which) -> {
                                        if (which == practicePosition) {
                                            AlertDialog.Builder nameDialog = new AlertDialog.Builder(LeagueSelectionActivity.this);
                                            nameDialog.setTitle(R.string.TXT_ATTENTION);
                                            nameDialog.setMessage(R.string.TXT_DIALOG_NOSTAT)
                                                    .setCancelable(true)
                                                    .setPositiveButton("Ok", (dialog1, which1) -> {
                                                        // The global credit flag is false for the practice
                                                        // path and true for the season path below.
                                                        RefereePROApplication.isCredit = false;
                                                        // Stops pending avatar loads started by getView
                                                        // under the "League ListView" tag before leaving the
                                                        // list.
                                                        Picasso.with(LeagueSelectionActivity.this).cancelTag("League ListView");
                                                        selectLeague(currentLeague);
                                                    });
                                          nameDialog.show();
                                        } else {
                                            AlertDialog.Builder nameDialog = new AlertDialog.Builder(LeagueSelectionActivity.this);
                                            nameDialog.setTitle(R.string.TXT_ATTENTION);
                                            nameDialog.setMessage(R.string.TXT_WARN_STAT)
                                                    .setCancelable(true)
                                                    .setPositiveButton("Ok", (dialog12, which12) -> {
                                                        RefereePROApplication.isCredit = true;
                                                        Picasso.with(LeagueSelectionActivity.this).cancelTag("League ListView");
                                                        // The season team fetch is only started here and not
                                                        // awaited; the configuration activity opens right
                                                        // after, whether or not the teams have arrived.
                                                        selectSeasonLeague(currentLeague, datumList.get(which).getId());
                                                        Intent newIntent = new Intent(LeagueSelectionActivity.this, SeasonGameConfigurationActivity.class);
                                                        newIntent.putExtra("gameType", CommonGameType.SEASON_GAME_RULE_TYPE);
                                                        newIntent.putExtra("seasonId", datumList.get(which).getId());
                                                        Utils.forwardIntentExtras(getIntent(), newIntent,
                                                                Arrays.asList(NEXT_ACTIVITY));
                                                        startActivity(newIntent);
                                                    });

                                            nameDialog.show();
                                        }
                                });
                                dialogBuilder.show();
                                // The spinner stays up until the season dialog has been shown.
                                mSpinnerNew.dismiss();
                            } else {
                                mSpinnerNew.dismiss();
                                Utils.showWarning(LeagueSelectionActivity.this, getString(R.string.app_name), getString(R.string.message_error_seasons));
                            }
                        }

                        @Override
                        public void onFailure(Call<Season> call, Throwable t) {
                            mSpinnerNew.dismiss();
                            Utils.showWarning(LeagueSelectionActivity.this, getString(R.string.app_name), getString(R.string.message_error_seasons));
                        }
                    });
                } catch (RefereeException e) {
                    e.printStackTrace();
                    mSpinnerNew.dismiss();
                    Utils.showWarning(LeagueSelectionActivity.this, getString(R.string.app_name), getString(R.string.message_error_seasons));
                }


        });
    }

    /**
     * Stores the league in LeagueSettings and GameController, allows late players and, only when
     * connected, fetches the season's teams and adds each one to RefereeManager. It shows no
     * spinner and starts no activity; offline, nothing is fetched.
     */
    public void selectSeasonLeague(League league, String seasonId) {
        LeagueSettings.getInstance(this.getApplicationContext()).setSelectedLeague(league);
        LeagueSettings.getInstance(this.getApplicationContext()).setAllowLatePlayer(this.getApplicationContext(), true);
        GameController.getInstance(getApplicationContext()).setLeague(league);
        if (Utils.isConnected(this)) {

            ApiTask.ApiTaskListener<GetTeamsResponse> listener = new ApiTask.ApiTaskListener<GetTeamsResponse>() {

                @Override
                public void onData(GetTeamsResponse data) {

                    // data.data holds the returned teams, added one by one in server order.
                    for (int i = 0; i < data.data.size(); i++) {
                        RefereeManager.getInstance().addTeam(data.data.get(i), getApplicationContext());
                    }
                }

                @Override
                public void onError(String error) {

                    // The application context is used because this callback may run after the
                    // activity has gone.
                    Utils.showWarning(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.app_name), error);
                }
            };

            RefereeManager.getInstance().getTeamsBySeason(league.getId(), seasonId, listener);
        }

    }

    /**
     * Same league setup as selectSeasonLeague, but it loads all teams of the league and moves on
     * only after the fetch completes: on success it opens the next activity, on error it shows a
     * warning and stays. When offline it moves on at once without loading teams.
     */
    public void selectLeague (final League league) {

        LeagueSettings.getInstance(this.getApplicationContext()).setSelectedLeague(league);
        LeagueSettings.getInstance(this.getApplicationContext()).setAllowLatePlayer(this.getApplicationContext(), true);
        GameController.getInstance(getApplicationContext()).setLeague(league);
        if (Utils.isConnected(this))
        {
            try {
                // Showing the dialog can throw when the activity window is no longer valid, so a
                // failure is only logged and the fetch still runs.
                mSpinnerNew.show();
            } catch (Exception e) {
                Log.e(TAG,"LoginActivity exception showing spinner" + e.getLocalizedMessage());
            }

            ApiTask.ApiTaskListener<GetTeamsResponse> listener = new ApiTask.ApiTaskListener<GetTeamsResponse>() {

                @Override
                public void onData(GetTeamsResponse data) {
                    Log.d("RefereePRO", "LoginActivity::getTeams request is successfull ");

                    for (int i = 0; i < data.data.size(); i++) {
                        RefereeManager.getInstance().addTeam(data.data.get(i), getApplicationContext());
                        Log.d("RefereeDev", "Team " + i + ": " + data.data.get(i).toString());
                    }

                    try {
                        mSpinnerNew.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG,"LoginActivity exception dismissing spinner" + e.getLocalizedMessage());
                    }

                    // Called only after every team has been added, so the next screen can read
                    // them from RefereeManager.
                    showNextActivity(league);

                }

                @Override
                public void onError(String error) {

                    try {
                        mSpinnerNew.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG,"LoginActivity exception dismissing spinner" + e.getLocalizedMessage());
                    }
                    Log.d("RefereePRO", "RemoteManager::login request failed with message " + error);
                    Utils.showWarning(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.app_name), error);

                }
            };

            RefereeManager.getInstance().getTeams(league.getId(), listener);
        }
        else
        {
            // Offline, the next step opens straight away with no team list loaded.
            showNextActivity(league);
        }
    }

    /**
     * Opens nextActivity with this intent's extras handed to Utils.forwardIntentExtras along with
     * NEXT_ACTIVITY; with no target it only toasts the league name.
     */
    private void showNextActivity(League league)
    {
        if(nextActivity!=null)
        {
            Intent i = new Intent(this, nextActivity);
            Utils.forwardIntentExtras(getIntent(), i, Arrays.asList(NEXT_ACTIVITY));
            startActivity(i);
        }
        else
        {
            // no follow-up activity requested: just show the league name
            Toast.makeText(getApplicationContext(), league.getName(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Serves mLeagueList to the list view; item ids are the positions themselves, which the click
     * listener uses to index mLeagueList.
     */
    class LeagueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLeagueList.size();
        }

        @Override
        public League getItem(int position) {
            return mLeagueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            League league = getItem(position);
            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own ViewHolder.
            convertView = View.inflate(getApplicationContext(), R.layout.item_league, null);

            ViewHolder viewHolder = new ViewHolder(convertView);

            viewHolder.txtLeague.setText(league.getName());
            // An empty full image URL falls back to the bundled logo; otherwise the avatar is
            // loaded with the tag that the season dialog cancels, fitted and center-cropped, with
            // the logo as placeholder.
            if (Utils.full_image_url(league.getAvatar()).equals("")) {
                Picasso.with(LeagueSelectionActivity.this).load(R.drawable.logo_referee).into(viewHolder.leagueIcon);
            } else {
                Picasso.with(LeagueSelectionActivity.this).load(Utils.full_image_url(league.getAvatar())).tag("League ListView").fit().centerCrop().placeholder(R.drawable.logo_referee).into(viewHolder.leagueIcon);
            }

            return convertView;
        }

        class ViewHolder {
            TextView txtLeague;
            CircleImageView leagueIcon;

            public ViewHolder(View view) {
                txtLeague = view.findViewById(R.id.txtLeague);
                leagueIcon = view.findViewById(R.id.leagueIcon);
                // Stores the holder on the row view as its tag.
                view.setTag(this);
            }

        }
    }
}
