/*
 * Connects a game to the YSDK platform through one shared helper. It forwards activity lifecycle
 * calls, shows the login and exit views, starts recharges and reports login and order data to an
 * HTTP server. init must run first: it stores the listener, game id and context in static fields,
 * fills UserSession and, through initYsdk, sets the initialized flag that login checks. Results
 * reach the game only through notifyCallback, which hands a code and a message in a Bundle to the
 * static listener. After a paid recharge, queryOrderResult and the static handler share retryCount
 * while they poll the order-report endpoint. An order still unconfirmed after five requests is
 * saved under the token so a later pay call resumes it.
 */
package weltatra.superniu.android.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.yyb.sdk.NiuYYBLoadingView;
import com.yyb.sdk.YYBExitView;
import com.yyb.sdk.YYBLoginView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import weltatra.superniu.android.sdk.net.GameSession;
import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.net.MessageDispatcher;
import weltatra.superniu.android.sdk.net.callback.JsonCallback;
import weltatra.superniu.android.sdk.model.ResponseParser;
import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.util.AppUtil;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.EncryptUtils;
import weltatra.superniu.android.sdk.util.Logger;
import weltatra.superniu.android.sdk.util.PrefixedTextUtils;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static and shared; only initialized and loginView belong to the instance that
 * getInstance returns.
 */
public class NiuSuperSdkHelper {

	private static NiuSuperSdkHelper instance = null;

	/**
	 * At most one loading dialog is kept; showLoadingDialog dismisses the old one before replacing
	 * it.
	 */
	private static NiuYYBLoadingView loadingView;

	/**
	 * Becomes true only at the end of initYsdk; login returns early while it is false.
	 */
	private boolean initialized = false;
	private static int gameId = 0;
	/**
	 * Created lazily on the main thread by login and reused on every later login call.
	 */
	YYBLoginView loginView;
	/**
	 * Receives every notifyCallback result; while it is null, those results are dropped.
	 */
	public static NiuSuperSDKListener listener;

	/**
	 * Set by init and reset by a successful recharge; dialogs, SharedPreferences and the
	 * screenshot window manager all read it, so it must be an Activity.
	 */
	private static Context appContext;

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static NiuSuperSdkHelper getInstance() {
		if (null == instance) {
			instance = new NiuSuperSdkHelper();
		}
		return instance;
	}

	public void onCreate(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onCreate    " + activity.getClass().getName());
	}

	public void onConfigurationChanged(Configuration data) {
	}

	public void onStop(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onStop    " + activity.getClass().getName());
		// Each lifecycle forward casts the Context to Activity, so callers must pass an Activity
		// or the cast throws ClassCastException.
		YSDKApi.onStop((Activity) activity);
	}

	public void onDestroy(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onDestroy    " + activity.getClass().getName());
		YSDKApi.onDestroy((Activity) activity);
	}

	public void onResume(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onResume    " + activity.getClass().getName());
		YSDKApi.onResume((Activity) activity);
	}

	public void onPause(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onPause    " + activity.getClass().getName());
		YSDKApi.onPause((Activity) activity);
	}

	public void onStart(Context activity) {
	}

