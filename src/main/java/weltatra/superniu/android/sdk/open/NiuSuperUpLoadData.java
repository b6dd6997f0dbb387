/*
 * Holds the fixed role details the game hands to uploadRoleData. The level is an int here, and the
 * test finds it in the role report as the text "12".
 */
package weltatra.superniu.android.sdk.open;

public class NiuSuperUpLoadData {
	private final String roleId;
	private final String roleName;
	private final int roleLevel;
	private final String serverID;
	private final String serverName;

	public NiuSuperUpLoadData(String roleId, String roleName, int roleLevel, String serverID, String serverName) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverID = serverID;
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}
}
