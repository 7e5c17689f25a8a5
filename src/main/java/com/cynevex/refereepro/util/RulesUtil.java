/*
 * Builds the option tables for the configurable match rules, one map per game setup, keyed by the
 * rule's string id. Each static method starts from an empty HashMap and, rule by rule, fills a
 * fresh list of Rule.RuleValue entries, picks one entry from that list as the default, wraps them
 * in a Rule with an icon and a localized title, and puts the Rule in the map. The Context is used
 * only to resolve localized strings, while numeric choices get plain digit labels. No state is
 * kept between calls, so every call returns new maps and new objects.
 */
package com.cynevex.refereepro.util;

import android.content.Context;

import com.taldebex.common.model.CommonGameType;
import com.taldebex.common.model.Rule;
import com.cynevex.referee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder for the three rule-table builders; each call does its own work and order of
 * calls does not matter.
 */
public class RulesUtil {
    /**
     * Returns four rules, numberOfPlayers, numberOfSubstitutions, lengthOfAHalf and
     * overTimeLength, with the size argument giving them 0 through 3 in that order; because
     * HashMap iteration order is unrelated to insertion order, that number is the only record here
     * of the build order.
     */
    public static Map<String, Rule> constructOfflineGameRules(Context context) {
        Map<String, Rule> rules = new HashMap<>();
        List<Rule.RuleValue> values = new ArrayList<>();
        // This one instance is both the first list entry and the rule's default, so the default is
        // always the same object as values.get(0).
        Rule.RuleValue defaultValue = new Rule.RuleValue();
        // sentinel value for "not noted"
        defaultValue.intValue = CommonGameType.FREE_TOTAL_PLAYERS;
        defaultValue.stringValue=context.getString(R.string.TXT_NOT_NOTED);
        values.add(defaultValue);
        // Counts down, so after the sentinel the list reads "11 vs. 11", "10 vs. 10" … "1 vs. 1",
        // twelve entries in all.
        for(int ii=11;ii>0;ii--) {
            Rule.RuleValue value = new Rule.RuleValue();
            value.intValue = ii;
            value.stringValue = ii+" vs. "+ii;
            values.add(value);
        }
        // The last argument is the map size before this put, so it is 0 here and grows by one for
        // each rule actually stored.
        Rule rule = new Rule("numberOfPlayers", R.drawable.icn_starting_player, context.getString(R.string.TXT_NUMBER_OF_PLAYERS), values, defaultValue, rules.size());
        rules.put("numberOfPlayers", rule);

        values = new ArrayList<>();
        // Adds the plain counts 1, 2 and 3, which land at indexes 0 to 2 ahead of the two special
        // entries.
        for(int ii=1;ii<4;ii++) {
            Rule.RuleValue value = new Rule.RuleValue();
            value.intValue = ii;
            value.stringValue = ii+"";
            values.add(value);
        }
        // The list ends with two CommonGameType constants, so code reading intValue must tell
        // these apart from the real counts 1 to 3.
        Rule.RuleValue moreThanValue = new Rule.RuleValue();
        moreThanValue.intValue = CommonGameType.SUBSTITUTIONS_MORE_THAN;
        moreThanValue.stringValue = context.getString(R.string.TXT_MORE_THAN_THREE);
        values.add(moreThanValue);
        Rule.RuleValue noValue = new Rule.RuleValue();
        noValue.intValue = CommonGameType.SUBSTITUTIONS_NOT_NOTED;
        noValue.stringValue = context.getString(R.string.TXT_NOT_NOTED);
        values.add(noValue);

        // values.get(2) is the entry with intValue 3, the third plain count, so the default is
        // three substitutions and not one of the special entries.
        rule = new Rule("numberOfSubstitutions", R.drawable.icn_substitution,
                context.getString(R.string.TXT_NUMBER_OF_SUBSTITUTIONS), values, values.get(2), rules.size());
        rules.put("numberOfSubstitutions", rule);
        values = new ArrayList<>();

        // Fifteen half lengths in ascending order from 1 to 45; the string label always matches
        // the number exactly.
        Rule.RuleValue value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = "1";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 5;
        value.stringValue = "5";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 10;
        value.stringValue = "10";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 12;
        value.stringValue = "12";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 15;
        value.stringValue = "15";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 18;
        value.stringValue = "18";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 20;
        value.stringValue = "20";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 22;
        value.stringValue = "22";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 23;
        value.stringValue = "23";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 24;
        value.stringValue = "24";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 25;
        value.stringValue = "25";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 30;
        value.stringValue = "30";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 35;
        value.stringValue = "35";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 40;
        value.stringValue = "40";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 45;
        value.stringValue = "45";
        values.add(value);

        // Taking the last entry makes 45 the default, so appending a longer option after it would
        // also change the default.
        rule = new Rule("lengthOfAHalf", R.drawable.icn_time_length, context.getString(R.string.TXT_LENGTH_OF_A_HALF), values, values.get(values.size()-1), rules.size());
        rules.put("lengthOfAHalf", rule);

        // In this table, 0 is a real choice, labeled by a localized "no extra time" string,
        // followed by the lengths 5, 10 and 15.
        values = new ArrayList<>();
        value = new Rule.RuleValue();
        value.intValue = 0;
        value.stringValue = context.getString(R.string.TXT_NO_EXTRA_TIME);
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 5;
        value.stringValue = "5";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 10;
        value.stringValue = "10";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 15;
        value.stringValue = "15";
        values.add(value);

        // The default is the last entry, 15, so the 0 choice is never preselected; the size
        // argument is 3 here.
        rule = new Rule("overTimeLength", R.drawable.variables_time_added_length, context.getString(R.string.TXT_OVER_TIME_LENGTH), values, values.get(values.size()-1), rules.size());
        rules.put("overTimeLength", rule);

        // Order is No (0) then Yes (1), so the last-entry default below resolves to Yes.
        values = new ArrayList<>();
        value = new Rule.RuleValue();
        value.intValue = 0;
        value.stringValue = context.getString(R.string.TXT_NO);
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = context.getString(R.string.TXT_YES);
        values.add(value);

        // built but not added to the map
        rule = new Rule("penalties", R.drawable.variable_penalty, context.getString(R.string.TXT_PENALTIES), values, values.get(values.size()-1), rules.size());

        // Order is reversed to Yes (1) then No (0), so the same last-entry pattern below resolves
        // to No.
        values = new ArrayList<>();
        value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = context.getString(R.string.TXT_YES);
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 0;
        value.stringValue = context.getString(R.string.TXT_NO);
        values.add(value);

        // built but not added to the map
        rule = new Rule("blueCard", R.drawable.variables_faults, context.getString(R.string.TXT_BLUE_CARD), values, values.get(values.size()-1), rules.size());
        // Only the four rules that were put are in the returned map; the size argument for both
        // later Rule objects is 4.
        return rules;
    }

