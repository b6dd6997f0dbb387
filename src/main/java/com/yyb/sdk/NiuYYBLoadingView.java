/*
 * Shows the given message as the whole content of a plain dialog, padded 40 pixels per side;
 * cancelable decides whether back can close it.
 */
package com.yyb.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Shows a message while the SDK waits on its server.
 */
public class NiuYYBLoadingView extends Dialog {
	public NiuYYBLoadingView(Context context, String msg, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		TextView text = new TextView(context);
		text.setPadding(40, 40, 40, 40);
		text.setText(msg);
		setContentView(text);
	}
}
