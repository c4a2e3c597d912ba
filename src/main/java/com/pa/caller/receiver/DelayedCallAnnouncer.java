/*
 * Timer task for a single incoming call. On each tick it checks the interceptor's
 * telephonyManager. While the phone still rings, it asks TTSIntentService to speak the caller
 * name, wrapped in the optional pre-text and post-text and flagged as an incoming call. Once the
 * state is anything else, it calls stopAlerts, which cancels this task and its timer, so the
 * announcements end.
 */
package com.pa.caller.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pa.caller.core.Logger;
import com.pa.caller.core.Settings;

import java.util.Date;
import java.util.TimerTask;

class DelayedCallAnnouncer extends TimerTask 
{
	final CallReceiverInterceptor interceptor;
	Context context;
	String spokenName;
	
	public DelayedCallAnnouncer(CallReceiverInterceptor interceptor, Context context, String spokenName)
	{
		super();
		this.interceptor = interceptor;
		this.context = context;
		this.spokenName = spokenName;
	}
	
	@Override
	public void run() 
	{					
		Logger.log("In run : " + new Date().toString());

		if (interceptor.telephonyManager.getCallState() ==  TelephonyManager.CALL_STATE_RINGING)
		{	
			if (spokenName != null) 
			{
				if (spokenName.trim().length() > 0) 
				{
					String callerNamePreText = Settings.getStringPref(context, "editCallerNamePreText");
					String callerNamePostText = Settings.getStringPref(context, "editCallerNamePostText");
					// For example, pre-text "Call from" and the name "Alex" give "Call from Alex".
					// A null preference adds nothing, and an empty one still adds a space.
					String spokenText = spokenName;
					if (callerNamePreText != null)
						spokenText = callerNamePreText + " " + spokenText;
					if (callerNamePostText != null)
						spokenText = spokenText + " " + callerNamePostText;
					
					Intent ttsServiceIntent = new Intent(context, TTSIntentService.class);
					ttsServiceIntent.putExtra("custom_tts_title", spokenText); 
					ttsServiceIntent.putExtra("custom_incoming_call_flag", true);
					context.startService(ttsServiceIntent);	
				}
			}		
		}
		else
		{
			Logger.log("In Timer Task, Call state is not ringing");
			interceptor.stopAlerts(context);
		}				
	}	
}
