/*
 * Lists finished games stored in Realm, split into a draft tab and a sent tab by each game's
 * fmrSent flag. updateGameListFromRealm rebuilds both lists from the UI-thread Realm. The adapter,
 * the swipe handler and the click handler all index whichever list draftGames selects, so all
 * three must agree on that flag. A tab click or an observer update rebuilds the lists and sets a
 * new adapter. Swipe delete removes a game from Realm in the background and from the in-memory
 * list at once. A tap parses the stored JSON into a Game, gives it to GameController and shows the
 * end-of-game screen.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.gamelog.GameState;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SavedMatchesActivity extends AppCompatActivity implements Observer {
    private Context mContext;
    private RelativeLayout mBtnDraftGames, mBtnSentGames;
    private View mLineDraft, mLineSent;
    private ArrayList<Game> mDraftList = new ArrayList<>();
    private ArrayList<Game> mSentList = new ArrayList<>();
    /**
     * True for the draft tab, false for the sent tab. Row positions are only valid against the
     * list that this flag currently selects.
     */
    private boolean draftGames;
    /**
     * Shared by both adapters to show the scheduled start as day/month/year.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private GameController mGameController;
    private SwipeMenuListView mListView;
    private SavedRealmMatchAdapter realmAdapter;

    /**
     * Rebuilt by updateGameListFromRealm in gameId order, so row positions match the adapter's
     * rows until the next rebuild.
     */
    private RealmList<com.cynevex.refereepro.models.Game> draftGameList = new RealmList<>();
    private RealmList<com.cynevex.refereepro.models.Game> sentGameList = new RealmList<>();
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_matches);
        // This Realm instance belongs to the UI thread; every synchronous query in this screen
        // goes through it. It is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        mContext = this;

        // Registered under "observerFMRSent", so update() reloads the lists when a report is
        // marked sent, until onDestroy.
        GameController.getInstance(getApplicationContext()).addObserver("observerFMRSent", this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TXT_FMRS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        draftGames = true;
        // Both lists are filled here, before the first adapter is created further down.
        updateGameListFromRealm();

        mLineDraft = findViewById(R.id.lineDraft);
        mLineSent = findViewById(R.id.lineSent);

        mBtnDraftGames = findViewById(R.id.rlDraft);
        // Tab switch: highlights the chosen underline, flips the flag, reloads from Realm and sets
        // a fresh adapter. mListView is assigned later in onCreate, but these listeners run only
        // on a click, after onCreate has finished.
        mBtnDraftGames.setOnClickListener(v -> {
            mLineSent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textColorSecondary));
            mLineDraft.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            draftGames = true;
            updateGameListFromRealm();
            realmAdapter = new SavedRealmMatchAdapter();
            mListView.setAdapter(realmAdapter);
        });
        mBtnSentGames = findViewById(R.id.rlSent);
        mBtnSentGames.setOnClickListener(v -> {
            mLineSent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            mLineDraft.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textColorSecondary));
            draftGames = false;
            updateGameListFromRealm();
            realmAdapter = new SavedRealmMatchAdapter();
            mListView.setAdapter(realmAdapter);
        });

        mListView = findViewById(R.id.listView);
        realmAdapter = new SavedRealmMatchAdapter();
        mListView.setAdapter(realmAdapter);

        // Each row gets a single red delete item, 90 dp wide, which arrives as index 0 in the
        // click listener.
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(Utils.dpToPx(90.0F, getResources()));
            deleteItem.setIcon(R.drawable.ic_delete);
            menu.addMenuItem(deleteItem);
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            com.cynevex.refereepro.models.Game g;
            if (draftGames) {
                // The swipe position counts rows within the tab that is currently shown.
                g = draftGameList.get(position);
            } else {
                g = sentGameList.get(position);
            }
            switch (index) {
                case 0:
                    // The delete runs on a background Realm, so the game is looked up again by
                    // gameId there instead of passing the object across threads; the id is read
                    // here, on the UI thread that g belongs to. The lambda parameter shadows the
                    // realm field.
                    String gameId = g.getGameId();
                    realm.executeTransactionAsync(realm -> {
                        com.cynevex.refereepro.models.Game realmGame = realm.where(com.cynevex.refereepro.models.Game.class).equalTo("gameId", gameId).findFirst();
                        realmGame.deleteFromRealm();
                    });

                    // The row is removed from the in-memory list right away instead of waiting for
                    // the async transaction, so the list updates without a reload from Realm.
                    if (draftGames) {
                        draftGameList.remove(position);
                    } else {
                        sentGameList.remove(position);
                    }
                    realmAdapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets the swipe list close the menu after the click.
            return false;
        });

        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {

            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            System.out.println("itemId position " + position);
            com.cynevex.refereepro.models.Game g;
            if (draftGames) {
                g = draftGameList.get(position);
            } else {
                g = sentGameList.get(position);
            }

            // Only games with non-empty JSON reach these lists. If parsing throws
            // RefereeException, game stays null and null is what setGame receives.
            String json = g.getLegacyJson();
            Log.d("RefereeDev", json);
            Game game = null;
            try {
                game = (Game) JsonUtil.fromJson(json, Game.class);
            } catch (RefereeException e) {
                e.printStackTrace();
            }
            GameController.getInstance(mContext).setGame(game);
            Utils.showEndOfGame(mContext, null, getIntent());
        });
    }

    /**
     * Keeps only games whose state is at least GAME_FINISHED and whose legacy JSON is not empty.
     * For example, a finished game with JSON and fmrSent true goes to the sent tab, while an
     * unfinished game goes to neither tab. The lists are replaced rather than cleared, so an
     * adapter bound to the old lists must be rebuilt or recreated.
     */
    private void updateGameListFromRealm() {
        RealmResults<com.cynevex.refereepro.models.Game> gameList = realm.where(com.cynevex.refereepro.models.Game.class).findAll();
        RealmList<com.cynevex.refereepro.models.Game> savedGames = new RealmList<>();
        savedGames.addAll(gameList.sort("gameId"));

        draftGameList = new RealmList<>();
        sentGameList = new RealmList<>();

        for (com.cynevex.refereepro.models.Game g: savedGames) {
            if (g.getGameState().intValue() >= GameState.GAME_FINISHED
                    && !g.getLegacyJson().equals("")) {
                if (g.getFmrSent()) {
                    sentGameList.add(g);
                } else {
                    draftGameList.add(g);
                }
            }
        }
    }

    private void updateGameListFromServer() {
        mGameController.getGame();
    }

    /**
     * Builds mDraftList and mSentList for SavedMatchAdapter from DatabaseManager's games. It uses
     * the same finished and fmrSent split, but without the JSON check.
     */
    private void updateGamesLists() {
        ArrayList<Game> gameList = new ArrayList<>(DatabaseManager.getInstance(this).getGames(this));
        mDraftList = new ArrayList<>();
        mSentList = new ArrayList<>();
        for (int i = 0; i < gameList.size(); i++) {
            Game g = gameList.get(i);
            if (g.gameState >= GameState.GAME_FINISHED) {
                if (g.fmrSent) {
                    mSentList.add(g);
                } else {
                    mDraftList.add(g);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Other keys go to super, but its answer is dropped and the key is
        // always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        updateGameListFromRealm();
        realmAdapter = new SavedRealmMatchAdapter();
        mListView.setAdapter(realmAdapter);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the Realm is closed, so update() cannot query a closed
        // Realm after this point.
        GameController.getInstance(getApplicationContext()).removeObserver("observerFMRSent", this);
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Adapter over the Realm lists. getView reads fields from Realm objects held by the UI-thread
     * Realm, so it relies on that Realm staying open.
     */
    private class SavedRealmMatchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (draftGames) {
                return draftGameList.size();
            } else {
                return sentGameList.size();
            }
        }

        @Override
        public com.cynevex.refereepro.models.Game getItem(int i) {
            if (draftGames) {
                return draftGameList.get(i);
            } else {
                return sentGameList.get(i);
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final com.cynevex.refereepro.models.Game game = getItem(position);
            convertView = View.inflate(mContext, R.layout.item_saved_match, null);

            new GameViewHolder(convertView);
            GameViewHolder holder = (GameViewHolder) convertView.getTag();

            // Team short names are shown upper-cased, and a null name shows as empty text.
            holder.tvHome.setText(
                    game.getTeamHome().getTeamShortName() != null ?
                            game.getTeamHome().getTeamShortName().toUpperCase() :
                            ""
            );

            holder.tvAway.setText(
                    game.getTeamAway().getTeamShortName() != null ?
                            game.getTeamAway().getTeamShortName().toUpperCase() :
                            ""
            );

            holder.tvGameDate.setText(sdf.format(game.getScheduledStart()));
            // A missing league or division shows as empty text instead of failing.
            holder.tvLeague.setText(game.getLeague() != null ? game.getLeague().getName() : "");
            holder.tvDivision.setText(game.getDivision() != null ? game.getDivision() : "");

            System.out.println("itemId: " + position + " - " + holder.tvHome.getText() + " - " + holder.tvAway.getText() + " - " + sdf.format(game.getScheduledStart()));

            return convertView;
        }

        class GameViewHolder {
            TextView tvHome, tvAway, tvGameDate, tvLeague, tvDivision;

            public GameViewHolder(View view) {
                tvHome = view.findViewById(R.id.tvHome);
                tvAway = view.findViewById(R.id.tvAway);
                tvGameDate = view.findViewById(R.id.tvGameDate);
                tvLeague = view.findViewById(R.id.tvLeague);
                tvDivision = view.findViewById(R.id.tvDivision);

                view.setTag(this);
            }
        }
    }

    /**
     * Same row layout and null handling as the Realm adapter, but over the Game lists that
     * updateGamesLists fills, reading public fields directly.
     */
    class SavedMatchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (draftGames) {
                return mDraftList.size();
            } else {
                return mSentList.size();
            }
        }

        @Override
        public Game getItem(int position) {
            if (draftGames) {
                return mDraftList.get(position);
            } else {
                return mSentList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Game game = getItem(position);
            convertView = View.inflate(mContext, R.layout.item_saved_match, null);

            new GameViewHolder(convertView);
            GameViewHolder holder = (GameViewHolder) convertView.getTag();

            // Reads teamShortName as a field of the team; a null name becomes empty text.
            holder.tvHome.setText(
                    game.getTeamHome().teamShortName != null ?
                    game.getTeamHome().teamShortName.toUpperCase() : ""
            );

            holder.tvAway.setText(
                    game.getTeamAway().teamShortName != null ?
                    game.getTeamAway().teamShortName.toUpperCase() : ""
            );

            // Formats scheduledStart with the shared day/month/year pattern.
            holder.tvGameDate.setText(sdf.format(game.scheduledStart));
            holder.tvLeague.setText(game.league != null ? game.league.getName() : "");
            holder.tvDivision.setText(game.division != null ? game.division : "");

            System.out.println("itemId: " + position + " - " + holder.tvHome.getText() + " - " + holder.tvAway.getText() + " - " + sdf.format(game.scheduledStart));

            return convertView;
        }

        class GameViewHolder {
            TextView tvHome, tvAway, tvGameDate, tvLeague, tvDivision;

            public GameViewHolder(View view) {
                tvHome = view.findViewById(R.id.tvHome);
                tvAway = view.findViewById(R.id.tvAway);
                tvGameDate = view.findViewById(R.id.tvGameDate);
                tvLeague = view.findViewById(R.id.tvLeague);
                tvDivision = view.findViewById(R.id.tvDivision);

                view.setTag(this);
            }
        }
    }
}
