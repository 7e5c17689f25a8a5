/*
 * Lets the user pick which of one team's players are starters or bench players, showing them in a
 * sorted RecyclerView with a running count. Intent extras choose the team (0 for home, anything
 * else away) and the mode (1 for the starting lineup). Every change to a player's type is posted
 * through GameController under the "observerPlayerUpdated" key, which this activity also observes,
 * and update writes the posted type onto the shared Player object. onCreate may pre-fill or reset
 * the lineup this way before counting, taps toggle players afterwards, and the observer is removed
 * in onDestroy.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.parts.DividerItemDecoration;
import com.cynevex.refereepro.adapter.PlayerMaterialAdapter;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PlayerSelectionMaterial extends AppCompatActivity implements Observer {

    RecyclerView recyclerPlayerList;
    RecyclerView.Adapter adapter;
    List<Player> mList;
    /**
     * Player type this screen assigns on selection: Player.FIELD in starting-lineup mode,
     * Player.BENCH otherwise.
     */
    int listType;
    TextView okButton;
    TextView playersCount;
    TextView countTitle;
    /**
     * Number of listed players whose type equals listType; after onCreate it is kept in step with
     * taps rather than recomputed.
     */
    int currentStarters = 0;
    /**
     * Limit taken from the game type; when it equals CommonGameType.FREE_TOTAL_PLAYERS no limit is
     * enforced and the count is shown without a maximum.
     */
    int maxStarters;
    /**
     * _id of the chosen team, handed to the adapter.
     */
    String teamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Has to run before setContentView, since window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selection_material);

        playersCount = findViewById(R.id.selectedStartersCountTv);
        countTitle = findViewById(R.id.selectedStartersTv);

        maxStarters = GameController.getInstance(this).getGameType().numberOfPlayers;

        okButton = findViewById(R.id.okTextView);

        // Defaults to 1, the starting-lineup mode, when the extra is absent; team defaults to 0,
        // the home team.
        final int playerType = getIntent().getIntExtra("playerType", 1);
        int team = getIntent().getIntExtra("team", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final GameController controller = GameController.getInstance(getApplicationContext());

        if (playerType == 1) {
            getSupportActionBar().setTitle(R.string.TXT_STARTING_LINEUP);
            countTitle.setText(R.string.TXT_SELECTED_STARTERS);
        } else {
            getSupportActionBar().setTitle(R.string.TXT_BENCH_TITLE);
            countTitle.setText(R.string.TXT_SELECTED_STARTERS);
        }

        if (team == 0) {
            getSupportActionBar().setSubtitle(controller.getHomeTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
            teamId = controller.getHomeTeam(getApplicationContext())._id;
        } else {
            getSupportActionBar().setSubtitle(controller.getAwayTeam(getApplicationContext()).teamName);
            toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
            teamId = controller.getAwayTeam(getApplicationContext())._id;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registered before any message is posted further down, so that update can apply the
        // lineup changes this method makes.
        GameController.getInstance(getApplicationContext()).addObserver("observerPlayerUpdated", this);

        recyclerPlayerList = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        recyclerPlayerList.addItemDecoration(itemDecoration);
        recyclerPlayerList.setLayoutManager(mLayoutManager);

        recyclerPlayerList.setHasFixedSize(true);

        mList = new ArrayList<>();
        List<Player> originalList;
        if (team == 0)
            originalList = controller.getHomeTeam(getApplicationContext()).players;
        else
            originalList = controller.getAwayTeam(getApplicationContext()).players;

        // Keeps only players whose current type differs from the requested playerType value; mList
        // holds the team's own Player objects, so a type written by update shows in the team as
        // well.
        for (Player player : originalList) {
            if (player.playerType != playerType)
                mList.add(player);
        }

        // Orders by shirt number compared as integers, with an empty number counted as 0, then by
        // name ignoring case; e.g. numbers "10", "" and "2" sort as "", "2", "10", which plain
        // string order would not give.
        Collections.sort(mList, new Comparator<Player>() {
            @Override
            public int compare(Player p1, Player p2) {
                Integer p1Int = 0;
                Integer p2Int = 0;
                if (!p1.number.equals(""))
                    p1Int = Integer.valueOf(p1.number);
                if (!p2.number.equals(""))
                    p2Int = Integer.valueOf(p2.number);
                int compareVal = p1Int.compareTo(p2Int);
                if (compareVal != 0) return compareVal;
                return p1.name.compareToIgnoreCase(p2.name);
            }
        });

        listType = playerType == 1 ? Player.FIELD : Player.BENCH;
        // Counts who already has the target type; that count decides below whether the lineup is
        // pre-filled or reset.
        for (Player player : mList) {
            if (player.playerType == listType)
                currentStarters++;
        }

        // si no hay ninguno como STARTING, pongo a todos, salvo los sancionados si la liga no los permite
        if (listType == Player.FIELD && currentStarters == 0 && maxStarters == CommonGameType.FREE_TOTAL_PLAYERS) {
            // With no limit and no starters yet, every listed player is posted as FIELD, suspended
            // ones only when the league permits suspensions; position comes from indexOf, the
            // first index holding that player.
            for (Player player : mList) {
                if (player.suspended()) {
                    if (controller.getLeague().suspentionsPermitted()) {
                        Map<String, Object> message = new HashMap<>();
                        message.put("player", player);
                        message.put("position", mList.indexOf(player));
                        message.put("playerType", Player.FIELD);
                        GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerUpdated", null, message);
                    }
                } else {
                    Map<String, Object> message = new HashMap<>();
                    message.put("player", player);
                    message.put("position", mList.indexOf(player));
                    message.put("playerType", Player.FIELD);
                    GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerUpdated", null, message);
                }
            }

        } else if (listType == Player.FIELD) {
            // si tengo mas starting que el maximo, entonces le bajo al bench todos
            if (maxStarters != CommonGameType.FREE_TOTAL_PLAYERS && currentStarters > maxStarters)
                for (Player player : mList) {
                    // Too many starters for a limited game: every listed player, not only the
                    // starters, is posted as NOT_PLAYING so selection starts over.
                    Map<String, Object> message = new HashMap<>();
                    message.put("player", player);
                    message.put("position", mList.indexOf(player));
                    message.put("playerType", Player.NOT_PLAYING);
                    GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerUpdated", null, message);
                }
        }

        // Recounted because the messages posted above may have changed player types through
        // update.
        currentStarters = 0;
        for (Player player : mList) {
            if (player.playerType == listType)
                currentStarters++;
        }

        // A limited starting lineup shows "current/max", e.g. 3 of 5 as "3/5"; bench mode or an
        // unlimited game shows only the count.
        if (listType == Player.FIELD && maxStarters != CommonGameType.FREE_TOTAL_PLAYERS) {
            playersCount.setText(String.valueOf(currentStarters + "/" + maxStarters));
        } else {
            playersCount.setText(String.valueOf(currentStarters));
        }

        adapter = new PlayerMaterialAdapter(mList, listType, getApplicationContext(), teamId);

        recyclerPlayerList.setAdapter(adapter);

        // Cancels pending Picasso loads tagged "Player ListView" before closing, just as the up
        // arrow does.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Picasso.with(PlayerSelectionMaterial.this).cancelTag("Player ListView");
                finish();
            }
        });

        recyclerPlayerList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerPlayerList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The bounds check also drops negative positions that RecyclerTouchListener can
                // pass for a row with no adapter position.
                if (position >= 0 && position < mList.size()) {
                    Player player = mList.get(position);
                    // Suspended players can't be toggled unless the league permits suspensions.
                    if (!controller.getLeague().suspentionsPermitted() && player.suspended())
                        return;
                    Map<String, Object> message = new HashMap<>();
                    message.put("player", player);
                    message.put("position", position);
                    // Toggle: a player without the target type gets it and the count rises; one
                    // that already has it goes to NOT_PLAYING and the count falls.
                    if (player.playerType != listType) {
                        message.put("playerType", listType);
                        currentStarters++;
                    } else {
                        message.put("playerType", Player.NOT_PLAYING);
                        currentStarters--;
                    }
                    // With a limit, a tap that would exceed it is undone: e.g. max 5 with 5
                    // selected, the count becomes 6, is put back to 5 and the method returns
                    // before anything is posted, so the player keeps its type.
                    if (listType == Player.FIELD && maxStarters != CommonGameType.FREE_TOTAL_PLAYERS) {
                        if (currentStarters > maxStarters) {
                            currentStarters = maxStarters;
                            return;
                        }
                        playersCount.setText(String.valueOf(currentStarters + "/" + maxStarters));
                    } else
                        playersCount.setText(String.valueOf(currentStarters));

                    // Posted only after the limit check passed; the adapter is then refreshed so
                    // the row shows the new type.
                    GameController.getInstance(getApplicationContext()).notifyObservers("observerPlayerUpdated", null, message);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Opens the player's photo; show_image ignores an empty URL.
                Player player = mList.get(position);
                show_image(Utils.full_image_url(player.pictureUrl));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the controller stops calling update on this destroyed activity.
        GameController.getInstance(getApplicationContext()).removeObserver("observerPlayerUpdated", this);
    }

    /**
     * Callback for RecyclerTouchListener, receiving the touched row view and its position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }


    /**
     * Turns raw touches on a RecyclerView into row clicks and long presses with a GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returning true makes gestureDetector.onTouchEvent report true on the
            // finger lift of a tap, which is what triggers onClick below; long presses arrive
            // through onLongPress instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Row under the press point; a press on empty space finds no child and is
                    // ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));

                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector, but onClick fires only when it reports a
            // completed tap over a row.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so the RecyclerView keeps scrolling and its children still receive
            // events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Shows the photo at url in a dialog; an empty url does nothing.
     */
    public void show_image(String url) {

        if (!url.equals("")) {
            int layout_root_id = R.layout.dialog_player_photo;
            View dialog_photo = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layout_root_id, (ViewGroup) findViewById(R.id.root));

            ImageView player_photo = dialog_photo.findViewById(R.id.player_big_photo);
            // Picasso loads asynchronously and shows the logo until the image arrives; fit and
            // centerCrop scale it to the ImageView.
            Picasso.with(this)
                    .load(url)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.logo_referee)
                    .into(player_photo);

            AlertDialog.Builder image_dialog = new AlertDialog.Builder(this);
            image_dialog.setView(dialog_photo);
            AlertDialog photoDialog = image_dialog.create();
            photoDialog.show();

            // Both sides take 80% of the screen width, giving a square: e.g. a 1080 px wide screen
            // gives 864 x 864. The size is set after show().
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            int height = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);

            photoDialog.getWindow().setLayout(width, height);
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // Only HashMap messages are handled; the player in the map gets the posted playerType,
        // which must be an Integer.
        if (data instanceof HashMap) {
            HashMap<String, Object> hashData = (HashMap<String, Object>) data;
            // Mapeo el playerType que viene
            int playerType = (Integer) hashData.get("playerType");
            // actualizar player
            ((Player) hashData.get("player")).playerType = playerType;
        }
    }

    /**
     * The up arrow behaves like the OK button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Picasso.with(this).cancelTag("Player ListView");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
