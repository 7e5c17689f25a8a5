/*
 * Shows one team's players whose type differs from the requested one and reports the tapped player
 * to GameController observers. onCreate reads the team index and player type from the intent, sets
 * the toolbar subtitle to the team name in the home or away colour, and filters the roster into
 * mList, which PlayerAdapter renders row by row. A tap sends the player together with the
 * requested list position and type under "observerPlayerSelected", then cancels this screen's
 * image loads and finishes. The home button and back key cancel the loads and finish without
 * notifying anyone.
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

/***************************************************************************************************************************************************************************
 *  Name of File        : Player Selection Activity.java Class                                                                                                            *
 *  Description         : This class shows players when the referee register player info (yellow card-red card, blue card, penalty etc. )                             *
 *  Classes and Methods : onCreate(), onOptionsItemSelected(), onKeyDown(),                                                                                            *
 *                        Class PlayerAdapter() ->  BaseAdapter {  getCount() ->returns Items Count, getItem() -> Items by position,            *
 *                                                                 getView() -> View items, getItemId() ->position of item                                                                 *
 *                                                               }                                                                                                        *
 *                        class PlayerViewHolder -> Image Views ,Text Views, Gets Image View,TextView,NumberView                                                                     *
 ***************************************************************************************************************************************************************************/

public class PlayerSelectionActivity extends AppCompatActivity {

    /**
     * Keys of the map sent to observers on selection.
     */
    public static final String KEY_PLAYER = "player";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PLAYER_TYPE = "playerType";
    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";
    private int mTeamIndex;
    /**
     * Players whose playerType equals this value are left out of the list; it is 0 when the extra
     * is absent.
     */
    private int mPlayerType;
    private static final String TAG = "PlayerSelectionActivity";
    private PlayerAdapter mAdapter;
    private ListView mListView;
    /**
     * Built once in onCreate; the adapter and the click handler both index into it, so a list view
     * position is a position in mList.
     */
    private List<Player> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_select);
        /* Home State 0 ;  Away State 1
        */
        mTeamIndex = getIntent().getIntExtra("team", 0);
        mPlayerType = getIntent().getIntExtra("playerType", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        GameController dataController = GameController.getInstance(getApplicationContext());
        getSupportActionBar().setTitle(R.string.TXT_PLAYERS);

        // Index 0 shows the home team name in the home colour; any other index shows the away team
        // in the away colour.
        if (mTeamIndex == 0) {
            getSupportActionBar().setSubtitle(dataController.getHomeTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
        } else {
            getSupportActionBar().setSubtitle(dataController.getAwayTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mList=new ArrayList<>();
        List<Player> players;
        if (mTeamIndex == 0)
            players = dataController.getHomeTeam(getApplicationContext()).players;
        else
            players = dataController.getAwayTeam(getApplicationContext()).players;

        // Example: with playerType 2, as PlayerNumberSelectionActivity's no-bench dialog sends,
        // every player of any other type is listed.
        for (Player player : players) {
            if (player.playerType != mPlayerType)
                mList.add(player);
        }

        mListView =  findViewById(R.id.listview);
        mAdapter = new PlayerAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Player player = mList.get(position);

                Map<String, Object> hashMap = new HashMap<>();

                hashMap.put(KEY_PLAYER, player);
                // Reads the same "playerType" extra as the filter, but defaults to 2 here and 0
                // there; listPosition defaults to 1.
                hashMap.put(KEY_POSITION, getIntent().getExtras().getInt("listPosition", 1));
                hashMap.put(KEY_PLAYER_TYPE, getIntent().getExtras().getInt("playerType", 2));
                // Observers get the map as the third argument; the second is null.
                GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerSelected", null, hashMap);

                // Pending loads tagged for this list are cancelled so they do not keep running
                // after the screen closes.
                Picasso.with(PlayerSelectionActivity.this).cancelTag("Player ListView");
                PlayerSelectionActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same cancellation as on selection, since the home button also closes the screen.
                Picasso.with(this).cancelTag("Player ListView");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Picasso.with(this).cancelTag("Player ListView");
                finish();
                break;
            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        return true;
    }

    /**
     * Adapter for the playerSelection list view.
     *
     * @see BaseAdapter
     */

    class PlayerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Player getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in mList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Player player = getItem(position);

            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own holder.
            View list_item = View.inflate(PlayerSelectionActivity.this.getApplicationContext(), R.layout.item_player, null);

            // The holder attaches itself to the view as its tag
            new PlayerViewHolder(list_item);
            // The holder constructor stored itself as the view's tag, which is where it is read
            // back.
            PlayerViewHolder holder = (PlayerViewHolder) list_item.getTag();

            holder.txtName.setText(player.name);
            holder.txtNumber.setText(player.number);

            // An empty URL from Utils.full_image_url shows the logo directly; otherwise the image
            // is loaded under this list's tag, fitted and centre-cropped into the view, with the
            // logo shown while loading.
            if (Utils.full_image_url(player.pictureUrl).equals("")) {
                Picasso.with(PlayerSelectionActivity.this).load(R.drawable.logo_referee).into(holder.ivPlayer);
            } else {
                Picasso.with(PlayerSelectionActivity.this).load(Utils.full_image_url(player.pictureUrl))
                        .tag("Player ListView")
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.logo_referee)
                        .into(holder.ivPlayer);
            }

            return list_item;
        }

        class PlayerViewHolder  {

            // player person
            ImageView ivPlayer;
           // player names
            TextView txtName;
          // player number
            TextView txtNumber;

  // Gets Image View, TextView & Number View
            public PlayerViewHolder(View view) {
              ivPlayer = view.findViewById(R.id.ivPlayer);
              txtName = view.findViewById(R.id.txtName);
              txtNumber = view.findViewById(R.id.txtNumber);

              // Storing the holder as the tag is what getView relies on to read the views back.
              view.setTag(this);
            }
        }
    }


}
