/*
 * Runs a penalty shootout screen, tracking each kick slot as an ImageView whose tag holds its
 * state and whose selected flag marks it as a home-team slot. Choosing the starting team builds
 * mPenaltyKicks in kick order; the scored and not-scored buttons then open
 * PlayerNumberSelectionActivity with request code 101, passing running totals. A result of 11 or
 * 12 records the kick, and decideRoundOutcome either advances to the next slot, restarts the slots
 * as a sudden-death round, or ends the game. onPause saves the shootout to the league's
 * SharedPreferences and onCreate restores it, so the screen can be rebuilt mid-shootout.
 */
package com.cynevex.refereepro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.SuddenDeath;
import com.cynevex.referee.R;
import com.cynevex.refereepro.imagemanager.ImageManager;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.LeagueSettings;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;

public class PenaltiesActivity extends SwipeBackActivity {
	private static final String TAG = "PenaltiesActivity";

	private ProgressDialog mSpinner;
	/**
	 * Slot views in the order kicks are taken, so the starting team owns the even indices. It
	 * stays empty until a starting team is chosen or saved state is restored, and the kick buttons
	 * do nothing while it is empty.
	 */
	private ArrayList<ImageView> mPenaltyKicks = new ArrayList<ImageView>();
	// kick states as strings: 10 = still to kick, 11 = not scored, 12 = scored
	private ArrayList<String> mArrTags = new ArrayList<String>();
	private TextView txtPenaltiesTeam;
	private TextView txtPenaltyRound;
	/**
	 * Index into mPenaltyKicks of the kick waiting to be recorded; decideRoundOutcome advances it
	 * and showNextRound resets it to 0.
	 */
	private int m_iCurrentTransformedKick = 0;
	/**
	 * 1 is the regular round; any higher value is a sudden-death round, which changes the label
	 * and the win rule.
	 */
	private int m_iCurrentRound = 1;
	/**
	 * -1 until a team is picked, then 0 for home or 1 for away; the resume check in onCreate and
	 * the label logic in init both depend on it.
	 */
	private int m_iPenaltiesStartingTeam = -1;
	/**
	 * Goals carried over from finished rounds only; goals in the current round are always
	 * recounted from the slot tags.
	 */
	private int m_iGoalsScoredByHomeTeam = 0;
	private int m_iGoalsScoredByAwayTeam = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_penalties);
		
		// The mask includes FLAG_KEEP_SCREEN_ON but the flags value does not, so that flag is
		// cleared while the other four are set.
		getWindow().setFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| LayoutParams.FLAG_TURN_SCREEN_ON
				| LayoutParams.FLAG_DISMISS_KEYGUARD
				| LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| LayoutParams.FLAG_TURN_SCREEN_ON
				| LayoutParams.FLAG_DISMISS_KEYGUARD
				| LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The same league-specific preferences file is written by onPause, which is what makes
		// resuming work.
		String league = LeagueSettings.getInstance(this)
				.getCurrentLeagueSharedPreferences();
		SharedPreferences prefs = getSharedPreferences(league, MODE_PRIVATE);
		
		mSpinner = new ProgressDialog(this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(getString(R.string.TXT_GENERATING_LOG));
		
		setupLayoutForIndoor();
		
		// onPause always writes both keys, but with a starting team of -1 when none was chosen, so
		// a shootout paused before the team pick starts fresh.
		m_iPenaltiesStartingTeam = prefs.getInt("penaltyStartingTeam", -1);
		// On a fresh start only the tag list is filled, with 6 or 10 entries to match the slots
		// addPenaltyKicks will create; the views themselves wait for the team pick.
		if (prefs.getInt("penaltyCurrentKick", -1) == -1 || m_iPenaltiesStartingTeam == -1) {
			// no saved penalties to resume
			if (GameController.getInstance(getApplicationContext()).getGameType().parentGameType == CommonGameType.INDOOR_GAME_RULE_TYPE) {
	            // indoor game: three kicks per team
	            for (int i = 0, j = 6; i < j; i++) {
	            	mArrTags.add(String.valueOf(10));
	            }
	        } else {
	            // five kicks per team
	            for (int i = 0, j = 10; i < j; i++) {
	            	mArrTags.add(String.valueOf(10));
	            }
	        }
		} else {
			// resume previous penalties
			m_iCurrentRound = prefs.getInt("penaltyCurrentRound", 1);
			m_iCurrentTransformedKick = prefs.getInt("penaltyCurrentKick", 0);
			m_iGoalsScoredByHomeTeam = prefs.getInt("penaltyHomeTeamGoalsRound", 0);
			m_iGoalsScoredByAwayTeam = prefs.getInt("penaltyAwayTeamGoalsRound", 0);
			try {
	            // The tags come from the JSON written in onPause. If parsing fails, the error is
	            // only logged: mPenaltyKicks stays empty while the starting team is set, so init
	            // hides the team chooser and the kick buttons do nothing.
	            mArrTags = (ArrayList<String>) JsonUtil.fromJson(prefs.getString("penaltyStatus", ""), ArrayList.class);
	            addPenaltyKicks(m_iPenaltiesStartingTeam);
			} catch (Exception e) {
				Log.e("RefereePRO", TAG + ":onCreate");
			}
		}

		init();
	}
	
	/**
	 * Indoor games use three kicks per team, so the fourth and fifth slots are hidden here and
	 * addPenaltyKicks also leaves them out of the kick list.
	 */
	private void setupLayoutForIndoor() {
		ImageView penaltyKickFourthHome = findViewById(R.id.home_penalty_kick_fourth);
        ImageView penaltyKickFourthAway = findViewById(R.id.away_penalty_kick_fourth);
        ImageView penaltyKickFifthHome = findViewById(R.id.home_penalty_kick_fifth);
        ImageView penaltyKickFifthAway = findViewById(R.id.away_penalty_kick_fifth);
        
		if (GameController.getInstance(getApplicationContext()).getGameType().parentGameType == CommonGameType.INDOOR_GAME_RULE_TYPE) {
            penaltyKickFourthHome.setVisibility(View.GONE);
            penaltyKickFourthAway.setVisibility(View.GONE);
            penaltyKickFifthHome.setVisibility(View.GONE);
            penaltyKickFifthAway.setVisibility(View.GONE);
        }
	}

	private void init() {
		txtPenaltiesTeam = findViewById(R.id.penalties_team);

		((TextView) findViewById(R.id.home_team))
				.setText(GameController.getInstance(getApplicationContext())
						.getHomeTeam(this).teamName);
		((TextView) findViewById(R.id.away_team))
				.setText(GameController.getInstance(getApplicationContext())
						.getAwayTeam(this).teamName);

		((TextView) findViewById(R.id.home_team_select_text))
		.setText(GameController.getInstance(getApplicationContext())
				.getHomeTeam(this).teamName);
		((TextView) findViewById(R.id.away_team_select_text))
		.setText(GameController.getInstance(getApplicationContext())
				.getAwayTeam(this).teamName);
		// A failed logo download is only printed and the screen carries on without that image.
		try {
			ImageManager.getImage(
					getApplicationContext(),
					Utils.full_image_url(GameController.getInstance(getApplicationContext())
							.getHomeTeam(this).logoUrl),
					(ImageView) findViewById(R.id.home_team_logo));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		try {
			ImageManager.getImage(
					getApplicationContext(),
					Utils.full_image_url(GameController.getInstance(getApplicationContext())
					.getAwayTeam(this).logoUrl),
					(ImageView) findViewById(R.id.away_team_logo));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		try {
			ImageManager.getImage(
					getApplicationContext(),
					Utils.full_image_url(GameController.getInstance(getApplicationContext())
					.getAwayTeam(this).logoUrl),
					(ImageView) findViewById(R.id.away_team_logo));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		try {
			ImageManager.getImage(
					getApplicationContext(),
					Utils.full_image_url(GameController.getInstance(getApplicationContext())
							.getHomeTeam(this).logoUrl),
					(ImageView) findViewById(R.id.home_team_select_flag));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		try {
			ImageManager.getImage(
					getApplicationContext(),
					Utils.full_image_url(GameController.getInstance(getApplicationContext())
					.getAwayTeam(this).logoUrl),
					(ImageView) findViewById(R.id.away_team_select_flag));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		
		// The card buttons reuse the player selection screen with team 0 for home and 1 for away,
		// under request code 100, which onActivityResult does not act on.
		findViewById(R.id.redcard_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(PenaltiesActivity.this, PlayerNumberSelectionActivity.class);
						intent.putExtra("eventType", EventType.RED_CARD);
						intent.putExtra("team", 0);
						startActivityForResult(intent, 100);
					}
				});
		
		
		findViewById(R.id.redcard_away).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(PenaltiesActivity.this, PlayerNumberSelectionActivity.class);
						intent.putExtra("eventType", EventType.RED_CARD);
						intent.putExtra("team", 1);
						startActivityForResult(intent, 100);
					}
				});
		
		findViewById(R.id.yellowcard_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(PenaltiesActivity.this, PlayerNumberSelectionActivity.class);
						intent.putExtra("eventType", EventType.YELLOW_CARD);
						intent.putExtra("team", 0);
						startActivityForResult(intent, 100);
					}
				});
		
		findViewById(R.id.yellowcard_away).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(PenaltiesActivity.this, PlayerNumberSelectionActivity.class);
						intent.putExtra("eventType", EventType.YELLOW_CARD);
						intent.putExtra("team", 1);
						startActivityForResult(intent, 100);
					}
				});
		
		findViewById(R.id.penalties_not_scored).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a kick list there is no current slot to record against, so the
						// tap is ignored until a starting team is chosen.
						if (mPenaltyKicks.size() == 0) {
							return;
						}
						showPlayerScreen(false);
					}
				});

		findViewById(R.id.penalties_scored).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPenaltyKicks.size() == 0) {
							return;
						}
						showPlayerScreen(true);
					}
				});

		txtPenaltyRound = findViewById(R.id.penalties_round);
		if (txtPenaltyRound != null) {
			// A restored round number above 1 shows the sudden-death label straight away.
			if (m_iCurrentRound == 1)
				txtPenaltyRound.setText(R.string.TXT_PENALTY_ROUND);
			else
				txtPenaltyRound.setText(R.string.TXT_SUDDEN_DEATH);
		}

		findViewById(R.id.home_team_pick_start_team).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The size check lets the starting team be chosen only once; this handler
						// swaps the team chooser for the goal area and builds the list with home
						// slots at even indices.
						if (mPenaltyKicks.size() == 0) {
							findViewById(R.id.penalties_teams).setVisibility(
									View.GONE);
							findViewById(R.id.penalties_goal).setVisibility(
									View.VISIBLE);
							txtPenaltiesTeam.setVisibility(View.VISIBLE);
							txtPenaltiesTeam
									.setText(String
											.format(getString(
													R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
													GameController
															.getInstance(
																	getApplicationContext())
															.getHomeTeam(
																	PenaltiesActivity.this).teamName)));

							String.format(getString(
									R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
									GameController.getInstance(
											getApplicationContext())
											.getHomeTeam(PenaltiesActivity.this).teamName));
							m_iPenaltiesStartingTeam = 0;
							addPenaltyKicks(m_iPenaltiesStartingTeam);
						}
					}
				});

		findViewById(R.id.away_team_pick_start_team).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPenaltyKicks.size() == 0) {
							findViewById(R.id.penalties_teams).setVisibility(
									View.GONE);
							findViewById(R.id.penalties_goal).setVisibility(
									View.VISIBLE);
							txtPenaltiesTeam.setVisibility(View.VISIBLE);
							txtPenaltiesTeam
									.setText(String
											.format(getString(
													R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
													GameController
															.getInstance(
																	getApplicationContext())
															.getAwayTeam(
																	PenaltiesActivity.this).teamName)));
							String.format(getString(
									R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
									GameController.getInstance(
											getApplicationContext())
											.getAwayTeam(PenaltiesActivity.this).teamName));
							m_iPenaltiesStartingTeam = 1;
							addPenaltyKicks(m_iPenaltiesStartingTeam);
						}
					}
				});

		// On resume, this works out whose kick is next from the parity of the index. With away
		// starting and index 3, the index is odd, so the label shows the home team.
		if (m_iPenaltiesStartingTeam != -1) {
			findViewById(R.id.penalties_teams).setVisibility(View.GONE);
			findViewById(R.id.penalties_goal).setVisibility(View.VISIBLE);
			txtPenaltiesTeam.setVisibility(View.VISIBLE);
			if (m_iPenaltiesStartingTeam == 0) {
				if (m_iCurrentTransformedKick % 2 == 0) {
					txtPenaltiesTeam
							.setText(String
									.format(getString(
											R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
											GameController.getInstance(
													getApplicationContext())
													.getHomeTeam(
															PenaltiesActivity.this).teamName)));

				} else {
					txtPenaltiesTeam
							.setText(String
									.format(getString(
											R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
											GameController.getInstance(
													getApplicationContext())
													.getAwayTeam(
															PenaltiesActivity.this).teamName)));
				}
			} else {
				if (m_iCurrentTransformedKick % 2 == 1) {
					txtPenaltiesTeam
							.setText(String
									.format(getString(
											R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
											GameController.getInstance(
													getApplicationContext())
													.getHomeTeam(
															PenaltiesActivity.this).teamName)));
				} else {
					txtPenaltiesTeam
							.setText(String
									.format(getString(
											R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
											GameController.getInstance(
													getApplicationContext())
													.getAwayTeam(
															PenaltiesActivity.this).teamName)));
				}
			}
		}
	}

	/**
	 * A selected slot is a home kick, so team 0 goes into the intent and the label is switched to
	 * the away team, which kicks next; the reverse applies to an away slot. The two goal getters
	 * compute the totals including this kick and push them to GameController before the screen
	 * opens.
	 */
	private void showPlayerScreen(boolean bGoal) {
		Intent intent = new Intent(PenaltiesActivity.this, PlayerNumberSelectionActivity.class);
		// decideRoundOutcome ends the shootout or resets the index at the last slot before it
		// could increment, so the index stays within the list here.
		ImageView img = mPenaltyKicks.get(m_iCurrentTransformedKick);
		if (img != null) {
			if (img.isSelected()) {
				intent.putExtra("team", 0);
				txtPenaltiesTeam
						.setText(String
								.format(getString(
										R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
										GameController.getInstance(
												getApplicationContext())
												.getAwayTeam(
														PenaltiesActivity.this).teamName)));
			}
			else {
				intent.putExtra("team", 1);
				txtPenaltiesTeam
						.setText(String
								.format(getString(
										R.string.TXT_PENALTY_KICKS_CURRENT_KICK,
										GameController.getInstance(
												getApplicationContext())
												.getHomeTeam(
														PenaltiesActivity.this).teamName)));
			}
			
			if (bGoal) {
				intent.putExtra("eventType", EventType.PENALTY_KICK);
			} else {
				intent.putExtra("eventType", EventType.PENALTY_KICK);
			}
			intent.putExtra("penaltyKickScored", bGoal);
			intent.putExtra("penaltyKickHomeTeamGoals", getGoalsScoredByHomeTeam(bGoal));
			intent.putExtra("penaltyKickAwayTeamGoals", getGoalsScoredByAwayTeam(bGoal));
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * Home slot views are marked selected and away ones unselected; decideRoundOutcome, the goal
	 * getters and showPlayerScreen all read this flag to tell the teams apart. Calling it more
	 * than once would append the views again, which the size guards on the team-pick buttons
	 * prevent.
	 */
	private void addPenaltyKicks(int startingTeam) {
		ImageView penaltyKickFirstHome = findViewById(R.id.home_penalty_kick_first);
		penaltyKickFirstHome.setSelected(true);
		ImageView penaltyKickFirstAway = findViewById(R.id.away_penalty_kick_first);
		penaltyKickFirstAway.setSelected(false);
		
		ImageView penaltyKickSecondHome = findViewById(R.id.home_penalty_kick_second);
		penaltyKickSecondHome.setSelected(true);
		ImageView penaltyKickSecondAway = findViewById(R.id.away_penalty_kick_second);
		penaltyKickSecondAway.setSelected(false);
		
		ImageView penaltyKickThirdHome = findViewById(R.id.home_penalty_kick_third);
		penaltyKickThirdHome.setSelected(true);
		ImageView penaltyKickThirdAway = findViewById(R.id.away_penalty_kick_third);
		penaltyKickThirdAway.setSelected(false);
		
		ImageView penaltyKickFourthHome = findViewById(R.id.home_penalty_kick_fourth);
		penaltyKickFourthHome.setSelected(true);
		ImageView penaltyKickFourthAway = findViewById(R.id.away_penalty_kick_fourth);
		penaltyKickFourthAway.setSelected(false);
		
		ImageView penaltyKickFifthHome = findViewById(R.id.home_penalty_kick_fifth);
		penaltyKickFifthHome.setSelected(true);
		ImageView penaltyKickFifthAway = findViewById(R.id.away_penalty_kick_fifth);
		penaltyKickFifthAway.setSelected(false);

		if (startingTeam == 0) {
			// from left to right -> (Home)(Away)
			mPenaltyKicks.add(penaltyKickFirstHome);
			mPenaltyKicks.add(penaltyKickFirstAway);

			mPenaltyKicks.add(penaltyKickSecondHome);
			mPenaltyKicks.add(penaltyKickSecondAway);

			mPenaltyKicks.add(penaltyKickThirdHome);
			mPenaltyKicks.add(penaltyKickThirdAway);

			// Only outdoor game types get the fourth and fifth pairs, giving 10 slots against 6
			// for indoor.
			if (GameController.getInstance(getApplicationContext()).getGameType().parentGameType != CommonGameType.INDOOR_GAME_RULE_TYPE) {
				mPenaltyKicks.add(penaltyKickFourthHome);
				mPenaltyKicks.add(penaltyKickFourthAway);
				
				mPenaltyKicks.add(penaltyKickFifthHome);
				mPenaltyKicks.add(penaltyKickFifthAway);
			}
		} else {
			// from left to right -> (Away)(Home)
			mPenaltyKicks.add(penaltyKickFirstAway);
			mPenaltyKicks.add(penaltyKickFirstHome);

			mPenaltyKicks.add(penaltyKickSecondAway);
			mPenaltyKicks.add(penaltyKickSecondHome);

			mPenaltyKicks.add(penaltyKickThirdAway);
			mPenaltyKicks.add(penaltyKickThirdHome);

			if (GameController.getInstance(getApplicationContext()).getGameType().parentGameType != CommonGameType.INDOOR_GAME_RULE_TYPE) {
				mPenaltyKicks.add(penaltyKickFourthAway);
				mPenaltyKicks.add(penaltyKickFourthHome);
				
				mPenaltyKicks.add(penaltyKickFifthAway);
				mPenaltyKicks.add(penaltyKickFifthHome);
			}
		}

		// Tags are applied by kick position, so mArrTags must hold at least as many entries as
		// there are slots; both the fresh-start fill and the saved list provide one per slot.
		for (int i = 0; i < mPenaltyKicks.size(); i++) {
			ImageView img = mPenaltyKicks.get(i);
			img.setTag(mArrTags.get(i));

			if (((String) img.getTag()).equalsIgnoreCase(String
					.valueOf(12))) {
				img.setImageResource(R.drawable.penalties_feedback_scored);
			} else if (((String) img.getTag()).equalsIgnoreCase(String
					.valueOf(10))) {
				img.setImageResource(R.drawable.penalties_feedback_to_kick);
			} else if (((String) img.getTag()).equalsIgnoreCase(String
					.valueOf(11))) {
				img.setImageResource(R.drawable.penalties_feedback_not_scored);
			}
		}

		// The current slot gets the active image on top of its tag image; its tag is left
		// unchanged.
		if (mPenaltyKicks.size() > 0) {
			ImageView activePenalty = mPenaltyKicks
					.get(m_iCurrentTransformedKick);
			if (activePenalty != null) {
				activePenalty
						.setImageResource(R.drawable.penalties_feedback_active);
			}
		}
	}

	/**
	 * Stores the result code (11 or 12) as the current slot's tag and shows the matching image;
	 * the index is left for decideRoundOutcome to advance.
	 */
	private void penaltyKickTransformed(int kick) {
		if (m_iCurrentTransformedKick < mPenaltyKicks.size()) {
			ImageView activePenalty = mPenaltyKicks
					.get(m_iCurrentTransformedKick);
			if (activePenalty != null) {
				if (kick == 11) {
					if (activePenalty.isSelected()) {
						activePenalty
								.setImageResource(R.drawable.penalties_feedback_not_scored);
					} else {
						activePenalty
								.setImageResource(R.drawable.penalties_feedback_not_scored);
					}
				} else if (kick == 12) {
					activePenalty
							.setImageResource(R.drawable.penalties_feedback_scored);
				}
				activePenalty.setTag(String.valueOf(kick));
			}
		} else {
			Log.e("RefereePRO",
					TAG + "::penaltyKickTransformed we shouldn't have got here");
		}
	}

	/**
	 * Counts this round's goals and the unkicked slots ("10") per team from tags and selection,
	 * then pushes the running totals to GameController. Example with five kicks each and home
	 * starting: after index 6, away still has slots 7 and 9. A 4–1 lead is more than 2, so the
	 * shootout ends; at 3–1 it continues.
	 */
	private void decideRoundOutcome() {
		int scoredKicksHomeTeam = 0, scoredKicksAwayTeam = 0, penaltiesLeftTeamHome = 0, penaltiesLeftTeamAway = 0;
		for (int i = 0; i < mPenaltyKicks.size(); i++) {
			ImageView img = mPenaltyKicks.get(i);
			if (img != null) {
				if (((String) img.getTag()).equalsIgnoreCase(String
						.valueOf(12))) {
					if (img.isSelected()) {
						// home team scored goal
						scoredKicksHomeTeam++;
					} else {
						// away team scored goal
						scoredKicksAwayTeam++;
					}
				}
				
				if (((String) img.getTag()).equalsIgnoreCase(String
						.valueOf(10))) {
					if (img.isSelected()) {
						penaltiesLeftTeamHome++;
					} else {
						penaltiesLeftTeamAway++;
					}
				}
				
			}
		}
		GameController.getInstance(getApplicationContext()).setPenaltyGoalsTeamAway(m_iGoalsScoredByAwayTeam + scoredKicksAwayTeam);
		GameController.getInstance(getApplicationContext()).setPenaltyGoalsTeamHome(m_iGoalsScoredByHomeTeam + scoredKicksHomeTeam);
    
		// A level score only matters once the last slot of the round is taken; earlier level
		// scores fall through to the index increment.
		if (m_iCurrentTransformedKick == (mPenaltyKicks.size() - 1) && scoredKicksHomeTeam == scoredKicksAwayTeam) {
		// if the last kick of the round has been taken and the score is level ...
			
			// carry this round's goals over to the next round
			m_iGoalsScoredByHomeTeam += scoredKicksHomeTeam;
			m_iGoalsScoredByAwayTeam += scoredKicksHomeTeam;

			// The return skips the increment, because showNextRound has already reset the index to
			// 0.
			showNextRound();
			return;
		} else if (scoredKicksHomeTeam > scoredKicksAwayTeam) {
		// if home team is winning ...
			
			if (m_iCurrentRound > 1) {
				// and it is sudden death round ...
				if (m_iCurrentTransformedKick % 2 == 1) {
					// and both teams have kicked in this pair ... then
					
					penaltyKicksFinished(0);
					return;
				}
			}
			// A lead larger than the opponent's remaining kicks cannot be caught. At the last slot
			// no kicks remain, so any lead ends the shootout there.
			if ((scoredKicksHomeTeam - scoredKicksAwayTeam) > penaltiesLeftTeamAway) {
				// but the home team is winning by a margin that the away team cannot recover from ...
				
				penaltyKicksFinished(0);
				return;
			}
		} else if (scoredKicksAwayTeam > scoredKicksHomeTeam){
		// if away team is winning ...
			
			if (m_iCurrentRound > 1) {
				// and is sudden death round ...
				if (m_iCurrentTransformedKick % 2 == 1) {
					// and both teams have kicked in this pair ...
					penaltyKicksFinished(1);
					return;
				}
			}
			if ((scoredKicksAwayTeam - scoredKicksHomeTeam) > penaltiesLeftTeamHome) {
			// or away team is winning by a margin that the home team cannot recover from ...
				penaltyKicksFinished(1);
				return;
			}
		}
		
		// Reached only when no decision was made, moving on to the next slot.
		m_iCurrentTransformedKick++;
	}

	/**
	 * Advances the game through GameController, then hands the spinner and this screen's intent to
	 * Utils.showEndOfGame.
	 */
	private void penaltyKicksFinished(int winningTeam) {
		GameController.getInstance(getApplicationContext()).goToNextState(
				getApplicationContext(), null);

		Utils.showEndOfGame(this, mSpinner, getIntent());
	}

	/**
	 * Starts another round in the same slots. The slot order and home markers are unchanged, so
	 * the same team kicks first. A SuddenDeath log item is added only when round 2 begins, not for
	 * later rounds.
	 */
	private void showNextRound() {
		m_iCurrentRound++;
		if (m_iCurrentRound == 2) {
			SuddenDeath roundLog = new SuddenDeath(this,
					((GameController.getInstance(getApplicationContext())
							.getGame()).getTeamHome())._id,
					((GameController.getInstance(getApplicationContext())
							.getGame()).getTeamAway())._id);
			GameController
					.getInstance(getApplicationContext()).addLogItem(this, roundLog);
		}
		
		m_iCurrentTransformedKick = 0;
		if (txtPenaltyRound != null) {
			if (m_iCurrentRound == 1)
				txtPenaltyRound.setText(R.string.TXT_PENALTY_ROUND);
			else
				txtPenaltyRound.setText(R.string.TXT_SUDDEN_DEATH);
		}
		// Every slot goes back to "to kick", which makes the remaining-kick counts in
		// decideRoundOutcome start from the full round again.
		for (int i = 0; i < mPenaltyKicks.size(); i++) {
			ImageView img = mPenaltyKicks.get(i);
			if (img != null) {
				img.setTag(String.valueOf(10));
				img.setImageResource(R.drawable.penalties_feedback_to_kick);
			}
		}

		if (mPenaltyKicks.size() > 0) {
			ImageView activePenalty = mPenaltyKicks.get(0);
			if (activePenalty != null) {
				activePenalty
						.setImageResource(R.drawable.penalties_feedback_active);
			}
		}
	}

	/**
	 * The slot states are read from the view tags rather than mArrTags, because
	 * penaltyKickTransformed and showNextRound only update the tags. With no team chosen the list
	 * is empty, so "[]" is saved.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		String league = LeagueSettings.getInstance(this)
				.getCurrentLeagueSharedPreferences();
		SharedPreferences prefs = getSharedPreferences(league, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("penaltyCurrentKick", m_iCurrentTransformedKick);
		editor.putInt("penaltyCurrentRound", m_iCurrentRound);
		editor.putInt("penaltyStartingTeam", m_iPenaltiesStartingTeam);
		editor.putInt("penaltyHomeTeamGoalsRound", m_iGoalsScoredByHomeTeam);
		editor.putInt("penaltyAwayTeamGoalsRound", m_iGoalsScoredByAwayTeam); 
		ArrayList<String> kickTags = new ArrayList<String>();
		for (int i = 0; i < mPenaltyKicks.size(); i++) {
			kickTags.add((String) mPenaltyKicks.get(i).getTag());
		}
		try {
			editor.putString("penaltyStatus", JsonUtil.toJson(kickTags));
        } catch (RefereeException e) {
            e.printStackTrace();
        }
		// commit writes synchronously, so the state is stored before the pause completes.
		editor.commit();
	}

	/**
	 * Returns the carried-over home goals plus home goals scored this round, plus one if bGoal is
	 * set and the current slot is a home kick. Example: home starts, index 4, two home goals
	 * already this round, none carried: bGoal true gives 3.
	 */
	private int getGoalsScoredByHomeTeam(boolean bGoal) {
		int nGoals = m_iGoalsScoredByHomeTeam;
		int scoredKicksHomeTeam = 0, i;

		for (i = 0; i < mPenaltyKicks.size(); i++) {
			ImageView img = mPenaltyKicks.get(i);
			if (img != null) {
				if (((String) img.getTag()).equalsIgnoreCase(String
						.valueOf(12))) {
					if (img.isSelected()) {
						// home team scored goal
						scoredKicksHomeTeam++;
					}
				}
			}
		}
		nGoals += scoredKicksHomeTeam;
		if (bGoal) {
			// The home team kicks at even indices when it started and at odd indices otherwise.
			if ((m_iPenaltiesStartingTeam == 0 && (m_iCurrentTransformedKick % 2 == 0))
					|| ((m_iPenaltiesStartingTeam != 0 && (m_iCurrentTransformedKick % 2 == 1)))) {
				nGoals++;
			}
		}
		// The total is pushed to GameController before the player screen opens. decideRoundOutcome
		// writes the total again once the result comes back; a cancelled kick writes it without
		// the kick.
		GameController.getInstance(getApplicationContext()).setPenaltyGoalsTeamHome(nGoals);
		return nGoals;
	}
	
	/**
	 * Mirror of getGoalsScoredByHomeTeam for the away team: it counts unselected scored slots and
	 * credits a goal on the away team's parity.
	 */
	private int getGoalsScoredByAwayTeam(boolean bGoal) {
		int nGoals = m_iGoalsScoredByAwayTeam;
		int scoredKicksAwayTeam = 0, i;

		for (i = 0; i < mPenaltyKicks.size(); i++) {
			ImageView img = mPenaltyKicks.get(i);
			if (img != null) {
				if (((String) img.getTag()).equalsIgnoreCase(String
						.valueOf(12))) {
					if (!img.isSelected()) {
						// away team scored goal
						scoredKicksAwayTeam++;
					}
				}
			}
		}
		nGoals += scoredKicksAwayTeam;
		if (bGoal) {
			// The away team kicks at odd indices when home started and at even indices otherwise.
			if ((m_iPenaltiesStartingTeam == 0 && (m_iCurrentTransformedKick % 2 == 1))
					|| ((m_iPenaltiesStartingTeam != 0 && (m_iCurrentTransformedKick % 2 == 0)))) {
				nGoals++;
			}
		}
		GameController.getInstance(getApplicationContext()).setPenaltyGoalsTeamAway(nGoals);
		return nGoals;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only kick results (request 101) are handled; results from the card requests (100) are
		// ignored here.
		if (requestCode == 101) {
			if (resultCode == 12
					|| resultCode == 11) {
				// The slot is recorded first so that decideRoundOutcome counts this kick.
				penaltyKickTransformed(resultCode);
				
				// The next slot is shown as active before the index moves. If the round or
				// shootout then ends, showNextRound or the end-of-game screen takes over the
				// display.
				if (m_iCurrentTransformedKick < (mPenaltyKicks.size() - 1)) {
					ImageView img = mPenaltyKicks.get(m_iCurrentTransformedKick + 1);
					if (img != null) {
                        img.setImageResource(R.drawable.penalties_feedback_active);
                    }
				}
				
				// decide whether we go to the next round or end the penalties with the outcome
				decideRoundOutcome();
			} else {
				// A kick left unrecorded takes its goal back out of the totals pushed before the
				// player screen opened.
				getGoalsScoredByHomeTeam(false);
				getGoalsScoredByAwayTeam(false);
			}
		}
	}
}
