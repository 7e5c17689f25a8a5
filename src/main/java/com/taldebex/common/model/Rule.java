/*
 * Describes one configurable game rule: a tag, an icon resource, a name, the list of allowed
 * values, the chosen value, and a position used for ordering. The chosen value is held as an
 * object expected to be one element of the allowed list, which lets it be read and set by index.
 */
package com.taldebex.common.model;

import java.util.List;

public class Rule implements Comparable<Rule> {
	
	/**
	 * A single allowed choice with both a numeric and a text form. It does not override equals, so
	 * list lookups match by identity.
	 */
	public static class RuleValue {
		public int intValue;
		public String stringValue;
	}

	private String mTag;
	private int mRuleDrawable;
	private String mRuleName;
	private List<RuleValue> mRulesValuesList;
	private RuleValue mValue;
	private int mPosition;
	
	public Rule() {
	}
	
	public Rule(String tag, int ruleDrawable, String ruleName, List<RuleValue> rulesValuesList, RuleValue value, int position) {
		this.mTag = tag;
		this.mRuleDrawable = ruleDrawable;
		this.mRuleName = ruleName;
		this.mRulesValuesList = rulesValuesList;
		this.mValue = value;
		this.mPosition = position;
	}

	public int getRuleDrawable() {
		return mRuleDrawable;
	}

	public String getRuleName() {
		return mRuleName;
	}

	public List<RuleValue> getRulesValuesList() {
		return mRulesValuesList;
	}

	public String getTag() {
		return mTag;
	}

	public RuleValue getValue() {
		return mValue;
	}

    /**
     * Returns -1 when the current value is not the very object held in the list, e.g. a RuleValue
     * built separately with equal fields.
     */
    public int getValueIndex() {
        return mRulesValuesList.indexOf(mValue);
    }
	
	public void setRuleDrawable(int ruleDrawable) {
		this.mRuleDrawable = ruleDrawable;
	}

	public void setRuleName(String ruleName) {
		this.mRuleName = ruleName;
	}

	public void setRulesValuesList(List<RuleValue> rulesValuesList) {
		this.mRulesValuesList = rulesValuesList;
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

    /**
     * Selects by position in the allowed list; the index must lie within its bounds.
     */
    public void setValueWithIndex(int i) {
        mValue = mRulesValuesList.get(i);
    }

	public void setValue(RuleValue value) {
		this.mValue = value;
	}

    public void setPosition(int pos) {
        mPosition = pos;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Sorts rules by ascending position. Equal positions compare as 0, so their relative order
     * depends on the sort used.
     */
    @Override
    public int compareTo(Rule another) {
        if(mPosition < another.getPosition()) {
            return -1;
        }else if(mPosition == another.getPosition()) {
            return 0;
        }else {
            return 1;
        }
    }
}
