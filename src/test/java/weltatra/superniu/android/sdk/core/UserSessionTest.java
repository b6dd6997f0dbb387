/*
 * Fixes UserSession's rules for its static singleton. restoreSession keeps the setup values, such
 * as login type, channel and role name, but clears the login data and sets the retry count back to
 * 0. An empty or null channel reads back as the default.
 */
package weltatra.superniu.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
	@Test
	public void restoreKeepsTheSettingsAndDropsTheLogin() {
		UserSession session = UserSession.getInstance();
		session.setLoginType(3);
		session.setUsername("key");
		session.setChannel("yyb");
		session.setFloatVisible(false);
		session.setInitialized(true);
		session.setRoleName("剑客");
		session.setToken("token");
		session.setExtData("account");
		session.setGameOrder("role-7");
		session.setRetryCount(2);

		// The values are then read through getInstance again, so the checks see whatever the
		// restore left as the session.
		UserSession.restoreSession();

		UserSession restored = UserSession.getInstance();
		assertEquals(3, restored.getLoginType());
		assertEquals("key", restored.getUsername());
		assertEquals("yyb", restored.getChannel());
		assertFalse(restored.isFloatVisible());
		assertTrue(restored.isInitialized());
		assertEquals("剑客", restored.getRoleName());
		// Token, extData and game order are the login's data, so all three read as null after the
		// restore.
		assertNull(restored.getToken());
		assertNull(restored.getExtData());
		assertNull(restored.getGameOrder());
		assertEquals(0, restored.getRetryCount());
	}

	@Test
	public void anEmptyChannelReadsAsTheDefault() {
		// Both empty and null fall back to nnwl, so getChannel never gives either of them.
		UserSession.getInstance().setChannel("");
		assertEquals("nnwl", UserSession.getInstance().getChannel());
		UserSession.getInstance().setChannel(null);
		assertEquals("nnwl", UserSession.getInstance().getChannel());
	}
}
