/* Stand-in for Tencent YSDK: told the outcome of a recharge. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
