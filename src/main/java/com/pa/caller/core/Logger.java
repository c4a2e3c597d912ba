/*
 * Logging sink whose log method has an empty body, discarding messages.
 */
package com.pa.caller.core;

public class Logger {
	
	public static void log(String msg) {
	}
}
