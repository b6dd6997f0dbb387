/*
 * Sends the handler an empty message that carries only the what code.
 */
package weltatra.superniu.android.sdk.util;

import android.os.Handler;

public class HandlerUtils {
	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}
}
