/*
 * Checks DialogUtils.showDialog on a bare activity: the AlertDialog it shows has the given title
 * and message, and its positive button reads 确定.
 */
package weltatra.superniu.android.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
	@Test
	public void showsTitleTextAndTheOkButtonsWord() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DialogUtils.showDialog(activity, "提示", "订单已提交", 0);

		// Robolectric keeps the latest AlertDialog, so the test needs no handle back from
		// showDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("订单已提交", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
