/*
 * Static logging wrappers over android.util.Log that write only while logTAG is true, using the
 * fixed tag "log" when no tag is given.
 */
package com.dratefen.sdk.tools;

import android.util.Log;

public class LoggerUtils {
	public static final boolean logTAG = true;

	public static final String TAG = "log";
	
	public static void i(String msg) {
		if (logTAG) {
			Log.i(TAG, msg);
		}
	}	

	public static void i(String tag,String msg) {
		if (logTAG) {
			Log.i(tag, msg);
		}
	}	

	public static void e(String msg) {
		if (logTAG) {
			// Error messages get a " :" prefix, so e("x") logs " :x".
			Log.e(TAG, " :" + msg );
		}
	}
	
    public static void e(String tag,String msg) {
        if (logTAG) {
            Log.e(tag, " :" + msg );
        }
    }
}
