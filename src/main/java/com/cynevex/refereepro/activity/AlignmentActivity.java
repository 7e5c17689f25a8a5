/*
 * Lets the user arrange one team's line-up as starting and substitute slots, then saves it back to
 * the team and the game. onCreate builds mList from the team's players in this order: a starting
 * divider, one slot per starting position (filled or empty), a substitute divider, the bench
 * players, and one empty bench slot. PlayerListAdapter draws mList directly. Tapping a slot opens
 * PlayerSelectionActivity with that row's index, and the chosen player comes back through
 * update(), which GameController calls while the activity is registered as an observer. Leaving by
 * the Next button, the up arrow or back calls saveAlignment and then finish.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.cynevex.referee.R;
import com.cynevex.refereepro.imagemanager.ImageManager;
import com.cynevex.refereepro.manager.DatabaseManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.ConstantsUtil;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlignmentActivity extends AppCompatActivity implements Observer {

    private static final String TAG = "AlignmentActivity";

    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

    /**
     * Team object taken from GameController. onCreate and update() write playerType straight onto
     * its players, and saveAlignment persists it.
     */
    private Team mTeam;
    private PlayerListAdapter mAdapter;
    private ListView mListView;
    private int mTeamIndex;
    private ListDivider mStartingPlayersTitle;
    private ListDivider mSubstitutePlayersTitle;
    /**
     * Rows in display order, mixing ListDivider headers and PlayerSlot rows. ListView positions
     * and the position passed to update() index it directly, so the layout must stay: divider at
     * 0, starting slots at 1..N, substitute divider at N+1, bench after that.
     */
    private List<ListItem> mList;
    /**
     * Chooses between the late-player update and the full save in saveAlignment. It is reset to
     * false in onCreate and changed only through setLatePlayer.
     */
    private boolean latePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alignment);

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        latePlayer = false;

        // team: 0 = home, otherwise away
        mTeamIndex = getIntent().getIntExtra("team", 0);
        // Registration under this key is paired with removeObserver in onDestroy, so update() only
        // runs while the activity exists.
        GameController.getInstance(getApplicationContext()).addObserver("observerPlayerSelected", this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        GameController controller = GameController.getInstance(getApplicationContext());

        getSupportActionBar().setTitle(R.string.TXT_ALIGNMENT);

        if (mTeamIndex == 0) {
            getSupportActionBar().setSubtitle(controller.getHomeTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
        } else {
            getSupportActionBar().setSubtitle(controller.getAwayTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mList = new ArrayList<>();
        final Team team = mTeamIndex == 0 ? controller.getHomeTeam(getApplicationContext()) : controller.getAwayTeam(getApplicationContext());
        mTeam = team;
        List<Player> players = team.players;

        mStartingPlayersTitle = new ListDivider(getResources().getString(R.string.TXT_STARTING_PLAYERS), 0);
        mList.add(mStartingPlayersTitle);

        int count = 0;

        // N, the number of starting slots for the current game type. It sizes the starting section
        // built below.
        int startingPlayerCount = GameController.getInstance(this).getGameType().numberOfPlayers;

        // playerType: 2 = starting player, 1 = substitute, 0 = not in the line-up
        for (Player player : players) {
            // Starting players fill slots in list order. Once N are placed, any further FIELD
            // player is demoted to NOT_PLAYING on the team itself. For example, with N = 5 and
            // seven FIELD players, the sixth and seventh are dropped.
            if (player.playerType == Player.FIELD) {
                if (count < startingPlayerCount) {
                    mList.add(new PlayerSlot(player));
                    count++;
                } else {
                    player.playerType = Player.NOT_PLAYING;
                }
            }
        }

        // Pads the section with empty FIELD slots so it always has exactly N rows. For example, N
        // = 5 with three FIELD players adds two empty slots. update() relies on this when it
        // treats indexes 1..N as starting slots.
        for (; count < startingPlayerCount; count++) {
            mList.add(new PlayerSlot(null, null, null, null, Player.FIELD));
        }

        mSubstitutePlayersTitle = new ListDivider(getResources().getString(R.string.TXT_SUBSTITUTE_PLAYERS), 0);
        mList.add(mSubstitutePlayersTitle);

        for (Player player : players) {
            if (player.playerType == Player.BENCH) {
                mList.add(new PlayerSlot(player));
            }
        }

        // The trailing empty bench slot is the row to tap to add another substitute.
        mList.add(new PlayerSlot(null, null, null, null, Player.BENCH));

        mListView = findViewById(R.id.listview);

        View footer = View.inflate(getApplicationContext(), R.layout.footer_alignment, null);
        // The footer carries the Next button. It is added before setAdapter, as older ListView
        // versions require.
        mListView.addFooterView(footer, null, false);

        mAdapter = new PlayerListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos is used directly as an index into mList, which works because the list has no
                // header view and its footer cannot be selected. Divider rows do nothing when tapped.
                ListItem item = mList.get(pos);
                if (item instanceof PlayerSlot) {
                    PlayerSlot slot = (PlayerSlot) item;
                    Intent i = new Intent(AlignmentActivity.this,
                            PlayerSelectionActivity.class);
                    Utils.forwardIntentExtras(getIntent(), i, null);
                    // The row index and slot type tell the selection screen which row it is
                    // filling and whether that row is a starting or a bench slot.
                    i.putExtra("listPosition", pos);
                    i.putExtra("playerType", slot.playerType);
                    startActivity(i);
                }
            }
        });

        Button btnNext = footer.findViewById(R.id.next_button);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                // Saving happens before finish so the team and game state are written before the
                // screen closes.
                saveAlignment();
                finish();
            }
        });

        // Sets the divider counts before the first draw.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops GameController from calling update() on a destroyed activity.
        GameController.getInstance(getApplicationContext()).removeObserver("observerPlayerSelected", this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                saveAlignment();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves like the Next button does. Because the method returns true for every key, all
        // key events are reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAlignment();
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Persists the line-up. In late-player mode only GameController's late player list is updated.
     * Otherwise the team is written to the database, and the game state is advanced or the game
     * saved. Observers of "observerTeamAligned" are told last, after the data is stored.
     */
    public void saveAlignment() {
        if (isLatePlayer()) {
            GameController.getInstance(getApplicationContext()).updateLatePlayersList();
        } else {
            DatabaseManager.getInstance(this).updateTeam(mTeam, this);

            GameController controller = GameController.getInstance(this);
            // update the game state (and save the game)
            int nextState = getIntent().getIntExtra("setGameState", 0);

            // The state only moves forward. If the "setGameState" extra is absent it reads as 0,
            // which advances only when the current state is below 0; in every other case the game
            // is just saved via GameUtil.updateGame.
            if(nextState > controller.getGameState()) {

                controller.setGameState(this, nextState);
            } else {

                GameUtil.updateGame(this, controller.getGame());
            }

            controller.notifyObservers("observerTeamAligned", null, null);
        }
    }

    /**
     * Recounts the filled starting slots and the filled and empty bench slots, then writes the
     * counts into the two dividers. A slot whose name is null or "" counts as empty.
     */
    public void refreshList() {
        int mNumberOfStartingPlayers = 0;
        int mNumberOfSubstitutePlayers = 0;
        int mNumberOfEmptySubstitutePlayers = 0;

        for (ListItem item : mList) {
            if (item instanceof PlayerSlot) {
                PlayerSlot player = (PlayerSlot) item;
                if (player.name != null
                        && !player.name.equals("")
                        && player.playerType == Player.FIELD) {
                    mNumberOfStartingPlayers++;
                }
                if (player.name != null
                        && !player.name.equals("")
                        && player.playerType == Player.BENCH) {
                    mNumberOfSubstitutePlayers++;
                } else if (player.playerType == Player.BENCH) {
                    mNumberOfEmptySubstitutePlayers++;
                }
            }
        }

        mStartingPlayersTitle.count = mNumberOfStartingPlayers;
        mSubstitutePlayersTitle.count = mNumberOfSubstitutePlayers;

        // always keep one empty substitute slot available
        if (mNumberOfEmptySubstitutePlayers == 0) {
            mList.add(new PlayerSlot(null, null, null, null, Player.BENCH));
        }

        // The adapter reads mList directly, so redrawing the visible rows is enough to show the
        // changed counts and slots.
        mListView.invalidateViews();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof HashMap) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>) data;

            int position = (Integer) dataMap.get("position");
            int playerType = (Integer) dataMap.get("playerType");
            Player player = (Player) dataMap.get("player");

            ListItem item = mList.get(position);

            if (item instanceof PlayerSlot) {
                PlayerSlot playerItem = (PlayerSlot) item;

                // The player who was in the slot is found among the team's players by matching
                // both _id and name.
                for(Player teamPlayer:mTeam.players) {
                    if(teamPlayer._id.equals(playerItem._id) && teamPlayer.name.equals(playerItem.name)) {
                        teamPlayer.playerType = Player.NOT_PLAYING;
                    }
                }

                if (playerItem.playerType != Player.NOT_PLAYING) {
                    playerItem.playerType = Player.NOT_PLAYING;
                }
            }

            // The selected Player object itself is changed, so the new type reaches the team if
            // that object is one of mTeam.players.
            player.playerType = playerType;

            PlayerSlot playerSlot = new PlayerSlot(player);

            int startingPlayerCount =
                    GameController.getInstance(this).getGameType().numberOfPlayers;

            // The loop below changes mList, so it iterates over a copy. Each remove is followed by
            // an add at the same index, which keeps both lists the same length and keeps count
            // aligned with mList.
            List<ListItem> listCopy = new ArrayList<>();
            listCopy.addAll(0, mList);

            int count = 0;

            // free any other slot already holding the selected player
            for (ListItem listItem : listCopy) {
                if(listItem instanceof PlayerSlot) {
                    PlayerSlot curPlayer = (PlayerSlot)listItem;
                    // Slots with null or blank names never match, so empty slots are not mistaken
                    // for a duplicate of the chosen player.
                    if(curPlayer._id != null && curPlayer._id.equals(playerSlot._id) &&
                            curPlayer.name != null && curPlayer.name.equals(playerSlot.name) &&
                            !curPlayer.name.trim().equals("")) {
                        mList.remove(count);
                        // Index 0 is the starting divider, so indexes 1..N are starting rows. For
                        // example, with N = 5 a duplicate at index 3 becomes an empty FIELD slot,
                        // and one at index 8 becomes an empty BENCH slot.
                        mList.add(count, new PlayerSlot(null, null, null, null, count <=
                            startingPlayerCount ? Player.FIELD : Player.BENCH));
                    }
                }
                count++;
            }

            // The new slot goes in last, so it replaces anything the duplicate loop left at this
            // same position.
            mList.remove(position);
            mList.add(position, playerSlot);
            // If the last empty bench slot was just filled, refreshList appends a new one.
            refreshList();
        }
    }

    public boolean isLatePlayer() {
        return latePlayer;
    }

    /**
     * Also switches the toolbar title between late player and alignment. It needs the action bar
     * that onCreate installs.
     */
    public void setLatePlayer(boolean latePlayer) {
        this.latePlayer = latePlayer;
        if(latePlayer) {
            getSupportActionBar().setTitle(R.string.TXT_LATE_PLAYER);
        } else {
            getSupportActionBar().setTitle(R.string.TXT_ALIGNMENT);
        }
    }

    interface ListItem {}

    /**
     * A list row that carries a player's fields. The five-argument form builds empty or typed
     * placeholder slots and leaves suspended unset; the copy form also copies suspended.
     */
    class PlayerSlot extends Player implements ListItem {
        public PlayerSlot(String _id, String name, String number, String url,
                             int playerType) {
            this._id = _id;
            this.name = name;
            this.number = number;
            this.pictureUrl = url;
            this.playerType = playerType;
        }

        public PlayerSlot(Player player) {
            this._id = player._id;
            this.name = player.name;
            this.number = player.number;
            this.pictureUrl = player.pictureUrl;
            this.playerType = player.playerType;
            this.suspended = player.suspended;
        }
    }

    /**
     * Section header. count is the number of filled slots, rewritten by refreshList.
     */
    class ListDivider implements ListItem {
        public ListDivider(String title, int count) {
            this.text = title;
            this.count = count;
        }

        String text;
        int count;
    }

    class PlayerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ListItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem item = getItem(position);
            View convertedView = null;

            if (item instanceof PlayerSlot) {
                PlayerSlot player = (PlayerSlot) item;
                convertedView = View
                        .inflate(getApplicationContext(), R.layout.item_alignment, null);
                PlayerViewHolder viewHolder = new PlayerViewHolder(convertedView);

                viewHolder.txtName.setText(player.name);
                viewHolder.txtNumber.setText(player.number);

                try {
                    String imageUrl = "";
                    // With no picture, an empty URL is handed to ImageManager. Otherwise the URL
                    // is built from the live server constant and the picture name.
                    if (player.pictureUrl != null && !player.pictureUrl.equals("")) {
                        imageUrl = "http://" + ConstantsUtil.LIVE_SERVER + "/image/"
                                + player.pictureUrl;
                    }

                    ImageManager.getImage(getApplicationContext(), imageUrl, viewHolder.ivPlayer);
                } catch (DownloadException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            if (item instanceof ListDivider) {
                ListDivider divider = (ListDivider) item;
                convertedView = View.inflate(getApplicationContext(), R.layout.separator_alignment,
                        null);
                DividerViewHolder viewHolder = new DividerViewHolder(convertedView);

                viewHolder.txtSeparatorTitle.setText(divider.text);
                // The count is converted to a String because setText with an int would be read as
                // a resource id.
                viewHolder.txtSeparatorCount.setText(String.valueOf(divider.count));
            }

            return convertedView;
        }

        class PlayerViewHolder {
            ImageView ivPlayer;
            TextView txtName;
            TextView txtNumber;

            public PlayerViewHolder(View convertView) {
                ivPlayer = convertView.findViewById(R.id.ivPlayer);
                txtName = convertView.findViewById(R.id.txtName);
                txtNumber = convertView.findViewById(R.id.txtNumber);

                convertView.setTag(this);
            }
        }

        class DividerViewHolder {
            TextView txtSeparatorTitle;
            TextView txtSeparatorCount;

            public DividerViewHolder(View convertView) {
                txtSeparatorTitle = convertView.findViewById(R.id.txtSeparatorTitle);
                txtSeparatorCount = convertView.findViewById(R.id.txtSeparatorCount);
                convertView.setTag(this);
            }
        }

    }
}
