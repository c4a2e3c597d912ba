/*
 * Single-method listener that hands one integer result back to its caller.
 */
package com.pa.caller.callback;

public interface Callback {

	void onResult(int result);
	
}
