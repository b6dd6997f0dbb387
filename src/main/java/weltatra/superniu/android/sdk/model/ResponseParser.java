/*
 * Wraps a reply's JSON and reads code and msg from it on each call; subclasses read their own
 * fields from the protected object.
 */
package weltatra.superniu.android.sdk.model;

import org.json.JSONObject;

/**
 * A server reply: {"code": 1 on success, "msg": text, ...}.
 */
public class ResponseParser {
	protected final JSONObject object;

	public ResponseParser(JSONObject object) {
		this.object = object;
	}

	public int getCode() {
		return object.optInt("code");
	}

	public String getMessage() {
		return object.optString("msg");
	}
}
