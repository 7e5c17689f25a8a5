/*
 * Edits the current game's injury list. The game's injuries are copied into mList, which
 * InjuryAdapter shows in a swipe list where each row has a delete action. The add button opens a
 * multi-team player selection. The controller then reports the chosen player and team through the
 * "observerPlayerSelectedMulti" observer, and update turns them into a new Injury. The edited list
 * is written back to the game only when the user leaves through back.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Injury;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.cynevex.referee.R;
import com.cynevex.refereepro.imagemanager.ImageManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.ConstantsUtil;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class InjuriesActivity extends AppCompatActivity implements Observer {
    private static final String TAG = "Injuries Activity";

    /**
     * A working copy of the game's injuries; the game's own list is replaced with it only in
     * onBackPressed.
     */
    private List<Injury> mList;
    private InjuryAdapter mAdapter;
    private Game mGame;
    private GameController mGameController;
    private Animation animBounceIn;
    private SwipeMenuListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before the content view is set, so it comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_injuries);

        // Declared final so the add button's click listener can capture it to play the key-click
        // sound.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.TXT_INJURIES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mGameController = GameController.getInstance(this);
        mGame = mGameController.getGame();
        mGameController.addObserver("observerPlayerSelectedMulti", this);


        mList = new ArrayList<>();
        // Copying element by element keeps removals and additions off the game's list until back
        // is pressed.
        for (Injury injury : mGame.injuries) {
            mList.add(injury);
        }
        mListView = findViewById(R.id.listview);
        mAdapter = new InjuryAdapter();
        mListView.setAdapter(mAdapter);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dpToPx(90.0F,getResources()));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mListView.setMenuCreator(creator);

// listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // The swipe menu has a single item, so index 0 is the only action, delete.
                switch (index) {
                    case 0:
                        // delete
                        mList.remove(position);
                       // A fresh adapter is set so the list redraws from mList after the removal.
                       mAdapter=new InjuryAdapter();
                       mListView.setAdapter(mAdapter);

                        break;
                }
// false : close the menu; true : not close the menu
                return false;
            }
        });



        FloatingActionButton btnAdd = findViewById(R.id.btnAdd);
        animBounceIn=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_in);
        btnAdd.startAnimation(animBounceIn);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                Intent intent = new Intent(InjuriesActivity.this, PlayerSelectionMultiTeamActivity.class);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the key added in onCreate so the controller stops calling update after this
        // screen is gone.
        mGameController.removeObserver("observerPlayerSelectedMulti", this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This is the only place the edits reach the game; leaving by any other route keeps the
        // original injuries.
        mGame.injuries = mList;
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through onBackPressed, so the list is still saved; every key, handled
        // or not, returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK   )
        {
            onBackPressed();
            finish();
        }
        else
        {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }
    @Override
    public void update(Observable observable, Object o) {

        // The payload must be a Map holding both "player" and "team"; anything else is ignored.
        if(o instanceof Map) {
            Map map = (Map) o;
            Player player = (Player) map.get("player");
            Team team = (Team) map.get("team");
            if (player != null && team != null) {
                // Each notification adds a new entry, so picking the same player twice lists two
                // injuries.
                Injury injury = new Injury(team, player);
                mList.add(injury);
                mAdapter= new InjuryAdapter();
                mListView.setAdapter(mAdapter);
            }
        }
    }

    class InjuryAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Injury getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Injury it = getItem(i);
            // A new row is inflated on every call; the holder's constructor stores itself as the
            // view's tag, which is read back on the next line.
            View v = View.inflate(InjuriesActivity.this, R.layout.item_injuries, null);
            // the holder attaches itself to the view as its tag
            new InjuryViewHolder(v);
            InjuryViewHolder viewHolder = (InjuryViewHolder) v.getTag();
            viewHolder.txtPlayer.setText(it.getPlayer().name);
            viewHolder.txtTeam.setText(it.getTeam().teamName);

            // A team whose _id matches the game's home team gets the home color; any other team
            // gets the away color.
            if(mGame.getTeamHome()._id.equals(it.getTeam()._id) ){
                viewHolder.txtTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
            }
            else{viewHolder.txtTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
            }

            try {
                String url = "";
                if (!it.getPlayer().pictureUrl.equals("")) {
                    url = "http://" + ConstantsUtil.LIVE_SERVER + "/image/" + it.getPlayer().pictureUrl;
                }
                ImageManager.getImage(getApplicationContext(), url, viewHolder.ivPlayer);

            } catch (DownloadException e) {
                // A download failure is logged, and the row is still returned without waiting for
                // the image.
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }

            return v;
        }

        /**
         * View holder
         */
        class InjuryViewHolder {

            ImageView ivPlayer;
            TextView txtPlayer;
            TextView txtTeam;


            public InjuryViewHolder(View v) {

                this.ivPlayer = v.findViewById(R.id.ivPlayer);
                this.txtPlayer = v.findViewById(R.id.txtPlayer);
                this.txtTeam = v.findViewById(R.id.txtTeam);
                v.setTag(this);
            }
        }
    }
}
