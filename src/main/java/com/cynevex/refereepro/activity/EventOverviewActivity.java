/*
 * Shows a summary of one match event before it is recorded, and records it when the user confirms.
 * The event can be a card, a goal, an own goal, a penalty or a substitution, and it arrives
 * through Intent extras. onCreate copies the event type, team, player data, reason code and
 * penalty outcome into fields, then init fills the views and wires the confirm button. On confirm,
 * createLogItem builds a log item from the controller's current clock and score; that item goes to
 * GameController, is mirrored into the Realm Game record with a JSON snapshot of the game, and is
 * reported back through the activity result code.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.Team;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.BlueCard;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.GameState;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.RedCardReason;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.YellowCard;
import com.cynevex.referee.R;
import com.cynevex.refereepro.imagemanager.ImageManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.models.Game;
import com.cynevex.refereepro.util.LogUtil;
import com.cynevex.refereepro.util.Utils;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;

/**
 * The base layout is handed the inherited mTouchListener in onCreate, and setTouchHandled(true) is
 * called before any field is set up.
 */
public class EventOverviewActivity extends SwipeBackActivity {

	/**
	 * The simple layout shows one reason number with its text. The multi layout shows two rows,
	 * and init only fills and shows it for double yellow cards and substitutions.
	 */
	private ViewGroup mReasonSimpleLayout, mReasonMultiLayout, mPlayerLayout;

    private ImageView mEventTypeIc, playerImage, player1Image, player2Image;
    private TextView mTeamText, mPlayerText, playerName;
    /**
     * The "1" and "2" views have two uses: the two reason rows of a double yellow card, or the
     * outgoing and incoming players of a substitution.
     */
    private TextView mTextText, mTextReason, mTextText1, mTextReason1, mTextText2, mTextReason2;

