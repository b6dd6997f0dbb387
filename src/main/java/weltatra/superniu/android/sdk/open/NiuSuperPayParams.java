/*
 * Holds the fixed order details the game passes to pay: the amount in fen, coins per yuan and the
 * game's order id. The tests pass 600 and 10, which is 6 yuan.
 */
package weltatra.superniu.android.sdk.open;

public class NiuSuperPayParams {
	/**
	 * 支付金额（分）
	 */
	private final int payAmount;
	/**
	 * 每元兑换的游戏币数
	 */
	private final int goodMultiple;
	private final String niuOrderId;

	public NiuSuperPayParams(int payAmount, int goodMultiple, String niuOrderId) {
		this.payAmount = payAmount;
		this.goodMultiple = goodMultiple;
		this.niuOrderId = niuOrderId;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public int getGoodMultiple() {
		return goodMultiple;
	}

	public String getNiuOrderId() {
		return niuOrderId;
	}
}
