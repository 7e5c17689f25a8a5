/*
 * Lets the user pick the home team, the away team and the rule settings of a season game, then
 * passes them to GameController and opens GameConfigurationActivity. onCreate fills the fixed
 * player, substitution and period lists, then requests the season using the stored server URL, the
 * auth token and the "seasonId" extra. On a 200 answer it sorts the teams, matches and games,
 * pools the games that have no idGame, and fills the home spinner. Choosing a home team runs
 * populateAwayTeam, and choosing an away team runs singleMatchFullDetails, which sets the fixture
 * and season fields and presets the rule spinners. The Next button then reads those fields before
 * preSelectTeams runs.
 */
package com.cynevex.refereepro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.GameType;
import com.cynevex.referee.R;
import com.cynevex.refereepro.api.ClientCommunication;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.manager.RulesManager;
import com.cynevex.refereepro.pojos.Game;
import com.cynevex.refereepro.pojos.Game_;
import com.cynevex.refereepro.pojos.Group_;
import com.cynevex.refereepro.pojos.SeasonMatch;
import com.cynevex.refereepro.pojos.Team;
import com.cynevex.refereepro.services.RefereeClient;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SeasonGameConfigurationActivity extends AppCompatActivity {

    Spinner startingPlayersSpinner;
    Spinner substitutionsSpinner;
    Spinner periodSpinner;
    Spinner homeTeamSpinner;
    Spinner awayTeamSpinner;

    Button btnNext;

    /**
     * startingPlayers and startingPlayersValue are parallel lists: the label at index i stands for
     * the value at index i, and the Next button looks values up by spinner position.
     */
    List<String> startingPlayers;
    List<Integer> startingPlayersValue;
    /**
     * substitutions and substitutionsValue are likewise parallel, five labels against five values.
     */
    List<String> substitutions;
    List<Integer> substitutionsValue;
    /**
     * Each label is parsed with Integer.parseInt when Next is pressed, so every entry must be a
     * plain number.
     */
    List<String> period;

    HttpLoggingInterceptor logging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_season_game_configuration);
        // Rules are initialized with the custom game rule type here, before the Next button calls
        // setAsCurrentGameType and rulesToGameType.
        RulesManager.getInstance().initialize(this,CommonGameType.CUSTOM_GAME_RULE_TYPE);
        RefereeManager.getInstance().addFinishReplicabeActivity(this);

        // Shown before the season request. It is dismissed when the request answers or fails.
        this.mSpinnerNew = new ProgressDialog(this);
        this.mSpinnerNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mSpinnerNew.setMessage(this.getString(R.string.TXT_LOADING));
        this.mSpinnerNew.setCanceledOnTouchOutside(false);
        this.mSpinnerNew.show();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.TXT_CUSTOM_GAME_RULE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras must carry "seasonId", which is read when the season request is built.
        Bundle extras = getIntent().getExtras();

        homeTeamSpinner = findViewById(R.id.spHomeTeam);
        awayTeamSpinner = findViewById(R.id.spAwayTeam);

        startingPlayersSpinner = findViewById(R.id.spStartingPlayers);
        substitutionsSpinner = findViewById(R.id.spSubstitutions);
        periodSpinner = findViewById(R.id.spPeriod);

        btnNext = findViewById(R.id.btnNext);

        startingPlayers = new ArrayList<>();
        startingPlayersValue = new ArrayList<>();
        // Index 0 pairs the "not noted" label with FREE_TOTAL_PLAYERS, ahead of the numbered
        // options.
        startingPlayersValue.add(CommonGameType.FREE_TOTAL_PLAYERS);
        startingPlayers.add(getString(R.string.TXT_NOT_NOTED));
        btnNext.setActivated(false);

        // Counts down from 11 to 1, so index k holds 12 - k players. For example, index 1 is "11
        // vs. 11" and index 5 is "7 vs. 7".
        for(int i = 11; i > 0; i--){
            startingPlayers.add(i + " vs. " + i);
            startingPlayersValue.add(i);
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, startingPlayers);
        startingPlayersSpinner.setAdapter(spinnerArrayAdapter);


        substitutions = Arrays.asList("1", "2", "3", getString(R.string.TXT_MORE_THAN_THREE), getString(R.string.TXT_NOT_NOTED));
        // The "more than three" value is at index 3 and "not noted" is last, at index 4, which
        // singleMatchFullDetails uses as its fallback.
        substitutionsValue =  Arrays.asList(1, 2, 3, CommonGameType.SUBSTITUTIONS_MORE_THAN, CommonGameType.SUBSTITUTIONS_NOT_NOTED);
        ArrayAdapter<String> substitutionAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, substitutions);
        substitutionsSpinner.setAdapter(substitutionAdapter);

        // Minutes in ascending order; the last entry, "45", is the fallback when a phase's minutes
        // match no label.
        period =  Arrays.asList("1", "5", "10", "12", "15", "18", "20", "22", "23", "24", "25", "30", "35", "40", "45");
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, period);
        periodSpinner.setAdapter(periodAdapter);

        // If getInstance throws, clientCommunication stays null and no request is sent.
        ClientCommunication clientCommunication = null;
        try {
            clientCommunication =  ClientCommunication.getInstance();
        } catch (RefereeException e) {
            e.printStackTrace();

        }

        if(clientCommunication != null) {

            logging = new HttpLoggingInterceptor();
            // Level NONE means the interceptor logs no request or response data.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Both the read and connect timeouts are 60 seconds.
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
            httpBuilder.interceptors().add(logging);
            OkHttpClient httpClient = httpBuilder.build();

            String baseURL;
            // Retrofit needs a base URL that ends with "/", so one is appended when missing. For
            // example, "server/api" becomes "server/api/", and "server/api/" is kept as it is.
            String lastChar = String.valueOf(clientCommunication.getServerURL().charAt(clientCommunication.getServerURL().length() - 1));
            if (!"/".equals(lastChar))
                baseURL = clientCommunication.getServerURL() + "/";
            else
                baseURL = clientCommunication.getServerURL();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            RefereeClient gameServices = retrofit.create(RefereeClient.class);
            // The call is kept in a field so onDestroy can cancel it.
            callSeason = gameServices.season(clientCommunication.getAuthToken(), extras.getString("seasonId"));

            // enqueue returns at once. On Android, Retrofit runs these callbacks on the main
            // thread, which is what lets them touch the spinners and the dialog.
            callSeason.enqueue(new Callback<Game>() {
                @Override
                public void onResponse(Call<Game> call, Response<Game> response) {
                    int httpCode = response.code();

                    // Only status 200 counts as success; every other code goes to the else branch.
                    if(httpCode == 200) {

                        fullData = response.body();

                        // These lists come from the response body and are sorted in place below.
                        seasonMatchList = fullData.getSeasonMatches();
                        teamList = fullData.getTeams();
                        allTeamNames = new ArrayList<>();
                        fullMatchesList = new ArrayList<>();

                        // Teams are sorted by name, and names are added to allTeamNames in this
                        // same order, so a home spinner position is also an index into teamList.
                        Collections.sort(teamList, new Comparator<Team>() {
                            @Override
                            public int compare(Team o1, Team o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });

                        // Ordering by number makes the match search in singleMatchFullDetails find
                        // the lowest-numbered match first.
                        Collections.sort(seasonMatchList, new Comparator<SeasonMatch>() {
                            @Override
                            public int compare(SeasonMatch o1, SeasonMatch o2) {
                                return o1.getNumber().compareTo(o2.getNumber());
                            }
                        });

                        for(SeasonMatch m: seasonMatchList){

                            for(Group_ g : m.getGroups()){


                                List<Game_> groupGames = g.getGames();

                                // Games inside each group are ordered by game number before they
                                // are pooled.
                                Collections.sort(groupGames, new Comparator<Game_>() {
                                    @Override
                                    public int compare(Game_ o1, Game_ o2) {
                                        return o1.getGameNumber().compareTo(o2.getGameNumber());
                                    }
                                });

                                for(Game_ game_ : groupGames ){

                                    // Only games with no idGame go into fullMatchesList, the pool
                                    // that populateAwayTeam draws away teams from.
                                    if (game_.getIdGame() == null){
                                        fullMatchesList.add(game_);
                                    }

                                }
                            }
                        }

                        for(Team t: teamList){

                            allTeamNames.add(t.getName());
                        }
                        
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                SeasonGameConfigurationActivity.this, android.R.layout.simple_spinner_dropdown_item, allTeamNames);
                        homeTeamSpinner.setAdapter(spinnerArrayAdapter);
                        
                        // A spinner usually reports its first item once after its adapter is set,
                        // which fills the away list for the first team without a tap.
                        homeTeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                populateAwayTeam(teamList.get(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }
                        });

                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The home team is read again from the spinner position, which
                                // indexes teamList.
                                finalHomeTeam = teamList.get(homeTeamSpinner.getSelectedItemPosition());
                                Intent i = new Intent(SeasonGameConfigurationActivity.this, GameConfigurationActivity.class);
                                Utils.forwardIntentExtras(getIntent(),i,null);
                                
                                // The order matters: the rules become the current game type, a
                                // GameType is built from them, the game is flagged as a season
                                // game, and only then does the state advance.
                                RulesManager.getInstance().setAsCurrentGameType();
                                GameType gt = RulesManager.getInstance().rulesToGameType("");
                                GameController.getInstance(getApplicationContext()).setSeasonGame(true);
                                GameController.getInstance(getApplicationContext()).goToNextState(SeasonGameConfigurationActivity.this,gt);



                                Log.d("RefereeDev", "Starting Players: " + String.valueOf(startingPlayersSpinner.getSelectedItemPosition()));
                                Log.d("RefereeDev", "Starting Players Value: " + String.valueOf(startingPlayersValue.get(startingPlayersSpinner.getSelectedItemPosition())));

                                // These fields are written on the game type that GameController
                                // returns after goToNextState. Spinner positions index the value
                                // lists; for example, players position 1 gives 11.
                                GameController.getInstance(getApplicationContext()).getGameType().numberOfPlayers = startingPlayersValue.get(startingPlayersSpinner.getSelectedItemPosition());
                                // The selected label is parsed as minutes; for example, "20" gives
                                // 20.
                                GameController.getInstance(getApplicationContext()).getGameType().lengthOfAHalf = Integer.parseInt(period.get(periodSpinner.getSelectedItemPosition()));
                                GameController.getInstance(getApplicationContext()).getGameType().numberOfSubstitutions = substitutionsValue.get(substitutionsSpinner.getSelectedItemPosition());
                                // seasonId, fixtureId and seasonName are set by
                                // singleMatchFullDetails when an away team is chosen. fixtureId is
                                // "" when no season match was found.
                                GameController.getInstance(getApplicationContext()).setSeasonId(seasonId);
                                GameController.getInstance(getApplicationContext()).setSeasonMatchId(fixtureId);
                                GameController.getInstance(getApplicationContext()).setSeason(seasonName);
                                // preSelectTeams needs finalHomeTeam and finalAwayTeam, which
                                // singleMatchFullDetails sets.
                                preSelectTeams();
                                i.putExtra("seasonGame", true);
                                i.putExtra("seasonName", seasonName);
                                i.putExtra("fixtureName", fixtureName);
                                startActivity(i);
                            }
                        });

                        // The dialog is dismissed only after the spinners and the Next listener
                        // are in place.
                        mSpinnerNew.dismiss();
                    } else {
                        // An error status, such as an expired session, closes the screen as a
                        // failure does.
                        mSpinnerNew.dismiss();
                        finish();
                    }

                }
                @Override
                public void onFailure(Call<Game> call, Throwable t) {

                    mSpinnerNew.dismiss();
                    finish();
                }
            });


        }
    }

    /**
     * Clears the penalty cache, finds the league teams whose _id equals the chosen season teams'
     * ids, and sets them as home and away on GameController. If no id matches, null is set; if
     * several match, the last one wins. It then applies the "setGameState" extra and notifies
     * "observerTeamSelected".
     */
    private void preSelectTeams() {

        Utils.removePenaltyCache(getApplicationContext());
        com.taldebex.common.model.Team homeTeam = null;
        com.taldebex.common.model.Team awayTeam = null;

        GameController gameController = GameController.getInstance( getApplicationContext() );
        List<com.taldebex.common.model.Team> teams = RefereeManager.getInstance().getTeamsByLeagueId(getApplicationContext());
        int counter = 0;
        for(com.taldebex.common.model.Team team : teams){

            if(team._id.equals(finalHomeTeam.getId())){
                homeTeam = team;
            }

            if(team._id.equals(finalAwayTeam.getId())){
                awayTeam = team;
            }

            counter++;
        }

        Log.d("RefereeDev", "Number of teams" + counter);
        gameController.setTeamHome(homeTeam);
        gameController.setTeamAway(awayTeam);



        // When the extra is absent, the game state is 0.
        int gameState = getIntent().getIntExtra("setGameState", 0);
        gameController.setGameState(getApplicationContext(),gameState);
        gameController.notifyObservers("observerTeamSelected",null,null);
    }

    Context mContext;

    /**
     * Sorted by name in the season callback, so its indices match the home spinner positions.
     */
    List<Team> teamList;
    List<String> allTeamNames;
    /**
     * Holds only the season's games that have no idGame.
     */
    List<Game_> fullMatchesList;
    List<SeasonMatch> seasonMatchList;
    Game fullData;
    private ProgressDialog mSpinnerNew;
    private Call<Game> callSeason;

    /**
     * These four fields stay null until singleMatchFullDetails runs for a chosen away team.
     */
    String fixtureId;
    String fixtureName;
    String seasonId;
    String seasonName;

    Team finalHomeTeam;
    Team finalAwayTeam;

    /**
     * Builds the away list from the pooled games whose home id equals the chosen team's id. Next
     * stays disabled and dimmed while that list is empty. Away ids are gathered in a set, and
     * teamList is then walked, so each team appears once and in name order. For example, the
     * pooled games A-C, A-B and A-C give the away list B, C.
     */
    private void populateAwayTeam(Team homeTeamSelected) {

        btnNext.setEnabled(false);
        btnNext.setAlpha(0.6f);

        Set<String> set = new HashSet<>();

        List<Team> awayTeams = new ArrayList<>();
        List<String> awayTeamNames = new ArrayList<>();

        for(Game_ g:fullMatchesList){
            // A null home id is skipped before the comparison, so games without a home team never
            // match.
            if (g.getIdHomeTeam() != null && g.getIdHomeTeam().equals(homeTeamSelected.getId())){

                set.add(g.getIdAwayTeam());
            }
        }

        for(Team t : teamList){

            if(set.contains(t.getId())){
                awayTeams.add(t);
                awayTeamNames.add(t.getName());
            }
        }

        if(awayTeams.size()>0){
            btnNext.setEnabled(true);
            btnNext.setAlpha(1f);
        }


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                SeasonGameConfigurationActivity.this, android.R.layout.simple_spinner_dropdown_item, awayTeamNames);
        awayTeamSpinner.setAdapter(spinnerArrayAdapter);

        // The listener captures this call's awayTeams, so a position picks from the same list the
        // adapter shows.
        awayTeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                btnNext.setActivated(true);
                singleMatchFullDetails(homeTeamSelected, awayTeams.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });



    }

    /**
     * Records the chosen teams, then searches the season for the first game with no idGame that
     * pairs the two, in match number, group and game number order. The phase of that match chooses
     * which settings preset the period, substitution and player spinners.
     */
    private void singleMatchFullDetails(Team homeTeamSelected, Team awayTeamSelected) {


        SeasonMatch matchFound = null;

        // With finalHomeTeam already set, the team passed in is used; otherwise the team is taken
        // from the home spinner position.
        if(finalHomeTeam != null) {
            finalHomeTeam = homeTeamSelected;
        }else {
            finalHomeTeam = teamList.get(homeTeamSpinner.getSelectedItemPosition());
        }

        finalAwayTeam = awayTeamSelected;


        // The labelled break leaves all three loops at the first hit, so later matches with the
        // same pairing are ignored.
        matchloop: for(SeasonMatch m : seasonMatchList){
            for(Group_ g : m.getGroups()){
                for(Game_ g_game_ : g.getGames()){

                    if (g_game_.getIdGame() == null && homeTeamSelected.getId().equals(g_game_.getIdHomeTeam()) && finalAwayTeam.getId().equals(g_game_.getIdAwayTeam())){

                        matchFound = m;
                        break matchloop;
                    }
                }
            }
        }

        String pNumberOfPlayers = "";
        String pSubstitutionsInARegularHalf = "";
        String pNumberOfMinutesInARegularHalf = "";


        // With no match found, fixtureName and fixtureId are empty strings.
        fixtureName = (matchFound != null ? matchFound.getName() : "");
        fixtureId = (matchFound != null ? matchFound.getId() : "");
        seasonId = fullData.getId();
        seasonName = fullData.getName();


        // Phase 0 uses the first-phase settings; any other phase, or no match at all, uses the
        // second phase.
        if(matchFound != null && matchFound.getPhase() == 0){
            pNumberOfPlayers = String.valueOf(fullData.getFirstPhase().getStartingPlayers());
            pSubstitutionsInARegularHalf = String.valueOf(fullData.getFirstPhase().getSubstitutions());
            pNumberOfMinutesInARegularHalf = String.valueOf(fullData.getFirstPhase().getRegularTimeInMinutes());

        }else{
            pNumberOfPlayers = String.valueOf(fullData.getSecondPhase().getStartingPlayers());
            pSubstitutionsInARegularHalf = String.valueOf(fullData.getSecondPhase().getSubstitutions());
            pNumberOfMinutesInARegularHalf = String.valueOf(fullData.getSecondPhase().getRegularTimeInMinutes());
        }

        // A matching minute label is selected; for example, 20 selects index 6. Any other value
        // selects "45".
        if(period.contains(pNumberOfMinutesInARegularHalf)) {
            periodSpinner.setSelection(period.indexOf(pNumberOfMinutesInARegularHalf));
        }else{
            periodSpinner.setSelection(period.size()-1);
        }

        // Only 1 to 3 match a label. A larger count, for example 4, selects "more than three"; any
        // other value selects the last entry.
        if(substitutions.contains(pSubstitutionsInARegularHalf)) {
            substitutionsSpinner.setSelection(substitutions.indexOf(pSubstitutionsInARegularHalf));
        }else if(pSubstitutionsInARegularHalf.matches("\\d+") && Integer.parseInt(pSubstitutionsInARegularHalf) > 3) {
            substitutionsSpinner.setSelection(substitutions.indexOf(getString(R.string.TXT_MORE_THAN_THREE)));
        }else{
            substitutionsSpinner.setSelection(substitutions.size()-1);
        }

        // Selected only when the label exists; for example, 7 selects "7 vs. 7" at index 5. Values
        // outside 1 to 11 leave the current selection unchanged.
        if(startingPlayers.contains(pNumberOfPlayers + " vs. " + pNumberOfPlayers)) {
            startingPlayersSpinner.setSelection(startingPlayers.indexOf(pNumberOfPlayers + " vs. " + pNumberOfPlayers));
        }
    }


    @Override
    protected void onDestroy() {
        // A season request still under way has no screen left to fill.
        if (callSeason != null) {
            callSeason.cancel();
        }
        // The loading dialog's window belongs to this activity, so it is closed here if it is
        // still showing.
        mSpinnerNew.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
