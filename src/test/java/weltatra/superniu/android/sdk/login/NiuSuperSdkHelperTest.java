/*
 * Tests NiuSuperSdkHelper end to end with a scripted YSDKApi and a local SdkServer that knows the
 * app's id and key. Most tests start the game and log in by queuing a QQ account and clicking the
 * QQ button. They then check what the game heard in the log, what the session holds and which
 * forms reached the server. The recharge tests steer order confirmation with YSDKApi's paid flag
 * and SdkServer.markPaid. This covers retries, and an unconfirmed order that is saved in
 * SharedPreferences named after the open id.
 */
package weltatra.superniu.android.sdk.login;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static weltatra.superniu.android.sdk.GameHarness.await;
import static weltatra.superniu.android.sdk.GameHarness.heard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.yyb.sdk.NiuYYBLoadingView;
import com.yyb.sdk.YYBExitView;

import example.sdkserver.SdkServer;

import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.sdk.GameHarness;
import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;

@RunWith(RobolectricTestRunner.class)
public class NiuSuperSdkHelperTest {
	private static final String ORDER_REPORT = "/super/tx_order_report.php";
	private static final String OPEN_ID = "openid-1";

	private SdkServer server;
	private AppActivity game;

	@Before
	public void startGame() throws Exception {
		server = SdkServer.start();
		// The key is registered before startGame, so the SDK's init reaches a server that knows
		// this app.
		server.registerAppKey(AppInfo.APPID, AppInfo.APPKEY);
		game = GameHarness.startGame(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
	}

	private void loginWithQq() {
		UserLoginRet account = new UserLoginRet();
		account.open_id = OPEN_ID;
		account.nick_name = "玩家";
		account.pf = "desktop_m_qq";
		account.pf_key = "pf-key";
		account.payToken = "pay-token";
		account.accessToken = "access-token";
		account.refreshToken = "refresh-token";
		// The queued account is what the scripted platform returns when the QQ button is clicked;
		// without it the click fails, as the failed-login test relies on.
		YSDKApi.setNextLogin(account);
		GameHarness.click(ShadowDialog.getLatestDialog(), "QQ登录");
	}

	private static NiuSuperSdkHelper sdk() {
		return NiuSuperSdkHelper.getInstance();
	}

	@Test
	public void qqLoginSavesTheTokenTellsTheGameAndReportsTheUser() throws Exception {
		loginWithQq();

		// After a QQ login, the session token is the open id.
		assertEquals(OPEN_ID, UserSession.getInstance().getToken());
		assertEquals("登录成功", heard(66173000));
		// The user report goes out on an HttpPostTask thread, so the test polls until the server
		// has received it.
		await(() -> !server.received("/super/tx_user_api.php").isEmpty());
		assertEquals(1, server.received("/super/tx_user_api.php").get(0).code);
	}

	@Test
	public void failedLoginAndExpiredWakeupTellTheGame() {
		// Nothing is queued, so the login fails and the game hears the QQ failure text.
		GameHarness.click(ShadowDialog.getLatestDialog(), "QQ登录");
		assertEquals("QQ登录失败，请重试", heard(66173009));

		UserLoginRet unknown = new UserLoginRet();
		// An unrecognised flag gets the general failure text and leaves no account, even with an
		// open id set.
		unknown.flag = 9999;
		unknown.open_id = OPEN_ID;
		YSDKApi.userListener.OnLoginNotify(unknown);
		assertEquals("登录失败，请重试", heard(66173009));
		assertFalse(sdk().hasAccount());

		WakeupRet wakeup = new WakeupRet();
		// The test's wakeup flag 3301 is answered with 数据失效，请重新登录.
		wakeup.flag = 3301;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		assertEquals("数据失效，请重新登录", heard(66173009));
	}

	@Test
	public void paidRechargeIsConfirmedByTheServerAndTheLoadingDialogCloses() throws Exception {
		loginWithQq();
		server.markPaid("order-1");
		YSDKApi.setPaid(true);

		// The server already holds order-1 as paid, so the first confirmation succeeds and the
		// loading dialog closes.
		sdk().pay(game, new NiuSuperPayParams(600, 10, "order-1"), true, "");

		// Both checks matter: the latest dialog must be the loading view, and it must no longer be
		// showing.
		await(() -> ShadowDialog.getLatestDialog() instanceof NiuYYBLoadingView
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, server.received(ORDER_REPORT).get(0).code);
	}

	@Test
	public void unpaidRechargeShowsItsToastAndQueriesNothing() throws Exception {
		loginWithQq();

		// The paid flag is still false from startGame, so the platform reports a cancel and no
		// order query is sent.
		sdk().pay(game, new NiuSuperPayParams(600, 10, "order-2"), true, "");

		await(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("您已取消支付"));
		assertTrue(server.received(ORDER_REPORT).isEmpty());
	}

	@Test
	public void unconfirmedOrderIsQueriedFiveTimesThenSavedAndResumedByTheNextPay() throws Exception {
		loginWithQq();
		YSDKApi.setPaid(true);
		SharedPreferences orders = game.getSharedPreferences(OPEN_ID, Context.MODE_PRIVATE);

		sdk().pay(game, new NiuSuperPayParams(600, 10, "order-3"), true, "");
		// After five unconfirmed queries, the order id is saved under niuorderid in preferences
		// named after the open id.
		await(() -> orders.contains("niuorderid"));
		assertEquals("order-3", orders.getString("niuorderid", null));
		assertEquals(5, server.received(ORDER_REPORT).size());
		Dialog notice = ShadowDialog.getLatestDialog();
		// Back closes the notice shown after the failed confirmation.
		notice.onBackPressed();
		assertFalse(notice.isShowing());

		server.markPaid("order-3");
		// The next pay first queries the saved order-3. That is the sixth query, its form carries
		// order-3, and once it succeeds the saved id is removed.
		sdk().pay(game, new NiuSuperPayParams(600, 10, "order-4"), true, "");
		await(() -> !orders.contains("niuorderid"));
		List<SdkServer.Request> queries = server.received(ORDER_REPORT);
		assertEquals(6, queries.size());
		assertEquals("order-3", queries.get(5).form.get("niuorderid"));
	}

	@Test
	public void orderQueryThatCannotReachTheServerIsRetriedThenSaved() throws Exception {
		loginWithQq();
		YSDKApi.setPaid(true);
		SharedPreferences orders = game.getSharedPreferences(OPEN_ID, Context.MODE_PRIVATE);
		String address = System.getProperty(HttpPostTask.SERVER_PROPERTY);
		// Nothing listens on port 1 of the loopback here, so every query fails in HttpPostTask and
		// goes to onFailure.
		System.setProperty(HttpPostTask.SERVER_PROPERTY, "http://127.0.0.1:1");
		try {
			sdk().pay(game, new NiuSuperPayParams(600, 10, "order-5"), true, "");
			await(() -> orders.contains("niuorderid"));
		} finally {
			// Set back in finally, so later tests reach SdkServer again.
			System.setProperty(HttpPostTask.SERVER_PROPERTY, address);
		}
		assertEquals("order-5", orders.getString("niuorderid", null));
	}

	@Test
	public void roleDataIsStoredAndReported() throws Exception {
		loginWithQq();

		// Level 12 reaches the server as "12", and the report's token is the open id from the QQ
		// login.
		sdk().uploadRoleData(game, new NiuSuperUpLoadData("role-7", "剑客", 12, "s1", "一区"));

		await(() -> !server.received("/super/role").isEmpty());
		Map<String, String> report = server.received("/super/role").get(0).form;
		assertEquals("role-7", report.get("roleid"));
		assertEquals("剑客", report.get("rolename"));
		assertEquals("12", report.get("rolelevel"));
		assertEquals("s1", report.get("serverid"));
		assertEquals("一区", report.get("servername"));
		assertEquals(OPEN_ID, report.get("token"));
	}

	@Test
	public void logoutTellsTheGameRestoresTheSessionAndReportsOnlyWhenLoggedIn() throws Exception {
		// Before any login, logout only shows the toast 未登录！ and tells the game nothing.
		sdk().logout(game);
		await(() -> "未登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(heard(66173001));

		loginWithQq();
		sdk().logout(game);
		assertEquals("注销成功", heard(66173001));
		assertNull(UserSession.getInstance().getToken());
		// The channel yyb survives the restore while the token is cleared, as UserSessionTest also
		// shows.
		assertEquals("yyb", UserSession.getInstance().getChannel());
		await(() -> !server.received("/super/logout").isEmpty());
		assertEquals(OPEN_ID, server.received("/super/logout").get(0).form.get("token"));
	}

	@Test
	public void exitShowsTheExitDialogWhoseButtonLogsOut() {
		loginWithQq();

		sdk().exit(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YYBExitView);
		// The quit button ends in a logout, which the game hears as 注销成功.
		GameHarness.click(dialog, "退出游戏");

		assertEquals("注销成功", heard(66173001));
	}

	@Test
	public void screenCapturerShootsTheActivityWithoutAShareImage() {
		// The helper installed this capturer with YSDKApi; with no share image it returns a bitmap
		// the size of the activity's decor view.
		Bitmap shot = YSDKApi.screenCapturer.caputureImage();

		View screen = game.getWindow().getDecorView();
		assertNotNull(shot);
		assertEquals(screen.getMeasuredWidth(), shot.getWidth());
		assertEquals(screen.getMeasuredHeight(), shot.getHeight());
	}
}
