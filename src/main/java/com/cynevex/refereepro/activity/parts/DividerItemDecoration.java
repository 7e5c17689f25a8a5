package com.cynevex.refereepro.activity.parts;

import android.content.Context;

/**
 * Draws a divider between the rows of a RecyclerView. The drawing is done by androidx
 * recyclerview's DividerItemDecoration, which takes the divider from the theme's listDivider.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /**
     * @param context     the context whose theme provides the divider
     * @param orientation 0 for horizontal lists, 1 for vertical lists
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