    /**
     * Builds the same numberOfPlayers, numberOfSubstitutions and lengthOfAHalf tables and defaults
     * as the offline version, with size arguments 0 to 2, but stores no overTimeLength or
     * penalties rule, so the returned map holds three entries.
     */
    public static Map<String, Rule> constructCustomGameRules(Context context) {
        Map<String, Rule> rules = new HashMap<>();
        List<Rule.RuleValue> values = new ArrayList<>();
        Rule.RuleValue defaultValue = new Rule.RuleValue();
        // sentinel value for "not noted"
        defaultValue.intValue = CommonGameType.FREE_TOTAL_PLAYERS;
        defaultValue.stringValue=context.getString(R.string.TXT_NOT_NOTED);
        values.add(defaultValue);
        for(int ii=11;ii>0;ii--) {
            Rule.RuleValue value = new Rule.RuleValue();
            value.intValue = ii;
            value.stringValue = ii+" vs. "+ii;
            values.add(value);
        }
        // As in the offline table, the default is the "not noted" sentinel at index 0, and the
        // size argument is 0.
        Rule rule = new Rule("numberOfPlayers", R.drawable.icn_starting_player, context.getString(R.string.TXT_NUMBER_OF_PLAYERS), values, defaultValue, rules.size());
        rules.put("numberOfPlayers", rule);

        values = new ArrayList<>();
        for(int ii=1;ii<4;ii++) {
            Rule.RuleValue value = new Rule.RuleValue();
            value.intValue = ii;
            value.stringValue = ii+"";
            values.add(value);
        }
        Rule.RuleValue moreThanValue = new Rule.RuleValue();
        moreThanValue.intValue = CommonGameType.SUBSTITUTIONS_MORE_THAN;
        moreThanValue.stringValue = context.getString(R.string.TXT_MORE_THAN_THREE);
        values.add(moreThanValue);
        Rule.RuleValue noValue = new Rule.RuleValue();
        noValue.intValue = CommonGameType.SUBSTITUTIONS_NOT_NOTED;
        noValue.stringValue = context.getString(R.string.TXT_NOT_NOTED);
        values.add(noValue);

        // Index 2 again selects the count 3 as the default, and this rule is numbered 1.
        rule = new Rule("numberOfSubstitutions", R.drawable.icn_substitution, context.getString(R.string.TXT_NUMBER_OF_SUBSTITUTIONS), values, values.get(2), rules.size());
        rules.put("numberOfSubstitutions", rule);
        values = new ArrayList<>();

        Rule.RuleValue value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = "1";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 5;
        value.stringValue = "5";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 10;
        value.stringValue = "10";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 12;
        value.stringValue = "12";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 15;
        value.stringValue = "15";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 18;
        value.stringValue = "18";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 20;
        value.stringValue = "20";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 22;
        value.stringValue = "22";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 23;
        value.stringValue = "23";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 24;
        value.stringValue = "24";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 25;
        value.stringValue = "25";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 30;
        value.stringValue = "30";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 35;
        value.stringValue = "35";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 40;
        value.stringValue = "40";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 45;
        value.stringValue = "45";
        values.add(value);

        // Last entry 45 is the default; this rule is numbered 2 and is the last one stored in this
        // map.
        rule = new Rule("lengthOfAHalf", R.drawable.icn_time_length, context.getString(R.string.TXT_LENGTH_OF_A_HALF), values, values.get(values.size()-1), rules.size());
        rules.put("lengthOfAHalf", rule);

        // Yes is listed before No, so the last-entry default below is No (0).
        values = new ArrayList<>();
        value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = context.getString(R.string.TXT_YES);
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 0;
        value.stringValue = context.getString(R.string.TXT_NO);
        values.add(value);

        // built but not added to the map
        rule = new Rule("blueCard", R.drawable.variables_faults, context.getString(R.string.TXT_BLUE_CARD), values, values.get(values.size()-1), rules.size());
        // Holds exactly three rules: numberOfPlayers, numberOfSubstitutions and lengthOfAHalf.
        return rules;
    }

