/*
 * Lets the user add, edit or delete one logged match event after the game, and reports the result
 * as an "eventUpdated" notification through GameController rather than writing into the game
 * itself. onCreate reads the period key and 1-based position from the intent to find the item
 * being edited, then wires the rows to their spinners or to the player picker. init fills the
 * minute, added-minute and event spinners and, when editing, preloads every field from that item.
 * update(), registered as an observer with GameController, receives the chosen player as a map and
 * re-checks whether Save is enabled. On save, buildLogItem turns the current selections into a
 * LogItem, the period key is derived from the chosen minute, and checkYellowReincidence may send
 * an extra red card for a repeated yellow.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.Game;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.BlueCard;
import com.taldebex.common.model.gamelog.DoubleYellowCard;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.RedCardReason;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.YellowCard;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Pantalla para añadir o modificar los eventos despues del partido.
 */

public class AftermatchEventDetailsActivity extends AppCompatActivity implements Observer  {

    /**
     * Player slot codes, sent as playerType to the picker and compared in update to decide whether
     * the chosen player is the single player, the one leaving or the one coming on.
     */
    private static final int PLAYER_SINGLE = 0;
    private static final int PLAYER_OUT    = 1;
    private static final int PLAYER_IN     = 2;

    /**
     * Row containers; most only forward taps to the spinner or picker inside them, and several are
     * hidden or shown by setEvent and by the minute listener.
     */
    private ViewGroup mRlMinute, mRlExtraMinute, mRlPlayerSimple, mRlPlayerMulti, mRlPlayer, mRlPlayerOut, mRlPlayerIn, mRlEvent, mRlEventTitle, mRlMotive,  mRlNotes;
    private Spinner mSpMinute, mSpExtraMinute, mSpEvent, mSpMotive;
    private TextView mTxtPlayer, mTxtPlayerIn, mTxtPlayerOut, mTxtNotes;
    private Button mBtnNext;

    /**
     * Each Pair list holds code and label, and the matching String list holds the same labels in
     * the same order for the adapter, so one spinner position indexes both.
     */
    private ArrayList<String> mMinutesValues;
    private ArrayList<Pair> mMinutes;
    private ArrayList<String> mExtraMinutesValues;
    private ArrayList<Pair> mExtraMinutes;
    private ArrayList<String> mEventsValues;
    private ArrayList<Pair> mEvents;
    private ArrayList<Pair> mMotives;
    private ArrayList<String> mMotivesValues;

    /**
     * Chosen players. For a substitution mPlayerOut is the one replaced and mPlayerIn the
     * replacement; choosing the out player also sets mPlayer.
     */
    private Player mPlayer, mPlayerOut, mPlayerIn;
    /**
     * mTeam is the team id passed to the picker and stored in the built item; mKey is the period
     * key of the edited event.
     */
    private String mTeam, mKey;
    /**
     * The event being edited, or null when the screen adds a new one or the lookup in onCreate
     * failed.
     */
    private LogItem mItem;

    /**
     * 0-based index into the period's list; the intent carries the position 1-based.
     */
    private int mPosition;
    /**
     * Recomputed on save and in checkYellowReincidence just before each use.
     */
    private boolean hasPreviousYellowCard, hasPreviousRedCard;
    private GameUtil mGameUtil;

    private GameController mGameController;
    private Game mGame;
    /**
     * Number of yellow cards the player has in the game, read in checkYellowReincidence.
     */
    private int countYellowCards;
    /**
     * Event type code of the current selection; it drives which rows show, how Save is enabled and
     * which LogItem subclass buildLogItem creates.
     */
    private int mEventType;
    /**
     * Key of the selected reason, or -1 when the reason spinner has nothing selected.
     */
    private int mEventReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before setContentView; the toolbar set just below then
        // takes the action bar role.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftermatch_event_details);

