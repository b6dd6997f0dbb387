/*
 * Holds one static application context, set by init from NiuSuperApplication, and every other
 * method here reads it. Any of them called before init finds the context null.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Keeps the application context and finds resources on it by name.
 */
public class AppUtil {
	private static Context context;

	public static void init(Context ctx) {
		// The application context is kept rather than the caller's, so an activity passed here
		// isn't held past its life.
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Shown on the main thread, whichever thread calls.
	 */
	public static void showToast(final CharSequence text) {
		// Each call makes a new main-looper Handler, and the toast is made inside the posted
		// Runnable, so it is built on the UI thread even when an HttpPostTask thread calls.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static int getDrawableId(String name) {
		return CommonUtils.getDrawableId(context, context.getPackageName(), name);
	}

	public static int getStringId(String name) {
		return CommonUtils.getStringId(context, context.getPackageName(), name);
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}
}
