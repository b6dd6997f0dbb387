/*
 * Thin wrappers over android.util.Log that write at debug, info, error or warn level only while
 * UserSession reports isFloatVisible as true.
 */
package weltatra.superniu.android.sdk.util;

import android.util.Log;

import weltatra.superniu.android.sdk.core.UserSession;

public class Logger {
	public static void debug(String tag, String msg) {
		// The flag is read on every call, so a change takes effect from the next message.
		if (UserSession.getInstance().isFloatVisible())
			Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (UserSession.getInstance().isFloatVisible())
			Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (UserSession.getInstance().isFloatVisible())
			Log.e(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (UserSession.getInstance().isFloatVisible())
			Log.w(tag, msg);
	}
}
