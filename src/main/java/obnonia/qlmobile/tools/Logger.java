package obnonia.qlmobile.tools;

import android.util.Log;

/**
 * The app's log: each call writes one line to the Android log at its level, under the caller's
 * tag. The message may be any value; it is written as String.valueOf(msg).
 */
public class Logger {
    /** Tag of the untagged lines written by print. */
    static final String TAG = "qlmobile";

    public static void verbose(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A debug line under the app's own tag, for callers that give none. */
    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
