/* Stand-in for Tencent YSDK: the outcome of a share. */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
	public Enum<?> shareType;
	public int retCode;
	public String retMsg;
	public String extInfo;
}
