/* Stand-in for Tencent YSDK: the outcome of a recharge. */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public String msg = "";
	public int payState;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo = "";
	public String ysdkExtInfo = "";
}
