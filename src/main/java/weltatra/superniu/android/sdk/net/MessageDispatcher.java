/*
 * Passes every message sent to this handler to one Callback on the main thread, whatever thread
 * sends it, so a sender on a network thread reaches UI code.
 */
package weltatra.superniu.android.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main looper that hands each message to its callback. It may be built before
 * any context exists, so the looper does not come from the context.
 */
public class MessageDispatcher extends Handler {
	public interface Callback {
		void handleMessage(Message message);
	}

	private final Callback callback;

	public MessageDispatcher(Context context, Callback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message goes to the callback, so a null callback would throw on the first message.
		callback.handleMessage(msg);
	}
}
