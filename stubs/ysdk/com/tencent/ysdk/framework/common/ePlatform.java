/* Stand-in for Tencent YSDK: the platforms a player signs in with. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ, WX
}
