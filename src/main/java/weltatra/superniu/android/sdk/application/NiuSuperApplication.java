/*
 * Runs first in the process, so AppUtil's static context is set before any SDK code reads
 * resources or shows toasts.
 */
package weltatra.superniu.android.sdk.application;

import android.app.Application;

import weltatra.superniu.android.sdk.util.AppUtil;

/**
 * The game's Application: hands its context to AppUtil before any activity or SDK init.
 */
public class NiuSuperApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.init(this);
	}
}
