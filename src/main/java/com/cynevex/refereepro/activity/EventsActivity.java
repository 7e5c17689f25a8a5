/*
 * Shows the in-game events screen, where the referee picks a card, goal or substitution for the
 * home or away team and hands off to PlayerNumberSelectionActivity to choose the player. onCreate
 * picks a layout from the game type, sets two time-based flags from GameController, and only then
 * runs init, which wires the buttons and the goal carousels according to those flags. Every event
 * screen is started with request code 100. When that screen returns any result other than
 * cancelled, this activity also finishes with RESULT_OK, so the caller can tell that an event was
 * recorded.
 */
package com.cynevex.refereepro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.gamelog.EventType;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.widget.carousel.Carousel;
import com.cynevex.refereepro.widget.carousel.CarouselAdapter;

/**
 * Every event launch sends the extras "eventType" (an EventType constant) and "team" (0 for home,
 * 1 for away); substitutions also send "substitution" set to 0.
 */
public class EventsActivity extends SwipeBackActivity {

    /**
     * Set in onCreate once the game clock has moved off zero; read by init to decide whether
     * substitution buttons get listeners.
     */
    private boolean mIsSubstitutionEnabled = false;
    /**
     * True only when the clock has started and the game is not in a break; setupCarousels and the
     * carousel selection listeners read it.
     */
    private boolean mIsGoalEnabled = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is shared by every launch here, so any completed event, whether card,
        // goal or substitution, closes this screen.
        if (100 == requestCode && resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK); //We'll return OK if we have already completed the event
            finish();   //If any event was completed, we don't resume two older activities.
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen, show when locked, dismiss keyguard and turn screen on; keep-screen-on is cleared
        getWindow().setFlags(6816768, 6816896);
        // The layout depends only on the game type: no substitution buttons when the type does not
        // note substitutions; otherwise the blue-card variant when the type allows blue cards.
        if (!areSubstitutionsEnabled()) {
            setContentView(R.layout.fragment_events_no_subs);
        } else {
            if(GameController.getInstance(getApplicationContext()).getGameType().blueCard) {
                setContentView(R.layout.fragment_events_blue_card);
            } else {
                setContentView(R.layout.fragment_events);
            }
        }
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.TXT_EVENTS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Check if the game time has started
        if (GameController.getInstance(getApplicationContext()).getGameSeconds(this) != 0) {
            //If game time is not 0 we can make substitutions
            mIsSubstitutionEnabled = true;
            //If we are at break time, we can't mark any goal
            if (GameController.getInstance(getApplicationContext()).isGameInBreak() == false) {
                // Worked cases: clock at 0 leaves both flags false; clock at 300 seconds during a
                // break enables substitutions only; clock at 300 seconds in play enables both.
                mIsGoalEnabled = true;
            }
        }
        //Set substitions enabled or disabled
        setSubstitutionsEnabled(mIsSubstitutionEnabled);

