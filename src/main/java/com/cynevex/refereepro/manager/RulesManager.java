/*
 * Holds the rule set being edited for one of three rule types, built by RulesUtil, and turns it
 * into a legacy GameType. Callers first call initialize. They then change values through
 * setSelectedValueIndexForRule, which adjusts linked rules and notifies observers. Finally they
 * call rulesToGameType, setAsCurrentGameType or saveNewRules. The rule map, the built game type,
 * the rule type and the two stashed rules are static fields, so all users of the lazily created
 * instance share them.
 */
package com.cynevex.refereepro.manager;

import android.content.Context;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.GameType;
import com.taldebex.common.model.Rule;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.ConstantsUtil;
import com.cynevex.refereepro.util.RulesUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

public class RulesManager extends Observable {
    /**
     * Set by loadRulesForGameType and copied into parentGameType of every game type built here, so
     * a saved type records which rule set produced it.
     */
    public static int mGameRuleType;
    private static GameType mGameType;
    private static Map<String, Rule> mRules;
    /**
     * Keeps the overTimeLength rule that triggerRule removes when no overtime is chosen, so the
     * same rule object can be put back when overtime is selected again.
     */
    private static Rule mOverTimeLengthRule;
    /**
     * Non-null only while the substitutions rule is hidden because zero bench players were chosen;
     * it is cleared again when the rule is restored.
     */
    private static Rule mNumberOfSubstitutionsRule;
    private static RulesManager mInstance;
    /**
     * Comes from the last initialize call; triggerRule reads string resources through it, and
     * saveNewRules passes it on to the database.
     */
    private Context mContext;

    public static RulesManager getInstance() {
        if (mInstance == null) {
            mInstance = new RulesManager();
        }
        return mInstance;
    }

    private RulesManager() {
    }

    public GameType getGameType() {
        return mGameType;
    }

    public Map<String, Rule> getRules() {
        return mRules;
    }

    /**
     * The key must be in the current map, so asking for a hidden rule such as overTimeLength after
     * choosing no overtime throws a NullPointerException.
     */
    public int getSelectedValueIndexForRule(String key) {
        return mRules.get(key).getValueIndex();
    }

    public void initialize(Context context, int gameRuleType) {
        mRules = new LinkedHashMap<>();
        // A substitutions rule hidden from the previous rules must not come back into these.
        mNumberOfSubstitutionsRule = null;
        mContext = context;

        // Loading comes after the map and stash are reset, so a rule type that matches no branch
        // leaves an empty map rather than the previous rules.
        loadRulesForGameType(gameRuleType);
    }


    private void loadRulesForGameType(int gameRuleType) {

        mGameRuleType = gameRuleType;

        // If the type matches none of the three constants, mRules stays the empty map from
        // initialize, and both builders then hand back the game type without changes.
        if (gameRuleType == CommonGameType.CUSTOM_GAME_RULE_TYPE) {
            mRules = RulesUtil.constructCustomGameRules(mContext);
        } else if (gameRuleType == CommonGameType.OFFLINE_GAME_RULE_TYPE) {
            mRules = RulesUtil.constructOfflineGameRules(mContext);
        } else if (gameRuleType == CommonGameType.EXTRA_TIME_RULE_TYPE) {
            mRules = RulesUtil.constructExtraTimeRules(mContext);
        }
    }

    /**
     * Updates the over time and penalty settings of the given game type from the current rules,
     * without changing the database.
     */
    public GameType updateRulesToGameType(GameType gameType) {


        // Rules that may be absent fall back to 0 or false here. overTimeLength, for example, is
        // gone once no overtime was chosen, so the type gets an overtime length of 0.
        if (!mRules.isEmpty()) {
            int overtime = 0;
            if (mRules.containsKey("overTime")) {
                overtime = mRules.get("overTime").getValue().intValue;
            }

            boolean penalty = false;
            if (mRules.containsKey("overTime")) {
                penalty = mRules.get("penalties").getValue().intValue == 1;
            }

            int overTimeLength = 0;
            if (mRules.get("overTimeLength") != null) {
                overTimeLength = mRules.get("overTimeLength").getValue().intValue;
            }

            gameType.overTime = overtime;
            gameType.overTimeLength = overTimeLength;
            gameType.penalty = penalty;

            // Marks the updated type with the rule set its values came from, just as
            // rulesToGameType does.
            gameType.parentGameType = mGameRuleType;
        }
        return gameType;
    }


