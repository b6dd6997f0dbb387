/*
 * Posts a one-field form with HttpPostTask to the loopback SdkServer and checks which callback it
 * ends in: onSuccess with the parsed reply, or onFailure on a non-200 status or with no connected
 * network. Each test starts the server first, which clears its records and points the task at it.
 */
package weltatra.superniu.android.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import example.sdkserver.SdkServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weltatra.superniu.android.sdk.core.ApiUrls;
import weltatra.superniu.android.sdk.net.callback.JsonCallback;

@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<BasicNameValuePair> form = Arrays.asList(new BasicNameValuePair("appid", "7"));
	private SdkServer server;

	/** What the task told its callback: the reply, or null for a failure. */
	private final JSONObject[] outcome = new JSONObject[1];
	/**
	 * JUnit builds a new instance for every test, so the latch and outcome start fresh each time;
	 * a count of one lets either callback release post.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	private final JsonCallback callback = new JsonCallback() {
		@Override
		public void onSuccess(JSONObject object) {
			outcome[0] = object;
			done.countDown();
		}

		@Override
		public void onFailure() {
			done.countDown();
		}
	};

	@Before
	public void startServer() throws Exception {
		server = SdkServer.start();
	}

	/**
	 * Constructing the task is enough to send the request. A null return means onFailure ran,
	 * because only onSuccess sets outcome.
	 */
	private JSONObject post(String url) throws InterruptedException {
		new HttpPostTask(url, form, context, callback);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return outcome[0];
	}

	@Test
	public void aJsonReplyReachesOnSuccessAndTheFormReachesTheServer() throws Exception {
		assertEquals(1, post(ApiUrls.Endpoints.deviceUrl).getInt("code"));
		assertEquals("7", server.received("/super/device").get(0).form.get("appid"));
	}

	@Test
	public void aStatusOtherThan200EndsInOnFailure() throws Exception {
		// The server answers 404 to any path it does not handle, and noticeUrl must lead to one of
		// those.
		assertEquals(null, post(ApiUrls.Endpoints.noticeUrl));
	}

	@Test
	public void withoutNetworkNothingIsSentAndItEndsInOnFailure() throws Exception {
		// Every network the connectivity service reports is marked disconnected. The empty server
		// record below then shows that the task gave up before sending.
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}

		assertEquals(null, post(ApiUrls.Endpoints.deviceUrl));
		assertTrue(server.received("/super/device").isEmpty());
	}
}
