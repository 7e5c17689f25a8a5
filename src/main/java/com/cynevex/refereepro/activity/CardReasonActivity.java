/*
 * Lets the referee pick the reason for a card, as the step between the card screen and the event
 * overview. onCreate reads the event type, team index and player from the extras, and init then
 * picks the reason mapping for the card type and shows it in a two-column grid of map entries.
 * Choosing one starts EventOverviewActivity with the entry's key and the same player and team
 * extras, under request code 100. A RESULT_OK from it is handed back up and closes this screen,
 * which in turn lets CardDisplayActivity close.
 */
package com.cynevex.refereepro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.EventType;
import com.cynevex.referee.R;
import com.cynevex.refereepro.adapter.CardReasonAdapter;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.Utils;

import java.io.Serializable;
import java.util.Map;

public class CardReasonActivity extends SwipeBackActivity {

    private int mTeamIndex;
    private Team mTeam;
    private int mEventType;
    private Player player;

    private void init() {
        // mTouchListener is inherited from SwipeBackActivity.
        findViewById(R.id.grid_view).setOnTouchListener(mTouchListener);

        ImageButton eventButton = findViewById(R.id.left_button);

        // Red cards use the red reason mapping; yellow, second yellow and blue cards all use the
        // yellow mapping. For any other event type, including the -1 default, the adapter stays
        // null and the grid is given none.
        CardReasonAdapter cardReasonGridAdapter = null;

        // eventType: 0 = yellow, 1 = red, 2 = blue, 3 = second yellow
        if (mEventType == EventType.YELLOW_CARD) {
            eventButton.setImageResource(R.drawable.yellowcard);
            cardReasonGridAdapter = new CardReasonAdapter(this,
                    Utils.constructYellowCardReasonValueMapping(this));

        } else if (EventType.RED_CARD == mEventType) {
            eventButton.setImageResource(R.drawable.redcard);
            cardReasonGridAdapter = new CardReasonAdapter(this,
                    Utils.constructRedCardReasonValueMapping(this));
        } else if (EventType.DOUBLE_YELLOW_CARD == mEventType) {
            eventButton.setImageResource(R.drawable.yellowcard);
            cardReasonGridAdapter = new CardReasonAdapter(this,
                    Utils.constructYellowCardReasonValueMapping(this));
        } else if (EventType.BLUE_CARD == mEventType) {
            eventButton.setImageResource(R.drawable.blue_card);
            cardReasonGridAdapter = new CardReasonAdapter(this,
                    Utils.constructYellowCardReasonValueMapping(this));
        }

        final TextView centerText = findViewById(R.id.center_text);
        // The header shows the team name, and the sub text below it shows the player's number.
        centerText.setText(mTeam.teamName);

        TextView subText = findViewById(R.id.sub_text);
        subText.setVisibility(View.VISIBLE);
        subText.setText(player.number);

        GridView gv = findViewById(R.id.grid_view);
        gv.setNumColumns(2);
        gv.setAdapter(cardReasonGridAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Grid items are map entries from the reason mapping. A null item starts nothing.
                Map.Entry reasonEntry = (Map.Entry) parent.getItemAtPosition(pos);
                if (null != reasonEntry) {
                    Intent i = new Intent(CardReasonActivity.this, EventOverviewActivity.class);
                    // Only the entry's key is sent. It is cast to Serializable so it can be stored
                    // as an Intent extra.
                    i.putExtra("cardReason", (Serializable) reasonEntry.getKey());
                    i.putExtra("eventType", mEventType);
                    i.putExtra("playerNumber", player.number);
                    i.putExtra("playerImage", player.pictureUrl);
                    i.putExtra("playerName", player.name);
                    i.putExtra("playerId", player._id);
                    // mTeamIndex is the team index read in onCreate, passed on unchanged so the
                    // overview resolves the same team.
                    i.putExtra("team", mTeamIndex);

                    // Code 100 matches the check in onActivityResult.
                    startActivityForResult(i, 100);
                    overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {

            if (RESULT_OK == resultCode) {
                // A card was assigned, so now immediately leave this activity.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_grid);
        getWindow().setFlags(6816768, 6816896);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TXT_REASON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEventType = getIntent().getIntExtra("eventType", -1);
        mTeamIndex = getIntent().getIntExtra("team", 0);
        if (mTeamIndex == 0) {
            mTeam = GameController.getInstance(getApplicationContext()).getHomeTeam(this);
        } else {
            mTeam = GameController.getInstance(getApplicationContext()).getAwayTeam(this);
        }

        // Only name, number, picture and id are restored from the extras, and they are forwarded
        // as-is to the overview.
        player = new Player();
        player.name = getIntent().getStringExtra("playerName");
        player.number = getIntent().getStringExtra("playerNumber");
        player.pictureUrl = getIntent().getStringExtra("playerImage");
        player._id = getIntent().getStringExtra("playerId");
        
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, so CardDisplayActivity stays open for another
        // choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
