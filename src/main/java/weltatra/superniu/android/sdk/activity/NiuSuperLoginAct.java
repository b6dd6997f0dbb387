/*
 * Shows an account and password form, checks the input locally and posts it to the login endpoint,
 * then reacts to the JSON reply through a handler. A click runs the checks in initView. login
 * builds encoded parameters, sends message 102 and starts an HttpPostTask whose callback sends 103
 * and, on success, 106 carrying the reply. The handler turns 106 into a LoginResult. Only a
 * successful result with status "1" reaches AccountService and closes the screen; any other result
 * shows its message as a toast.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import weltatra.superniu.android.sdk.core.ApiUrls;
import weltatra.superniu.android.sdk.model.LoginResult;
import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.net.MessageDispatcher;
import weltatra.superniu.android.sdk.net.callback.JsonCallback;
import weltatra.superniu.android.sdk.service.account.AccountService;
import weltatra.superniu.android.sdk.util.AppUtil;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.EncryptUtils;
import weltatra.superniu.android.sdk.util.HandlerUtils;
import weltatra.superniu.android.sdk.util.ResUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuSuperLoginAct extends NiuSuperBaseActivity {
	/**
	 * 账号与密码的编辑框
	 */
	private EditText accountEdit, passwordEdit;

	/**
	 * 登录按钮
	 */
	private Button  loginButton;

	MessageDispatcher handler = new MessageDispatcher(this, new MessageDispatcher.Callback() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 106:
				LoginResult loginResponse = new LoginResult((JSONObject) msg.obj);
				if (CommonUtils.isNotNull(loginResponse)) {
					// isSuccess alone is not enough: status must also equal the string "1",
					// otherwise the screen stays open and shows the message.
					if (loginResponse.isSuccess()) {
						// 登录成功
						if ("1".equals(loginResponse.getStatus())) {
							// 通知登录成功
							AccountService.getInstance().onLoginSuccess(loginResponse.getUserId(),
									loginResponse.getAccount(), loginResponse.getToken(),
									loginResponse.getSign(), loginResponse.getNickname());
							finish();
						} else {
							ResUtils.showToast(loginResponse.getMessage());
						}
					} else {
						ResUtils.showToast(loginResponse.getMessage());
					}
				} else {
					ResUtils.showToast(loginResponse.getMessage());
				}
				break;
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId("niu_super_login_act"));
		initView();
	}

	protected void initView() {
		accountEdit = (EditText) findViewById(ResUtils.getId("niusuper_act_login_account_edt"));
		passwordEdit = (EditText) findViewById(ResUtils.getId("niusuper_act_login_password_edt"));
		loginButton = (Button) findViewById(ResUtils.getId("niusuper_act_login_btn"));

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// Input is trimmed first, so spaces alone count as empty, and the empty check runs
				// before the length check, so an empty password gets the empty-field toast.
				if (account.equals("") || password.equals("")) {
					ResUtils.showToast(ResUtils.getString("niu_super_toast_pwd_cannot_be_empty"));
				} else {
					// The range is 6 to 12 inclusive on the trimmed text: "abc12" (5) is rejected,
					// while " abc123 " becomes "abc123" (6) and passes.
					if (password.length() >= 6 && password.length() <= 12) {
						login(account, password, "");
					} else {
						ResUtils.showToast(ResUtils.getString("niu_super_toast_pwd_length_wrong"));
					}
				}

			}
		});
	}

	private void login(String username, String password,
			String verifyCode) {
		// 102 goes out before the request and 103 from whichever callback runs, so the two bracket
		// the request.
		HandlerUtils.sendMessage(handler, 102);
		// 组织请求参数
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", EncryptUtils.encode(username)));
		// Only the password goes through encrypt before encode; account and verify code get encode
		// alone.
		params.add(new BasicNameValuePair("password",EncryptUtils.encode(EncryptUtils.encrypt(password))));
		params.add(new BasicNameValuePair("verifycode",EncryptUtils.encode(verifyCode)));
		new HttpPostTask(ApiUrls.Endpoints.loginUrl, params,
				AppUtil.getContext(), new JsonCallback() {

			@Override
			public void onSuccess(JSONObject result)
					throws JSONException {
				HandlerUtils.sendMessage(handler, 103);

				Message message = handler.obtainMessage();
				message.what = 106;
				// The handler casts msg.obj back to JSONObject, so message 106 must carry one.
				message.obj = result;
				handler.sendMessage(message);
			}

			@Override
			public void onFailure() {
				HandlerUtils.sendMessage(handler, 103);
			}
		});
	}
}
