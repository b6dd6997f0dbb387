/*
 * Builds a two-button quit dialog stacked vertically. Quit reports true and cancel reports false,
 * and either button closes the dialog before it tells the listener.
 */
package com.yyb.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks whether to quit: onClick(true) for quit, onClick(false) for cancel.
 */
public class YYBExitView extends Dialog {
	public interface YYBExitViewListener {
		void onClick(boolean isQuit);
	}

	public YYBExitView(Context context, boolean hasAccount, final YYBExitViewListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(choiceButton(context, "退出游戏", true, listener));
		layout.addView(choiceButton(context, "取消", false, listener));
		setContentView(layout);
	}

	private Button choiceButton(Context context, String text, final boolean isQuit,
			final YYBExitViewListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so a listener that shows the
				// next dialog or ends the game does so with this one already gone.
				dismiss();
				listener.onClick(isQuit);
			}
		});
		return button;
	}
}
