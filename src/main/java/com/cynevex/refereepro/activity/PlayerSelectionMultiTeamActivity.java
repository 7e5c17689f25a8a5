/*
 * Lets the user pick one player from either team of the current game, with two tabs switching a
 * single ListView between home and away lists. Both lists are built once in onCreate from the
 * game's initial home and away players, minus any whose _id matches the "playerExclude" extra. The
 * homePlayers flag decides which list the adapter and the click handler read, so each tab switch
 * sets it and installs a new adapter. Tapping a player posts a map under
 * "observerPlayerSelectedMulti" through GameController and closes the activity.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerSelectionMultiTeamActivity extends AppCompatActivity {

    /**
     * Keys of the map posted when a player is picked.
     */
    public final static String KEY_PLAYER = "player";
    public final static String KEY_POSITION = "position";
    public final static String KEY_PLAYER_TYPE = "playerType";
    public final static String KEY_TEAM = "team";
    public final static String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    private static final String TAG = "PlayerSelectionActivity";
    private GameController mGameController;

    private RelativeLayout mBtnHome, mBtnAway;
    private TextView mTxtHome, mTxtAway;
    private View mLineHome, mLineAway;

    private PlayerAdapter mAdapter;
    private ListView mListView;
    /**
     * True while the home tab is shown; PlayerAdapter and the item click handler both read it.
     */
    private boolean homePlayers;

    private List<Player> mHomeList;
    private List<Player> mAwayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since window features can't be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_select_multi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TXT_PLAYERS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mGameController = GameController.getInstance(getApplicationContext());
        mLineHome = findViewById(R.id.lineHome);
        mLineAway = findViewById(R.id.lineAway);

        mTxtHome = findViewById(R.id.txtHome);
        mTxtHome.setText(mGameController.getHomeTeam(getApplicationContext()).teamName);
        mTxtAway = findViewById(R.id.txtAway);
        mTxtAway.setText(mGameController.getAwayTeam(getApplicationContext()).teamName);

        homePlayers = true;

        // May be null; equals then never matches, and no player is excluded.
        String playerExclude = getIntent().getStringExtra("playerExclude");

        mHomeList = new ArrayList<Player>();
        for (Player player : mGameController.getGame().initialHomePlayers) {
            if (player._id.equals(playerExclude))
                continue;
            mHomeList.add(player);
        }

        mAwayList = new ArrayList<Player>();
        for (Player player : mGameController.getGame().initialAwayPlayers) {
            if (player._id.equals(playerExclude))
                continue;
            mAwayList.add(player);
        }

        // home
        mListView = findViewById(R.id.listview);
        mAdapter = new PlayerAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Player player;
                // The position indexes whichever list the current tab shows, matching what
                // PlayerAdapter returned for that row.
                if (homePlayers)
                    player = mHomeList.get(position);
                else
                    player = mAwayList.get(position);

                Map<String, Object> message = new HashMap<>();
                message.put(KEY_PLAYER, player);
                // position and playerType are copied from the "listPosition" and "playerType"
                // extras (defaults 1 and 0) only when the intent carries extras; the team object
                // is always added.
                if (getIntent().getExtras() != null) {
                    message.put(KEY_POSITION, getIntent().getExtras().getInt("listPosition", 1));
                    message.put(KEY_PLAYER_TYPE, getIntent().getExtras().getInt("playerType", 0));
                }
                message.put(KEY_TEAM, homePlayers ? mGameController.getGame().getTeamHome() : mGameController.getGame().getTeamAway());
                GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerSelectedMulti", null, message);

                // Picking a player ends the screen; cancelling the tag drops image loads still
                // pending for the list.
                Picasso.with(PlayerSelectionMultiTeamActivity.this).cancelTag("Multiplayer ListView");
                finish();
            }

        });
        // btn listener
        mBtnHome = findViewById(R.id.rlHome);
        // Tab switch: highlights the chosen tab's line, flips homePlayers and sets a fresh adapter
        // so count and rows come from the other list.
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.with(PlayerSelectionMultiTeamActivity.this).cancelTag("Multiplayer ListView");
                mLineHome.setBackgroundColor(ContextCompat.getColor(PlayerSelectionMultiTeamActivity.this, R.color.colorAccent));
                mLineAway.setBackgroundColor(ContextCompat.getColor(PlayerSelectionMultiTeamActivity.this, R.color.textColorSecondary));

                homePlayers = true;
                mAdapter = new PlayerAdapter();
                mListView.setAdapter(mAdapter);
            }
        });

        // btn listener
        mBtnAway = findViewById(R.id.rlAway);
        mBtnAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.with(PlayerSelectionMultiTeamActivity.this).cancelTag("Multiplayer ListView");
                mLineAway.setBackgroundColor(ContextCompat.getColor(PlayerSelectionMultiTeamActivity.this, R.color.colorAccent));
                mLineHome.setBackgroundColor(ContextCompat.getColor(PlayerSelectionMultiTeamActivity.this, R.color.textColorSecondary));

                homePlayers = false;
                mAdapter = new PlayerAdapter();
                mListView.setAdapter(mAdapter);
            }
        });

        // Opens on the away tab when the "team" extra is the away team's _id; otherwise, a null
        // extra included, the home tab stays.
        String team = getIntent().getStringExtra("team");
        if (mGameController.getGame().getTeamAway()._id.equals(team)) {
            // performClick runs the away listener, so the flag, adapter and highlighting match a
            // real tap.
            mBtnAway.performClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Picasso.with(this).cancelTag("Multiplayer ListView");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is consumed here: image loads are cancelled, the activity finishes and true is
     * returned; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Picasso.with(this).cancelTag("Multiplayer ListView");
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Reads homePlayers at every call, so a list switch needs a new adapter or a refresh to take
     * effect.
     */
    class PlayerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (homePlayers)
                return mHomeList.size();
            else
                return mAwayList.size();
        }

        @Override
        public Player getItem(int position) {
            if (homePlayers)
                return mHomeList.get(position);
            else
                return mAwayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Player player = getItem(position);

            // A new row is inflated on every call, so the passed convertView is never reused.
            convertView = View.inflate(getApplicationContext(), R.layout.item_player, null);

            PlayerViewHolder holder = new PlayerViewHolder(convertView);
            // The holder's constructor stored itself as the view's tag, so reading the tag back
            // returns that same holder.
            holder = (PlayerViewHolder) convertView.getTag();

            holder.txtName.setText(player.name);
            holder.txtNumber.setText(player.number);

            // Rows with no picture URL show the app logo; others load the photo tagged
            // "Multiplayer ListView" so the cancelTag calls can stop it.
            if (Utils.full_image_url(player.pictureUrl).equals("")) {
                Picasso.with(PlayerSelectionMultiTeamActivity.this)
                        .load(R.drawable.logo_referee)
                        .into(holder.ivPlayer);
            } else {
                Picasso.with(PlayerSelectionMultiTeamActivity.this)
                        .load(Utils.full_image_url(player.pictureUrl))
                        .tag("Multiplayer ListView")
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.logo_referee)
                        .into(holder.ivPlayer);
            }
            return convertView;
        }

        /**
         * Holds the row's image and two text views, looked up once per inflated row.
         */
        class PlayerViewHolder {
            ImageView ivPlayer;
            TextView txtName;
            TextView txtNumber;
            public PlayerViewHolder(View view) {
                ivPlayer = view.findViewById(R.id.ivPlayer);
                txtName = view.findViewById(R.id.txtName);
                txtNumber = view.findViewById(R.id.txtNumber);
                view.setTag(this);
            }
        }
    }
}
