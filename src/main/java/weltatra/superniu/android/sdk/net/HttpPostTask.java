/*
 * Runs one form POST per instance on a background thread and reports exactly one outcome to the
 * JsonCallback, on that same thread. The constructor fixes the URL, copies the form and starts the
 * thread, so building the object is the whole call.
 */
package weltatra.superniu.android.sdk.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import weltatra.superniu.android.sdk.net.callback.JsonCallback;
import weltatra.superniu.android.sdk.util.Logger;
import weltatra.superniu.android.sdk.util.NetworkUtils;

/**
 * Posts the form on its own thread as soon as it is built. A JSON object reply goes to
 * onSuccess; no network, a status other than 200, an I/O error or any other reply go to onFailure.
 */
public class HttpPostTask extends Thread {
	/**
	 * When set (e.g. "http://127.0.0.1:8080"), this replaces the scheme and host of every URL.
	 */
	public static final String SERVER_PROPERTY = "niusuper.server";
	private static final String TAG = HttpPostTask.class.getSimpleName();

	private final String url;
	private final List<NameValuePair> params;
	private final Context context;
	private final JsonCallback callback;

	public HttpPostTask(String url, List<? extends NameValuePair> params, Context context, JsonCallback callback) {
		String server = System.getProperty(SERVER_PROPERTY);
		// The pattern takes a lower-case scheme, "://" and everything up to the first slash, so
		// the path stays: with the property set, a URL ending in /super/role keeps that path and
		// only its scheme and host change.
		this.url = server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
		// Copied so that a caller who changes its list after construction can't alter the posted
		// form.
		this.params = new ArrayList<NameValuePair>(params);
		this.context = context;
		this.callback = callback;
		start();
	}

	@Override
	public void run() {
		JSONObject object;
		try {
			if (!NetworkUtils.isNetworkConnected(context)) {
				Logger.error(TAG, "no network: " + url);
				callback.onFailure();
				return;
			}
			String text = NetworkUtils.getUtf8Text(NetworkUtils.httpPost(url, params, null));
			if (text == null) {
				callback.onFailure();
				return;
			}
			// A reply that isn't a JSON object, such as an array or plain text, throws here and
			// goes to onFailure.
			object = new JSONObject(text);
		} catch (Exception e) {
			Logger.error(TAG, url + ": " + e);
			callback.onFailure();
			return;
		}
		// onSuccess runs outside the first try, so a JSONException it throws is only logged and
		// never triggers onFailure as well.
		try {
			callback.onSuccess(object);
		} catch (JSONException e) {
			Logger.error(TAG, url + ": " + e);
		}
	}
}