        // init must run after both flags are set, because init reads mIsSubstitutionEnabled and
        // setupCarousels reads mIsGoalEnabled.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes without calling setResult, so the caller receives the activity's
        // default result rather than RESULT_OK.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the home and away blue-card buttons. It is called from init only when the game type
     * has blueCard set.
     */
    private void initBlueCard() {
        findViewById(R.id.bluecard_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.BLUE_CARD);
                i.putExtra("team", 0);
                startActivityForResult(i, 100);
            }
        });
        findViewById(R.id.bluecard_away).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.BLUE_CARD);
                i.putExtra("team", 1);
                startActivityForResult(i, 100);
            }
        });
    }

    /**
     * Fills in both team names, wires the card buttons and goal carousels, then handles
     * substitutions. Card buttons get listeners whatever the clock shows. Goals and substitutions
     * are gated by the flags set in onCreate.
     */
    private void init() {

        TextView home = findViewById(R.id.home_team);
        home.setText(GameController.getInstance(getApplicationContext()).getHomeTeam(this).teamName);

        TextView away = findViewById(R.id.away_team);
        away.setText(GameController.getInstance(getApplicationContext()).getAwayTeam(this).teamName);

        if(GameController.getInstance(getApplicationContext()).getGameType().blueCard) {
            initBlueCard();
        }

        setupCarousels();
        findViewById(R.id.redcard_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.RED_CARD);
                i.putExtra("team", 0);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });
        findViewById(R.id.redcard_away).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.RED_CARD);
                i.putExtra("team", 1);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });
        findViewById(R.id.yellowcard_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.YELLOW_CARD);
                i.putExtra("team", 0);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });
        findViewById(R.id.yellowcard_away).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                i.putExtra("eventType", EventType.YELLOW_CARD);
                i.putExtra("team", 1);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });
        // This check reads the game type, while mIsSubstitutionEnabled reads the clock; both must
        // hold before a substitution button gets a listener.
        if (areSubstitutionsEnabled()) {
            //If substitutions are not enabled due to timing issues, we grey them out
            if (!mIsSubstitutionEnabled) {
                setSubstitutionsEnabled(false);
            } else {
                //We set substitution listeners
                setSubstitutionsEnabled(true);
                Game game = GameController.getInstance(getApplicationContext()).getGame();
                // Counts substitutions already logged for each team in the current Game, so a team
                // that has used its allowance cannot add another.
                int noSubstitutionsHome = GameUtil.getNoSubstitutionsMade(game, game.getTeamHome()._id);
                int noSubstitutionsAway = GameUtil.getNoSubstitutionsMade(game, game.getTeamAway()._id);
                int maxSubs = GameController.getInstance(getApplicationContext()).getGameType().numberOfSubstitutions;
                // -103 means there is no limit on substitutions
                if (noSubstitutionsHome >= maxSubs && maxSubs != CommonGameType.SUBSTITUTIONS_MORE_THAN) {
                    setSubstitutionsHomeTeamEnabled(false);
                } else {
                    findViewById(R.id.substitution_home).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                            i.putExtra("eventType", EventType.SUBSTIUTION);
                            i.putExtra("team", 0);
                            i.putExtra("substitution", 0);
                            startActivityForResult(i, 100);
                            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                        }
                    });
                }
                if (noSubstitutionsAway >= maxSubs && maxSubs != CommonGameType.SUBSTITUTIONS_MORE_THAN) {
                    setSubstitutionsAwayTeamEnabled(false);
                } else {
                    findViewById(R.id.substitution_away).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                            i.putExtra("eventType", EventType.SUBSTIUTION);
                            i.putExtra("team", 1);
                            i.putExtra("substitution", 0);
                            startActivityForResult(i, 100);
                            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                        }
                    });
                }
            }
        }
    }

    /**
     * Both carousels list the same three goal kinds by position: 0 is a regular goal, 1 an own
     * goal, 2 a penalty-kick goal. The selection listener updates the caption under each carousel,
     * and the click listener launches player selection for that goal kind.
     */
    private void setupCarousels() {
        final Carousel away = findViewById(R.id.carousel_goal_away);
        away.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
                // Selecting an item may leave its view disabled, so it is turned back on here.
                // Otherwise a click on an item that is already selected would not register.
                if (mIsGoalEnabled) {
                    //In order to enable the clicking of carousel elements when they are pre selected
                    parent.getSelectedView().setEnabled(true);
                }
                TextView title = findViewById(R.id.carousel_item_text_away);
                switch (position) {
                    case 0:
                        title.setText(R.string.GOAL);
                        break;
                    case 1:
                        title.setText(R.string.AUTOGOAL);
                        break;
                    case 2:
                        title.setText(R.string.PENALTY_KICK_GOAL);
                        break;
                }
            }

            @Override
            public void onNothingSelected(CarouselAdapter<?> parent) {

            }
        });
        away.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                // The click maps the position to the same EventType order that the selection
                // caption uses, so what is tapped matches the label shown.
                int event = -1;
                switch (position) {
                    case 0:
                        event = EventType.GOAL;
                        break;
                    case 1:
                        event = EventType.AUTOGOAL;
                        break;
                    case 2:
                        event = EventType.PENALTY_KICK_GOAL;
                        break;
                }
                // team 1 marks the away side; the home carousel below sends 0.
                i.putExtra("team", 1);
                i.putExtra("eventType", event);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });

        final Carousel home = findViewById(R.id.carousel_goal_home);
        home.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
                if (mIsGoalEnabled) {
                    //In order to enable the clicking of carousel elements when they are pre selected
                    parent.getSelectedView().setEnabled(true);
                }
                TextView title = findViewById(R.id.carousel_item_text_home);
                switch (position) {
                    case 0:
                        title.setText(R.string.GOAL);
                        break;
                    case 1:
                        title.setText(R.string.AUTOGOAL);
                        break;
                    case 2:
                        title.setText(R.string.PENALTY_KICK_GOAL);
                        break;
                }
            }

            @Override
            public void onNothingSelected(CarouselAdapter<?> parent) {
            }
        });
        home.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
                Intent i = new Intent(EventsActivity.this, PlayerNumberSelectionActivity.class);
                int event = -1;
                switch (position) {
                    case 0:
                        event = EventType.GOAL;
                        break;
                    case 1:
                        event = EventType.AUTOGOAL;
                        break;
                    case 2:
                        event = EventType.PENALTY_KICK_GOAL;
                        break;
                }
                i.putExtra("team", 0);
                i.putExtra("eventType", event);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });

        // This runs after the listeners are attached. With goals disabled the carousels are turned
        // off, and the selection listeners skip re-enabling items because mIsGoalEnabled stays
        // false.
        if (mIsGoalEnabled == false) {
            away.setEnabled(false);
            home.setEnabled(false);
        }
    }

    /**
     * Depends only on the game type's numberOfSubstitutions, never on the clock. onCreate uses it
     * to pick the layout and init uses it to decide whether substitution buttons exist at all.
     */
    private boolean areSubstitutionsEnabled() {
        // -101 means the game type allows no substitutions
        if (CommonGameType.SUBSTITUTIONS_NOT_NOTED == GameController.getInstance(getApplicationContext()).getGameType().numberOfSubstitutions) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same state to both teams; init can later disable one team alone once it has
     * reached its limit.
     */
    private void setSubstitutionsEnabled(boolean enable) {
        setSubstitutionsHomeTeamEnabled(enable);
        setSubstitutionsAwayTeamEnabled(enable);
    }

    /**
     * Returns early when the inflated layout has no view with this id, so callers need not check
     * which layout is showing.
     */
    private void setSubstitutionsHomeTeamEnabled(boolean enable) {
        ImageView substitution = findViewById(R.id.substitution_home);
        if (substitution == null) {
            return;
        }
        if (enable) {
            substitution.setEnabled(true);
            // ImageView.setAlpha(int) takes 0 to 255, so 255 is fully opaque and 100 renders the
            // disabled button at roughly 40 percent opacity.
            substitution.setAlpha(255);
        } else {
            substitution.setEnabled(false);
            substitution.setAlpha(100);
        }
    }

    private void setSubstitutionsAwayTeamEnabled(boolean enable) {
        // Same as the home variant but for the away button; it returns early when the layout has
        // no such view.
        ImageView substitution = findViewById(R.id.substitution_away);
        if (substitution == null) {
            return;
        }
        if (enable) {
            substitution.setEnabled(true);
            substitution.setAlpha(255);
        } else {
            substitution.setEnabled(false);
            substitution.setAlpha(100);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen without setting a result, just like the Up button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        // Returns true for every key, so the activity reports all key presses as handled even
        // after passing them to super.
        return true;
    }
}