	public void onRestart(Context activity) {
		Logger.error("NiuSuperSDKHelper", "onRestart    " + activity.getClass().getName());
		YSDKApi.onRestart((Activity) activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error("NiuSuperSDKHelper", "onActivityResult");
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	public void handleIntent(Intent msgInfo) {
		Logger.error("NiuSuperSDKHelper", "handleIntent");
		YSDKApi.handleIntent(msgInfo);
	}


	/**
	 * The channel argument is stored as the session username, which buildSign appends last; the
	 * session channel itself is always set to the fixed value yyb. The init-success notification
	 * goes out before initYsdk, while initialized is still false.
	 */
	public void init(Context context, int loginType, String channel, int gameid, NiuSuperSDKListener niusdklistener) {
		AppUtil.init(context);
		listener = niusdklistener;
		gameId = gameid;
		UserSession.getInstance().setLoginType(loginType);
		UserSession.getInstance().setUsername(channel);
		UserSession.getInstance().setChannel("yyb");

		appContext = context;

		GameSession.init(context);

		showInitSuccessToast();

		initYsdk(context);
	}

	private void initYsdk(final Context context) {
		// Requires an Activity; the launch intent is passed to handleIntent after both listeners
		// are set, so a result carried in that intent has listeners ready to receive it.
		YSDKApi.onCreate((Activity) context);
		// 设置登陆回调，用来监听用户登陆或登出。
		YSDKApi.setUserListener(new LoginCallback((Activity) context));
		// 设置 bugly 回调，用来接收SDK日志。
		YSDKApi.setBuglyListener(new LoginCallback((Activity) context));
		YSDKApi.handleIntent(((Activity) context).getIntent());
		registerShareCallbacks(context);
		// Set last, so a failure in any step above leaves login refusing to run.
		initialized = true;
	}
	
	private void registerShareCallbacks(final Context context) {
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                // 优先使用分享图资源，否则截取当前activity的截图
            	Bitmap shareimg = null;
        		int shareimgidx = 0;
        		// Counts consecutive drawables niuniushareimg_0, _1, … up to five, stopping at the
        		// first missing id; with _0 to _2 present the count is 3.
        		for (shareimgidx = 0; shareimgidx < 5; ) {
        			int resid = context.getResources().getIdentifier("niuniushareimg_" + shareimgidx, "drawable",
        					context.getPackageName());
        			if (resid == 0) {
        				break;
        			}
        			shareimgidx++;
        			Log.d("niuniushareimg_", "assets splash " + shareimgidx);
        		}
        		if (shareimgidx > 0) {
        			Log.d("niuniushareimg_", "get assets splash ");
        			String logo = "niuniushareimg_";
        			long curtime = System.currentTimeMillis();
        			// Chooses one image by the current second modulo the count; at second 10 with
        			// three images, 10 % 3 = 1 selects niuniushareimg_1.
        			long diff = curtime / 1000 % shareimgidx;
        			logo += diff;
        			Log.d("niuniushareimg_", "imgName=" + logo);

        			BitmapFactory.Options options = new BitmapFactory.Options();
        			// RGB_565 uses two bytes per pixel instead of four, halving the bitmap's
        			// memory.
        			options.inPreferredConfig = Bitmap.Config.RGB_565;
        			shareimg = BitmapFactory.decodeResource(AppUtil.getContext().getResources(), AppUtil.getDrawableId(logo),
        					options);
        			// If decoding returns null, the code falls through to a screenshot instead.
        			if (CommonUtils.isNotNull(shareimg)) {
        				Log.d("niuniushareimg_", "bmp=" + shareimg.getByteCount());
        				return shareimg;
        			}
        			Log.d("niuniushareimg_", "bmp=NULL");
        		}
        		// The fallback screenshot is built from the decor view's drawing cache, which is
        		// enabled and built just for this capture.
        		View mView= ((Activity)context).getWindow().getDecorView();
        		mView.setDrawingCacheEnabled(true);//开启drawingcache
        		mView.buildDrawingCache();
        		Rect outRect = new Rect();
        		mView.getWindowVisibleDisplayFrame(outRect);
        		int stateHeight = outRect.top;


        		WindowManager wm = ((Activity) appContext).getWindowManager();

        		DisplayMetrics metric = new DisplayMetrics();
        		wm.getDefaultDisplay().getMetrics(metric);
        		int width = metric.widthPixels;  // 屏幕宽度（像素）
        		int height = metric.heightPixels;  // 屏幕高度（像素）

        		// The bitmap is made from the cache before the cache is destroyed and disabled
        		// again below.
        		Bitmap bitmap = Bitmap.createBitmap(mView.getDrawingCache(), 0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        		mView.destroyDrawingCache();
        		mView.setDrawingCacheEnabled(false);
        		Log.d("niuniushareimg_", "bitmap=" + bitmap.getByteCount());
        		
                return bitmap;
            }
        });
		// The share callbacks only log the outcome; nothing is reported to the game listener.
		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet shareRet) {
				Log.e("Share",
						"分享成功！  " + "分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
			}

			@Override
			public void onError(ShareRet shareRet) {
				Log.e("Share", "分享失败  " + "分享路径：" + shareRet.shareType.name() + " 错误码："
						+ shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
			}

			@Override
			public void onCancel(ShareRet shareRet) {
				Log.e("Share",
						"分享用户取消！  " + "分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
			}
		});
	}

