/*
 * Ties the game's activity to NiuSuperSdkHelper. onCreate starts the SDK and then its login at
 * once. Every lifecycle callback, activity result and new intent goes to the helper after the
 * platform's own handling. The SDK's outcomes arrive in finishProcess, which logs them, and the
 * tests read them back from that log.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import weltatra.superniu.android.sdk.login.NiuSuperSdkHelper;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;

/**
 * The game's activity, as far as the SDK sees it (the Cocos engine itself is not part of this
 * project): it starts the SDK, forwards its lifecycle and hears the SDK's outcomes.
 */
public class AppActivity extends Activity implements NiuSuperSDKListener {
	private static final String TAG = "AppActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init has to run before login. The activity serves both as the host and as the listener,
		// and AppInfo.APPID is passed twice, as the second and fourth arguments.
		NiuSuperSdkHelper.getInstance().init(this, AppInfo.APPID, AppInfo.APPKEY, AppInfo.APPID, this);
		NiuSuperSdkHelper.getInstance().login(this);
	}

	@Override
	public void finishProcess(int msg, Bundle bundle) {
		// The line is the code, a space, then the text; GameHarness.heard splits it at that first
		// space, so the format must stay as it is. A null bundle would throw here.
		Log.i(TAG, msg + " " + bundle.getString("supersdkmsg"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NiuSuperSdkHelper.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NiuSuperSdkHelper.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NiuSuperSdkHelper.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NiuSuperSdkHelper.getInstance().onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NiuSuperSdkHelper.getInstance().onRestart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NiuSuperSdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NiuSuperSdkHelper.getInstance().handleIntent(intent);
	}
}
