package weltatra.superniu.android.sdk.activity;

import android.app.Activity;

/**
 * The base of the SDK's screens.
 */
public class NiuSuperBaseActivity extends Activity {
}
