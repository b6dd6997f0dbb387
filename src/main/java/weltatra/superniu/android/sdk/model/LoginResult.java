/*
 * Reads the login reply's fields straight from its JSON. Each getter uses optString, so a missing
 * field gives a default instead of throwing JSONException.
 */
package weltatra.superniu.android.sdk.model;

import org.json.JSONObject;

/**
 * The account login reply.
 */
public class LoginResult extends ResponseParser {
	public LoginResult(JSONObject object) {
		super(object);
	}

	public boolean isSuccess() {
		// Only a code of exactly 1 counts as success. A missing code reads as 0 through optInt and
		// so counts as failure.
		return getCode() == 1;
	}

	public String getStatus() {
		return object.optString("status");
	}

	public String getUserId() {
		return object.optString("userid");
	}

	public String getAccount() {
		return object.optString("account");
	}

	public String getToken() {
		return object.optString("token");
	}

	public String getSign() {
		return object.optString("sign");
	}

	public String getNickname() {
		return object.optString("nickname");
	}
}
