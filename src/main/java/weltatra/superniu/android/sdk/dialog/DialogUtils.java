/*
 * Builds and immediately shows an alert dialog with the given icon, title and message, plus a
 * single confirm button.
 */
package weltatra.superniu.android.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

import weltatra.superniu.android.sdk.util.CommonUtils;

public class DialogUtils {
	public static void showDialog(Context context, String title, String content, int iResId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iResId);
		builder.setTitle(title);
		builder.setMessage(content);
		// The button label is looked up by name in the app's own package, and the null listener
		// lets the button simply dismiss the dialog.
		builder.setPositiveButton(context.getString(CommonUtils.getStringId(context, context.getPackageName(), "weltatra_alipay_btn_Ensure")), null);
		builder.show();
	}
}
