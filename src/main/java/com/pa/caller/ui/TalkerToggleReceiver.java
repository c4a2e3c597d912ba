/*
 * Forwards any broadcast it receives as a local "stop_all_tts" broadcast, which reaches only
 * receivers in this process registered with LocalBroadcastManager; the received intent is not
 * read.
 */
package com.pa.caller.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Switches the talker off at once: speech in progress stops. The talker setting itself has already
 * been saved by the screen that sent the broadcast.
 */
public class TalkerToggleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_all_tts"));
	}
}
