/*
 * Base activity that registers a receiver for screen-off broadcasts in onCreate and unregisters it
 * in onDestroy. When the screen turns off, it opens LockScreenActivity. Back presses are ignored.
 */
package com.cynevex.refereepro.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class LockableActivity extends Activity {

	private void initLockable(){
		IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, mIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLockable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate, so the receiver stops firing after destroy.
		unregisterReceiver(screenOffReceiver);
	}

	// ignore back presses
	@Override
	public void onBackPressed() {
	}

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		public static final String Screenoff = "android.intent.action.SCREEN_OFF";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Screenoff)) {
				Intent i = new Intent(LockableActivity.this, LockScreenActivity.class);
				startActivity(i);
			}
		}
	};
}
