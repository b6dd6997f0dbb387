/*
 * Network helpers: a connectivity check, blocking HTTP GET and form-POST calls, and a chain that
 * turns a response into text. getUtf8Text calls getResponseText, which asks getResponseEntity,
 * which in turn asks isResponseOk. Text is therefore read only from a non-null response with
 * status 200, and every other case yields null. The request methods return null without touching
 * the network when the URL or parameter list is empty, and exceptions from execution propagate to
 * the caller.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	private static final String TAG = NetworkUtils.class.getSimpleName();

	static int retryCount = 1;

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any network reported by getAllNetworkInfo is connected; a
		// missing service or a null array yields false.
		boolean bRet = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != conManager) {
			NetworkInfo[] net = conManager.getAllNetworkInfo();
			if (null != net) {
				for (int i = 0; i < net.length; i++) {
					if (net[i].isConnected()) {
						bRet = true;
						break;
					}
				}
			}
		}
		return bRet;
	}

	public static HttpResponse httpPost(String url, List<NameValuePair> paramList, String userAgent) throws Exception {
		HttpResponse response = null;
		// Both the URL and the parameter list must be non-empty, so a POST with no form fields is
		// never sent and null is returned.
		if (CommonUtils.isNotEmpty(url) && CommonUtils.isNotEmpty(paramList)) {
			HttpParams httpParams = new BasicHttpParams();// 设置连接超时和读取超时时间
			// The client allows 10 s to connect and 45 s of socket inactivity before a read times
			// out. A new client is built per call, so nothing is shared between requests.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 45000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost postRequest = new HttpPost(url);
			if (CommonUtils.isNotEmpty(userAgent)) {
				// The header is added under this exact name, and only when userAgent is non-empty.
				postRequest.addHeader("User-Agent1", userAgent);
			}
			// Parameters are sent as a UTF-8 URL-encoded form body.
			postRequest.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			response = httpClient.execute(postRequest);
		}
		return response;
	}

	public static HttpResponse httpGet(String url, String userAgent) throws Exception {
		HttpResponse response = null;
		if (CommonUtils.isNotEmpty(url)) {
			HttpParams httpParams = new BasicHttpParams();// 设置连接超时和读取超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 45000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet getRequest = new HttpGet(url);
			if (CommonUtils.isNotEmpty(userAgent)) {
				getRequest.addHeader("User-Agent1", userAgent);
			}
			response = httpClient.execute(getRequest);
		}
		return response;
	}

	public static boolean isResponseOk(HttpResponse response) {
		boolean bOk = false;
		try {
			if (CommonUtils.isNotNull(response)) {
				// Only status 200 counts as success; any other code, including other 2xx codes
				// such as 204, returns false. Exceptions while reading the status are caught and
				// also give false.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Logger.debug(TAG, "发送成功！");
					bOk = true;
				} else {
					Logger.debug(TAG, "发送失败:" + response.getStatusLine().toString());
				}
			} else {
				Logger.debug(TAG, "服务器无响应！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOk;
	}

	public static HttpEntity getResponseEntity(HttpResponse response) {
		HttpEntity entity = null;
		if (isResponseOk(response)) {
			// The entity is returned only after isResponseOk has passed.
			entity = response.getEntity();
		}
		return entity;
	}

	public static String getUtf8Text(HttpResponse response) throws IOException {
		return getResponseText(response, "UTF-8");
	}

	public static String getResponseText(HttpResponse response, String charset) throws IOException {
		String text = null;
		HttpEntity entity = getResponseEntity(response);
		if (CommonUtils.isNotNull(entity)) {
			try {
			    // ParseException is caught and leaves text null, but an IOException from reading
			    // the stream propagates to the caller.
			    text = EntityUtils.toString(entity, charset);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
}