    /**
     * Builds a new legacy GameType from the current rule values, stores it in the shared mGameType
     * and returns it, using the given name.
     */
    public GameType rulesToGameType(String gameTypeName) {

        if (!mRules.isEmpty()) {

            // numberOfPlayers and lengthOfAHalf are read without a check, so any non-empty rule
            // set must contain both, or a NullPointerException follows.
            int numberOfPlayers = mRules.get("numberOfPlayers").getValue().intValue;

            int numberOfSubstitutions = 0;
            // This rule is missing while zero bench players are selected, because triggerRule
            // hides it, and the type then gets 0 substitutions.
            if (mRules.get("numberOfSubstitutions") != null) {
                numberOfSubstitutions = mRules.get("numberOfSubstitutions").getValue().intValue;
            }

            int lengthOfAHalf = mRules.get("lengthOfAHalf").getValue().intValue;

            int overtime = 0;
            if (mRules.containsKey("overTime")) {
                overtime = mRules.get("overTime").getValue().intValue;
            }

            // Penalties default to on when no penalties rule exists. With the rule present,
            // intValue 1 gives true and any other value, such as 0, gives false.
            boolean penalty = true;
            if (mRules.get("penalties") != null) {
                penalty = (mRules.containsKey("penalties")) &&
                        (mRules.get("penalties").getValue().intValue == 1);
            }
            // Blue cards are on only if the rule exists and its value is 1; a missing rule or a
            // value of 0 gives false.
            boolean blueCard = (mRules.get("blueCard") != null) &&
                    (mRules.get("blueCard").getValue().intValue == 1);

            int benchPlayers = 0;
            if (mRules.get("numberOfBenchPlayers") != null) {
                benchPlayers = mRules.get("numberOfBenchPlayers").getValue().intValue;
            }

            int overTimeLength = 0;
            if (mRules.get("overTimeLength") != null) {
                overTimeLength = mRules.get("overTimeLength").getValue().intValue;
            }

            // A fresh object replaces mGameType on each call, so a type returned by an earlier
            // call keeps its old values.
            mGameType = new GameType();
            mGameType.numberOfPlayers = numberOfPlayers;
            mGameType.numberOfBenchPlayers = benchPlayers;
            mGameType.numberOfSubstitutions = numberOfSubstitutions;
            mGameType.lengthOfAHalf = lengthOfAHalf;
            mGameType.overTime = overtime;
            mGameType.overTimeLength = overTimeLength;
            mGameType.penalty = penalty;
            mGameType.blueCard = blueCard;
            mGameType.gameTypeName = gameTypeName;
            mGameType.parentGameType = mGameRuleType;
        }
        // default: with no rules loaded, the current game type is returned unchanged
        else if (mRules.get("numberOfPlayers") != null) {
            int numberOfPlayers = mRules.get("numberOfPlayers").getValue().intValue;
            mGameType.numberOfPlayers = numberOfPlayers;
        }

        // Returns the shared object. It is null if rules were never built and the map is empty.
        return mGameType;
    }

    public void saveNewRules(Context context, String gameTypeName) {

        // Building must come first, because the save below writes whatever mGameType holds at that
        // moment.
        rulesToGameType(gameTypeName);
        DatabaseManager.getInstance(context).createGameType(mGameType, ConstantsUtil.STATUS_ADDED, mContext);
        RefereeManager.getInstance().setTypeOfGame(mGameRuleType);
    }

    public void setAsCurrentGameType() {
        // Builds the shared game type from the current rules with an empty name, without saving
        // it.
        rulesToGameType("");
    }

    public void setRules(Map<String, Rule> aRules) {
        // Replaces the map as given; the stashed overTimeLength and substitutions rules are left
        // as they are.
        mRules = aRules;
    }

    /**
     * The value is stored first, so triggerRule sees the new choice. setChanged has to run before
     * notifyObservers, because java.util.Observable notifies only when the changed flag is set.
     */
    public void setSelectedValueIndexForRule(String key, int valueIndex) {
        mRules.get(key).setValueWithIndex(valueIndex);
        triggerRule(key, mRules.get(key).getValue());
        setChanged();
        notifyObservers();
    }

    /**
     * Keeps dependent rules consistent with a new value. Choosing overtime turns penalties on and
     * restores the overtime length rule, while choosing none hides it. Choosing zero bench players
     * hides the substitutions rule, and any other count restores it.
     */
    private void triggerRule(String key, Rule.RuleValue value) {
        if ("overTime".equals(key)) {

            // -200 means no overtime
            if ((CommonGameType.OVER_TIME_NO != value.intValue)) {
                // set penalties rule to yes
                Rule.RuleValue ruleValue = new Rule.RuleValue();
                ruleValue.intValue = 1;
                ruleValue.stringValue = mContext.getResources().getString(R.string.TXT_YES);
                // A penalties rule must exist whenever overtime is selected, or this line throws a
                // NullPointerException.
                mRules.get("penalties").setValue(ruleValue);


                //if rule is missing (if user previously selected no overtime), put it back
                if (!mRules.containsKey("overTimeLength") && mOverTimeLengthRule != null) {
                    mRules.put("overTimeLength", mOverTimeLengthRule);
                }
            } else {
                // remove the over time length rule and keep it to restore later
                if (mRules.get("overTimeLength") != null) {
                    mOverTimeLengthRule = mRules.remove("overTimeLength");
                }
            }
        } else if ("numberOfBenchPlayers".equals(key)) {
            if (value.intValue == 0) {
                // Without this check, picking 0 twice would run remove again, get null because the
                // rule is already gone, and lose the stashed rule.
                if (mNumberOfSubstitutionsRule == null) {
                    mNumberOfSubstitutionsRule = mRules.remove("numberOfSubstitutions");
                }
            } else {
                if (mNumberOfSubstitutionsRule != null) {
                    // A key added back to a LinkedHashMap goes at the end, so the restored rule
                    // now comes last when the map is iterated.
                    mRules.put("numberOfSubstitutions", mNumberOfSubstitutionsRule);
                    mNumberOfSubstitutionsRule = null;
                }
            }
        }
    }


}
