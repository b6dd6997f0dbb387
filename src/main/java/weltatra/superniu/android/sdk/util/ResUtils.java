/*
 * Looks up layout, view and string ids by name in the app's own package through AppUtil's context,
 * so nothing here works before AppUtil.init. It also passes toasts on to AppUtil and reads the
 * game's version.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The SDK screens' resources, found by name on AppUtil's context.
 */
public class ResUtils {
	public static int getLayoutId(String name) {
		Context context = AppUtil.getContext();
		return CommonUtils.getLayoutId(context, context.getPackageName(), name);
	}

	public static int getId(String name) {
		Context context = AppUtil.getContext();
		return CommonUtils.getViewId(context, context.getPackageName(), name);
	}

	public static String getString(String name) {
		// Two steps: the name becomes a string id, then that id becomes the text.
		return AppUtil.getString(AppUtil.getStringId(name));
	}

	public static void showToast(CharSequence text) {
		AppUtil.showToast(text);
	}

	/**
	 * The manifest's versionName, or "" when the package can't be read.
	 */
	public static String getGameVersion() {
		Context context = AppUtil.getContext();
		try {
			// Flag 0 asks for no extra package details, since only versionName is read; the menu
			// test expects it to be 1.0.0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
