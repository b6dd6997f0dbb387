/*
 * Receives user-login, wakeup, relation and crash-report callbacks and turns them into app
 * actions. Login results are mapped by flag. Success loads the icon and saves the user through
 * NiuSuperSdkHelper, while each failure code is reported to NiuSuperSdkHelper.onLoginFailed with a
 * matching message and, in most cases, a toast. Wakeup results matter for only one code, relation
 * results are only logged, and the crash hooks supply a timestamped text line and no binary data.
 * The class keeps no state of its own.
 */
package weltatra.superniu.android.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.util.AppUtil;
import weltatra.superniu.android.sdk.util.CommonUtils;

public class LoginCallback implements BuglyListener, UserListener {
	/**
	 * The activity argument is not stored, so instances hold no reference to it.
	 */
	public LoginCallback(Activity activity) { 
	}

	/**
	 * 登录结果回调，按返回的状态码提示用户或保存登录信息
	 */
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		// Any flag not listed, including unknown codes, falls to the default branch and is
		// reported as a generic login failure.
		switch (ret.flag) {
		case 0: //成功
			//登陆成功
			IconApi.getInstance().loadIcon();
			// Success is the only branch that persists user data; the boolean and zero arguments
			// are the same fixed values on every successful login.
			NiuSuperSdkHelper.getInstance().saveUserInfo(ret.open_id, ret.pf, ret.nick_name, true, 0);
			break;
		// Only this cancel case appends ret.msg to the failure text; the toast shows the plain
		// message without it.
		case 1001: //qq 用户取消
			NiuSuperSdkHelper.getInstance().onLoginFailed("用户取消QQ授权，请重试" + ret.msg);
			AppUtil.showToast("用户取消QQ授权，请重试");
			break;
		// Codes 1002, 2004 and the default branch report the failure without showing a toast here.
		case 1002: //qq 登录失败
			NiuSuperSdkHelper.getInstance().onLoginFailed("QQ登录失败，请重试");
			break;
		case 1003: //qq 网络问题
			NiuSuperSdkHelper.getInstance().onLoginFailed("QQ登录异常，请重试");
			AppUtil.showToast("QQ登录异常，请重试");
			break;
		case 1004: //未安装手Q
			NiuSuperSdkHelper.getInstance().onLoginFailed("手机未安装手Q，请安装后重试");
			AppUtil.showToast("手机未安装手Q，请安装后重试");
			break;
		case 1005: //需要升级手Q
			NiuSuperSdkHelper.getInstance().onLoginFailed("手机手Q版本太低，请升级后重试");
			AppUtil.showToast("手机手Q版本太低，请升级后重试");
			break;
		case 2000: //未安装微信
			NiuSuperSdkHelper.getInstance().onLoginFailed("手机未安装微信，请安装后重试");
			AppUtil.showToast("手机未安装微信，请安装后重试");
			break;
		case 2001: //需要升级微信
			NiuSuperSdkHelper.getInstance().onLoginFailed("手机微信版本太低，请升级后重试");
			AppUtil.showToast("手机微信版本太低，请升级后重试");
			break;
		case 2002: //用户取消
			NiuSuperSdkHelper.getInstance().onLoginFailed("用户取消微信授权，请重试");
			AppUtil.showToast("用户取消微信授权，请重试");
			break;
		case 2003: //用户拒绝
			NiuSuperSdkHelper.getInstance().onLoginFailed("用户拒绝微信授权，请重试");
			AppUtil.showToast("用户拒绝微信授权，请重试");
			break;
		case 2004: //微信登录失败
			NiuSuperSdkHelper.getInstance().onLoginFailed("微信登录失败，请重试");
			break;
		case 3100: //登陆态过期或者没有登录
			// The failure is reported only when the session already records a login type; with no
			// recorded type this flag is ignored silently.
			if(!CommonUtils.isEmpty(UserSession.getInstance().getLoginType())) {
				NiuSuperSdkHelper.getInstance().onLoginFailed("您尚未登录或者之前的登录已过期，请重试");
			}
			break;
		case 3101: //账号没有进行实名认证 
			// Here the toast is shown before the failure callback, the reverse of the order used
			// in the other branches.
			AppUtil.showToast("您的账号没有进行实名认证，请实名认证后重试");
			NiuSuperSdkHelper.getInstance().onLoginFailed("您的账号没有进行实名认证，请实名认证后重试");
			break;
		default:
			NiuSuperSdkHelper.getInstance().onLoginFailed("登录失败，请重试");
			break;
		}
	}

	/**
	 * 登录数据失效时提示重新登录
	 */
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		// Every other wakeup flag is ignored.
		if (ret.flag == 3301) {
			NiuSuperSdkHelper.getInstance().onLoginFailed("数据失效，请重新登录");
		}
	}

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		// Builds multi-line debug text from the result and, when present, only the first entry of
		// ret.persons; the text is logged and otherwise unused.
		String strInfo = "";
		strInfo += "flag:" + ret.flag + "\n";
		strInfo += "msg:" + ret.msg + "\n";
		strInfo += "platform:" + ret.platform + "\n";
		if (null != ret.persons && ret.persons.size() > 0) {
			PersonInfo info = ret.persons.firstElement();
			String nick_name = "nick_name: " + info.nickName + "\n";
			String open_id = "open_id: " + info.openId + "\n";
			String userId = "userId: " + info.userId + "\n";
			String gender = "gender: " + info.gender + "\n";
			String picture_small = "picture_small: " + info.pictureSmall + "\n";
			String picture_middle = "picture_middle: " + info.pictureMiddle + "\n";
			String picture_large = "picture_large: " + info.pictureLarge + "\n";
			String province = "provice: " + info.province + "\n";
			String city = "city: " + info.city + "\n";
			String country = "country: " + info.country + "\n";
			String userInfo = "UserInfoResponse json: \n" + nick_name + open_id + userId + gender + picture_small
					+ picture_middle + picture_large + province + city + country;
			strInfo += userInfo;
		} else {
			strInfo += "relationRet.persons is bad";
		}
		// Logged with an empty tag, and the method name is prefixed with no separator.
		Log.d("", "OnRelationNotify" + strInfo);
	}

	/**
	 * bugly 的设置该回调方法为拓展回调注册，也就是上报你想上报的数据到bugly
	 */
	@Override
	public String OnCrashExtMessageNotify() {
		Date curDate = new Date();
		// format is called twice below, so the logged and returned texts can differ if a second
		// boundary passes between the calls.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.d("OnCrashExtMessageNotify", "new Upload extra crashing message for bugly on " + formatter.format(curDate));
		return "new Upload extra crashing message for bugly on " + formatter.format(curDate);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returning null supplies no extra binary data with the crash report.
		return null;
	}
}