        Toolbar myToolbar = findViewById(R.id.activityAftermatchEventDetailsToolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.TXT_EVENTS));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The controller is shared, and registering here is what lets update() receive the player
        // chosen in the picker screen.
        mGameController = GameController.getInstance(this);
        mGameController.addObserver("observerPlayerSelectedMulti", this);

        mGame = mGameController.getGame();
        // Log items grouped by period key (firstHalf, secondHalf, firstET, secondET); mKey picks
        // the list that holds the edited event.
        Map<String, List<LogItem>> mLog = GameUtil.logDataToMap(mGame);
        mKey = getIntent().getStringExtra("eventKey");

        // The intent position is 1-based, so a missing extra (default 0) gives -1 and no item is
        // looked up. Example: position 3 selects index 2.
        mPosition = getIntent().getIntExtra("eventPosition",0)-1;
        if (mKey != null && mPosition >=0) {
            // If the key has no list or the index is out of range, the exception is swallowed and
            // mItem stays null, so the screen behaves as when adding.
            try {
                mItem = mLog.get(mKey).get(mPosition);
            } catch (Exception e) {

            }
        }

        // Tapping anywhere on the row opens the spinner inside it.
        mRlMinute = findViewById(R.id.rlMinute);
        mRlMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpMinute.performClick();
            }
        });
        mRlExtraMinute = findViewById(R.id.rlExtraMinute);
        mRlExtraMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpExtraMinute.performClick();
            }
        });

        mRlEvent = findViewById(R.id.rlEvent);
        mRlEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpEvent.performClick();
            }
        });
        mRlEventTitle = findViewById(R.id.rlEventTitle);
        mRlEventTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpEvent.performClick();
            }
        });
        mRlNotes = findViewById(R.id.rlNotes);

        // Only one of these is visible at a time: the single-player row for most events, the
        // out/in pair for substitutions.
        mRlPlayerSimple = findViewById(R.id.rlPlayerSImple);
        mRlPlayerMulti = findViewById(R.id.rlPlayerMulti);


        mTxtPlayer = findViewById(R.id.txtPlayer);
        mRlPlayer = findViewById(R.id.rlPlayer);
        // Opens the picker for the single player, passing the current team id, which is still null
        // when adding before any player was chosen.
        mRlPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(AftermatchEventDetailsActivity.this, PlayerSelectionMultiTeamActivity.class);
                mIntent.putExtra("playerType", PLAYER_SINGLE);
                mIntent.putExtra("team",mTeam);
                startActivity(mIntent);
            }
        });
        mTxtPlayerOut = findViewById(R.id.txtPlayerOut);
        mRlPlayerOut = findViewById(R.id.rlPlayerOut);
        // Passes the id of the player already chosen to come on as playerExclude, or null if there
        // is none yet.
        mRlPlayerOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(AftermatchEventDetailsActivity.this, PlayerSelectionMultiTeamActivity.class);
                mIntent.putExtra("playerType", PLAYER_OUT);
                mIntent.putExtra("team",mTeam);
                mIntent.putExtra("playerExclude", mPlayerIn!=null?mPlayerIn._id:null);
                startActivity(mIntent);
            }
        });
        mTxtPlayerIn = findViewById(R.id.txtPlayerIn);
        mRlPlayerIn = findViewById(R.id.rlPlayerIn);
        // Mirror of the out-player row: the player already chosen to leave is passed as
        // playerExclude.
        mRlPlayerIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(AftermatchEventDetailsActivity.this, PlayerSelectionMultiTeamActivity.class);
                mIntent.putExtra("playerType", PLAYER_IN);
                mIntent.putExtra("team",mTeam);
                mIntent.putExtra("playerExclude", mPlayerOut!=null?mPlayerOut._id:null);

                startActivity(mIntent);
            }
        });
        mRlMotive = findViewById(R.id.rlMotive);
        mRlMotive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpMotive.performClick();
            }
        });

        mSpEvent = findViewById(R.id.spEvent);
        mSpMinute = findViewById(R.id.spMinute);
        mSpExtraMinute = findViewById(R.id.spExtraMinute);
        mSpMotive = findViewById(R.id.spMotive);

        // Maps the selected position back to the reason key, since reason keys need not equal
        // spinner positions.
        mSpMotive.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mEventReason = mMotives.get(position).key;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mEventReason = -1;
            }
        });

        mTxtNotes = findViewById(R.id.txtNotes);

        mBtnNext = findViewById(R.id.btnSave);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the current selections; this local shadows the field holding the
                // edited item, hence the explicit outer reference below.
                LogItem mItem = buildLogItem();
                // A red card being edited is replaced by this item, so it is no previous red card
                // of its own player.
                LogItem edited = AftermatchEventDetailsActivity.this.mItem;
                hasPreviousRedCard = GameUtil.hasRedCard(mGame,mItem.getPlayer(),mItem.getTeamId())
                        && !(edited != null && (edited.getEventType() == EventType.RED_CARD || edited.getEventType() == EventType.DOUBLE_YELLOW_CARD)
                        && edited.getTeamId().equals(mItem.getTeamId()) && mItem.getPlayer().equals(edited.getPlayer()));

                // A yellow or red card can't be given to a player who already has a red card
                if ((mEventType == EventType.YELLOW_CARD || mEventType == EventType.RED_CARD) && hasPreviousRedCard) {
                    // Closes the screen without sending any notification, so nothing is saved or
                    // changed.
                    Toast.makeText(AftermatchEventDetailsActivity.this, "Este jugador ya tiene el máximo de tarjetas asignado", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }


                Map<String, Object> mData = new HashMap<>();
                String eventKey = getIntent().getStringExtra("eventKey");
                String newKey;
                // The period is derived from the chosen minute, not kept from the original key.
                // With 45-minute halves and 15 minutes of extra time, minute 105 gives extra 15
                // and stays firstET, while 106 gives 16 and becomes secondET; in regular time
                // minute 45 is firstHalf and 46 is secondHalf.
                if (eventKey != null && (eventKey.equals("firstET") || eventKey.equals("secondET"))) {
                    int extra = mMinutes.get(mSpMinute.getSelectedItemPosition()).key - (2 * mGameController.getGame().gameType.lengthOfAHalf);
                    if (extra > mGame.gameType.overTimeLength) {
                        newKey = "secondET";
                    } else {
                        newKey = "firstET";
                    }
                } else {
                    newKey = mMinutes.get(mSpMinute.getSelectedItemPosition()).key > mGame.gameType.lengthOfAHalf ? "secondHalf" : "firstHalf";
                }
                // eventKey and eventPosition name the old entry (the position stays 1-based, or -1
                // when adding), while newEventKey names the period the item now belongs to.
                mData.put("action", "update");
                mData.put("newEventKey", newKey);
                mData.put("eventPosition", getIntent().getIntExtra("eventPosition", -1));
                mData.put("eventKey", getIntent().getStringExtra("eventKey"));
                mData.put("item", mItem);
                // Observers of eventUpdated receive the map; this screen only describes the
                // change.
                GameController.getInstance(getApplicationContext()).notifyObservers("eventUpdated", null, mData);
                // Runs after the update notification and may send a second notification carrying
                // an automatic red card.
                checkYellowReincidence(mItem);
                finish();
            }
        });

        init();

    }


    /**
     * Builds the option lists and adapters of the minute, added-minute and event spinners, hides
     * the optional rows, and when editing preloads every field from mItem; it runs once from
     * onCreate after all views are found.
     */
    private void init() {
        // Pads to at least two digits: 5 becomes 05 while 105 stays 105. These labels are what
        // buildLogItem passes to secsToGameTime.
        DecimalFormat p = new DecimalFormat("00");

        mMinutes = new ArrayList<Pair>();

        String mEventKey =  getIntent().getStringExtra("eventKey");

        // Extra-time minutes continue after regular time: with 45-minute halves and 15 minutes of
        // extra time the list is 91 to 120, otherwise it is 1 to 90. Spinner index i therefore
        // holds minute i+1, or i+91 in that extra-time case.
        if (mEventKey!=null && (mEventKey.equals("firstET") || mEventKey.equals("secondET"))) {
            for (int i=1+(2*mGame.gameType.lengthOfAHalf);i<=(2*mGame.gameType.lengthOfAHalf)+(2*mGame.gameType.overTimeLength);i++) {
                mMinutes.add(new Pair(i,p.format(i)));
            }
        } else {
            for (int i=1;i<=2*mGame.gameType.lengthOfAHalf;i++) {
                mMinutes.add(new Pair(i,p.format(i)));
            }
        }

        mMinutesValues = new ArrayList<String>();
        for (Pair p_ : mMinutes) {
            mMinutesValues.add(p_.value);
        }

        // Open-list rows are built by getView from the closed-spinner layout, then padded and
        // given white text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mMinutesValues) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setPadding(30, 30, 15, 30);
                tv.setTextColor(getResources().getColor(R.color.white));
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpMinute.setAdapter(adapter);

        // Shows the added-time row only at the last minute of a period: 45 and 90 in regular time,
        // 105 and 120 in extra time with the sizes above. Moving to any other minute resets added
        // time to 0, so a stale value is not saved.
        mSpMinute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String mEventKey = getIntent().getStringExtra("eventKey");

                if (mEventKey != null && (mEventKey.equals("firstET") || mEventKey.equals("secondET"))) {
                    Pair minute = mMinutes.get(position);
                    if (minute.key>0 && (minute.key- (mGameController.getGame().gameType.lengthOfAHalf*2)) % mGame.gameType.overTimeLength == 0) {
                        mRlExtraMinute.setVisibility(View.VISIBLE);
                    } else {
                        mRlExtraMinute.setVisibility(View.GONE);
                        mSpExtraMinute.setSelection(0);
                    }

                } else {
                    Pair mMinutePair = mMinutes.get(position);
                    if (mMinutePair.key>0 && mMinutePair.key % mGame.gameType.lengthOfAHalf== 0) {
                        mRlExtraMinute.setVisibility(View.VISIBLE);
                    } else {
                        mRlExtraMinute.setVisibility(View.GONE);
                        mSpExtraMinute.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mRlExtraMinute.setVisibility(View.GONE);

            }
        });


        // Added minutes 0 to 99; the index equals the value, so an item's added minutes can be
        // selected directly.
        mExtraMinutes = new ArrayList<Pair>();
        for (int i=0;i<=99;i++) {
            mExtraMinutes.add(new Pair(i,p.format(i)));
        }

        mExtraMinutesValues = new ArrayList<String>();
        for (Pair p_ : mExtraMinutes) {
            mExtraMinutesValues.add(p_.value);
        }

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mExtraMinutesValues) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setPadding(30, 30, 15, 30);
                tv.setTextColor(getResources().getColor(R.color.white));
                return v;
            }
        };
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpExtraMinute.setAdapter(adapter2);

        mSpExtraMinute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts with only the minute, event and single-player rows; setEvent and the minute
        // listener reveal the others.
        mRlPlayerMulti.setVisibility(View.GONE);
        mRlExtraMinute.setVisibility(View.GONE);
        mRlMotive.setVisibility(View.GONE);
        mRlNotes.setVisibility(View.GONE);

        // Pair keys are the event type codes used throughout this class: 4 goal, 5 own goal, 6
        // penalty goal, 0 yellow, 1 red, 3 double yellow, 2 blue and 8 substitution. The double
        // yellow card is listed only when an existing one is edited.
        mEvents = new ArrayList<Pair>();
        mEvents.add(new Pair(EventType.GOAL, getString(R.string.GOAL)));
        mEvents.add(new Pair(EventType.AUTOGOAL, getString(R.string.AUTOGOAL)));
        mEvents.add(new Pair(EventType.PENALTY_KICK_GOAL, getString(R.string.PENALTY_KICK_GOAL)));
        mEvents.add(new Pair(EventType.YELLOW_CARD, getString(R.string.YELLOW_CARD)));
        mEvents.add(new Pair(EventType.RED_CARD, getString(R.string.RED_CARD)));
        if (mItem != null && mItem.getEventType() == EventType.DOUBLE_YELLOW_CARD) {
            mEvents.add(new Pair(EventType.DOUBLE_YELLOW_CARD, getString(R.string.DOUBLE_YELLOW_CARD)));
        }
        if (mGame.gameType.blueCard) {
            mEvents.add(new Pair(EventType.BLUE_CARD, getString(R.string.BLUE_CARD)));
        }
        mEvents.add(new Pair(EventType.SUBSTIUTION, getString(R.string.SUBSTIUTION)));

        mEventsValues = new ArrayList<String>();
        for (Pair p_ : mEvents) {
            mEventsValues.add(p_.value);
        }

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mEventsValues) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setPadding(30, 30, 15, 30);
                tv.setTextColor(getResources().getColor(R.color.white));
                return v;
            }
        };
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpEvent.setAdapter(adapter3);

        // setEvent rebuilds the reason adapter, so when editing, the stored reason is reselected
        // afterwards. This runs on every event change, and getPosition falls back to the first
        // reason when the key is missing from the new list.
        mSpEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setEvent(mEvents.get(position).key);
                if (mItem!=null) {
                    if (mItem.getEventType() == EventType.YELLOW_CARD) {
                        mSpMotive.setSelection(getPosition(mMotives, ((YellowCard)mItem).getCardReason()));
                    }
                    if (mItem.getEventType() == EventType.DOUBLE_YELLOW_CARD) {
                        mSpMotive.setSelection(getPosition(mMotives, ((DoubleYellowCard)mItem).getCardReason()));
                    }
                    if (mItem.getEventType() == EventType.RED_CARD) {
                        mSpMotive.setSelection(getPosition(mMotives, ((RedCard)mItem).getCardReason()));
                    }
                    if (mItem.getEventType() == EventType.BLUE_CARD) {
                        mSpMotive.setSelection(getPosition(mMotives, ((BlueCard)mItem).getCardReason()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Needed for the minute conversion below and later by buildLogItem.
        mGameUtil = new GameUtil();

        if (mItem!=null) {

            // isFirstPeriod: first half or first extra time; isRegularTime: one of the two regular halves
            boolean isFirstPeriod = true;
            boolean isRegularTime = true;
            // A null key is treated as the first half; an unrecognised key keeps both defaults.
            if (mEventKey == null || mEventKey.equals("firstHalf")) {
                isFirstPeriod = true;
                isRegularTime = true;
            } else {
                if (mEventKey.equals("secondHalf")) {
                    isFirstPeriod = false;
                    isRegularTime = true;

                } else {
                    if (mEventKey.equals("firstET")) {
                        isFirstPeriod = true;
                        isRegularTime = false;
                    } else {
                        if (mEventKey.equals("secondET")) {
                            isFirstPeriod = false;
                            isRegularTime = false;

                        }
                    }
                }
            }

            // Converts the item's minute to a spinner index: extra-time minutes are first shifted
            // back by both halves, then 1 is subtracted because index 0 is minute 1. Example with
            // 45-minute halves: regular minute 30 gives index 29; extra-time minute 100 gives
            // 100-90-1 = 9, the entry labelled 100.
            int minute = (isRegularTime?mGameUtil.getLogItemMinute(mGameController.getGame(),mItem,isFirstPeriod,isRegularTime):mGameUtil.getLogItemMinute(mGameController.getGame(),mItem,isFirstPeriod,isRegularTime)-(mGameController.getGame().gameType.lengthOfAHalf*2))-1;

            // A computed minute of 0 or less selects the first entry.
            if (minute<0) {
                minute=0;
            }
            mSpMinute.setSelection(minute);
            mSpExtraMinute.setSelection(mGameUtil.getLogItemAddedMinutes(mGameController.getGame(),mItem,isFirstPeriod,isRegularTime));
            // Selecting the type reaches setEvent through the listener, which sets up the rows and
            // the reason list.
            mSpEvent.setSelection(getPosition(mEvents, mItem.getEventType()));

            // Filling these player fields satisfies checkBtnNextStatus, so Save starts enabled for
            // a complete item.
            if (mItem.getEventType() == EventType.SUBSTIUTION) {
                mTxtPlayerOut.setText(((Substitution)mItem).getPlayerReplaced().name);
                mPlayerOut = ((Substitution)mItem).getPlayerReplaced();
                mTxtPlayerIn.setText(((Substitution)mItem).getPlayerReplacedBy().name);
                mPlayerIn = ((Substitution)mItem).getPlayerReplacedBy();
            } else {
                mTxtPlayer.setText(mItem.getPlayer().name);
                mPlayer = mItem.getPlayer();
            }

            mTeam = mItem.getTeamId();
            mEventType = mItem.getEventType();

            // Reason and notes exist only on the four card types.
            if (mItem.getEventType() == EventType.YELLOW_CARD) {
                mEventReason = ((YellowCard)mItem).getCardReason();
                mTxtNotes.setText(((YellowCard)mItem).getNotes());
            } else if (mItem.getEventType() == EventType.DOUBLE_YELLOW_CARD) {
                mEventReason = ((DoubleYellowCard)mItem).getCardReason();
                mTxtNotes.setText(((DoubleYellowCard)mItem).getNotes());
            } else if (mItem.getEventType() == EventType.RED_CARD) {
                mEventReason = ((RedCard)mItem).getCardReason();
                mTxtNotes.setText(((RedCard)mItem).getNotes());
            } else if (mItem.getEventType() == EventType.BLUE_CARD) {
                mEventReason = ((BlueCard)mItem).getCardReason();
                mTxtNotes.setText(((BlueCard)mItem).getNotes());
            }
        }
        // Sets Save's initial state: disabled when adding, since no player is chosen yet.
        checkBtnNextStatus();


    }

    /**
     * Linear search for the first Pair with the given key; when none matches it returns 0, so an
     * unknown value selects the first option.
     */
    private int getPosition(List<Pair> pp, int value) {
        for (int i =0;i<pp.size();i++) {
            Pair p = pp.get(i);
            if (p.key==value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Card types (0 to 3) show the reason and notes rows, and substitution (8) swaps the
     * single-player row for the out/in pair. The chosen type is stored last and drives
     * buildLogItem; Save is then enabled only if the players that type needs are chosen.
     */
    private void setEvent(int eventType) {
        if (eventType == EventType.YELLOW_CARD || eventType == EventType.DOUBLE_YELLOW_CARD || eventType == EventType.RED_CARD || eventType == EventType.BLUE_CARD) {
            // Double yellows share the yellow-card reason list.
            if (eventType == EventType.YELLOW_CARD) {
                setMotivesForYC();
            }
            if (eventType == EventType.DOUBLE_YELLOW_CARD) {
                setMotivesForYC();
            }
            if (eventType == EventType.RED_CARD) {
                setMotivesForRC();
            }
            if (eventType == EventType.BLUE_CARD) {
                setMotivesForBC();
            }
            mRlMotive.setVisibility(View.VISIBLE);
            mRlNotes.setVisibility(View.VISIBLE);
        } else {
            mRlMotive.setVisibility(View.GONE);
            mRlNotes.setVisibility(View.GONE);
        }

        if (eventType == EventType.SUBSTIUTION) {
            mRlPlayerMulti.setVisibility(View.VISIBLE);
            mRlPlayerSimple.setVisibility(View.GONE);
        } else {
            mRlPlayerMulti.setVisibility(View.GONE);
            mRlPlayerSimple.setVisibility(View.VISIBLE);
        }

        mEventType = eventType;
        checkBtnNextStatus();
    }

    /**
     * Rebuilds the reason list from a key-to-label map, walking keys 1 up to the map's size in
     * order and adding those present, so position i maps to mMotives.get(i).key. Replacing the
     * adapter resets the selection, which is why callers reselect a stored reason afterwards.
     */
    private void setMotives(HashMap<Integer, String> pMap) {
        mMotives = new ArrayList<Pair>();
        mMotivesValues = new ArrayList<String>();
        for (int i =1;i<=pMap.size();i++) {
            if (pMap.get(i)!=null) {
                mMotives.add(new Pair(i, pMap.get(i)));
                System.out.println("Adding motive: " + i +", " + pMap.get(i));
            }
        }


        for (Pair p_ : mMotives) {
            mMotivesValues.add(p_.value);
        }

        // Unlike the other spinners, open rows here are only padded and keep the layout's text
        // colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mMotivesValues) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setPadding(30, 30, 15, 30);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpMotive.setAdapter(adapter);
    }

    private void setMotivesForYC() {
        setMotives(Utils.constructYellowCardReasonValueMapping(this));
    }
    private void setMotivesForRC() {
        setMotives(Utils.constructRedCardReasonValueMapping(this));

    }
    /**
     * Blue cards reuse the yellow-card reason list.
     */
    private void setMotivesForBC() {
        setMotives(Utils.constructYellowCardReasonValueMapping(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation closes the screen without sending anything.
            case android.R.id.home:
                finish();
                return true;
            // Delete sends only the old key and the 1-based position for observers to act on; no
            // item is built.
            case R.id.action_delete:
                Map<String, Object> mData = new HashMap<>();
                mData.put("action", "delete");
                mData.put("eventPosition", getIntent().getIntExtra("eventPosition", -1));
                mData.put("eventKey", getIntent().getStringExtra("eventKey"));
                GameController.getInstance(getApplicationContext()).notifyObservers("eventUpdated", null, mData);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Code and label of one spinner option; the key is an event type, a minute, an added minute or
     * a reason key depending on the list.
     */
    public class Pair {
        int key;
        String value;

        public Pair(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }


    /**
     * Back closes the screen without sending anything, discarding edits; true is returned for
     * every key, even one passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Adds the menu that holds the delete action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_aftermatch_event_details, menu);
        return true;
    }


    /**
     * Enables Save only when the players the current type needs have non-empty ids: both out and
     * in for a substitution, the single mPlayer otherwise. A disabled button is greyed by a
     * multiply filter, which is cleared again on enabling.
     */
    private void checkBtnNextStatus() {
        if (mEventType == EventType.SUBSTIUTION) {
            if (mPlayerOut==null || mPlayerOut._id==null || mPlayerOut._id.equals("")|| mPlayerIn==null || mPlayerIn._id==null || mPlayerIn._id.equals("")) {
                mBtnNext.setEnabled(false);
                mBtnNext.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                mBtnNext.setEnabled(true);
                mBtnNext.getBackground().setColorFilter(null);
            }
        } else {

            if (mPlayer==null || mPlayer._id==null || mPlayer._id.equals("")) {
                mBtnNext.setEnabled(false);
                mBtnNext.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                mBtnNext.setEnabled(true);
                mBtnNext.getBackground().setColorFilter(null);
            }
        }

    }

    /**
     * Receives picker results as a map with playerType, player and team; any other data only
     * re-checks Save. A given team replaces mTeam, so the item is stored under the team of the
     * last chosen player.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Map) {
            Map<String, Object> mUpdate = (Map<String, Object>) data;
            int playerType = (int) mUpdate.get("playerType");
            Player mPlayer = (Player) mUpdate.get("player");
            Team mTeam = (Team) mUpdate.get("team");

            if (mTeam!=null) {
                this.mTeam = mTeam._id;
            }

            // Choosing a single player drops any out/in pair, so stale substitution players aren't
            // reused.
            if (playerType == PLAYER_SINGLE) {
                mTxtPlayer.setText(mPlayer.name);
                this.mPlayer = mPlayer;

                mPlayerOut = null;
                mPlayerIn = null;


            } else {
                // The outgoing player also becomes mPlayer, so switching the type away from
                // substitution keeps this player and Save stays enabled.
                if (playerType == PLAYER_OUT) {
                    mTxtPlayerOut.setText(mPlayer.name);
                    mPlayerOut = mPlayer;
                    this.mPlayer = mPlayer;

                } else {
                    if (playerType == PLAYER_IN) {
                        mTxtPlayerIn.setText(mPlayer.name);
                        mPlayerIn = mPlayer;
                    }
                }
            }
        }

        // Runs for every notification so Save reflects the new selection.
        checkBtnNextStatus();
    }

    /**
     * Creates the LogItem subclass for mEventType and copies the form into it; the type, player,
     * time, state and timestamp set after the chain are common to all types.
     */
    private LogItem buildLogItem() {
        LogItem mItem = null;
        if (mEventType == EventType.AUTOGOAL) {
            mItem = new AutoGoal();
            ((AutoGoal) mItem).setEventTypeString(getString(R.string.AUTOGOAL));
            ((AutoGoal) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.GOAL) {
            mItem = new Goal();
            ((Goal) mItem).setEventTypeString(getString(R.string.GOAL));
            ((Goal) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.PENALTY_KICK_GOAL) {
            mItem = new PenaltyGoal();
            ((PenaltyGoal) mItem).setEventTypeString(getString(R.string.PENALTY_KICK_GOAL));
            ((PenaltyGoal) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.SUBSTIUTION) {
            mItem = new Substitution();
            ((Substitution) mItem).setEventTypeString(getString(R.string.SUBSTIUTION));
            ((Substitution) mItem).setTeamId(mTeam);
            ((Substitution) mItem).setPlayerReplaced(mPlayerOut);
            ((Substitution) mItem).setPlayerReplacedBy(mPlayerIn);
        }
        // Card items also take the reason key and the notes exactly as typed.
        if (mEventType == EventType.YELLOW_CARD) {
            mItem = new YellowCard();
            ((YellowCard) mItem).setEventTypeString(getString(R.string.YELLOW_CARD));
            ((YellowCard) mItem).setCardReason(mEventReason);
            ((YellowCard) mItem).setNotes(mTxtNotes.getText().toString());
            ((YellowCard) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.DOUBLE_YELLOW_CARD) {
            mItem = new DoubleYellowCard();
            ((DoubleYellowCard) mItem).setEventTypeString(getString(R.string.DOUBLE_YELLOW_CARD));
            ((DoubleYellowCard) mItem).setCardReason(mEventReason);
            ((DoubleYellowCard) mItem).setNotes(mTxtNotes.getText().toString());
            ((DoubleYellowCard) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.RED_CARD) {
            mItem = new RedCard();
            ((RedCard) mItem).setEventTypeString(getString(R.string.RED_CARD));
            ((RedCard) mItem).setCardReason(mEventReason);
            ((RedCard) mItem).setNotes(mTxtNotes.getText().toString());
            ((RedCard) mItem).setTeamId(mTeam);
        }
        if (mEventType == EventType.BLUE_CARD) {
            mItem = new BlueCard();
            ((BlueCard) mItem).setEventTypeString(getString(R.string.BLUE_CARD));
            ((BlueCard) mItem).setCardReason(mEventReason);
            ((BlueCard) mItem).setNotes(mTxtNotes.getText().toString());
            ((BlueCard) mItem).setTeamId(mTeam);
        }

        mItem.setEventType(mEventType);
        // For a substitution the item's player is the one being replaced.
        mItem.setPlayer((mEventType == EventType.SUBSTIUTION?mPlayerOut:mPlayer));
        // Time comes from the spinner labels: the minute and added-minute strings go to
        // secsToGameTime, and seconds of extra time are always 0.
        mItem.setSecOfExtraTime(0);
        mItem.setSecOfTheGame(mGameUtil.secsToGameTime(mSpMinute.getSelectedItem().toString(), mSpExtraMinute.getSelectedItem().toString()));
        // Every item gets FIRST_HALF; the period travels separately as newEventKey in the
        // notification.
        mItem.setState(GameState.FIRST_HALF);
        // The timestamp is the moment of saving, not the match time.
        mItem.setTimestamp((new Date().getTime()));
        return mItem;
    }

    /**
     * After a save, checks the player's cards in the game and, for a yellow card when there is
     * more than one yellow and no red, sends an automatic red card at the same minute. Example: a
     * count of 2 with no red sends one red card; a count of 1 or an existing red sends nothing.
     */
    private void checkYellowReincidence(LogItem item) {


        // These are read after the save notification was sent, so they reflect the game as the
        // observers left it.
        hasPreviousYellowCard = GameUtil.hasYellowCard(mGame,item.getPlayer(), item.getTeamId());
        countYellowCards = GameUtil.countYellowCards(mGame,item.getPlayer(), item.getTeamId());
        hasPreviousRedCard = GameUtil.hasRedCard(mGame,item.getPlayer(), item.getTeamId());
        // A second yellow card adds a red card for the same player
        if (mEventType == EventType.YELLOW_CARD && hasPreviousYellowCard && countYellowCards>1 && !hasPreviousRedCard) {
            LogItem mItem = new RedCard();
            // The red card goes to mPlayer, which for a yellow card is the carded player.
            mItem.setPlayer(mPlayer);

            mItem.setEventTypeString(getString(R.string.RED_CARD));
            ((RedCard) mItem).setCardReason(RedCardReason.YELLOW_CARDS);
            ((RedCard) mItem).setNotes(mTxtNotes.getText().toString());
            ((RedCard) mItem).setTeamId(mTeam);

            mItem.setEventType(EventType.RED_CARD);
            mItem.setSecOfExtraTime(0);
            // Same minute and added minute as the yellow card that triggered it.
            mItem.setSecOfTheGame(mGameUtil.secsToGameTime(mSpMinute.getSelectedItem().toString(), mSpExtraMinute.getSelectedItem().toString()));
            mItem.setState(GameState.FIRST_HALF);
            mItem.setTimestamp((new Date().getTime()));

            // The period key is chosen the same way as on save. The red card is sent as a new event
            // (position -1), so it removes nothing, whether the yellow card was added or edited.
            String eventKey = getIntent().getStringExtra("eventKey");
            String newKey;
            if (eventKey!=null && (eventKey.equals("firstET") || eventKey.equals("secondET"))) {
                int extra = mMinutes.get(mSpMinute.getSelectedItemPosition()).key - (2*mGameController.getGame().gameType.lengthOfAHalf);
                if (extra > mGame.gameType.overTimeLength) {
                    newKey = "secondET";
                } else {
                    newKey = "firstET";
                }
            } else {
                newKey = mMinutes.get(mSpMinute.getSelectedItemPosition()).key > mGame.gameType.lengthOfAHalf ? "secondHalf":"firstHalf";
            }

            // eventKey is the original period key; with position -1 it names no existing entry, so
            // the red card is added alongside the yellow.
            Map<String, Object> mData = new HashMap<>();
            mData.put("action", "update");
            mData.put("newEventKey", newKey);
            mData.put("eventPosition", -1);
            mData.put("eventKey", getIntent().getStringExtra("eventKey"));
            mData.put("item", mItem);
            GameController.getInstance(getApplicationContext()).notifyObservers("eventUpdated", null, mData);
        }


    }

}
