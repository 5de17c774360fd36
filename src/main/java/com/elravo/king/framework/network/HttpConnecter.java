/*
 * Handles the app's HTTP traffic. post sends a signed body over HTTPS and returns the response
 * text. The two download overloads fetch a URL through the shared HttpClient into a ".tmp"
 * sibling, renamed onto the target only after the body is written. The Handler overload also posts
 * percentage progress, stops when BaseActivity.cancelDownLoad is set, and is synchronized so such
 * downloads run one at a time. When Assembly.debugMode is on, request and response bodies are also
 * passed to LogRecorder.
 */
package com.elravo.king.framework.network;

import android.os.Handler;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.log.LogRecorder;
import com.elravo.king.framework.util.SignUtil;
import com.elravo.king.framework.util.UserAgentUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络连接
 * 
 * 
 */
public class HttpConnecter {
	/**
	 * Returns the UTF-8 body for status 200–399 and null otherwise. Network errors and timeouts
	 * propagate to the caller. actionUrl must open an HTTPS connection because of the cast;
	 * signStr is not read.
	 */
	public static String post(String actionUrl, String postStr, String signStr)
			throws Exception {
		URL url = new URL(actionUrl);

		// 初始化TLS上下文，使用系统默认的证书校验
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		sslcontext.init(null, null, null);
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

		// A read over 10 s or a connect over 3 s throws.
		conn.setReadTimeout(10000); //10秒
		conn.setConnectTimeout(3 * 1000); //3秒

		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");

		conn.setRequestProperty("Charsert", "UTF-8");
		
		// SignUtil.sign derives the sid, t, sign and agent header values from postStr, so these
		// headers belong to this exact body.
		HashMap<String, String> headers = SignUtil.sign(postStr);
		conn.setRequestProperty("X-KGW-SID", headers.get("sid"));
		conn.setRequestProperty("X-KGW-T", headers.get("t"));
		conn.setRequestProperty("X-KGW-SIGN", headers.get("sign"));
		conn.setRequestProperty("X-KGW-AGENT", headers.get("agent"));
		conn.setRequestProperty("X-KGW-UID", Ifa.X_KGW_UID);
		conn.setRequestProperty("User-Agent", UserAgentUtil.getUserAgentInfo());
		
		BufferedOutputStream writer = new BufferedOutputStream(
				conn.getOutputStream());

		LogDebugger.println("HTTP postStr:" + postStr);
		
		if (Assembly.debugMode) {
			// 记录请求内容
			LogRecorder.addLog(postStr, false);
		}

		// The body is written and closed before getResponseCode, which completes the request and
		// reads the status.
		writer.write(postStr.getBytes());
		writer.flush();
		writer.close();

		int responseCode = conn.getResponseCode();
		LogDebugger.println("HTTP responseCode:" + responseCode);
	
		InputStream is = null;
		// For example, a 302 still has its body read and returned, while a 404 or 500 returns null
		// without reading.
		if (responseCode >= HttpURLConnection.HTTP_OK
				&& responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
			is = conn.getInputStream();

			StringBuilder resultData = new StringBuilder();
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			int respInt;
			// Reads one decoded character at a time until end of stream.
			while ((respInt = reader.read()) != -1) {
				resultData.append((char) respInt);
			}

			LogDebugger.println("Response string:" + resultData.toString());

			if (Assembly.debugMode) {
				// 记录访问结果
				LogRecorder.addLog(resultData.toString(), true);
			}

			return resultData.toString();
		}

		return null;
	}
	
