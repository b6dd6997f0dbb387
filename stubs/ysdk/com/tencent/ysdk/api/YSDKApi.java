/*
 * Stand-in for Tencent YSDK's entry point (sign-in and billing are not rebuilt here). It keeps what
 * it is given for tests to read, answers login with the record a test set with its own call, and
 * answers recharge unpaid unless a test's own call set a paid result.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	public static IScreenImageCapturer screenCapturer;

	/** The account the next login signs in as; set only by a test. */
	private static UserLoginRet nextLogin;
	/** The signed-in account, or null. */
	private static UserLoginRet current;
	/** Whether recharges are paid; set only by a test. */
	private static boolean paid;

	public static void setNextLogin(UserLoginRet ret) {
		nextLogin = ret;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void handleIntent(Intent intent) {
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	/**
	 * Calls userListener before returning, while YSDK calls it only after the player has signed in
	 * through the QQ or WeChat app.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		if (nextLogin == null) {
			ret.flag = platform == ePlatform.QQ ? 1002 : 2004;
			ret.msg = "login failed";
		} else {
			copy(nextLogin, ret);
			ret.flag = 0;
			ret.platform = platform.ordinal() + 1;
			current = ret;
		}
		userListener.OnLoginNotify(ret);
	}

	public static int getLoginRecord(UserLoginRet ret) {
		if (current != null) {
			copy(current, ret);
		}
		return ret.platform;
	}

	private static void copy(UserLoginRet from, UserLoginRet to) {
		to.platform = from.platform;
		to.open_id = from.open_id;
		to.nick_name = from.nick_name;
		to.pf = from.pf;
		to.pf_key = from.pf_key;
		to.payToken = from.payToken;
		to.accessToken = from.accessToken;
		to.refreshToken = from.refreshToken;
	}

	public static void logout() {
		current = null;
	}

	/**
	 * Calls listener before returning, while YSDK first shows its payment screen and reports only
	 * once the player leaves it.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExtInfo, PayListener listener) {
		PayRet ret = new PayRet();
		if (paid) {
			ret.ret = 0;
			ret.payState = 0;
			ret.realSaveNum = Integer.parseInt(saveValue);
			ret.ysdkExtInfo = ysdkExtInfo;
		} else {
			ret.ret = 1;
			ret.flag = 4001;
			ret.msg = "unpaid";
		}
		listener.OnPayNotify(ret);
	}
}
