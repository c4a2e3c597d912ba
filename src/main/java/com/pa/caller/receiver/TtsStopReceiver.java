/*
 * Local receiver owned by TTSIntentService. stop_all_tts stops the whole engine and
 * stop_current_tts only the current utterance, and both then stop the service. A broadcast that
 * arrives after the engine is cleared is ignored.
 */
package com.pa.caller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pa.caller.core.Logger;

class TtsStopReceiver extends BroadcastReceiver 
{
	final TTSIntentService service;
	TtsStopReceiver(TTSIntentService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		
		if (service.ttsEngine == null) 
			return;
		
		Logger.log("Broadcast called " + action);
						
		if ("stop_all_tts".equals(action))
		{
			service.ttsEngine.stop();
			service.stopSelf();
		}
		else if ("stop_current_tts".equals(action))
		{								
			service.ttsEngine.stopCurrent();
			service.stopSelf();
		}
	}
}
