/* Stand-in for Tencent YSDK: asked for extra data on a crash report. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
