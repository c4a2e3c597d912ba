/*
 * Accelerometer listener that stops call alerts on a shake. Each reading is pushed into a
 * two-sample history and compared axis by axis, and a jump of more than 10 on at least two axes
 * counts as over threshold. The first such reading only arms the shaking flag. A following
 * over-threshold reading calls stopAlerts on the interceptor, and a calm reading disarms the flag.
 */
package com.pa.caller.receiver;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.pa.caller.core.Logger;

class ShakeDetector implements SensorEventListener 
{
	final CallReceiverInterceptor interceptor;
	
	private boolean firstReading;
    private float lastX ;
    private float lastY ;
    private float lastZ ;
    private float previousZ;
    private float previousX;
    private float previousY;

    
    private final float shakeThreshold;
    private boolean shaking;
    	
	ShakeDetector(CallReceiverInterceptor interceptor)
	{
		this.interceptor = interceptor;
		firstReading = true;
	    shakeThreshold = 10;
	    shaking = false;
	}
	
    /**
     * On the first reading, previous and last are both set to that reading, so the first deltas
     * are zero and no shake can register.
     */
    private void pushReading(float x, float y, float z) 
    {
        if (firstReading) {
        	previousX = x;
        	previousY = y;
        	previousZ = z;
            firstReading = false;
        } else {
        	previousX = lastX;
        	previousY = lastY;
        	previousZ = lastZ;
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }
    
    private boolean exceedsThreshold() 
    {

        final float deltaX = Math.abs( previousX - lastX );
        final float deltaY = Math.abs( previousY - lastY );
        final float deltaZ = Math.abs( previousZ - lastZ );

        
        // Two of the three axes must exceed the threshold. A change of 12 on x and 11 on z passes,
        // while a change of 25 on x alone does not.
        return deltaX > shakeThreshold && deltaY > shakeThreshold
                || deltaX > shakeThreshold && deltaZ > shakeThreshold
                || deltaY > shakeThreshold && deltaZ > shakeThreshold;
        
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {		
		
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            
            pushReading(x, y, z);
            
            // So at least two consecutive over-threshold readings are needed. stopAlerts then runs
            // again on every further one while shaking continues.
            if (!shaking && exceedsThreshold())
            {
            	shaking = true;
            }	
            else if (shaking && exceedsThreshold())
            {
            	Logger.log("Shake Detected.. Stopping Alerts ");
            	// Uses the context that the interceptor stored when it registered this listener.
            	interceptor.stopAlerts(interceptor.context);
            }
            else if (shaking && !exceedsThreshold())
            {
            	shaking = false;
            }            	
            
        }
	} 
}
