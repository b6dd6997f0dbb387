/*
 * Drives the SDK's own login and menu screens against a local SdkServer that knows the account
 * player1 with password secret12. Tests type into the login form by view id, click, and then wait
 * for the screen to finish, for a toast, or for an outcome code the game logged. They cover a good
 * login, checks made before any request, a refusal from the server, and the menu's user line,
 * logout and close.
 */
package weltatra.superniu.android.sdk.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static weltatra.superniu.android.sdk.GameHarness.await;
import static weltatra.superniu.android.sdk.GameHarness.heard;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import example.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.sdk.GameHarness;
import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.service.account.AccountService;
import weltatra.superniu.android.sdk.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class NiuSuperScreensTest {
	private SdkServer server;

	@Before
	public void startGame() throws Exception {
		server = SdkServer.start();
		// The account is registered before startGame, so it exists by the time any test submits
		// the form.
		server.registerAccount("player1", "secret12");
		GameHarness.startGame(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void click(Activity screen, String id) {
		// Views are found by resource name through ResUtils, so the test depends on the layout's
		// id names.
		screen.findViewById(ResUtils.getId(id)).performClick();
	}

	private static NiuSuperLoginAct submit(String account, String password) {
		// Each submit opens a new login screen, so several submits in one test share no field
		// state.
		NiuSuperLoginAct screen = open(NiuSuperLoginAct.class);
		((EditText) screen.findViewById(ResUtils.getId("niusuper_act_login_account_edt"))).setText(account);
		((EditText) screen.findViewById(ResUtils.getId("niusuper_act_login_password_edt"))).setText(password);
		click(screen, "niusuper_act_login_btn");
		return screen;
	}

	private static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegisteredAccountLogsInTellsTheGameAndCloses() throws Exception {
		// The spaces around player1 check that the account is trimmed: the session ends up holding
		// "player1".
		NiuSuperLoginAct screen = submit(" player1 ", "secret12");

		// Waiting for isFinishing lets the login's round trip to the server end before the checks.
		await(screen::isFinishing);
		assertEquals("登录成功", heard(66173000));
		assertEquals("player1", UserSession.getInstance().getExtData());
		// The token comes from the server, so any non-empty value passes.
		assertFalse(UserSession.getInstance().getToken().isEmpty());
	}

	@Test
	public void emptyFieldsAndWrongLengthsAreRefusedWithoutARequest() throws Exception {
		// A password of spaces counts as empty; 5 and 13 characters fall outside 6 to 12, while
		// secret12 has 8.
		submit("player1", "  ");
		await(() -> toasted("账号和密码不能为空"));
		submit("player1", "abc12");
		await(() -> toasted("密码长度应为6到12位"));
		submit("player1", "abcdefghijk12");
		await(() -> toasted("密码长度应为6到12位"));

		// No dologin request at all proves that each refusal came before any network call.
		assertTrue(server.received("/user/dologin").isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		NiuSuperLoginAct screen = submit("player1", "secret13");

		// 账号或密码错误 is the server's message, shown as a toast, and the screen stays open for another
		// try.
		await(() -> toasted("账号或密码错误"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void menuShowsTheUserAndLogsOut() {
		// Logs in through the service without the server; the account goes into extData, which the
		// menu shows after 当前用户：.
		AccountService.getInstance().onLoginSuccess("1", "player1", "token", "sign", "玩家");
		NiuSuperMenuAct menu = open(NiuSuperMenuAct.class);
		assertEquals("当前用户：player1",
				((TextView) menu.findViewById(ResUtils.getId("niusuper_act_login_account_txv"))).getText().toString());

		click(menu, "niusuper_act_logout_btn");

		// Logout with a token gives 注销成功 and finishes the menu on the same call, so nothing needs
		// awaiting.
		assertEquals("注销成功", heard(66173001));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuLogoutWithoutALoginStaysAndCloseGoesBackToTheGame() throws Exception {
		NiuSuperMenuAct menu = open(NiuSuperMenuAct.class);

		click(menu, "niusuper_act_logout_btn");
		// Without a token, logout is refused with 请先登录 and the menu stays open.
		await(() -> toasted("请先登录"));
		assertFalse(menu.isFinishing());

		click(menu, "niusuper_act_account_btn");
		// The account button shows a toast with the game's version, here v.1.0.0.
		await(() -> ShadowToast.getTextOfLatestToast().contains("当前游戏版本号：v.1.0.0"));

		click(menu, "niusuper_close_menu_btn");
		// Close tells the game 返回游戏 and finishes the menu.
		assertEquals("返回游戏", heard(66173012));
		assertTrue(menu.isFinishing());
	}
}
