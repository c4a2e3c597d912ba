/*
 * One-shot timer task for an SMS announcement. It starts TTSIntentService with the title and the
 * msg flag, and adds the message body only when the body has non-blank text.
 */
package com.pa.caller.receiver;

import android.content.Context;
import android.content.Intent;

import com.pa.caller.core.Settings;

import java.util.TimerTask;

class DelayedSmsAnnouncer extends TimerTask 
{	
	final SMSReceiverInterceptor interceptor;
	final Context context;
	final String title;
	final String message;
	
	DelayedSmsAnnouncer(SMSReceiverInterceptor interceptor, Context context, String title, String message)
	{
		this.interceptor = interceptor;
		this.context = context;
		this.title = title;
		this.message = message;
	}
	
	@Override
	public void run() 
	{
		// Checked when the task fires, not when it was scheduled, so a call that starts during the
		// delay suppresses the announcement.
		if (!Settings.isInCall(context))
		{
			Intent ttsServiceIntent = new Intent(context, TTSIntentService.class);
			ttsServiceIntent.putExtra("custom_tts_title", title); 
			ttsServiceIntent.putExtra("custom_msg_flag", true);
			
			if ((message != null) && (message.trim().length() > 0))
				ttsServiceIntent.putExtra("custom_tts_msg", message);			
				
			context.startService(ttsServiceIntent);	
		}		
	}
}
