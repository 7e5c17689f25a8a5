/*
 * Shows a full-screen card in the colour of the event type and starts the next step of recording
 * it for one player. The player and the team index come from the extras. Tapping next or the right
 * view opens CardReasonActivity, except that a yellow card for a player GameController reports as
 * already holding one reopens this screen as a second yellow. Follow-on screens are started with
 * request code 100, and a RESULT_OK coming back is passed up and closes this screen, so a finished
 * card unwinds the whole chain.
 */
package com.cynevex.refereepro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.EventType;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;

public class CardDisplayActivity extends SwipeBackActivity {

    private int mTeamIndex;
    private LinearLayout mBaseLayout;
    private Team mTeam;
    private Player player;
    private int mEventType;


    /**
     * A second yellow uses the red texture. Any other event type, including the -1 default, leaves
     * the background unchanged.
     */
    private void init() {

        mBaseLayout = findViewById(R.id.baseLayout);

        TextView next = findViewById(R.id.next);
        // eventType: 0 = yellow, 1 = red, 2 = blue, 3 = second yellow
        if (EventType.RED_CARD == mEventType) {
            mBaseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .background_texture_red));
        } else if (EventType.YELLOW_CARD == mEventType) {
            mBaseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .background_texture_yellow));
        } else if (EventType.BLUE_CARD == mEventType) {
            mBaseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .background_texture_blue));
        } else if (EventType.DOUBLE_YELLOW_CARD == mEventType) {
            mBaseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .background_texture_red));
        }

        // mTouchListener and setTouchHandled are inherited from SwipeBackActivity.
        mBaseLayout.setOnTouchListener(mTouchListener);
        setTouchHandled(true);

        /**
         * Start the reason activity
         */
        next.setOnClickListener(mNextClickListener);
        findViewById(R.id.right).setOnClickListener(mNextClickListener);

    }

    private View.OnClickListener mNextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("CardDisplay", "next");
            // The team index is read again from this activity's extras and forwarded unchanged.
            int teamId = getIntent().getIntExtra("team", 0);
            Intent i = new Intent(CardDisplayActivity.this, CardReasonActivity.class);
            i.putExtra("eventType", mEventType);

            // a second yellow card is shown as its own card first
            if(mEventType == EventType.YELLOW_CARD) {
                GameController gm = GameController.getInstance(getApplicationContext());
                // The check uses the player rebuilt from extras and the team's _id.
                if(gm.hasYellowCard(player, mTeam._id)) {
                    // The earlier intent and its eventType extra are discarded. The new intent
                    // reopens this screen carrying DOUBLE_YELLOW_CARD, and it gets the same player
                    // and team extras below.
                    i = new Intent(CardDisplayActivity.this, CardDisplayActivity.class);
                    i.putExtra("eventType", EventType.DOUBLE_YELLOW_CARD);
                }
            }

            i.putExtra("playerNumber", player.number);
            i.putExtra("playerName", player.name);
            i.putExtra("playerImage", player.pictureUrl);
            i.putExtra("playerId", player._id);
            i.putExtra("team", teamId);
            // Code 100 is the one onActivityResult checks to pass RESULT_OK upward.
            startActivityForResult(i, 100);
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            // A card was assigned, so now immediately leave this activity.
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        getWindow().setFlags(6816768, 6816896);

        // -1 matches none of the card types, so no background or special handling applies.
        mEventType = getIntent().getIntExtra("eventType", -1);
        mTeamIndex = getIntent().getIntExtra("team", 0);
        if (mTeamIndex == 0) {
            mTeam = GameController.getInstance(getApplicationContext()).getHomeTeam(this);
        } else {
            mTeam = GameController.getInstance(getApplicationContext()).getAwayTeam(this);
        }

        // Only name, number, picture and id are restored from the extras; playerType and suspended
        // stay at their defaults.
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
        // Back finishes without setting a result, so the caller receives no RESULT_OK and stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
