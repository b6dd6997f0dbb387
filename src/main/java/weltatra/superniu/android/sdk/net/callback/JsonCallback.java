/*
 * Each HttpPostTask calls exactly one of these, off the main thread, so any UI work must be posted
 * back.
 */
package weltatra.superniu.android.sdk.net.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Told the outcome of an HttpPostTask, on the task's own thread.
 */
public interface JsonCallback {
	void onSuccess(JSONObject object) throws JSONException;

	void onFailure();
}
