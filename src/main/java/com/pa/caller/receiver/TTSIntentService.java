/*
 * Started service that speaks text through a TtsEngine created in onCreate. It listens on the
 * local broadcast manager for stop_all_tts and stop_current_tts, which TtsStopReceiver turns into
 * engine stops followed by stopSelf. A stop request from the engine itself also ends the service,
 * through ServiceStopCallback. Each start command either rebroadcasts a stop-current request or
 * speaks the title, adding the message body only for an SMS while SMS reading is enabled.
 */
package com.pa.caller.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pa.caller.tts.TtsEngine;
import com.pa.caller.tts.TtsStopListener;
import com.pa.caller.core.Logger;
import com.pa.caller.core.Settings;

public class TTSIntentService extends Service {

	TtsEngine ttsEngine;
	TtsStopReceiver stopReceiver = new TtsStopReceiver(this);
	TtsStopListener stopCallback = new ServiceStopCallback(this);
		
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
	
		if (ttsEngine == null)
		{
			ttsEngine = TtsEngine.create(this.getApplicationContext(), stopCallback);
		}
		
		Logger.log("onCreate TTSIntentService");
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("stop_all_tts");
		mIntentFilter.addAction("stop_current_tts");		
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(stopReceiver, mIntentFilter);            
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Logger.log("TTSIntentService onDestroy");
		
		// Mirrors the registration in onCreate. The engine is then stopped and dropped.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
		
		if (ttsEngine != null)
			ttsEngine.stop();
		ttsEngine = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if (intent != null)
		{
			// A stop request arriving as a start command is turned into the same local broadcast
			// that TtsStopReceiver handles, so the service then stops itself.
			if (TextUtils.equals(intent.getStringExtra("custom_action"),"stop_current_tts"))
			{
				LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("stop_current_tts"));
			}
			else
			{
				String text = intent.getStringExtra("custom_tts_title");
				String msg = intent.getStringExtra("custom_tts_msg");
				boolean msgFlag = intent.getBooleanExtra("custom_msg_flag", false);
				boolean incomingCallFlag = intent.getBooleanExtra("custom_incoming_call_flag", false);
				
				//if the signal is SMS, then the msgFlag will be true regardless since only sms uses this signal
				//so we check if SMS reading is still enabled
				if (msgFlag && Settings.isSmsReadEnabled(this))
				{
					ttsEngine.speak(text, msg);
				}
				else
				{				
					ttsEngine.speak(text, incomingCallFlag);				
				}			
			}	
		}
		// The system does not restart the service if it is killed, so any pending speech is
		// dropped.
		return Service.START_NOT_STICKY;
	}
}
