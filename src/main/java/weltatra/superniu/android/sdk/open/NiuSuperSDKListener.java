/*
 * The single callback through which the SDK reports every outcome back to the game.
 */
package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

/**
 * The game's listener: msg is the outcome's code, and bundle holds its text under "supersdkmsg".
 */
public interface NiuSuperSDKListener {
	void finishProcess(int msg, Bundle bundle);
}