	public static synchronized boolean download(final File file, final String url, final Handler handler) {
		LogDebugger.println("HTTP DOWNLOAD: " + url.toString());
		boolean result = false;
		
		// Only an existing directory at the path aborts; an existing regular file does not stop
		// the download.
		if (file.exists() && file.isDirectory()) {
			LogDebugger.println("DOWNLOAD FAILURE: file exist");
			result = false;
		} else {
			// Missing parent directories are created so the tmp file can be opened beside the
			// target.
			file.getParentFile().mkdirs();

			File tmp = new File(file.getAbsolutePath() + ".tmp");
			OutputStream os = null;
			InputStream is = null;
			try {

				HttpClient hc = HttpClientHelper.getHttpClient();
				// Create connection timeouts
				hc.getParams().setParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
				hc.getParams().setParameter(
						HttpConnectionParams.SO_TIMEOUT,
						60000);

				HttpGet mHttpGet = new HttpGet(url);
				HttpResponse response = hc.execute(mHttpGet);
				
				LogDebugger.println("HTTP DOWNLOAD: code:"
						+ response.getStatusLine().getStatusCode());
				
				// Any status other than 200 returns false without creating the tmp file.
				if (response.getStatusLine().getStatusCode() == 200) {
					tmp.createNewFile();

					is = response.getEntity().getContent();
					os = new BufferedOutputStream(new FileOutputStream(tmp));
					
					// The percentage uses this length; for 512000 bytes, 256000 downloaded gives
					// 50.
					long totalSize = response.getEntity().getContentLength();
					
					// 获取
					byte[] bytes = new byte[2048];
					int len = is.read(bytes);
					long downloadSize = 0;

					// 写入
					while (len != -1) {
						downloadSize += len;
						if (handler != null) {
							// 发出下载进度消息(what = 15)
							handler.sendMessage(handler.obtainMessage(
									15,
									(int) (downloadSize / (float) totalSize * 100)));
						}

						os.write(bytes, 0, len);
						len = is.read(bytes);

						// Cancellation is checked after each chunk is written; the shared flag is
						// not reset here.
						if(BaseActivity.cancelDownLoad) {
							break;
						}
					}

					// A cancelled download deletes the partial tmp file and reports false, leaving
					// the target untouched.
					if(BaseActivity.cancelDownLoad) {
						result = false;
						tmp.delete();
					} else {
						tmp.renameTo(file);
						result = true;
					}
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				// Both streams are closed on every path; close errors are printed and do not
				// change the result.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if (result) {
			LogDebugger.println("DOWNLOAD SUCCESS: file path:"
					+ file.getAbsolutePath());
		}
		
		return result;
	}
	
	/**
	 * Same flow as the Handler overload, but without progress or cancellation, with a 4096-byte
	 * buffer, and not synchronized.
	 */
	public static boolean download(final File file, final String url) {
		LogDebugger.println("HTTP DOWNLOAD: " + url.toString());
		boolean result = false;
		
		if (file.exists() && file.isDirectory()) {
			LogDebugger.println("DOWNLOAD FAILURE: file exist");
			result = false;
		} else {
			file.getParentFile().mkdirs();

			File tmp = new File(file.getAbsolutePath() + ".tmp");
			OutputStream os = null;
			InputStream is = null;
			try {
				HttpClient hc = HttpClientHelper.getHttpClient();
				// Create connection timeouts
				hc.getParams().setParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
				hc.getParams().setParameter(
						HttpConnectionParams.SO_TIMEOUT,
						60000);

				HttpGet mHttpGet = new HttpGet(url);
				HttpResponse response = hc.execute(mHttpGet);
				
				LogDebugger.println("HTTP DOWNLOAD: code:"
						+ response.getStatusLine().getStatusCode());
				
				if (response.getStatusLine().getStatusCode() == 200) {
					tmp.createNewFile();

					is = response.getEntity().getContent();
					os = new BufferedOutputStream(new FileOutputStream(tmp));

					byte[] bytes = new byte[4096];
					int len = is.read(bytes);
					while (len != -1) {
						// 写入
						os.write(bytes, 0, len);
						len = is.read(bytes);
					}

					tmp.renameTo(file);
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if (result) {
			LogDebugger.println("DOWNLOAD SUCCESS: file path:"
					+ file.getAbsolutePath());
		}
		
		return result;
	}
}