    /**
     * mEventType is compared against EventType constants and is -1 when the extra is absent.
     * mTeamIndex 0 means the home team and any other value means the away team.
     */
    private int mEventType, mReason, mTeamIndex;
    private Team mTeam;
    /**
     * player is the subject of every event except substitutions, which use only playerReplaced and
     * playerReplacedBy. All three are built from extras, so any of their fields is null when its
     * extra is missing.
     */
    private Player player;
    private Player playerReplaced;
    private Player playerReplacedBy;
    /**
     * This is read only for PENALTY_KICK, where it picks the result code (12 scored, 11 missed)
     * and is stored in the PenaltyKick item.
     */
    private boolean mPenaltyScored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_overview);

        getWindow().setFlags(6816768, 6816896);

        // Set the support action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is a fixed resource string. The up arrow is handled in onOptionsItemSelected,
        // which finishes without recording.
        getSupportActionBar().setTitle(R.string.TXT_RESUME);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.findViewById(R.id.baseLayout).setOnTouchListener(mTouchListener);
        setTouchHandled(true);

		mReasonSimpleLayout = findViewById(R.id.reasonSimpleLayout);
		mReasonMultiLayout = findViewById(R.id.reasonMultiLayout);
        mPlayerLayout = findViewById(R.id.playerLayout);

		//Get the team and the event type
		mEventType = getIntent().getIntExtra("eventType", -1);
		mTeamIndex = getIntent().getIntExtra("team", 0);

		// 0 selects the home team, anything else the away team
		if (mTeamIndex == 0)
            mTeam = GameController.getInstance(getApplicationContext()).getHomeTeam(this);
        else
            mTeam = GameController.getInstance(getApplicationContext()).getAwayTeam(this);

        // The player is rebuilt from extras rather than looked up in the team. Its number may be
        // null or blank, and init checks for both before choosing a layout.
        player = new Player();
        player.name = getIntent().getStringExtra("playerName");
        player.pictureUrl = getIntent().getStringExtra("playerImage");
        player.number = getIntent().getStringExtra("playerNumber");
        player._id = getIntent().getStringExtra("playerId");

        /* Parse the data of the substituted player (if exists) player 1 */
        playerReplaced = new Player();
        playerReplaced.name = getIntent().getStringExtra("substitutedPlayerName");
        playerReplaced.pictureUrl = getIntent().getStringExtra("substitutedPlayerImage");
        playerReplaced.number = getIntent().getStringExtra("substitutedPlayerNumber");
        playerReplaced._id = getIntent().getStringExtra("substitutedPlayerId");


        /* Parse the data of the substituted with player (if exists) player 2 */
        playerReplacedBy = new Player();
        playerReplacedBy.name = getIntent().getStringExtra("substitutedWithPlayerName");
        playerReplacedBy.pictureUrl = getIntent().getStringExtra("substitutedWithPlayerImage");
        playerReplacedBy.number = getIntent().getStringExtra("substitutedWithPlayerNumber");
        playerReplacedBy._id = getIntent().getStringExtra("substitutedWithPlayerId");

        // The reason code defaults to 0. It is shown as a number in the reason view and passed
        // unchanged to the card constructors.
        mReason = getIntent().getIntExtra("cardReason", 0);
        mPenaltyScored = getIntent().getBooleanExtra("penaltyKickScored", false);

        // init must run last because it reads mTeam, mEventType, mReason and all three players set
        // above.
        init();
    }

    /**
     * Wires the confirm button, then fills the summary views for the event type. The icon, the
     * player section and the reason section are each chosen by separate checks on mEventType.
     */
    private void init() {
        Button confirm_action = findViewById(R.id.confirmEvent);
        confirm_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* Create the log item */
                final LogItem logItem = createLogItem(mEventType, mTeam._id, mTeam.teamName);

                // Add the log item to the controller
                GameController.getInstance(getApplicationContext()).addLogItem(EventOverviewActivity.this, logItem);

                // If double yellow card has been drawned, a redcard 7 has to be added
                if (EventType.DOUBLE_YELLOW_CARD == mEventType) {
                    // A double yellow produces two controller entries: the YellowCard from
                    // createLogItem, then this RedCard with reason YELLOW_CARDS. The red card
                    // copies the yellow's player, team and game second, and sets extra time to 0
                    // and state to FIRST_HALF.
                    RedCard redCard = new RedCard();
                    redCard.setPlayer(logItem.getPlayer());
                    redCard.setEventTypeString(getString(R.string.RED_CARD));
                    redCard.setCardReason(RedCardReason.YELLOW_CARDS);
                    redCard.setTeamId(logItem.getTeamId());
                    redCard.setEventType(EventType.RED_CARD);
                    redCard.setSecOfExtraTime(0);
                    redCard.setSecOfTheGame(logItem.getSecOfTheGame());
                    redCard.setState(GameState.FIRST_HALF);
                    redCard.setTimestamp(new Date().getTime());
                    GameController.getInstance(getApplicationContext()).addLogItem(EventOverviewActivity.this, redCard);
                }

                // Realm action
                Realm realm = Realm.getDefaultInstance();
                // The async transaction runs its body on a background Realm instance passed to
                // execute(). It captures the legacy logItem created above, and setResult and
                // finish below do not wait for it.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The Realm log item is created first. It is only filled from the legacy
                        // item and attached when a Game whose gameId matches the controller's
                        // current game exists.
                        com.cynevex.refereepro.models.LogItem realmLogItem = realm.createObject(com.cynevex.refereepro.models.LogItem.class);

                        Game realmGame = realm.where(Game.class).equalTo("gameId", GameController.getInstance(EventOverviewActivity.this.getApplicationContext()).getGame().gameId).findFirst();
                        if (realmGame != null) {
                            realmLogItem.createFromLegacy(logItem);
                            realmGame.addLogItem(realmLogItem);

                            // The controller's whole game, which now includes the item just added,
                            // is serialized with Jackson and stored as the record's legacy JSON.
                            // On IOException an empty string is stored instead.
                            ObjectMapper objectMapper = new ObjectMapper();
                            String gameJson;
                            try {
                                gameJson = objectMapper.writeValueAsString(GameController.getInstance(EventOverviewActivity.this.getApplicationContext()).getGame());
                            } catch (IOException e) {
                                e.printStackTrace();
                                gameJson = "";
                            }
                            realmGame.setLegacyJson(gameJson);
                        }
                    }
                });
                realm.close();

                // Set the result for the calling activity
                setResult(RESULT_OK);

                // Check if it is a penalty kick
                if (EventType.PENALTY_KICK == mEventType) {
                    // Check if the kick was scored or not
                    if (mPenaltyScored)
                        setResult(12);
                    else
                        setResult(11);
                } else if (EventType.PENALTY_KICK_GOAL == mEventType) {
                    // Penalty goal event was chosen (same as penalty will be scored)
                    setResult(12);
                }

                // Finish the activity
                EventOverviewActivity.this.finish();
            }
        });

        mEventTypeIc = this.findViewById(R.id.event_type);
        mTeamText = this.findViewById(R.id.team_name);
        mPlayerText = this.findViewById(R.id.player);

        mTextText = this.findViewById(R.id.text);
        mTextReason = this.findViewById(R.id.reason);

        mTextText1 = this.findViewById(R.id.text_1);
        mTextReason1 = this.findViewById(R.id.reason_1);

        mTextText2 = this.findViewById(R.id.text_2);
        mTextReason2 = this.findViewById(R.id.reason_2);

        playerImage = findViewById(R.id.eventPlayerImage);
        playerName = this.findViewById(R.id.eventPlayerName);

        player1Image = this.findViewById(R.id.player1Image);
        player2Image = this.findViewById(R.id.player2Image);

        String team_name = mTeam.teamName;

        // get the icon resource for the specified event type
        int ic_id = -1;
        boolean simple_card = true;
        String simple_reason = null;
        if (EventType.RED_CARD == mEventType) {
            // Red card
            simple_reason = LogUtil.getRC_ReasonShort(this, mReason);
            ic_id = R.drawable.redcard;
        } else if (EventType.YELLOW_CARD == mEventType || EventType.DOUBLE_YELLOW_CARD == mEventType) {
            // Yellow card, 3 is the second yellow card
            if (EventType.DOUBLE_YELLOW_CARD == mEventType)
                simple_card = false;
            simple_reason = LogUtil.getYC_ReasonShort(this, mReason);
            ic_id = R.drawable.yellowcard;
        } else if (EventType.BLUE_CARD == mEventType) {
            // Blue card
            simple_reason = LogUtil.getBC_ReasonShort(this, mReason);
            ic_id = R.drawable.blue_card;
        } else if (EventType.GOAL == mEventType) {
            // Goal
            ic_id = R.drawable.goal;
        } else if (EventType.AUTOGOAL == mEventType) {
            // Own goal
            ic_id = R.drawable.autogoal;
        } else if (EventType.SUBSTIUTION == mEventType) {
            // Substitution
            ic_id = R.drawable.substitution;
            simple_card = false;
        } else if (EventType.PENALTY_KICK_GOAL == mEventType) {
            // Penalty goal
            ic_id = R.drawable.goal_yellow;
        } else if (EventType.PENALTY_KICK == mEventType) {
            // Penalty kick
            ic_id = R.drawable.goal;
        }

        // ic_id is the drawable from whichever event branch matched above.
        mEventTypeIc.setImageDrawable(getResources().getDrawable(ic_id));



        // A negative scaleX mirrors the icon horizontally for substitutions only.
        if (EventType.SUBSTIUTION == mEventType)
            mEventTypeIc.setScaleX(-1);

        mTeamText.setText(team_name);

        if (EventType.SUBSTIUTION != mEventType) {

            mPlayerLayout.setVisibility(View.VISIBLE);

            // If the picture download throws, the image view is hidden and the number and name are
            // still shown.
            try {
                ImageManager.getImage(EventOverviewActivity.this, Utils.full_image_url(player.pictureUrl), playerImage);
            } catch (DownloadException e) {
                Log.e("PlayerAdapter", e.getMessage());
                e.printStackTrace();
                playerImage.setVisibility(View.GONE);
            }

            // With a non-blank number, the number goes in the large view and the name below it.
            // With a null or blank number (for example "  ", which trims to ""), the name moves
            // into the large view at 20dp converted to pixels, and the separate name view is
            // hidden.
            if (player.number != null && !player.number.trim().equals("")) {
                mPlayerText.setText(player.number);
                playerName.setText(player.name);
            } else {
                playerName.setVisibility(View.GONE);
                mPlayerText.setText(player.name);
                mPlayerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPx(20, getResources()));
            }
        } else {

            // For substitutions both players go into the multi-row views. The simple reason layout
            // is hidden here, and simple_card is already false, so the multi layout is shown
            // below.
            mPlayerLayout.setVisibility(View.GONE);
            mReasonSimpleLayout.setVisibility(View.GONE);

            // Set the parameters for player 1 (replaced player)
            mTextReason1.setGravity(Gravity.CENTER);
            // Same number-or-name rule as the single player, but the fallback name size is 14dp,
            // and the row text view is hidden instead.
            if (playerReplaced.number != null && !playerReplaced.number.trim().equals("")) {
                mTextReason1.setText(playerReplaced.number);
                mTextText1.setText(playerReplaced.name);
            } else {
                mTextReason1.setText(playerReplaced.name);
                mTextReason1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPx(14, getResources()));
                mTextText1.setVisibility(View.GONE);

            }

            // Set the parameters for player 2 (substituting player)
            mTextReason2.setGravity(Gravity.CENTER);
            if (playerReplacedBy.number != null && !playerReplacedBy.number.trim().equals("")) {
                mTextReason2.setText(playerReplacedBy.number);
                mTextText2.setText(playerReplacedBy.name);
            } else {
                mTextReason2.setText(playerReplacedBy.name);
                mTextReason2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPx(14, getResources()));
                mTextText2.setVisibility(View.GONE);

            }

            // Each substitution picture loads on its own, so a failed download hides only that
            // player's image.
            try {
                ImageManager.getImage(EventOverviewActivity.this, Utils.full_image_url(playerReplaced.pictureUrl), player1Image);
            } catch (DownloadException e) {
                Log.e("PlayerAdapter", e.getMessage());
                e.printStackTrace();
                player1Image.setVisibility(View.GONE);
            }

            try {
                ImageManager.getImage(EventOverviewActivity.this, Utils.full_image_url(playerReplacedBy.pictureUrl), player2Image);
            } catch (DownloadException e) {
                Log.e("PlayerAdapter", e.getMessage());
                e.printStackTrace();
                player2Image.setVisibility(View.GONE);
            }
        }

        // In the simple layout the reason number and text are shown only when a short reason was
        // found; otherwise both views are hidden. For example, a yellow card with mReason 3 shows
        // "3" beside its short text.
        if (simple_card) {
            mReasonSimpleLayout.setVisibility(View.VISIBLE);
            mReasonMultiLayout.setVisibility(View.GONE);
            // Write the short description of the reason
            if (simple_reason != null) {
                mTextReason.setText(String.valueOf(mReason));
                mTextText.setText(simple_reason);
            } else {
                mTextReason.setVisibility(View.GONE);
                mTextText.setVisibility(View.GONE);
            }

        } else {
            // For substitutions this only switches the visible layout, because the rows already
            // hold the players. For a double yellow, row 1 shows the yellow card reason and row 2
            // shows the fixed red reason "7", which matches the RedCard added on confirm.
            mReasonMultiLayout.setVisibility(View.VISIBLE);
            mReasonSimpleLayout.setVisibility(View.GONE);
            if (EventType.DOUBLE_YELLOW_CARD == mEventType) {

                mTextReason1.setText(String.valueOf(mReason));
                mTextText1.setText(simple_reason);

                mTextReason2.setText("7");
                mTextText2.setText(R.string.RED_7_DOUBLE_YELLOW_CARD);

            }
        }
    }

    /* Create a new log item with the data */
    private LogItem createLogItem(int eventType, String teamId, String teamName){

		com.taldebex.common.model.Game game = GameController.getInstance(getApplicationContext()).getGame();

		String gameHomeTeamName = game.getTeamHome().teamName;
		String gameGuestTeamName = game.getTeamAway().teamName;
		// Extra-time seconds and game seconds are read from the controller and given to every item
		// type except PenaltyKick.
		int extraTimeInSeconds = GameController.getInstance(getApplicationContext()).getGameExtraSeconds(this);
		int secondsInGame = GameController.getInstance(getApplicationContext()).getGameSeconds(this);

		// The log entry in the log lists
        LogItem logEntryInLog = null;
		
		// actual goals for home team and for guest team
		int homeGoals = game.getGoalsTeamHome();
		// These hold the score before this event. Only the GOAL and AUTOGOAL branches below change
		// them.
		int guestGoals = game.getGoalsTeamAway();
		
		// If user clicked on goal, raise score
		if(EventType.GOAL == eventType){
			// Any teamId that does not equal the home team's _id counts as the away team.
			if(teamId.equals(game.getTeamHome()._id))
				homeGoals++;
			else
				guestGoals++;
		}

		// An own goal counts for the other team
		if(EventType.AUTOGOAL == eventType){
			if(teamId.equals(game.getTeamHome()._id))
				guestGoals++;
			else
				homeGoals++;
        }

         if (EventType.RED_CARD == eventType) {
            // The card branches take their team id and name from mTeam rather than from the
            // parameters. The click handler passes mTeam's values anyway, so both paths give the
            // same result.
            logEntryInLog = new RedCard(this, secondsInGame, extraTimeInSeconds, player, mTeam._id, mTeam.teamName, true, mReason);
         } else if (EventType.YELLOW_CARD == eventType) {
            logEntryInLog = new YellowCard(this, secondsInGame, extraTimeInSeconds, player, mTeam._id, mTeam.teamName, true, mReason);
         } else if (EventType.BLUE_CARD == eventType) {
            logEntryInLog = new BlueCard(this, secondsInGame, extraTimeInSeconds, player, mTeam._id, mTeam.teamName, true, mReason);
         } else if (EventType.DOUBLE_YELLOW_CARD == eventType) {
            // A double yellow is stored here as a plain YellowCard. The matching red card is added
            // separately by the confirm handler.
            logEntryInLog = new YellowCard(this, secondsInGame, extraTimeInSeconds, player, mTeam._id, mTeam.teamName, true, mReason);
        } else if (EventType.SUBSTIUTION == eventType) {
            // A substitution carries the outgoing and incoming players instead of the single
            // player field.
            logEntryInLog = new Substitution(this, secondsInGame, extraTimeInSeconds, teamId, teamName, playerReplaced, playerReplacedBy);
        } else if (EventType.GOAL == eventType) {
            logEntryInLog = new Goal(this, secondsInGame, extraTimeInSeconds, player, teamId, teamName, gameHomeTeamName, gameGuestTeamName, homeGoals, guestGoals);
        } else if (EventType.AUTOGOAL == eventType) {
            logEntryInLog = new AutoGoal(this, secondsInGame, extraTimeInSeconds, player, teamId, teamName, gameHomeTeamName, gameGuestTeamName, homeGoals, guestGoals);
        } else if (EventType.PENALTY_KICK == eventType) {
            // PenaltyKick receives no game time or score, only the player, the team and whether
            // the kick was scored.
            logEntryInLog = new PenaltyKick(this, player, teamId, mPenaltyScored);
        } else if (EventType.PENALTY_KICK_GOAL == eventType) {
            // Only the GOAL and AUTOGOAL branches above change the score, so the PenaltyGoal
            // receives the two totals as they were before this event.
            logEntryInLog = new PenaltyGoal(this, secondsInGame, extraTimeInSeconds, player, teamId, teamName, gameHomeTeamName, gameGuestTeamName, homeGoals, guestGoals);
        }


        // This stays null when eventType matches none of the branches above.
        return logEntryInLog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // close this activity and return to preview activity (if there is any)
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without recording, as with the home button. Other keys get super's
        // answer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
