/*
 * Shows a menu with the user's extra data and buttons for info, logout and closing, and ignores
 * the back key so only the buttons leave it. Logout goes through NiuSuperSdkHelper only when it
 * reports an account, and close informs AccountService before finishing.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.sdk.core.UserSession;
import weltatra.superniu.android.sdk.login.NiuSuperSdkHelper;
import weltatra.superniu.android.sdk.service.account.AccountService;
import weltatra.superniu.android.sdk.util.ResUtils;

public class NiuSuperMenuAct extends NiuSuperBaseActivity {
	/**
	 * 当前用户显示
	 */
	private TextView accountText;

	/**
	 * 账号、登出与关闭菜单按钮
	 */
	private Button accountButton, logoutButton, closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId("niu_super_menu_act"));
		initView();
	}

	protected void initView() {
		accountText = (TextView) findViewById(ResUtils.getId("niusuper_act_login_account_txv"));
		accountButton = (Button) findViewById(ResUtils.getId("niusuper_act_account_btn"));
		logoutButton = (Button) findViewById(ResUtils.getId("niusuper_act_logout_btn"));
		// The text is set once from UserSession's extData when the view is built, so later session
		// changes do not update it while this activity lives.
		accountText.setText("当前用户："+UserSession.getInstance().getExtData());
		closeButton = (Button) findViewById(ResUtils.getId("niusuper_close_menu_btn"));

		accountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is fixed apart from the game version from ResUtils, which sits between
				// two fixed parts.
				ResUtils.showToast("\u5f39\u51fa\u8fd9\u4e2a\u6ca1\u6709\u95ee\u9898\uff01\n\u6bcd\u5305\u4e0d\u4f1a\u663e\u793a\u7528\u6237\u4e2d\u4e14\u6bcd\u5305\u4e0d\u4f1a\u5bf9\u5916\n\u6253\u51fa\u5b50\u5305\u4f1a\u6b63\u5e38\u663e\u793a\n\u5f53\u524d\u6e38\u620f\u7248\u672c\u53f7\uff1av."
						+ ResUtils.getGameVersion() + "\n\u5f53\u524dSDK\u7248\u672c\u53f7\uff1av.1.2018.09.12");
			}
		});
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an account the menu stays open and asks for a login; with one, logout
				// receives this activity and the menu then finishes.
				if(NiuSuperSdkHelper.getInstance().hasAccount()){
					NiuSuperSdkHelper.getInstance().logout(NiuSuperMenuAct.this);
					finish();
				}else {
					ResUtils.showToast(ResUtils.getString("niu_super_toast_login_first"));
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountService.getInstance().onMenuClosed();
				finish();
			}
		});
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {

	}
}
