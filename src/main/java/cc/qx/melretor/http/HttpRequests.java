/*
 * Sends JSON requests over HTTP and turns the reply into a TRes through Gson. The public methods
 * call private helpers that each build a new DefaultHttpClient with the same timeouts, send a
 * single request, read the whole body as a string and shut the client's connection manager down in
 * finally. Exceptions are printed and swallowed at both levels, so callers see any failure only as
 * a null result.
 */
package cc.qx.melretor.http;

import cc.qx.melretor.http.bean.TRes;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequests {

	/**
	 * Serializes params to JSON, POSTs it, and parses the reply with the given type, which should
	 * describe a TRes; a null body from postJson reaches Gson, which returns null for null input,
	 * so the result is null.
	 */
	public static <T> TRes<T> postForObject(String url, Object params, Type type) {
		TRes<T> tRes = null;
		try {
			String json = postJson(url, params);
			tRes = new Gson().fromJson(json, type);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return tRes;
	}

	/**
	 * Builds a query from params, sends a GET and parses a non-null body with the given type; any
	 * failure gives null.
	 */
	public static <T> TRes<T> getForObject(String url,
			Map<String, String> params, Type type) {
		TRes<T> tRes = null;
		try {
			String json = getWithParams(url, params);
			if (json != null) {
				tRes = new Gson().fromJson(json, type);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return tRes;
	}

	/**
	 * Returns the raw response body, or null when there is no entity or the request fails; the
	 * HTTP status code is never checked, so error bodies are returned too.
	 */
	private static String postJson(String url, Object obj) {
		String result = null;
		HttpClient httpClient = null;
		try {
			final HttpParams httpParams = new BasicHttpParams();
			// Waits up to 10 s for a pooled connection, 10 s to connect and 20 s between reads on
			// the socket.
			ConnManagerParams.setTimeout(httpParams, 10 * 1000);
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
			httpClient = new DefaultHttpClient(httpParams);
			final HttpPost post = new HttpPost(url);

			post.addHeader("Accept", "application/json;charset=utf-8");
			post.addHeader("Content-Type", "application/json;charset=utf-8");

			final Gson gson = new Gson();
			final HttpEntity en = new StringEntity(gson.toJson(obj), "utf-8");//utf-8
			post.setEntity(en);
			
			final HttpResponse resp = httpClient.execute(post);
			final HttpEntity entity = resp.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity);
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down releases the per-call client's connections; no client is reused
			// between calls.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	private static String getWithParams(String url,
			Map<String, String> paramsMap) {
		HttpClient httpClient = null;
		String params = "";
		try {
			final HttpParams httpParams = new BasicHttpParams();
			ConnManagerParams.setTimeout(httpParams, 10 * 1000);
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
			httpClient = new DefaultHttpClient(httpParams);
			for (final String key : paramsMap.keySet()) {
				String value = paramsMap.get(key);
				value = URLEncoder.encode(value, "utf-8");//utf-8
				params += (key + "=" + value + "&");
			}
			
			final HttpGet httpRequest = new HttpGet(url + params);
			
			httpRequest.addHeader("Accept", "application/json;charset=utf-8");
			httpRequest.addHeader("Content-Type",
					"application/json;charset=utf-8");
			final HttpResponse resp = httpClient.execute(httpRequest);
			final HttpEntity entity = resp.getEntity();
			if (entity != null) {
				// 获取请求返回内容
				final String json = EntityUtils.toString(entity);
				return json;
			} else {
				return null;
			}

		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;

	}
}
