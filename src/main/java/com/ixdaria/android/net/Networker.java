/*
 * Provides the app's HTTP layer as static helpers: XML-wrapped string posts over Apache
 * HttpClient, form and file posts, resumable download streams, music streams, and bitmap fetches
 * backed by a disk cache. Each network entry point first checks the shared IsConnect flag and
 * returns null, or returns at once, when it is false. Routing reads the integer "states" from the
 * NET_CONNECTION shared preferences into the static field states; the value 3 sends traffic
 * through the fixed HTTP proxy at CMWAP_PROXY:CMWAP_PORT, and any other value connects directly.
 * String posts pass through getRequestStr, which prefixes a header cached in the static header
 * buffer under lockObj until resetHeader clears it. Responses are decoded by getString, using the
 * charset that getContentCharSet takes from the Content-Type header.
 */
package com.ixdaria.android.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;

import com.ixdaria.android.datastore.dao.CachePicDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.CacheData;
import com.ixdaria.android.datastore.model.PlayerData;
import com.ixdaria.android.util.GZIP;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.TwoTuple;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Networker {

	static final String TAG = "Networker";
	private static final String CMWAP_PROXY = "10.0.0.172";
	private static final String CMWAP_HTTP = "http";
	private static final int CMWAP_PORT = 80;
	
	/**
	 * Request header built once by getRequestStr from SystemDao values and reused by every later
	 * post. It is guarded by lockObj, and it stays as built until resetHeader sets it back to
	 * null, so changed SystemDao values only reach the server after a reset.
	 */
	private static StringBuffer header = null;
	
	/**
	 * Monitor for every read and write of header, shared by getRequestStr and resetHeader.
	 */
	private static final Object lockObj = new Object();

	// httpclient
	public static int SoTimeout = 3000 * 10;
	public static int LogSoTimeout = 5000;
	/**
	 * ConnectionTimeout is 15000 ms and SocketBufferSize is 10240 bytes. SoTimeout above starts at
	 * 30000 ms, but retreiveConfig overwrites it with a value between 3500 and 9500 ms.
	 */
	public static final int ConnectionTimeout = 1000 * 15;
	public static final int SocketBufferSize = 1024 * 10;
	/**
	 * When false, every network method here returns null or returns at once without opening a
	 * connection. retreiveConfig sets it to false only for a player setting of 0.
	 */
	public static boolean IsConnect = true;
	public static int ConnectPort = 3;
	/**
	 * Number of extra attempts getMusicConnection makes while the content length stays unknown
	 * (-1). With 0, the first connection is returned as it is.
	 */
	public static int ReconnectTimes = 0;
	/**
	 * Last route value read from the NET_CONNECTION preferences. It is static and shared, and it
	 * is refreshed on each request before being compared with 3.
	 */
	public static int states = 0;

	
	/**
	 * Wraps post_properties in the cached XML header via getRequestStr, posts it as a string
	 * entity in the given encoding, and returns the decoded body. It returns null when IsConnect
	 * is false and throws ClientProtocolException for any status other than 200. If the first
	 * execute throws IOException, the request is sent once more through a direct client, and any
	 * exception from that second attempt reaches the caller.
	 */
	public static String httpPost(Context mContext, String urlpath, String encode, String post_properties) throws URISyntaxException, IOException {
		if (!IsConnect) {
			return null;
		}
		String result = "";
		
		SystemDao sdao = SystemDao.instance(mContext);

		HttpContext localContext = new BasicHttpContext();

		URL u = new URL(urlpath);
		HttpPost post = new HttpPost(u.toURI());
		Log.d(TAG, "executing request url >>" + post.getURI());

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// Header elements use the caller's encoding, while the content charset parameter is fixed
		// to utf-8; the body itself is encoded by the StringEntity below.
		HttpProtocolParams.setHttpElementCharset(params, encode);
		// The user agent is the stored phone model, or a single space when none is stored.
		HttpProtocolParams.setUserAgent(params, sdao.getPhoneModel() == null ? " "
				: sdao.getPhoneModel());
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpClientParams.setRedirecting(params, true);
		HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, SoTimeout);
		HttpConnectionParams.setSocketBufferSize(params, SocketBufferSize);
		// These params are attached to this request only, so each new DefaultHttpClient below
		// applies them on top of its own defaults.
		post.setParams(params);

		// post_properties must be non-null: getRequestStr returns null for null input, and
		// StringEntity rejects a null string.
		post_properties = getRequestStr(mContext, post_properties);
		// the request carries the session token, so only its length is logged
		Log.d(TAG, "executing request data length >>"
				+ (post_properties == null ? 0 : post_properties.length()));

		HttpEntity enti = new StringEntity(post_properties, encode);
		post.setEntity(enti);

		HttpResponse response = null;
		try {
			// The route is re-read from preferences on every call, so a change made elsewhere
			// takes effect on the next post.
			states = mContext.getSharedPreferences("NET_CONNECTION", Context.MODE_PRIVATE)
					.getInt("states", 0);
			Log.d(TAG, ">>executing connect network by..." + states);
			// 是否为GPRS方式上网。
			if (states == 3) {
				HttpClient httpclient = new DefaultHttpClient();
				HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PORT,CMWAP_HTTP);
				// This key is the string value of ConnRoutePNames.DEFAULT_PROXY, the same setting
				// httpPost4Login uses.
				httpclient.getParams().setParameter("http.route.default-proxy", proxy);
				response = httpclient.execute(post, localContext);
				Log.d(TAG, ">>connect network by gprs successful.");
			} else {
				HttpClient httpclient = new DefaultHttpClient();
				response = httpclient.execute(post, localContext);
			}

			Log.d(TAG, ">>executing connect default network successful");
		} catch (IOException e) {
			Log.d(TAG, ">>executing connect network...error:" + e.toString(), e);
			// Second attempt after an IOException: it always connects directly with no proxy,
			// whatever states held.
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(post, localContext);
		}

		if (response != null) {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();
				String respStatus = response.getStatusLine().toString();
				Log.d(TAG, "Response from target >>" + respStatus);
				if (entity != null) {
					Log.d(TAG, "Response content length: " + entity.getContentLength());
					// getString picks the decoding from the response charset parameter, falling
					// back to encode when there is none.
					result = getString(entity.getContent(), encode, getContentCharSet(entity));
					
				}
				Log.d(TAG, " response data>>>" + result);
				if (entity != null) {
					// Consuming the entity releases the underlying connection after the body has
					// been read into result.
					entity.consumeContent();
				}

			} else {
				throw new ClientProtocolException(" http response protocol error ");
			}

		} else {
			throw new IOException(" http response null ");
		}

		return result;
	}

	
	
	/**
	 * Sends the same wrapped request as the Context httpPost, but with fixed 10 s connect and read
	 * timeouts and a 10240-byte buffer. Here an IOException from execute is only logged: response
	 * stays null, and the method then throws IOException(" http response null ") instead of trying
	 * again.
	 */
	public static String httpPost4Login(Context mContext, String urlpath, String encode,
			String post_properties) throws URISyntaxException, IOException {
		if (!IsConnect) {
			return null;
		}
		String result = "";

		SystemDao sdao = SystemDao.instance(mContext);

		HttpContext localContext = new BasicHttpContext();

		URL u = new URL(urlpath);
		HttpPost post = new HttpPost(u.toURI());
		Log.d(TAG, "executing request url >>" + post.getURI());

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpProtocolParams.setHttpElementCharset(params, encode);
		HttpProtocolParams.setUserAgent(params, sdao.getPhoneModel() == null ? " "
				: sdao.getPhoneModel());
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpClientParams.setRedirecting(params, true);
		// These fixed values do not follow ConnectionTimeout or the configurable SoTimeout.
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 10);
		HttpConnectionParams.setSoTimeout(params, 1000 * 10);
		HttpConnectionParams.setSocketBufferSize(params, 1024 * 10);
		post.setParams(params);

		post_properties = getRequestStr(mContext, post_properties);
		// the request carries the session token, so only its length is logged
		Log.d(TAG, "executing request data length >>"
				+ (post_properties == null ? 0 : post_properties.length()));

		HttpEntity enti = new StringEntity(post_properties, encode);
		post.setEntity(enti);

		HttpResponse response = null;
		try {
			states = mContext.getSharedPreferences("NET_CONNECTION", Context.MODE_PRIVATE)
					.getInt("states", 0);
			Log.d(TAG, ">>executing connect network by..." + states);
			// 是否为GPRS方式上网。
			if (states == 3) {

				HttpClient httpclient = new DefaultHttpClient();
				HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PORT,
						CMWAP_HTTP);
				// Routes this client through the fixed proxy; the request params set above still
				// apply on top.
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
				response = httpclient.execute(post, localContext);
				Log.d(TAG, ">>connect network by gprs successful.");

			} else {
				HttpClient httpclient = new DefaultHttpClient();
				response = httpclient.execute(post, localContext);

			}

			Log.d(TAG, ">>executing connect default network successful");
		} catch (IOException e) {
			Log.d(TAG, ">>executing connect network...error:" + e.toString(), e);
		}

		if (response != null) {
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				String respStatus = response.getStatusLine().toString();
				Log.d(TAG, "Response from target >>" + respStatus);
				if (entity != null) {
					Log.d(TAG, "Response content length: " + entity.getContentLength());
					result = getString(entity.getContent(), encode, getContentCharSet(entity));
				}
				Log.d(TAG, " response data>>>" + result);
				if (entity != null) {
					entity.consumeContent();
				}

			} else {
				throw new ClientProtocolException(" http response protocol error ");
			}

		} else {
			throw new IOException(" http response null ");
		}

		return result;
	}

	
	/**
	 * Clears the cached header under lockObj, so the next getRequestStr rebuilds it from the
	 * current SystemDao values and connection state.
	 */
	public static void resetHeader() {
		synchronized (lockObj) {
			header = null;
		}
	}

	/**
	 * Posts properties as a URL-encoded form in the given encoding. It returns the decoded body on
	 * 200, null on any other status, and null when IsConnect is false. A fresh cookie store bound
	 * to the local context collects cookies for this request only; they are logged and then
	 * dropped. No proxy is configured, so states is not consulted.
	 */
	public static String httpPost(String urlpath, String encode, Properties properties) throws Exception {
		if (!IsConnect) {
			return null;
		}
		String result = "";

		HttpClient httpclient = new DefaultHttpClient();
		// Create local HTTP context
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		// Bind custom cookie store to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		URL u = new URL(urlpath); // 申明一个URL
		HttpPost post = new HttpPost(u.toURI());
		Log.i(TAG, "executing request >>" + post.getURI());
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpProtocolParams.setUserAgent(params, "HttpComponents/1.1");
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, SoTimeout);
		HttpConnectionParams.setSocketBufferSize(params, SocketBufferSize);
		if (properties != null) {
			Iterator<?> iter = properties.keySet().iterator();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			while (iter.hasNext()) {
				// Keys and values are cast to String, so a Properties entry holding any other type
				// throws ClassCastException.
				String key = (String) iter.next();
				String value = (String) properties.get(key);
				formparams.add(new BasicNameValuePair(key, value));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, encode);

			post.setEntity(entity);
		}
		// The params are set after the entity and before execute; either order works, as long as
		// they are set before execute.
		post.setParams(params);

		HttpResponse response = httpclient.execute(post, localContext);

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

			HttpEntity entity = response.getEntity();
			String respStatus = response.getStatusLine().toString();
			Log.i(TAG, "Response from target >>" + respStatus);
			if (entity != null) {
				Log.i(TAG, "Response content length: " + entity.getContentLength());
				result = getString(entity.getContent(), encode, getContentCharSet(entity));
			}

			// Cookie origin details
			List<Cookie> cookies = cookieStore.getCookies();
			int size = cookies.size();
			for (int i = 0; i < size; i++) {
				Log.d(TAG, "Local cookie: " + cookies.get(i));
			}

			if (entity != null) {
				entity.consumeContent();
			}

		} else {
			result = null;
		}

		return result;

	}

	/**
	 * Sends the single file at filePaths as the whole request body with the given content type; a
	 * null filePaths sends the post with no body. Unlike the form post, the body is read and
	 * returned whatever the status code is, so error pages come back as ordinary results.
	 */
	public static String httpMultiPost(String urlpath, String encode, String filePaths, String contentType)
			throws Exception {
		if (!IsConnect) {
			return null;
		}
		String result = "";

		HttpClient httpclient = new DefaultHttpClient();
		// Create local HTTP context
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		// Bind custom cookie store to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		URL u = new URL(urlpath); // 申明一个URL
		HttpPost post = new HttpPost(u.toURI());
		Log.i(TAG, "executing request >>" + post.getURI());
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Here the content charset follows encode instead of the fixed utf-8 the other posts use.
		HttpProtocolParams.setContentCharset(params, encode);
		HttpProtocolParams.setUserAgent(params, "HttpComponents/1.1");
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, SoTimeout);
		HttpConnectionParams.setSocketBufferSize(params, SocketBufferSize);
		if (filePaths != null) {

			File f = new File(filePaths);
			FileEntity entity = new FileEntity(f, contentType);

			post.setEntity(entity);
		}
		post.setParams(params);

		HttpResponse response = httpclient.execute(post, localContext);

		HttpEntity entity = response.getEntity();
		String respStatus = response.getStatusLine().toString();
		Log.i(TAG, "Response from target >>" + respStatus);
		if (entity != null) {
			Log.i(TAG, "Response content length: " + entity.getContentLength());
			// The response body is read into the result.
			result = getString(entity.getContent(), encode, getContentCharSet(entity));
		}

		// Cookie origin details
		List<Cookie> cookies = cookieStore.getCookies();
		int size = cookies.size();
		for (int i = 0; i < size; i++) {
			Log.d(TAG, "Local cookie: " + cookies.get(i));
		}

		if (entity != null) {
			entity.consumeContent();
		}

		return result;

	}

	/**
	 * Joins key_pair to path with the right separator. For example, "a?x=1" gives "a?x=1&Seg=0",
	 * "a?" gives "a?Seg=0", and "a" gives "a?Seg=0". A null path is returned as null. The "?"
	 * checks run on the untrimmed path, and trimming is applied just before concatenation.
	 */
	public static String appendUrlParam(String path, String key_pair) {
		if (path != null) {
			if (path.indexOf("?") != -1 && !path.endsWith("?")) {
				path = path.trim().concat("&" + key_pair);
			} else if (path.endsWith("?")) {
				path = path.trim().concat(key_pair);
			} else {
				path = path.trim().concat("?" + key_pair);
			}
		}

		return path;
	}

	/**
	 * Opens a download stream for path with a Seg parameter and returns it paired with whether the
	 * caller should append to file. It returns null when offline, when sizeDownload already
	 * reaches sizeTotal, or when getConnection yields no connection. If the download list entry at
	 * id has no positive total yet, the connection's content length is stored there.
	 */
	public static TwoTuple<InputStream, Boolean> getDownloadUrlConnection(String path, Context mContext,
			int id, long sizeDownload, File file, long sizeTotal) throws MalformedURLException, IOException {
		if (!IsConnect) {
			return null;
		}
		// For example, sizeDownload 500 with sizeTotal 500 returns null, while sizeDownload 0
		// always continues, even when sizeTotal is 0 or negative.
		if (sizeDownload > 0 && sizeDownload >= sizeTotal) {
			return null;
		}
		String file_url_path = null;
		InputStream is = null;
		boolean isAppend = false;

		Preferences pf = Preferences.instance();

		// 处理下载地址
		if (sizeDownload > 0) {
			// Seg=1 marks a continued download with bytes already on disk, and Seg=0 marks a fresh
			// one.
			file_url_path = Networker.appendUrlParam(path, "Seg=1");
		} else {
			file_url_path = Networker.appendUrlParam(path, "Seg=0");
		}

		Log.d(TAG , "states>>>>>>>>>>>>>>"+states);

		HttpURLConnection httpConnection = Networker.getConnection(file_url_path, mContext);

		if (httpConnection == null) {
			return null;
		}

		// id must be a valid index into the Preferences download list, or get throws
		// IndexOutOfBoundsException.
		if (pf.getDownloadList().get(id).getSizeTotal() <= 0) {
			int temp_count = httpConnection.getContentLength();// 文件大小
			if (temp_count > 0) {
				pf.getDownloadList().get(id).setSizeTotal(temp_count);
			}
		}

		// 根据实际已下载的大小设置 文件访问起始点
		if (sizeDownload > 0 && file.exists()) {
			// For example, sizeDownload 2048 yields the header value bytes=2048-. isAppend is set
			// only when the local file exists, so a missing file is handled as a fresh write.
			String sProperty = "bytes=" + sizeDownload + "-";
			httpConnection.setRequestProperty("RANGE", sProperty);
			isAppend = true;
		}

		is = httpConnection == null ? null : httpConnection.getInputStream();

		return new TwoTuple<InputStream, Boolean>(is, isAppend);
	}

	/**
	 * Returns the picture at path/name+istype when that file exists and decodes. Otherwise it
	 * downloads url_path, decodes it, and saves it on a background thread through the
	 * five-argument saveToLocalFile. It returns null when offline, when the download does not
	 * decode, and, after a download, for any istype other than ".big" or empty. IO failures
	 * propagate after the stream has been closed.
	 */
	public static Bitmap getRemoteAlbumBitmap(String url_path, final String istype,
			final String path, final String name, final Context mContext) throws IOException {
		if (!IsConnect) {
			return null;
		}
		Bitmap bitmap = null;
		Bitmap bitmap_small = null;
		if (url_path != null) {

			// The URL is decoded once with the platform default charset, for example "%20" becomes
			// a space, before it is used both for the connection and for nothing else.
			final String path_url = URLDecoder.decode(url_path);
			if (mContext != null) {
				// A local hit returns before any connection is opened, so cached pictures never
				// touch the network.
				bitmap = getLocalPicture(path, name, istype, mContext);
				if (bitmap != null) {
					Log.d(TAG , "picfromlocal");
					return bitmap;
				}
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				if (mContext != null) {
					conn = Networker.getConnection(path_url, mContext);
				}
				if (conn != null) {
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.connect();
					is = conn.getInputStream();
					Log.d(TAG , "the length of connection>>" + conn.getContentLength()
							/ 1000);
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						Log.d("PlayerActivity" ,
								"big bitmap is ok>>" + System.currentTimeMillis());

						final Bitmap bit = bitmap;
						// The save runs on its own thread, so the caller gets the bitmap without
						// waiting for the PNG writes and the rounded copy.
						new Thread() {
							@Override
							public void run() {
								Networker.saveToLocalFile(bit, istype, path, name, mContext);
							}
						}.start();

					} else {
						return null;
					}
				}
			} catch (IOException e) {
				throw e;
			} finally {
				if (is != null) {
					is.close();
				}
			}

			// only the big or untyped picture is handed back
			if (!istype.equals(".big") && !istype.equals("")) {
				bitmap = bitmap_small;
			}
		}

		return bitmap;
	}

	/**
	 * Follows the same cache-then-download flow as getRemoteAlbumBitmap, but the URL is decoded
	 * twice and the save runs on the calling thread before returning. A downloaded bitmap is
	 * returned for any istype.
	 */
	public static Bitmap getHomeBitmap(String remote_url, String istype, final String path,
			final String name, final Context mContext) throws IOException {
		if (!IsConnect) {
			return null;
		}
		Bitmap bitmap = null;
		if (remote_url != null) {

			final String path_url = URLDecoder.decode(remote_url);
			if (path_url != null) {
				// Second decoding, so a doubly encoded URL resolves fully: "%2520" becomes "%20"
				// after the first pass and a space after this one.
				final String real_url = URLDecoder.decode(path_url);

				if (mContext != null) {
					Log.d(TAG , "path>>>>>>>>" + path);
					Log.d(TAG , "name>>>>>>>>" + name);
					bitmap = getLocalPicture(path, name, istype, mContext);
					if (bitmap != null) {
						Log.d(TAG , "picfromlocal");
						return bitmap;
					}
				}
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					if (mContext != null) {
						conn = Networker.getConnection(real_url, mContext);
					}
					if (conn != null) {
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.connect();
						is = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						if (bitmap != null) {
							Networker.saveToLocalFile(bitmap, istype, path, name, mContext);
						} else {
							return null;
						}
					}
				} catch (IOException e) {
					throw e;
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Looks the decoded URL up in CachePicDao first and returns the cached file with istype
	 * appended if it exists and decodes. Otherwise it downloads the picture, and the four-argument
	 * saveToLocalFile writes it to the online cache, returning the original for an empty istype or
	 * the rounded copy otherwise. It returns null when offline or when the download does not
	 * decode.
	 */
	public static Bitmap getRemoteBitMap(String url_path, String istype, Context mContext)
			throws IOException {
		if (!IsConnect) {
			return null;
		}
		Bitmap bitmap_big = null;
		Bitmap bitmap = null;
		if (url_path != null) {
			final String path_url = URLDecoder.decode(url_path);
			if (mContext != null) {
				bitmap = getLocalPicture(path_url, istype, mContext);

				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				if (mContext != null) {
					conn = Networker.getConnection(path_url, mContext);
				}
				if (conn != null) {
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.connect();
					is = conn.getInputStream();
					bitmap_big = BitmapFactory.decodeStream(is);
					if (bitmap_big != null) {
						bitmap = saveToLocalFile(bitmap_big,path_url, istype, mContext);
					} else {
						return null;
					}
				}
			} catch (IOException e) {
				throw e;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Connects to the music URL, through the proxy when states is 3, optionally with a starting
	 * RANGE, then closes the stream in finally. Nothing is returned, and IO errors are only
	 * printed.
	 */
	public static void getMusic4static(final String file_url_path_music, Context mContext, int seconds) {
		Log.d(TAG, file_url_path_music);
		if (!IsConnect) {
			return;
		}

		InputStream is = null;
		URLConnection cn = null;
		URL url_mus = null;
		Proxy property = null;
		Networker.getStates(mContext);
		Log.d(TAG , "status>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + states);
		// 是否为GPRS方式上网
		if (states == 3) {
			Log.d(TAG, "time>>>>>>>>>>>>>"+System.currentTimeMillis());
			InetSocketAddress addr = new InetSocketAddress(CMWAP_PROXY, CMWAP_PORT);
			property = new Proxy(Proxy.Type.HTTP, addr); // HTTP
			try {

				url_mus = new URL(file_url_path_music);
				cn = (URLConnection) url_mus.openConnection(property);
				if (seconds > 0) {
					// seconds is written into the header as a byte offset: 30 gives bytes=30-, and
					// 0 or less sends no range header.
					String sProperty = "bytes=" + seconds + "-";
					cn.setRequestProperty("RANGE", sProperty);
				}
				cn.setConnectTimeout(Networker.ConnectionTimeout);
				cn.setReadTimeout(Networker.SoTimeout);
				
				Log.d(TAG, "time>>>>>>>>>>>>>"+System.currentTimeMillis());
				cn.connect();
				is = cn.getInputStream();

			} catch (IOException e1) {

				e1.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {

			try {

				url_mus = new URL(file_url_path_music);
				cn = (URLConnection) url_mus.openConnection();

				if (seconds > 0) {
					String sProperty = "bytes=" + seconds + "-";
					cn.setRequestProperty("RANGE", sProperty);
				}
				cn.setConnectTimeout(Networker.ConnectionTimeout);
				cn.setReadTimeout(Networker.SoTimeout);
				Log.d(TAG, "getMusic4static():time>>>>>>>>>>>>>"+System.currentTimeMillis()+" :ConnectionTimeout:"+Networker.ConnectionTimeout+" :SoTimeout: "+Networker.SoTimeout);
				cn.connect();
				is = cn.getInputStream();

			} catch (IOException e1) {

				e1.printStackTrace();

			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 获取音乐播放流
	 */
	public static TwoTuple<InputStream, Integer> getMusicConnection(String file_url_path_music,
			Context mContext, int seconds) throws IOException, MalformedURLException {
		// Returns the open stream paired with its content length. URL and IO errors propagate to
		// the caller, and null is returned when offline.
		Log.d("getMusicConnection" , "getMusicConnection>>" + file_url_path_music);
		if (!IsConnect) {
			return null;
		}
		InputStream is = null;
		URLConnection cn = null;
		URL url_mus = null;
		Proxy property = null;
		int mediaLength = 0;
		Networker.getStates(mContext);
		Log.d(TAG , "status>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + states);
		// 是否为GPRS方式上网
		if (states == 3) {
			InetSocketAddress addr = new InetSocketAddress(CMWAP_PROXY, CMWAP_PORT);
			property = new Proxy(Proxy.Type.HTTP, addr); // HTTP
			url_mus = new URL(file_url_path_music);
			cn = (URLConnection) url_mus.openConnection(property);
            Log.d(TAG, "time>>>>>>>>>>>>>"+System.currentTimeMillis());
            
			// As in getMusic4static, seconds becomes a byte offset, for example bytes=30-, and is
			// sent only when positive.
			if (seconds > 0) {
				String sProperty = "bytes=" + seconds + "-";
				cn.setRequestProperty("RANGE", sProperty);
			}
			
			cn.setConnectTimeout(Networker.ConnectionTimeout);
			cn.setReadTimeout(Networker.SoTimeout);
			
			Log.d(TAG, "getMusicConnection(1):time>>>>>>>>>>>>>"+System.currentTimeMillis()+" :ConnectionTimeout:"+Networker.ConnectionTimeout+" :SoTimeout: "+Networker.SoTimeout);
			
			cn.connect();
			is = cn.getInputStream();

		} else {
			url_mus = new URL(file_url_path_music);
			cn = (URLConnection) url_mus.openConnection();
			if (seconds > 0) {
				String sProperty = "bytes=" + seconds + "-";
				cn.setRequestProperty("RANGE", sProperty);
			}
			cn.setConnectTimeout(Networker.ConnectionTimeout);
			cn.setReadTimeout(Networker.SoTimeout);
			Log.d(TAG, "getMusicConnection(2):time>>>>>>>>>>>>>"+System.currentTimeMillis()+" :ConnectionTimeout:"+Networker.ConnectionTimeout+" :SoTimeout: "+Networker.SoTimeout);
			cn.connect();
			is = cn.getInputStream();

		}

		// While the length is unknown (-1), the connection is reopened up to ReconnectTimes times.
		// For example, ReconnectTimes 2 with lengths -1, -1, -1 gives two reopens, after which the
		// loop breaks and returns length -1. Reopens connect directly, without the proxy, range
		// header or timeouts set above.
		mediaLength = cn.getContentLength();
		int reConnect_times = 0;
		while (mediaLength == -1) {
			reConnect_times++;
			if (reConnect_times > Networker.ReconnectTimes) {
				break;
			}
			try {
				// The previous stream is closed before reopening, and any failure to close it is
				// ignored.
				is.close();
			} catch (Exception e) {
			}
			cn = new URL(file_url_path_music).openConnection();
			cn.connect();
			is = cn.getInputStream();
			mediaLength = cn.getContentLength();

		}
		return new TwoTuple<InputStream, Integer>(is, mediaLength);
	}

	/**
	 * Writes bitmap as PNG to path/name when istype is empty, or to path/name.big otherwise; for a
	 * non-empty istype it also writes a rounded copy from KXTUtil.getRoundRectBitmap to
	 * path/name.small. It returns silently on a blank name or when the directory or a file cannot
	 * be created, and IO errors are printed.
	 */
	private static void saveToLocalFile(Bitmap bitmap, String istype, String path, String name,
			Context context) {
		if (name == null || name.trim().equals("")) {
			return;
		}
		File file, filedic;
		OutputStream out = null;
		OutputStream outSmall = null;
		try {
			if (istype.equals("")) {
				file = new File(path + "/" + name);
			} else {
				file = new File(path + "/" + name + ".big");
			}
			// Missing parent directories are created first, and a failed mkdirs aborts the save
			// before any file is opened.
			filedic = new File(path);
			if (!filedic.exists()) {
				boolean v = filedic.mkdirs();
				if (!v) {
					return;
				}
			}
			if (!file.exists()) {
				boolean v1 = file.createNewFile();
				if (!v1) {
					return;
				} else {
					Log.d(TAG , "savealbumpic>>>>>." + file.getAbsolutePath());
				}
			}
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			if (!istype.equals("")) {
				// The rounded copy keeps the source width and height.
				Bitmap bm = KXTUtil.getRoundRectBitmap(context, bitmap, bitmap.getWidth(),
						bitmap.getHeight());
				if (bm != null) {
					File fileSmall = new File(path + "/" + name + ".small");
					if (!fileSmall.exists()) {
						boolean v1 = fileSmall.createNewFile();
						if (!v1) {
							return;
						} else {
							Log.d(TAG , "saveSmallAlbumpic>>>>>." + file.getAbsolutePath()
									+ ">>" + System.currentTimeMillis());
						}
					}
					outSmall = new FileOutputStream(fileSmall);
					bm.compress(Bitmap.CompressFormat.PNG, 100, outSmall);
					outSmall.flush();
					outSmall.close();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outSmall != null) {
				try {
					outSmall.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Stores bitmap in the SystemDao online cache under a name from KXTUtil.getRadomPicName(url)
	 * and records url with that base path in CachePicDao. For a non-empty istype, the rounded copy
	 * is written to the name plus ".small" and returned. It returns the input unchanged if no name
	 * is produced, and null if the directory or the file cannot be created.
	 */
	private static Bitmap saveToLocalFile(Bitmap bitmap, String url, String istype,
			Context mContext) {
		FileOutputStream out = null;
		Bitmap bm = bitmap;
		String file_name = KXTUtil.getRadomPicName(url);
		if (file_name == null) {
			return bm;
		}

		SystemDao ssd = SystemDao.instance(mContext);
		StringBuffer sb = new StringBuffer();
		sb.append(ssd.getOnlineCache()).append("/").append(file_name);
		// path_name is taken before ".small" is appended, so the stored record has no suffix and
		// getLocalPicture can add istype when reading.
		String path_name = sb.toString();
		if (!istype.equals("")) {
			sb.append(".small");
			bm = KXTUtil.getRoundRectBitmap(mContext, bitmap, bitmap.getWidth(),
					bitmap.getHeight());
		}
		try {
			File file = new File(sb.toString());
			File dir = new File(ssd.getOnlineCache());
			if (!dir.exists()) {
				boolean ismkdir = dir.mkdirs();
				if (!ismkdir) {
					bm = null;
					return bm;
				}
			}
			if (!file.exists()) {
				boolean v1 = file.createNewFile();
				if (!v1) {
					bm = null;
					return bm;
				}
			}
			out = new FileOutputStream(file);
			// If the rounding returned null, an empty file is still created and recorded.
			if (bm != null) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}

			out.flush();

			CachePicDao cpd = CachePicDao.instance(mContext);
			// The cache record is saved only after the write; an exception before this line skips
			// it.
			cpd.saveCachPic(new CacheData(0, url, path_name));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG , "url :" + url);
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {

				}
			}
		}
		return bm;
	}

	/**
	 * Refreshes states from preferences and opens an HttpURLConnection, through the proxy when
	 * states is 3, with the class timeouts. Any failure, including a non-HTTP URL failing the
	 * cast, is printed and yields null. The returned connection has not connected yet, so callers
	 * can still set request properties.
	 */
	private static HttpURLConnection getConnection(String path, Context mContext) {
		HttpURLConnection conn = null;
		states = mContext.getSharedPreferences("NET_CONNECTION", Context.MODE_PRIVATE)
				.getInt("states", 0);
		try {
			// 是否为GPRS方式上网
			if (states == 3) {
				InetSocketAddress addr = new InetSocketAddress(CMWAP_PROXY, CMWAP_PORT);
				Proxy property = new Proxy(Proxy.Type.HTTP, addr); // HTTP
				conn = (HttpURLConnection) new URL(path).openConnection(property);
				
			} else {
				conn = (HttpURLConnection) new URL(path).openConnection();
			}
			conn.setConnectTimeout(Networker.ConnectionTimeout);
			conn.setReadTimeout(Networker.SoTimeout);
		} catch (Exception e1) {
			e1.printStackTrace();
			conn = null;
		}

		return conn;
	}

	/**
	 * Copies the stored route into states for the music methods, which compare it with 3 right
	 * afterwards.
	 */
	private static void getStates(Context mContext) {
		states = mContext.getSharedPreferences("NET_CONNECTION", Context.MODE_PRIVATE)
				.getInt("states", 0);
	}

	/**
	 * Reads path/name+istype; for example, path "/a", name "x" and istype ".big" give "/a/x.big".
	 * It returns null when the file is missing or does not decode.
	 */
	private static Bitmap getLocalPicture(String path, String name, String istype, Context mContext) {
		Bitmap bitmap = null;
		File file = new File(path + "/" + name + istype);
		FileInputStream is = null;
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return bitmap;
	}

	/**
	 * Resolves the URL to a stored base path through CachePicDao, then reads that path with istype
	 * appended, for example ".small". It returns null when there is no record, no file, or no
	 * decodable image.
	 */
	private static Bitmap getLocalPicture(String path_url, String istype, Context mContext) {
		Bitmap bitmap = null;
		CachePicDao cpd = CachePicDao.instance(mContext);
		CacheData cd = cpd.queryCachePicByUrl(path_url);
		if (cd == null) {
			return null;
		}
		File file = new File(cd.getPath() + istype);

		FileInputStream is = null;
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return bitmap;
	}

	/**
	 * Reads the whole stream into a String. With no charset it decodes in strEncoding, and a
	 * charset containing "gzip" is unzipped with GZIPInputStream first. Otherwise one byte is
	 * probed: 0x01 sends the rest to GZIP.inflate, decoded with the platform default charset, and
	 * any other first byte uses the charset for the rest. Exceptions are printed, and whatever was
	 * read so far is returned.
	 */
	private static String getString(InputStream ins, String strEncoding, String content_encoding)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStreamReader br = null;
		GZIPInputStream gzin = null;

		char[] b = new char[1024];
		int len;
		try {

			if (content_encoding == null) {

				br = new InputStreamReader(ins, strEncoding);
			} else {
				// The match is case-insensitive and looks anywhere in the charset text, so "GZIP"
				// or "x-gzip" also count.
				if (content_encoding.toLowerCase().indexOf("gzip") > -1) {
					gzin = new GZIPInputStream(ins);
					br = new InputStreamReader(gzin, strEncoding);
				} else { // 非 gzip 格式 。

					byte[] firstByte = new byte[1];
					// This probe consumes one byte from ins before any reader is created on it.
					int readlength = ins.read(firstByte, 0, 1);

					if (readlength > 0 && firstByte[0] == 0x01) { // 进行了 cg 压缩 。

						byte[] buffer = new byte[1024];
						len = -1;
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						while ((len = ins.read(buffer, 0, 1024)) != -1) {
							bos.write(buffer, 0, len);
						}
						// If nothing follows the 0x01 marker, br stays null and the method returns
						// an empty string.
						if (bos != null && bos.size() > 0) {

							byte[] inflated = GZIP.inflate(bos.toByteArray(), 0);
							sb.append(new String(inflated));

							bos.close();
							return sb.toString();
						}

					} else { // 未进行压缩 。

						br = new InputStreamReader(ins, content_encoding);
					}

				}

			}

			// br is null only in the marker branch; every other branch reads here in 1024-char
			// chunks.
			if (br != null) {
				while ((len = br.read(b)) != -1) {
					sb.append(b, 0, len);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (gzin != null) {
					gzin.close();
				}
			} catch (Exception ee) {

			}
		}
		return sb.toString();
	}

	/**
	 * Builds the header, then content, then "</c>"; for example, content "<x/>" gives
	 * "<c><srqh>...</srqh><x/></c>". Null content returns null without building or touching the
	 * header.
	 */
	private static String getRequestStr(Context ctx, String content) {

		String result = null;
        if (content != null) {
            // the header holds the session token, so only its presence is logged
            Log.d(TAG, "<<header cached>>>>" + (header != null));
            SystemDao sDao = SystemDao.instance(ctx);
            StringBuffer sb = new StringBuffer();
            // The header is built and copied under the same lock, so resetHeader cannot clear it
            // while it is being appended.
            synchronized (lockObj) {
                if (header == null) {
                    header = new StringBuffer();
                    header.append("<c><srqh><c1>");
                    header.append(sDao.getClientVersion());
                    header.append("</c1><r2>");
                    header.append("G");
                    header.append("</r2><c2>");
                    header.append(sDao.getPhoneModel());
                    header.append("</c2><k1>");
                    Log.d("SystemData", ">>kid>>>" + sDao.getServerKid());
                    header.append(sDao.getServerKid());
                    header.append("</k1><e1>");
                    header.append(sDao.getPhoneNumber());
                    header.append("</e1><u1>");
                    header.append(sDao.getUserId());
                    header.append("</u1><t1>");
                    header.append(sDao.getServerToken());
                    header.append("</t1><ap>");
                    // The connection state is fixed into the cached header when it is built, so it
                    // changes only after resetHeader.
                    header.append(KXTUtil.getConnectionState(ctx));
                    header.append("</ap></srqh>");
                }
                sb.append(header);
            }

            sb.append(content);
            sb.append("</c>");
            result = sb.toString();
        }
		
		return result;

	}

	/**
	 * Returns the charset parameter of the first Content-Type element, or null; for example,
	 * "text/xml; charset=GBK" gives "GBK".
	 */
	private static String getContentCharSet(final HttpEntity entity) throws ParseException {
		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		return charset;
	}

	/**
	 * Maps stored player settings onto the shared static fields. Overtime 0, 1 and 2 give
	 * SoTimeout 3500, 6000 and 7500 ms, and any other value gives 9500. Isconnect 0 turns
	 * networking off and any other value turns it on. Reconnecttimes 0 to 2 pass through, and
	 * other values become 0. Nothing changes when no PlayerData is stored.
	 */
	private void retreiveConfig(Context ctx) {
		PlayerDao pdao = PlayerDao.instance(ctx);
		PlayerData pdata = pdao.getPlayerData();
		if (pdata != null) {
			switch (pdata.getKey_netset_overtime()) {
			case 0:
				Networker.SoTimeout = 3500;
				break;
			case 1:
				Networker.SoTimeout = 6000;
				break;
			case 2:
				Networker.SoTimeout = 7500;
				break;
			default:
				Networker.SoTimeout = 9500;
				break;
			}
			switch (pdata.getKey_netset_isconnect()) {
			case 0:
				Networker.IsConnect = false;
				break;
			case 1:
				Networker.IsConnect = true;
				break;
			default:
				Networker.IsConnect = true;
				break;
			}
			switch (pdata.getKey_netset_reconnecttimes()) {
			case 0:
				Networker.ReconnectTimes = 0;
				break;
			case 1:
				Networker.ReconnectTimes = 1;
				break;
			case 2:
				Networker.ReconnectTimes = 2;
				break;
			default:
				Networker.ReconnectTimes = 0;
				break;
			}
		}

	}

}
