package weltatra.superniu.android.sdk.core;

/**
 * 所有与服务器交互的接口统一管理
 */
public class ApiUrls {
	/**
	 * api端点
	 */
	public static final class Endpoints {
		/**
		 * 版本检测
		 */
		public static final String versionUrl = "https://portal.example".concat("/s_version.php");
		/**
		 * 获取公告
		 */
		public static final String noticeUrl = "https://portal.example".concat("/s_notice.php");
		/**
		 * 登录
		 */
		public static final String loginUrl = "https://account.example".concat("/user/dologin");
		/**
		 * 上报设备信息
		 */
		public static final String deviceUrl = "https://report.example".concat("/super/device");
		
		/**
		 *移动端SDK上报角色信息 
		 */
		public static final String roleUrl = "https://report.example".concat("/super/role");
		
		/**
		 *移动端SDK登入 
		 */
		public static final String sdkLoginUrl = "https://report.example".concat("/super/login");
		
		/**
		 *移动端SDK登出 
		 */
		public static final String logoutUrl = "https://report.example".concat("/super/logout");
		
		/**
		 *获取是否为充值用户 
		 */
		public static final String isPayUrl = "https://report.example".concat("/super/is_pay");
		
		/**
		 * 支付请求
		 */
		public static final String payUrl = "https://portal.example".concat("/super_pay.php");

		/**
		 * 获取订单
		 */
		public static final String secureOrderUrl = "https://portal.example".concat("/super_secure_order.php");
		
		/**
		 * 创建订单
		 */
		public static final String payOrderUrl = "https://portal.example".concat("/super_pay_order.php");
	}
}
