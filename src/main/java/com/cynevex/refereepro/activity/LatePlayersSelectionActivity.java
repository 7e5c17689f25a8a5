/*
 * Opens the alignment screen from AlignmentActivity and switches on its late-player mode right
 * after creation.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;

public class LatePlayersSelectionActivity extends AlignmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setLatePlayer(true);
    }


}
