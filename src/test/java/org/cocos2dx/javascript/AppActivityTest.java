/*
 * Launches the game in Robolectric against a local SdkServer and checks start-up. With both
 * permissions granted, the SDK reports init success, installs its LoginCallback with YSDKApi and
 * shows the login dialog. Without the phone-state permission it shows a toast and asks for that
 * permission instead.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.tencent.ysdk.api.YSDKApi;
import com.yyb.sdk.YYBLoginView;

import example.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.sdk.GameHarness;
import weltatra.superniu.android.sdk.login.LoginCallback;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Before
	public void startServer() throws Exception {
		SdkServer.start();
	}

	@Test
	public void launchInitsTheSdkAndOffersQqAndWeChatLogin() throws Exception {
		// startGame wipes the SDK's static state first, so no earlier test's login carries over.
		GameHarness.startGame(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);

		// heard gives the text logged with that code; 初始化成功 is the init success text.
		assertEquals("初始化成功", GameHarness.heard(66173005));
		assertTrue(YSDKApi.userListener instanceof LoginCallback);
		// Robolectric records every dialog shown, so the latest one is the dialog launch left
		// open.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YYBLoginView);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void withoutPhoneStateItAsksForItInsteadOfOfferingLogin() throws Exception {
		AppActivity game = GameHarness.startGame(WRITE_EXTERNAL_STORAGE);

		assertEquals("游戏需要获取手机设备信息权限才可以正常登陆哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		// No dialog at all proves login was never offered, not just hidden.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
