/* Stand-in for Tencent YSDK: a login's outcome and the signed-in account. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id;
	public String nick_name;
	public String pf;
	public String pf_key;
	public String payToken;
	public String accessToken;
	public String refreshToken;

	public String getPayToken() {
		return payToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
