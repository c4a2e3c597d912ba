/*
 * Handles battery broadcasts. When battery alerts are enabled in settings and the action is the
 * low-battery one, it starts TTSIntentService with the configured low-battery message as the text
 * to speak. Any other action is only logged.
 */
package com.pa.caller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pa.caller.core.Logger;
import com.pa.caller.core.Settings;

public class BatteryStateReciever extends BroadcastReceiver {

@Override
	public void onReceive(Context context, Intent intent) {
     
		Logger.log("Battery broadcast received "+ intent.getAction());
		
    	if (!Settings.isBatteryAlertsEnabled(context))
		{
			return;
		}
    	
    	if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
		{
    		Intent ttsServiceIntent = new Intent(context, TTSIntentService.class);
    		ttsServiceIntent.putExtra("custom_tts_title", Settings .getLowBatteryMessage(context)); 
    		context.startService(ttsServiceIntent);	
		}	     
	}
}
