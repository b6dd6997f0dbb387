/*
 * Helps tests launch AppActivity through Robolectric. It reads outcomes from the log AppActivity
 * writes, waits by idling the main looper, and clicks dialog buttons by their text. startGame must
 * run at the start of each test, because it wipes static singletons that would otherwise carry
 * over from the previous test.
 */
package weltatra.superniu.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.login.NiuSuperSdkHelper;

/**
 * Starts the game as a player would, and reads what the game heard.
 */
public final class GameHarness {
	/**
	 * Grants the given permissions, forgets what earlier tests left in the SDK's static state (the
	 * sandbox keeps it between tests, unlike a new process) and launches AppActivity.
	 */
	public static AppActivity startGame(String... permissions) throws Exception {
		// These names must match the private statics in NiuSuperSdkHelper and UserSession; if one
		// is renamed, getDeclaredField throws NoSuchFieldException.
		setStatic(NiuSuperSdkHelper.class, "instance", null);
		setStatic(NiuSuperSdkHelper.class, "loadingView", null);
		setStatic(NiuSuperSdkHelper.class, "userInfoReported", 0);
		setStatic(UserSession.class, "instance", null);
		// The scripted YSDKApi is reset as well: no queued login, not paid, nobody logged in.
		YSDKApi.setNextLogin(null);
		YSDKApi.setPaid(false);
		YSDKApi.logout();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		// setup() drives create, start and resume, and onCreate is where AppActivity starts the
		// SDK and its login.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * The text that came with the last time the game heard code, or null if it never did.
	 */
	public static String heard(int code) {
		String text = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
			// The prefix includes the space, so code 12 doesn't match a line logged for 123.
			if (item.msg.startsWith(code + " ")) {
				// The loop keeps scanning so the last match wins; a line "9 a b" read for code 9
				// gives "a b".
				text = item.msg.substring((code + " ").length());
			}
		}
		return text;
	}

	/**
	 * Runs the main looper until the condition holds, for five seconds at most.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Idling first runs posted work such as toasts and dismissals, and HttpPostTask
			// threads move on by themselves while the loop sleeps.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// This is checked after the condition, so a condition that holds at the deadline still
			// passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public static void click(Dialog dialog, String text) {
		// Fails with the button text as its message when no button matches; idling afterwards runs
		// whatever the click posted.
		assertTrue(text, click(dialog.getWindow().getDecorView(), text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean click(View view, String text) {
		// Depth first, and the first Button whose text matches exactly is clicked. performClick
		// returns false when the button has no listener, and the search then goes on.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
