/*
 * Offers QQ and WeChat login as two stacked buttons. A tap closes the dialog and then hands the
 * tapped button's ePlatform, QQ or WX, to the listener.
 */
package com.yyb.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the player to log in with QQ or WeChat.
 */
public class YYBLoginView extends Dialog {
	public interface YYBLoginListener {
		void onClick(ePlatform ePlatform);
	}

	public YYBLoginView(Context context, boolean cancelable, final YYBLoginListener listener) {
		super(context);
		// When it isn't cancelable, back can't close it, so the player can only leave by picking a
		// platform.
		setCancelable(cancelable);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(platformButton(context, "QQ登录", ePlatform.QQ, listener));
		layout.addView(platformButton(context, "微信登录", ePlatform.WX, listener));
		setContentView(layout);
	}

	private Button platformButton(Context context, String text, final ePlatform platform,
			final YYBLoginListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the login flow the listener starts never finds
				// this dialog still showing.
				dismiss();
				listener.onClick(platform);
			}
		});
		return button;
	}
}
