package com.cynevex.refereepro.activity.parts;

/**
 * A text-only row that separates groups in a list.
 */
public class ListDivider implements Listable {

    private final String text;

    public ListDivider(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
