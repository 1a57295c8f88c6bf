/*
 * Wraps one DefaultHttpClient that every request reuses until reset swaps it for a new one.
 * makeHttpRequest chooses POST or GET from the method name, sends the params to match, and reads
 * the whole reply as UTF-8 text. Any failure becomes the fixed string "errore", which callers
 * compare against.
 */
package net.galrato.app.storage;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP requests returning the body as text; "errore" stands for a failed request.
 */
public final class ApiClient {

	private DefaultHttpClient httpClient = new DefaultHttpClient();

	/** Drops the current connection and starts over with a new client. */
	public void reset() {
		// Releases the old client's connections before the field points at a new client.
		httpClient.getConnectionManager().shutdown();
		httpClient = new DefaultHttpClient();
	}

	/**
	 * Sends the params as a form body for "POST", otherwise as the query string of a GET.
	 */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			HttpResponse response;
			if (method.equalsIgnoreCase("POST")) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = httpClient.execute(post);
			} else {
				// Example: params a=1 and b="x y" give url?a=1&b=x+y. With no params the URL is
				// sent unchanged, with no trailing "?".
				if (!params.isEmpty())
					url += "?" + URLEncodedUtils.format(params, "UTF-8");
				response = httpClient.execute(new HttpGet(url));
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "errore";
		}
	}
}
