/*
 * Holds the current user's login, channel, role, order and SDK state in one lazily created shared
 * instance reached through getInstance. Most members are plain getters and setters over instance
 * fields. The exceptions are getChannel, which falls back to "nnwl", and setExtraInfo, which
 * writes a static field. restoreSession swaps in a new instance that carries over only login type,
 * username, channel, verification, float visibility, auto-login, initialization, role name and
 * guest flag, leaving everything else at its field default.
 */
package weltatra.superniu.android.sdk.core;

import weltatra.superniu.android.sdk.util.CommonUtils;

public class UserSession {
	/**
	 * 当前用户实例
	 */
	private static UserSession instance;
	private static final String TAG = UserSession.class.getSimpleName();
	/**
	 * 附加信息
	 */
	private static String extraInfo = "";

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getChannel() {
		// Both null and empty give "nnwl", so after setChannel(null) or setChannel("") this still
		// returns "nnwl"; a non-empty value comes back as set.
		return (CommonUtils.isNull(channel) || CommonUtils.isEmpty(channel)) ? "nnwl" : channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public void setExtraInfo(String extraInfo){
		// This writes the static field, not an instance field, so the value survives
		// restoreSession replacing the instance.
		UserSession.extraInfo = extraInfo;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public boolean isFloatVisible() {
		return floatVisible;
	}

	public void setFloatVisible(boolean floatVisible) {
		this.floatVisible = floatVisible;
	}
	
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * 游戏订单
	 */
	private String gameOrder;
	/**
	 * 子渠道
	 */
	private String subChannel;
	/**
	 * 推广渠道，通过 getChannel() 获取，为空时返回 nnwl
	 */
	private String channel = "nnwl";
	/**
	 * 物品编号
	 */
	private String productId;
	/**
	 * 区服
	 */
	private String serverName;
	/**
	 * 角色id
	 */
	private String roleId;
	/**
	 * 角色名称
	 */
	private String roleName = "";
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 登录令牌
	 */
	private String token;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 签名
	 */
	private String sign;
	/**
	 * 扩展数据
	 */
	private String extData;
	/**
	 * 是否第一次启动游戏
	 */
	private boolean firstLaunch = true;
	/**
	 * 是否已绑定
	 */
	private boolean bound = false;
	/**
	 * 重试次数
	 */
	private int retryCount = 0;
	/**
	 * 扩展标记
	 */
	private boolean extraFlag = false;

	private boolean guest = false;
	
	public boolean isGuest() {
		return guest;
	}

	public void setGuest(boolean guest) {
		this.guest = guest;
	}

	private boolean verified = false;
	/**
	 * 默认显示悬浮框
	 */
	private boolean floatVisible = true;
	/**
	 * 登录类型
	 */
	private int loginType;
	/**
	 * 记录是否已经初始化SDK
	 */
	private boolean initialized = false;
	/**
	 * 是否自动登录
	 */
	private boolean autoLogin = false;

	public boolean isBound() {
		return bound;
	}

	public void setBound(boolean bound) {
		this.bound = bound;
	}

	public String getGameOrder() {
		return gameOrder;
	}

	public void setGameOrder(String gameOrder) {
		this.gameOrder = gameOrder;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * 获取UserSession实例(单例模式)
	 */
	public static UserSession getInstance() {
		// The instance is created on the first call and reused until restoreSession clears it.
		if (CommonUtils.isNull(instance)) {
			instance = new UserSession();
		}
		return instance;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	/**
	 * 重建实例，仅保留部分状态
	 */
	public static void restoreSession() {
		// These locals hold the values to carry over. If no instance exists yet they keep these
		// defaults, so floatVisible ends false although a fresh instance starts with true.
		String channel = "";
		int loginType = 0;
		String username = null;
		boolean verified = false;
		boolean floatVisible = false;
		boolean autoLogin = false;
		boolean initialized = false;
		String roleName = "";
		boolean guest = false;
		
		if (instance != null) {
			loginType = instance.getLoginType();
			username = instance.getUsername();
			// getChannel is read here rather than the raw field, so a null or empty channel is
			// carried over as "nnwl".
			channel = instance.getChannel();
			verified = instance.isVerified();
			floatVisible = instance.isFloatVisible();
			autoLogin = instance.isAutoLogin();
			initialized = instance.isInitialized();
			roleName = instance.getRoleName();
			guest = instance.isGuest();
		}
		// Clearing instance makes the next getInstance build a new object, so token, sign,
		// nickname, extData, gameOrder, roleId, retryCount and the other fields not copied back
		// return to their defaults. Each following getInstance call returns that same new object.
		instance = null;
		getInstance().setLoginType(loginType);
		getInstance().setUsername(username);
		getInstance().setChannel(channel);
		getInstance().setVerified(verified);
		getInstance().setAutoLogin(autoLogin);
		getInstance().setFloatVisible(floatVisible);
		getInstance().setInitialized(initialized);
		getInstance().setRoleName(roleName);
		getInstance().setGuest(guest);
	}
}
