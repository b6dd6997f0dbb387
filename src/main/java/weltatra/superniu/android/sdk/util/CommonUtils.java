/*
 * Static helpers for emptiness and null checks, random strings and seeds, resource lookup by name,
 * and second-resolution timestamps. isEmpty is the central check used across the package. The
 * resource getters all funnel into getResourceId, each with a fixed resource type.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.os.SystemClock;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Emptiness is decided per type: null, "", a Date at epoch 0, Long.MIN_VALUE,
	 * Integer.MIN_VALUE, and an empty collection, map or JSONObject all count as empty. Anything
	 * else is empty only if its toString is "". So isEmpty(0) is false, and a string of spaces is
	 * not empty.
	 */
	public static boolean isEmpty(Object obj) {
		boolean bRet = false;
		if (obj == null)
			return true;
		if (obj instanceof String) {
			bRet = ((String) obj).equals("");
		} else if (obj instanceof Date) {
			bRet = ((Date) obj).getTime() == 0;
		} else if (obj instanceof Long) {
			bRet = ((Long) obj) == Long.MIN_VALUE;
		} else if (obj instanceof Integer) {
			bRet = ((Integer) obj) == Integer.MIN_VALUE;
		} else if (obj instanceof Collection<?>) {
			bRet = ((Collection<?>) obj).size() == 0;
		} else if (obj instanceof Map<?, ?>) {
			bRet = ((Map<?, ?>) obj).size() == 0;
		} else if (obj instanceof JSONObject) {
			Iterator<?> iter = ((JSONObject) obj).keys();
			bRet = !iter.hasNext();
		} else {
			bRet = obj.toString().equals("");
		}
		return bRet;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNull(Object obj) {
		return null == obj;
	}

	public static boolean isNotNull(Object obj) {
		return !isNull(obj);
	}

	public static int getThreadTimeSeed() {
		int seed = -1;
		try {
			// Thread CPU time in milliseconds is reduced modulo Integer.MAX_VALUE so the long
			// always fits an int; for example, 2147483650 becomes 3. The method returns -1 if the
			// call throws.
			seed = Long.valueOf(SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE).intValue();
		} catch (Exception e) {
		}
		return seed;
	}

	public static String randomString(int length) {
		StringBuffer randString = new StringBuffer();
		// A length of zero or less yields an empty string. Otherwise each character is drawn
		// independently from the 62 letters and digits, with nextInt(62) giving indices 0 to 61.
		if (length > 0) {
			String randConstant = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
			Random rand = new Random();
			int range = randConstant.length();
			for (int i = 0; i < length; i++) {
				int randNum = rand.nextInt(range);
				randString.append(randConstant.charAt(randNum));
			}
		}
		return new String(randString);
	}

	public static int getResourceId(Context context, String pkgName, String name, String resType) {
		// Resources.getIdentifier returns 0 when no resource of that name and type exists in the
		// package, and callers receive that 0 unchanged.
		return context.getResources().getIdentifier(/* 名称 */name,/* 文件类型 */
				resType,/* 包名 */pkgName);
	}
	
	public static int getDrawableId(Context context, String pkgName, String name) {
		return getResourceId(context, pkgName, name, "drawable");
	}

	public static int getStringId(Context context, String pkgName, String name) {
		return getResourceId(context, pkgName, name, "string");
	}

	public static int getLayoutId(Context context, String pkgName, String name) {
		return getResourceId(context, pkgName, name, "layout");
	}

	public static int getViewId(Context context, String pkgName, String name) {
		return getResourceId(context, pkgName, name, "id");
	}
	
	public static int getStyleId(Context context, String pkgName, String name) {
		return getResourceId(context, pkgName, name, "style");
	}
	
	public static String getTimestampSeconds() {
		// Milliseconds are integer-divided by 1000 before string concatenation, so 12345 ms
		// becomes "12".
		return System.currentTimeMillis() / 1000 + "";
	}
}
