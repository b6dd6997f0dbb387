/* Stand-in for Tencent YSDK: a wakeup from the QQ or WeChat app. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
}
