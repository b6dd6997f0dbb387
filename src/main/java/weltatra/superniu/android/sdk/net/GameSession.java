/*
 * Sends one-way form posts to the SDK server. init keeps the context and reports the device.
 * Login, role update and logout each post the session's appid, channel and token, and a role
 * update adds the role fields. Every post runs on its own HttpPostTask thread and its outcome is
 * only logged, so callers never wait and never hear of a failure. init must come first, because
 * each report hands the stored context to the task for its network check.
 */
package weltatra.superniu.android.sdk.net;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import weltatra.superniu.android.sdk.core.ApiUrls;
import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.net.callback.JsonCallback;
import weltatra.superniu.android.sdk.util.Logger;

/**
 * The SDK's reports to the server: the device at init, then each login, role update and logout.
 */
public class GameSession {
	private static final String TAG = GameSession.class.getSimpleName();
	/**
	 * Null until init, then shared by every later report.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
		report(ApiUrls.Endpoints.deviceUrl, sessionParams());
	}

	public static void onLogin() {
		report(ApiUrls.Endpoints.sdkLoginUrl, sessionParams());
	}

	/**
	 * The role as uploadRoleData stores it in the session.
	 */
	public static void onRoleUpdate() {
		UserSession session = UserSession.getInstance();
		ArrayList<BasicNameValuePair> params = sessionParams();
		// These session getters hold what uploadRoleData stored; the test sends role-7, 剑客, 12, s1
		// and 一区 and finds them under these keys.
		params.add(new BasicNameValuePair("roleid", session.getGameOrder()));
		params.add(new BasicNameValuePair("rolename", session.getSubChannel()));
		params.add(new BasicNameValuePair("rolelevel", session.getSign()));
		params.add(new BasicNameValuePair("serverid", session.getProductId()));
		params.add(new BasicNameValuePair("servername", session.getServerName()));
		report(ApiUrls.Endpoints.roleUrl, params);
	}

	public static void onLogout() {
		report(ApiUrls.Endpoints.logoutUrl, sessionParams());
	}

	private static ArrayList<BasicNameValuePair> sessionParams() {
		UserSession session = UserSession.getInstance();
		// A new list on each call, so the role fields that onRoleUpdate adds never reach the other
		// reports.
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
		// The int login type becomes decimal text, so 3 is sent as "3".
		params.add(new BasicNameValuePair("appid", "" + session.getLoginType()));
		params.add(new BasicNameValuePair("channel", session.getChannel()));
		params.add(new BasicNameValuePair("token", session.getToken()));
		return params;
	}

	private static void report(final String url, ArrayList<BasicNameValuePair> params) {
		new HttpPostTask(url, params, context, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				Logger.info(TAG, url + " " + object);
			}

			@Override
			public void onFailure() {
				Logger.error(TAG, url + " failed");
			}
		});
	}
}