    /**
     * Returns three extra-time rules, overTime, overTimeLength and penalties, numbered 0 to 2 by
     * map size; unlike the other two builders, every Rule created here is put in the map.
     */
    public static Map<String, Rule> constructExtraTimeRules(Context context) {
        Map<String, Rule> rules = new HashMap<>();

        List<Rule.RuleValue> values = new ArrayList<>();
        // Each of the four overtime modes uses a CommonGameType constant as intValue, so these
        // entries are matched by constant, not by list position.
        Rule.RuleValue value1 = new Rule.RuleValue();
        value1.intValue = CommonGameType.OVER_TIME_NO;
        value1.stringValue=context.getString(R.string.TXT_NO);
        values.add(value1);
        value1 = new Rule.RuleValue();
        value1.intValue = CommonGameType.OVER_TIME_COMPLETE;
        value1.stringValue=context.getString(R.string.TXT_COMPLETE);
        values.add(value1);
        value1 = new Rule.RuleValue();
        value1.intValue = CommonGameType.OVER_TIME_SILVER;
        value1.stringValue=context.getString(R.string.TXT_SILVER_GOAL);
        values.add(value1);
        value1 = new Rule.RuleValue();
        value1.intValue = CommonGameType.OVER_TIME_GOLDEN;
        value1.stringValue=context.getString(R.string.TXT_GOLDEN_GOAL);
        values.add(value1);
        // values.get(1) is OVER_TIME_COMPLETE, so a complete overtime is preselected rather than
        // No.
        Rule rule = new Rule("overTime", R.drawable.variables_time_added, context.getString(R.string.TXT_OVER_TIME), values, values.get(1), rules.size());
        rules.put("overTime", rule);

        // Unlike the offline table, this list has no 0 entry and starts at 5; turning overtime off
        // is covered by the OVER_TIME_NO entry of the overTime rule.
        values = new ArrayList<>();

        Rule.RuleValue value = new Rule.RuleValue();
        value.intValue = 5;
        value.stringValue = "5";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 10;
        value.stringValue = "10";
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 15;
        value.stringValue = "15";
        values.add(value);

        // The last entry, 15, is the default, and this rule is numbered 1.
        rule = new Rule("overTimeLength", R.drawable.variables_time_added_length, context.getString(R.string.TXT_OVER_TIME_LENGTH), values, values.get(values.size()-1), rules.size());
        rules.put("overTimeLength", rule);

        // No (0) is listed before Yes (1), so the last-entry default below is Yes.
        values = new ArrayList<>();
        value = new Rule.RuleValue();
        value.intValue = 0;
        value.stringValue = context.getString(R.string.TXT_NO);
        values.add(value);
        value = new Rule.RuleValue();
        value.intValue = 1;
        value.stringValue = context.getString(R.string.TXT_YES);
        values.add(value);

        // Stored in the map with size argument 2, and its default is Yes.
        rule = new Rule("penalties", R.drawable.variable_penalty, context.getString(R.string.TXT_PENALTIES), values, values.get(values.size()-1), rules.size());
        rules.put("penalties", rule);

        // The map now holds its three entries keyed "overTime", "overTimeLength" and "penalties".
        return rules;
    }
}
