/*
 * Adapter given to TtsEngine: when the engine requests a stop, the owning TTSIntentService stops
 * itself.
 */
package com.pa.caller.receiver;

import com.pa.caller.tts.TtsStopListener;
import com.pa.caller.core.Logger;

class ServiceStopCallback implements TtsStopListener 
{
	final TTSIntentService service;
	ServiceStopCallback(TTSIntentService service)
	{
		this.service = service;
	}
	@Override
	public void onStopRequested() 
	{				
		Logger.log("TTSIntentService StopSelf Called");
		service.stopSelf();
	}
}