	public void onLowMemory() {
	}

	public void setListener(NiuSuperSDKListener sdkListener) {
		listener = sdkListener;
	}

	/**
	 * Whenever an account exists, the login-success notification is sent here first, whatever the
	 * permission state.
	 */
	public void login(final Context context) {
		if(hasAccount()){
			showLoginSuccessToast();
		} 
		// 0 means nothing is needed (or the device is below Android 6.0), 1 only storage write, 2
		// only phone state, 3 both.
		int permissionState = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0才用动态权限
			int writePermissionState = 0;
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				writePermissionState = 1;
			}
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				AppUtil.showToast("游戏需要获取手机设备信息权限才可以正常登陆哦！");
				if (writePermissionState == 0) {
					permissionState = 2;
				} else {
					permissionState = 3;
				}
			} else {
				permissionState = writePermissionState;
			}
		}
		// State 1 requests write permission and then still reaches the final else below, so login
		// continues; states 2 and 3 only request permissions, and the game must call login again
		// afterwards.
		if (permissionState == 1) {
			ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		}
		if (permissionState == 2) {
			ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_PHONE_STATE},
					1);
		} else if (permissionState == 3) {
			ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
		} else {
			if(hasAccount()){
				showLoginSuccessToast();
			} else {
				if(!initialized) {
					Logger.error("NiuSuperSDKHelper", "游戏调用登录失败，还未初始化");
					return;
				}
				// A login view that is already showing is not shown a second time.
				if (CommonUtils.isNotNull(loginView)) {
					// 已经显示
					if (loginView.isShowing()) {
						Logger.error("NiuSuperSDKHelper", "isShowing");
						return;
					} else {
						Logger.error("NiuSuperSDKHelper", "isShowing !!");
					}
				}
				Logger.error("NiuSuperSDKHelper", "游戏调用登录");
				// 显示登录界面
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (CommonUtils.isNull(loginView)) {

							loginView = new YYBLoginView(context,
									false, new YYBLoginView.YYBLoginListener() {

								@Override
								public void onClick(ePlatform ePlatform) {
									// 用户登录请求
									YSDKApi.login(ePlatform);
								}
							});
						}
						loginView.show();
					}
				});
			}
		}
	}

	public void saveUserInfo(String token,String nickname,String extData,boolean verified,int realNameAuthAge){
		// Both branches store the same fields; they differ only in that a new or changed token
		// also sends the login-success notification. realNameAuthAge is stored through
		// setRetryCount.
		if(hasAccount() && UserSession.getInstance().getToken().equals(token)){
			UserSession.getInstance().setToken(token);
			UserSession.getInstance().setNickname(nickname);
			UserSession.getInstance().setExtData(extData);
			UserSession.getInstance().setBound(verified);
			UserSession.getInstance().setRetryCount(realNameAuthAge);
		} else {
			UserSession.getInstance().setToken(token);
			UserSession.getInstance().setNickname(nickname);
			UserSession.getInstance().setExtData(extData);
			UserSession.getInstance().setBound(verified);
			UserSession.getInstance().setRetryCount(realNameAuthAge);
			showLoginSuccessToast();
		}
		IconApi.getInstance().loadIcon();
		// Does nothing if login info was already reported for this session.
		uploadLoginInfo();
	}

	public void pay(final Context context,final NiuSuperPayParams params,final boolean canPay,final String tips){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(canPay){
					// A saved unfinished order takes priority: it is queried again and no new
					// recharge starts.
					if(!restoreUnfinishedOrder()){
						uploadLoginInfo();
						startRecharge(context, params);
					}
				} else {
					AppUtil.showToast(tips);
				}
			}
		});
	}

	private void startRecharge(final Context context, NiuSuperPayParams param){
		// The pay amount is divided by 100 and then multiplied by the goods multiple; 600 with a
		// multiple of 10 gives 60.
		String payNum = "" + (param.getPayAmount() / 100 * param.getGoodMultiple());
		Bitmap bmp = BitmapFactory
				.decodeResource(context.getResources(), AppUtil.getDrawableId("tencent_pay_coin_icon"));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The coin icon is sent as PNG bytes; PNG is lossless, so the quality value 100 has no
		// effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapDatas = baos.toByteArray();

		YSDKApi.recharge("1", payNum, false, bitmapDatas, param.getNiuOrderId(),
				new PayListener() {

					@Override
					public void OnPayNotify(PayRet ret) {
						// A ret of 0 means the call succeeded and payState gives the outcome; any
						// other ret is explained by flag.
						if (ret.ret == 0) {
							switch (ret.payState) {
								case 0:     // 支付成功
									Logger.error("YSDKApi.recharge", "用户支付成功，支付金额"
											+ ret.realSaveNum + ";使用渠道：" + ret.payChannel
											+ ";发货状态：" + ret.provideState + ";业务类型："
											+ ret.extendInfo + ";建议查询余额：" + ret.toString());
									// The paying context replaces appContext so the polling dialog
									// and saved order use it; retryCount is reset so polling
									// starts at zero. The poll uses ret.ysdkExtInfo as its order
									// id.
									appContext = context;
									retryCount = 0;
									queryOrderResult(ret.ysdkExtInfo, retryCount);
									break;
								case -1:
									AppUtil.showToast(
											"支付结果未知，建议查询余额："
													+ ret.msg
													.toString());
									break;
								case 1:
									AppUtil.showToast("您已取消支付"
											+ ret.msg.toString());
									break;
								case 2:
									AppUtil.showToast("支付异常"
											+ ret.msg.toString());
									break;
							}
						} else {
							switch (ret.flag) {
								case 4002:
									AppUtil.showToast("支付失败，参数错误"
											+ ret.msg.toString());
									break;
								case 3100:
									AppUtil.showToast("登陆态过期，请重新登陆："
											+ ret.msg.toString());
									// An expired login state logs the user out, which notifies the
									// listener and clears the session.
									logout(appContext);
									break;
								case 4001:
									AppUtil.showToast("您已取消支付："
											+ ret.msg.toString());
									break;
								default:
									AppUtil.showToast("支付异常"
											+ ret.msg.toString());
									break;
							}
						}
					}
				});
	}

	public void uploadRoleData(Context context,final NiuSuperUpLoadData data){
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Role fields are stored under differently named session setters: role id as game
				// order, role name as sub-channel, level as a string in sign, server id as product
				// id. GameSession.onRoleUpdate runs after all of them are set.
				UserSession.getInstance().setGameOrder(
						data.getRoleId());
				UserSession.getInstance().setSubChannel(data.getRoleName());
				UserSession.getInstance().setSign(data.getRoleLevel() + "");
				UserSession.getInstance().setProductId(
						data.getServerID());
				UserSession.getInstance().setServerName(
						data.getServerName());
				GameSession.onRoleUpdate();
			}
		});
	}

	/**
	 * Only acts when a token exists; userInfoReported is reset so the next login reports again.
	 */
	public void logout(Context context) {
		if(hasAccount()){
			IconApi.getInstance().hideIcon();
			YSDKApi.logout();
			onLogout();
			userInfoReported = 0;
		} else {
			AppUtil.showToast("未登录！");
		}
	}

	public void exit(Context context) {
		this.showExitDialog(context);
	}
	
	public void setSdkDebug(Boolean isDebug){
		// The one flag drives both the session's initialized and float-visible settings.
		UserSession.getInstance().setInitialized(isDebug);
		UserSession.getInstance().setFloatVisible(isDebug);
	}

	/**
	 * An account exists only when the session token is non-null and non-empty.
	 */
	public boolean hasAccount() {
		if(UserSession.getInstance().getToken() != null && !UserSession.getInstance().getToken().isEmpty()){
			return true;
		}
		return false;
	}

	public int getGameId() {
		return gameId;
	}

	public void showExitDialog(final Context context){
		new YYBExitView(context, hasAccount(), new YYBExitView.YYBExitViewListener() {

			@Override
			public void onClick(boolean isQuit) {
				logout(context);
			}
		}).show();
	}

	public void showGoBackGameToast(){
		// Each of these notifiers sends its own fixed code with a localized string resource or a
		// caller message.
		notifyCallback(66173012, AppUtil.getString(AppUtil.getStringId("niu_super_toast_gobackgame")));
	}
	public void showInitSuccessToast(){
		notifyCallback(66173005, AppUtil.getString(AppUtil.getStringId("niu_super_toast_init_success")));
	}
	public void showLoginSuccessToast(){
		notifyCallback(66173000, AppUtil.getString(AppUtil.getStringId("niu_super_toast_login_sucess")));
		// GameSession.onLogin runs after the listener is notified.
		GameSession.onLogin();
	}

	public void onLoginFailed(String msg) {
		// The session is restored before the failure is reported, so the listener sees the cleared
		// state.
		UserSession.restoreSession();
		notifyCallback(66173009, msg);
	}

	public void onLogout(){
		// GameSession is told first, then the listener, and the session is restored last.
		GameSession.onLogout();
		notifyCallback(66173001,
				AppUtil.getString(AppUtil.getStringId("niu_super_toast_logout_success")));
		UserSession.restoreSession();
	}

	public void onPayError(String msg){
		notifyCallback(66173003, msg);
	}

	public void onExitFailed(String msg){
		notifyCallback(66173013, msg);
	}

	public void onNewIntent(Context context){
	}

	/**
	 * The message goes under the key supersdkmsg; the code is passed as the first argument to
	 * finishProcess.
	 */
	private void notifyCallback(int msg, String obj) {
		Bundle bundle = new Bundle();
		bundle.putString("supersdkmsg", obj);
		if (!CommonUtils.isNull(listener)) {
			listener.finishProcess(msg, bundle);
		}
	}

	private static int msgOrderReport = 661730071;
	private static int msgOrderIdle = 661730072;
	private static int msgReserved = 661730073;
	/**
	 * Shared by startRecharge, restoreUnfinishedOrder, the failure retry and the handler; each
	 * fresh poll resets it to zero.
	 */
	private static int retryCount = 0;

	public static void queryOrderResult(final String niuorderid, final int tryTimes) {

		UserLoginRet loginRet = new UserLoginRet();
		// Login data is read again on every call, so retries use the current login record.
		final int platform = YSDKApi.getLoginRecord(loginRet);
		final String payToken = loginRet.getPayToken();
		final String openid = loginRet.open_id;
		final String pf = loginRet.pf;
		final String pf_key = loginRet.pf_key;
		// Requests are made at tryTimes 0 through 4, five in all; at 5 the order is saved instead.
		if (tryTimes < 5) {
			showLoadingDialog("正在查询订单结果请稍等...", false);
			String timestamp = CommonUtils.getTimestampSeconds();
			ArrayList<BasicNameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("appid", "" + UserSession.getInstance().getLoginType()));
			params.add(new BasicNameValuePair("channel", "" + UserSession.getInstance().getChannel()));
			params.add(new BasicNameValuePair("platform", "" + platform));
			params.add(new BasicNameValuePair("openid", openid));
			params.add(new BasicNameValuePair("payToken", payToken));
			params.add(new BasicNameValuePair("pf", pf));
			params.add(new BasicNameValuePair("pf_key", pf_key));
			params.add(new BasicNameValuePair("timestamp", timestamp));
			params.add(new BasicNameValuePair("niuorderid", niuorderid));
			String sign = buildSign(openid, payToken, niuorderid, timestamp);
			// The signature covers the order id as its third part and is sent in lower case.
			params.add(new BasicNameValuePair("sign", sign.toLowerCase()));

			new HttpPostTask("https://ins.sdkserver.example/super/tx_order_report.php",
					params, AppUtil.getContext(), new JsonCallback() {

				@Override
				public void onSuccess(JSONObject object) throws JSONException {
					Log.e("tx_order_report", object.toString());
					// The reply and login data go to the main-thread handler in a Bundle; when
					// retrying, the handler reads back only niuorderid.
					Message message = handler.obtainMessage();
					message.what = msgOrderReport;
					message.obj = object;
					Bundle data = new Bundle();
					data.putString("niuorderid", niuorderid);
					data.putInt("platform", platform);
					data.putString("payToken", payToken);
					data.putString("openid", openid);
					data.putString("pf", pf);
					data.putString("pf_key", pf_key);
					message.setData(data);
					handler.sendMessage(message);
				}

				@Override
				public void onFailure() {
					// A failed query is retried like a reply whose code is not 1, on the main
					// thread, so the fifth failure still saves the order.
					handler.post(new Runnable() {
						@Override
						public void run() {
							retryCount++;
							queryOrderResult(niuorderid, retryCount);
						}
					});
				}
			});
		} else {
			// This dialog is cancelable, unlike the polling one, and shows the encoded openid and
			// order id.
			showLoadingDialog("如果你看到这个页面\n"
					+ "说明查询充值订单结果出现问题\n"
					+ "请快速截图并联系客服！\n"
					+ "充值数据：\n"
					+ PrefixedTextUtils.encodeDefault(openid + "---"
					+ niuorderid), true);
			// The order is kept in preferences named by the current token, so only the same
			// account finds it in restoreUnfinishedOrder.
			SharedPreferences config = appContext.getSharedPreferences(
					UserSession.getInstance().getToken(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = config.edit();
			editor.putString("niuorderid", niuorderid);
			editor.commit();
		}
	}

	public static void showLoadingDialog(String msg, boolean cancelable) {
		if (loadingView != null) {
			loadingView.dismiss();
		}
		// Built on appContext, so init must have run first.
		loadingView = new NiuYYBLoadingView(appContext,
				msg, cancelable);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.show();
	}

	public static void dismissLoading() {
		if (loadingView != null)
			loadingView.dismiss();
		// Cleared even when nothing is showing, so the next showLoadingDialog has nothing to
		// dismiss.
		loadingView = null;
	}

	/**
	 * Created when the class is initialized, using whatever context AppUtil returns at that
	 * moment.
	 */
	static MessageDispatcher handler = new MessageDispatcher(AppUtil.getContext(), new MessageDispatcher.Callback() {
		@Override
		public void handleMessage(Message message) {
			if (msgOrderReport == message.what) {
				JSONObject object = (JSONObject) message.obj;
				ResponseParser parser = new ResponseParser(object);
				// Code 1 confirms the order: the dialog closes, the count resets and the saved
				// order is cleared.
				if (1 == (parser.getCode())) {
					dismissLoading();
					retryCount = 0;
					clearOrderCache();
				} else {
					// A reply whose code is not 1 is retried, as a failed query is. Each retry raises
					// the count and queries again. After the request at tryTimes 4 fails, the count
					// becomes 5 and queryOrderResult takes its give-up branch without posting, so
					// no further reply arrives.
					if (retryCount == 6) {
						return;
					}
					retryCount++;
					Bundle data = message.getData();
					queryOrderResult(
							data.getString("niuorderid"), retryCount);
				}
			}
			if (msgOrderIdle == message.what) {

			}
		}
	});

	/**
	 * Joins login type, openid, payToken, the third argument, timestamp and username, then
	 * encrypts; callers lower-case the result. Order queries pass the order id as the third part,
	 * and the login report passes pf_key.
	 */
	private static String buildSign(String openid, String payToken,
									String niuorderid, String timestamp) {
		String key = "" + UserSession.getInstance().getLoginType();
		key += openid;
		key += payToken;
		key += niuorderid;
		key += timestamp;
		key += UserSession.getInstance().getUsername();
		return EncryptUtils.encrypt(key);
	}

	private boolean restoreUnfinishedOrder(){
		SharedPreferences config = appContext.getSharedPreferences(
				UserSession.getInstance().getToken(), Context.MODE_PRIVATE);
		String niuorderid = config.getString("niuorderid", "");
		// A non-empty saved id restarts polling from zero, and true tells pay to skip the new
		// recharge.
		if(!CommonUtils.isEmpty(niuorderid)){
			AppUtil.showToast("当前账号还有未完成订单，正在恢复中...");
			retryCount = 0;
			queryOrderResult(niuorderid, retryCount);
			return true;
		}
		return false;
	}

	public static void clearOrderCache() {
		SharedPreferences config = appContext.getSharedPreferences(
				UserSession.getInstance().getToken(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		// clear removes every key in this token's preferences, not only niuorderid; commit writes
		// synchronously.
		editor.clear();
		editor.commit();
	}

	/**
	 * Stays 0 until the server answers with code 1, and logout sets it back to 0.
	 */
	private static int userInfoReported = 0;

	public static void uploadLoginInfo() {
		// Reports at most once per login; a failed or rejected report leaves the flag at 0, so the
		// next saveUserInfo or pay call tries again.
		if (userInfoReported > 0) {
			return;
		}
		UserLoginRet loginRet = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(loginRet);

		final String payToken = loginRet.getPayToken();
		final String openid = loginRet.open_id;
		final String pf = loginRet.pf;
		final String pf_key = loginRet.pf_key;
		final String accessToken = loginRet.getAccessToken();
		final String refreshToken = loginRet.getRefreshToken();
		String timestamp = CommonUtils.getTimestampSeconds();

		ArrayList<BasicNameValuePair> params = new ArrayList<>();

		params.add(new BasicNameValuePair("appid", "" + UserSession.getInstance().getLoginType()));
		params.add(new BasicNameValuePair("channel", "" + UserSession.getInstance().getChannel()));
		params.add(new BasicNameValuePair("platform", "" + platform));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("payToken", payToken));
		params.add(new BasicNameValuePair("pf", pf));
		params.add(new BasicNameValuePair("pf_key", pf_key));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("accessToken", accessToken));
		params.add(new BasicNameValuePair("refreshToken", refreshToken));
		// The fields match the order query, plus access and refresh tokens; pf_key takes the third
		// signature part here.
		String sign = buildSign(openid, payToken, pf_key, timestamp);

		params.add(new BasicNameValuePair("sign", sign.toLowerCase()));

		Logger.warn("NiuSuperRequest.UpLoadLoginInfo", "信息报道");

		new HttpPostTask("https://ins.sdkserver.example/super/tx_user_api.php",
				params, AppUtil.getContext(), new JsonCallback() {

			@Override
			public void onFailure() {
			}

			@Override
			public void onSuccess(JSONObject object) throws JSONException {
				Logger.info("应用宝用户信息报道", "Result: " + object.toString());
				ResponseParser parser = new ResponseParser(object);
				if (1 == (parser.getCode())) {
					// Only a reply with code 1 marks the report done; a request failure is ignored
					// and the flag stays 0.
					userInfoReported = 1;
				}
			}

		});
	}

}
