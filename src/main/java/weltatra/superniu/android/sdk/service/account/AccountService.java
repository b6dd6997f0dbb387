/*
 * A singleton made on first use that the SDK's login and menu screens call back into. A login
 * fills UserSession with the token, nickname and account and then shows a toast. Closing the menu
 * shows a different toast.
 */
package weltatra.superniu.android.sdk.service.account;

import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.login.NiuSuperSdkHelper;

/**
 * Takes the outcomes of the SDK's own screens into the session and on to the game.
 */
public class AccountService {
	private static AccountService instance;

	public static AccountService getInstance() {
		if (instance == null) {
			instance = new AccountService();
		}
		return instance;
	}

	/**
	 * The account is kept as extData, which the menu shows as the current user.
	 */
	public void onLoginSuccess(String userId, String account, String token, String sign, String nickname) {
		UserSession.getInstance().setToken(token);
		UserSession.getInstance().setNickname(nickname);
		UserSession.getInstance().setExtData(account);
		NiuSuperSdkHelper.getInstance().showLoginSuccessToast();
	}

	public void onMenuClosed() {
		// Only a toast is shown; the session is left unchanged.
		NiuSuperSdkHelper.getInstance().showGoBackGameToast();
	}
}
