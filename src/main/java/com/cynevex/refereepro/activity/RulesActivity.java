/*
 * Shows the rules that RulesManager loads as a list of rows, each with a spinner of allowed
 * values, and moves on when the footer button is pressed. onCreate reads two intent flags to
 * choose the rule type, initializes RulesManager with it, and then init builds the sorted list,
 * the adapter and the footer. Spinner picks are written straight into RulesManager by rule tag, so
 * the manager, not this screen, holds the chosen values. The footer button then either writes
 * those values back into the current game (extra-time mode) or opens game configuration and
 * advances GameController.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Rule;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.manager.RefereeManager;
import com.cynevex.refereepro.manager.RulesManager;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RulesActivity extends AppCompatActivity {
    /**
     * Sorted copy of RulesManager's rules, built once in init; the adapter reads it by row
     * position and the footer handler reads entry 0.
     */
    private ArrayList<Rule> mRules;
    private RulesAdapter mRulesAdapter;
    private Context mContext;
    private ListView mListView;
    /**
     * Read from the intent in onCreate; when true it selects the offline rule type, unless extra
     * time is also requested.
     */
    private boolean mAftermatchOnly = false;
    /**
     * Changes the rule type, the window flags, the footer text and what the footer does, so it
     * must be set before init runs.
     */
    private boolean mExtraTime = false;

    /**
     * Has to run after RulesManager.initialize, because it reads getRules() and expects the rule
     * set for the chosen type to be loaded.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.TXT_RULES));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The values are copied into a list because a map's values view cannot be sorted; the
        // order comes from Rule's natural ordering.
        Collection<Rule> c = RulesManager.getInstance().getRules().values();
        mRules = new ArrayList<>();
        Iterator itr = c.iterator();
        while (itr.hasNext()) {
            mRules.add((Rule) itr.next());
        }
        Collections.sort(mRules);

        mListView = findViewById(R.id.listview);

        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        View footer = View.inflate(mContext, R.layout.footer_custom_rules, null);
        mListView.addFooterView(footer);

        mRulesAdapter = new RulesAdapter();
        mListView.setAdapter(mRulesAdapter);

        Button nextButton = footer.findViewById(R.id.next_button);
        if (mExtraTime) {
            nextButton.setText(getResources().getString(R.string.TXT_ACCEPT));
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra-time path: turns the chosen rule values into the existing game's type,
                // saves the game, notifies "observerExtraRules" observers and closes this screen.
                if (mExtraTime) {
                    Game g = GameController.getInstance(mContext).getGame();
                    g.gameType = RulesManager.getInstance().updateRulesToGameType(g.gameType);

                    GameUtil.updateGame(mContext, g);
                    GameController.getInstance(mContext).notifyObservers("observerExtraRules", null, null);

                    RulesActivity.this.finish();
                } else {
                    // Normal path: opens game configuration with seasonGame false and this
                    // screen's extras forwarded. It then marks the rules as the current game type,
                    // builds a GameType from them and advances the controller's state.
                    Intent intent = new Intent(RulesActivity.this, GameConfigurationActivity.class);
                    intent.putExtra("seasonGame", false);
                    Utils.forwardIntentExtras(getIntent(), intent, null);
                    startActivity(intent);
                    RulesManager.getInstance().setAsCurrentGameType();
                    GameType gt = RulesManager.getInstance().rulesToGameType("");
                    GameController.getInstance(mContext).goToNextState(RulesActivity.this, gt);

                    // Runs after goToNextState, so whatever player count that call leaves on the
                    // controller's game type is replaced by the int value of the first rule in
                    // sorted order.
                    GameController.getInstance(getApplicationContext()).getGameType().numberOfPlayers = mRules.get(0).getValue().intValue;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_rules);

        // Both extras default to false when missing. When both are true the type is OFFLINE, but
        // mExtraTime stays true, so the window flags are not set and the footer still acts in
        // extra-time mode.
        mAftermatchOnly = getIntent().getBooleanExtra("aftermatchOnly", false);
        mExtraTime = getIntent().getBooleanExtra("extraTimeRules", false);
        int type = CommonGameType.CUSTOM_GAME_RULE_TYPE;
        if (mAftermatchOnly) {
            type = CommonGameType.OFFLINE_GAME_RULE_TYPE;
        } else if (mExtraTime) {
            type = CommonGameType.EXTRA_TIME_RULE_TYPE;

            // Show over the lock screen in fullscreen and clear keep-screen-on
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Loads the rules for the chosen type; init, called next, reads them.
        RulesManager.getInstance().initialize(mContext, type);

        // Only screens that are not in extra-time mode are handed to
        // RefereeManager.addFinishReplicabeActivity.
        if (!mExtraTime)
            RefereeManager.getInstance().addFinishReplicabeActivity(this);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen in the same way as back.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen and is marked handled; other keys get super's answer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Adapter over mRules. getView inflates a new row on every call and ignores convertView, so no
     * listener or holder is carried over from another row.
     */
    class RulesAdapter extends BaseAdapter {
        public int getCount() {
            return mRules.size();
        }

        public Rule getItem(int position) {
            return mRules.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final Rule rule = getItem(position);
            convertView = View.inflate(mContext, R.layout.item_rule, null);

            // The holder's constructor stores itself as the view's tag, and the next line reads it
            // back.
            new RulesAdapter.ViewHolder(convertView);

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.txtRuleName.setText(rule.getRuleName());
            holder.icRuleIcon.setImageResource(rule.getRuleDrawable());

            // Spinner entries keep the order of getRulesValuesList, so a spinner position equals
            // the value index used by getValueIndex and setSelectedValueIndexForRule.
            List<String> rulesValues = new ArrayList<String>();
            for (Rule.RuleValue v : rule.getRulesValuesList()) {
                rulesValues.add(v.stringValue);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    mContext, android.R.layout.simple_spinner_item, rulesValues) {
                // Dropdown rows are built with the plain item view from super.getView, plus
                // padding of 30, 30, 15 and 30 pixels.
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = view.findViewById(android.R.id.text1);
                    tv.setPadding(30, 30, 15, 30);
                    return view;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            holder.spRuleValues.setAdapter(dataAdapter);
            // The selection is set before the listener is attached. The spinner can still report
            // this initial position once it is laid out, and that writes the same index back into
            // the manager.
            holder.spRuleValues.setSelection(rule.getValueIndex());
            holder.spRuleValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    RulesManager.getInstance().setSelectedValueIndexForRule(rule.getTag(), pos);
                    // Picking index 11 for the player count also forces the substitutions rule to
                    // index 4 in the manager, and the rows are drawn again to show it. The rows drawn
                    // again report index 11 once more, which finds the rule already at 4.
                    if (rule.getTag().equals("numberOfPlayers") && RulesManager.getInstance().getSelectedValueIndexForRule(rule.getTag()) == 11
                            && RulesManager.getInstance().getSelectedValueIndexForRule("numberOfSubstitutions") != 4) {
                        RulesManager.getInstance().setSelectedValueIndexForRule("numberOfSubstitutions", 4);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // A tap anywhere on the row opens the spinner, not only a tap on the spinner itself.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.spRuleValues.performClick();
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views, looked up once when the holder is built.
         */
        class ViewHolder {
            public TextView txtRuleName;
            public ImageView icRuleIcon;
            public Spinner spRuleValues;
            public LinearLayout itemLayout;

            public ViewHolder(View view) {
                txtRuleName = view.findViewById(R.id.txtRuleName);
                icRuleIcon = view.findViewById(R.id.icRuleIcon);

                spRuleValues = view.findViewById(R.id.spRuleValues);
                // Sets the background of the spinner's dropdown popup on every row.
                spRuleValues.setPopupBackgroundResource(R.color.standard);

                itemLayout = view.findViewById(R.id.itemLayout);

                view.setTag(this);
            }
        }
    }
}
