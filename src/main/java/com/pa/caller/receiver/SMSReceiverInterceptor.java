/*
 * Handles an incoming SMS broadcast when SMS speaking is on and no call is marked active. It
 * decodes the PDUs, optionally joins their bodies, and resolves an announcement from the sender of
 * the first part. It then schedules one DelayedSmsAnnouncer after the configured delay, creating a
 * new Timer for each message.
 */
package com.pa.caller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.pa.caller.core.ContactNames;
import com.pa.caller.core.Settings;
import com.pa.caller.database.ContactStore;
import com.pa.caller.model.ContactDetails;

import java.util.Timer;

public class SMSReceiverInterceptor extends BroadcastReceiver {
	
	/**
	 * Returns null when the sender is filtered out by chkOnlyContacts, is muted, or has no name.
	 * Otherwise it returns the display name, using the custom name first and the contacts lookup
	 * second, wrapped in the optional SMS pre-text and post-text.
	 */
	private String resolveSmsText(Context context, String number)
	{
		String smsText = null;
		
		int contactId = ContactNames.getContactId(context, number);
		if ((Settings.getPrefs(context).getBoolean("chkOnlyContacts", false)) && (contactId <= 0))
		{
			return smsText;
		}
		
		String smsDisplayName = null;
		
		ContactDetails cd = ContactStore.getInstance(context).getContactDetails(contactId);
		if (null != cd)
		{
			if (cd.isMuted())
				return smsText;
			else if (cd.isNameCustomFlag())
				smsDisplayName = cd.getCustomName();					
		}
		
		//look for smsDisplayName other ways					
		if (TextUtils.isEmpty(smsDisplayName))
		{
			smsDisplayName = ContactNames.getContactName (context, number);
		}
		
		// An empty name returns null. A null name also leaves smsText null, so the wrapping below
		// is skipped.
		if (smsDisplayName != null)
		{
			if (smsDisplayName.length() == 0)
				return smsText;
			
			smsText = smsDisplayName;
		}
		
		if (smsText != null)
		{
			if (smsText.trim().length() > 0) 
			{
				String smsPreText = Settings.getStringPref(context,"editSMSPreText");
				String smsPostText = Settings.getStringPref(context, "editSMSPostText");
				if (smsPreText != null)
					smsText = smsPreText + " " + smsText;
				if (smsPostText != null)
					smsText = smsText + " " + smsPostText;
			}
		}		
			
		return smsText;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    
		if (!Settings.shouldSpeakSms (context))
		{
			return;
		}
		
		if (Settings.isInCall(context))
			return;
		
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) 
		{
			String msg = "";
			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;
			
			// Each PDU is one part of a possibly multi-part message. Bodies are joined in order
			// with no separator, and only when SMS reading is enabled; otherwise msg stays empty.
			Object[] pdus = (Object[]) bundle.get("pdus");
	        msgs = new SmsMessage[pdus.length];
	               
	        for (int i=0; i<msgs.length; i++)
			{
	        	msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);

				if (Settings.isSmsReadEnabled(context))
				{
					msg = msg + msgs[i].getMessageBody();
				}
			}					
			
			String smsText = null;
			if (msgs.length > 0)
			{
				// Only the first part's originating address is looked up.
				smsText = resolveSmsText (context, msgs[0].getOriginatingAddress()); 			
			}
			
			if (smsText != null)
			{
				if (smsText.trim().length() > 0) 
				{
					// The preference is in seconds with a default of 0, so by default the
					// announcement fires at once. A setting of 3, for example, becomes 3000 ms.
					int startDelaySms = Settings.getIntPref(context, "editStartDelaySMS", 0) * 1000;									
					
					Timer smsTimer = new Timer();
					smsTimer.schedule(new DelayedSmsAnnouncer (this, context, smsText, msg), startDelaySms);					
				}
			}			
		}
	}	
}
