/*
 * Reacts to outgoing-call and phone-state broadcasts so that incoming callers are announced by
 * speech. The "in_call" preference is set on an outgoing call, on ringing and on off-hook, and
 * cleared on idle. While ringing, volumes are saved and adjusted, the caller's name is resolved,
 * and a Timer runs DelayedCallAnnouncer repeatedly; an accelerometer ShakeDetector may also be
 * registered. On idle or off-hook, stopAlerts cancels the timer, unregisters the shake listener
 * and broadcasts stop_all_tts, and idle also restores the saved volumes. callTimer, callTask and
 * sensorManager are fields of this instance, so stopAlerts only affects what this same instance
 * started.
 */
package com.pa.caller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pa.caller.core.ContactNames;
import com.pa.caller.core.Logger;
import com.pa.caller.core.Settings;
import com.pa.caller.core.VolumeUtil;
import com.pa.caller.database.ContactStore;
import com.pa.caller.model.ContactDetails;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallReceiverInterceptor extends BroadcastReceiver {

	/**
	 * Timer for the repeated announcement. It is null when nothing is scheduled and is set back to
	 * null by stopAlerts.
	 */
	private Timer callTimer;
	/**
	 * A non-null callTask makes a later ringing broadcast skip scheduling, so timers never stack.
	 */
	private TimerTask callTask;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Created once per receiver instance. It calls stopAlerts on this instance, using the context
	 * field below.
	 */
	private SensorEventListener shakeListener = new ShakeDetector(this);
	
	/**
	 * Kept as a field because DelayedCallAnnouncer reads its call state on every timer tick, so it
	 * must be set before the task is scheduled.
	 */
	TelephonyManager telephonyManager;
	/**
	 * Set only when silence-on-flip is enabled, so that ShakeDetector has a context to pass to
	 * stopAlerts.
	 */
	Context context;
	
	/**
	 * Broadcasts stop_all_tts first so that speech already playing ends. It then cancels the timer
	 * and task and nulls them, which lets a later ring schedule again. The shake listener is
	 * unregistered, but sensorManager itself is kept.
	 */
	final void stopAlerts(Context context)
	{
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_all_tts"));		
		
		if (callTimer != null)
		{
			callTimer.cancel();
			callTimer = null;	
		}
		
		if (callTask != null)
		{	
			callTask.cancel();
			callTask = null;
		}
		
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(shakeListener);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
     
		
		if (!Settings.shouldSpeakCall(context))
		{
			return;
		}
		
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				
		// An outgoing call only marks in_call. Every other action is handled by reading the
		// current call state.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) 
		{
			sp.edit().putBoolean("in_call", true).commit();

		} else { 
			
			
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);			
			
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
			{
				// A ring while another call is marked active is ignored, so nothing is spoken over
				// that call.
				if (Settings.isInCall(context))
				{
					//there's an active call going on
					return;
				}
				
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("stop_all_tts"));
					
				sp.edit().putBoolean("in_call", true).commit();
				
				// The idle branch below restores volumes whenever any one of these two settings or
				// the custom-volume setting holds.
				if ((Settings.isLowerRingtone(context)) || (Settings.isSilentMode(context)))
				{
					VolumeUtil.saveVolumes(context);
					VolumeUtil.raiseMusicVolume(context);
				}						
			
				if (Settings.isCustomVolumeEnabled(context))
				{
					VolumeUtil.saveVolumes(context);
					VolumeUtil.applyCustomVolume(context);
				}
			} 
			else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE)
			{
				Logger.log("Call state changed to IDLE");
				stopAlerts(context);

				sp.edit().putBoolean("in_call", false).commit();
				
				if ((Settings.isLowerRingtone(context)) || (Settings.isSilentMode(context)) || (Settings.isCustomVolumeEnabled(context)))
				{			
					VolumeUtil.restoreVolumes(context);
				}
				return;
				
			}
			else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
			{
				Logger.log("Call state changed to OFFHOOK");
				stopAlerts(context);
				
				sp.edit().putBoolean("in_call", true).commit();
				
				return;
			}
			
										
			// Only reached in the ringing case, because the idle and off-hook branches return
			// above. Any other state falls through and does nothing.
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
			{	Bundle bundle = intent.getExtras();
				if (bundle != null)
				{
					String incomingNumber = bundle.getString("incoming_number");
							
					int contactId =  ContactNames.getContactId(context, incomingNumber);
					// With chkOnlyContacts on, a number whose contact id is zero or negative is
					// not announced.
					if ((Settings.getPrefs(context).getBoolean("chkOnlyContacts", false)) && (contactId <= 0))
					{
						return;
					}
					
					String callerDisplayName = null;				
					
					// Per-contact settings come first: a muted contact returns silently, and a set
					// custom-name flag overrides the contacts lookup.
					ContactDetails cd = ContactStore.getInstance(context).getContactDetails(contactId);
					if (null != cd)
					{
						if (cd.isMuted())
							return;
						else if (cd.isNameCustomFlag())
							callerDisplayName = cd.getCustomName();					
					}
									
					//look for callerdisplayname other ways
					if (TextUtils.isEmpty(callerDisplayName))
					{
						callerDisplayName = ContactNames.getContactName (context, incomingNumber);
					}
								
					if (callerDisplayName == null || callerDisplayName.length() == 0)
						return;

					if (callTask != null)
						return;
					
					// The preferences are in seconds, so the defaults of 15 and 2 give 15000 ms
					// and 2000 ms. A negative delay falls back to 2000 ms and a non-positive
					// interval to 15000 ms, because scheduleAtFixedRate throws for a negative
					// delay or a period of zero or less.
					int repeatInterval = Settings.getIntPref(context, "editRepeatInterval", 15) * 1000;
					int startDelay = Settings.getIntPref(context, "editStartDelay", 2) * 1000;			
										
					callTimer = new Timer();

					callTask = new DelayedCallAnnouncer (this, context, callerDisplayName);
					
					if (startDelay < 0)
						startDelay = 2000;
					
					if (repeatInterval <= 0)
						repeatInterval = 15000;
						
					Logger.log("Timer Start : " +new Date().toString());
					callTimer.scheduleAtFixedRate(callTask,startDelay,repeatInterval);
				}
				
				// Runs even when the bundle was null. Only the first accelerometer in the list is
				// used.
				if (Settings.isSilenceOnFlip(context))
				{
					// Get an instance of the SensorManager
					this.context = context;
					sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
					List<Sensor> sensorList =  sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
					
			        if (sensorList.size() > 0)
			        { 
		            	sensor=sensorList.get(0);
		            	sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			        }	        		
				}								
			}
		}
	}
}
