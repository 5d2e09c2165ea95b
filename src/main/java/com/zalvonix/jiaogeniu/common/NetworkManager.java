/*
 * Wraps the app's HTTP traffic: connectivity and proxy checks, a form-encoded POST whose Base64
 * reply is decoded, a multipart file upload, and a download written straight to a file.
 * SendAndWaitResponse turns a JSON request into query parameters, posts them, and reads the body
 * through getResponse. sendFile writes its own multipart body and reads the reply byte by byte.
 * detectProxy fills the shared mProxy field, and urlDownloadToFile calls it before each download.
 * connectTimeout, readTimeout and HOSTNAME_VERIFIER are instance fields read by these requests.
 */
package com.zalvonix.jiaogeniu.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.FormFile;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MiGBase64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
	Context mContext;
	final static String TAG = "NetworkManager";
	private static final String METHOD_POST = "POST";
	private static final String METHOD_GET = "GET";
	private static final int TIME_OUT = 6000; // 超时时间

	public NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * Copies the stream 1024 bytes at a time until read returns -1, then decodes the whole buffer
	 * with the platform default charset. It does not close the stream.
	 */
	private String getResponse(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return new String(bos.toByteArray());
	}

	/**
	 * * 详细步骤: * 1.判断是否有网络 * 2.获取连接管理器对象 * 3.获取网络的状态信息 * 4.判读是否有可用的网络
	 * 
	 * @param context
	 * @return true：有网络，false：无网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// 2.获取连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context

		.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 3.获取网络的状态信息 想要该权限 android.Manifest.permission.ACCESS_NETWORK_STATE
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// 4.判读是否有可用的网络，NetworkInfo结果可能为null，要注意防止空指针
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * Sets mProxy to an HTTP proxy only when the active network is available, is mobile, and the
	 * system reports a default proxy host. Otherwise mProxy keeps its earlier value, which starts
	 * as null.
	 */
	public void detectProxy() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null && network.isAvailable()) {
			if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();

				if (proxyHost != null) {
					InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
					mProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
				}
			}
		}
	}

	/**
	 * Written only by detectProxy, so it stays null until a mobile network with a default proxy is
	 * seen.
	 */
	Proxy mProxy = null;

	/**
	 * Returns "0" unless the server answers 200, in which case it returns the Base64-decoded body.
	 * Every caught failure is printed and also yields "0".
	 */
	public String SendAndWaitResponse(String serverUrl, String requestJson, int i_type, int r_type, boolean same_url) {
		String result = "0";
		StringBuffer params1 = new StringBuffer();
		params1.append(serverUrl).append("?");
		JSONObject json = null;
		try {
			json = new JSONObject(requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) { // 只确保不为空
			Map<String, Object> params = JSONReader.jsonToMap(json);
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				params1.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		// Drops the trailing '&', or the '?' itself when the JSON had no entries, so params1 never
		// ends in a separator.
		params1.deleteCharAt(params1.length() - 1);
		System.out.println("path=" + params1.toString());
		// This alternative URL carries the whole JSON as one Base64 line in requestData, with
		// i_type fixed at 2.
		final StringBuffer sb = new StringBuffer();
		sb.append(serverUrl).append("?");
		sb.append("requestData=").append(MiGBase64.encodeOneLine(json.toString())).append("&");
		sb.append("i_type=2");
		System.out.println("json=" + json.toString());
		// The POST body is the full params1 string, server URL included, and Content-Length is its
		// byte count.
		byte[] b = params1.toString().getBytes();
		try {
			URL url = null;
			// When same_url is true the request goes to the query-string URL itself; when false it
			// goes to the Base64 requestData URL.
			if (!same_url) {
				url = new URL(sb.toString());
				System.out.println("base63PathStr=" + sb.toString());
			} else {
				url = new URL(params1.toString());
			}
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// For HTTPS, installs a fresh TLS context with no client keys and checks the hostname
			// with the verifier held in HOSTNAME_VERIFIER.
			if (urlConnection instanceof HttpsURLConnection) { // https的处理
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(new KeyManager[0], null, new SecureRandom()); // 平台默认的TrustManager
				SSLSocketFactory factory = sc.getSocketFactory();
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(factory);
				((HttpsURLConnection) urlConnection).setHostnameVerifier(HOSTNAME_VERIFIER);
			}
			urlConnection.setConnectTimeout(connectTimeout);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Content-Length", String.valueOf(b.length));
			OutputStream outStream = urlConnection.getOutputStream();
			outStream.write(b);
			outStream.flush();
			outStream.close();
			// Any other status leaves result at "0", and the error stream is not read.
			if (urlConnection.getResponseCode() == 200) {
				result = MiGBase64.decode(getResponse(urlConnection.getInputStream()));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the Base64 requestData URL, since same_url is false.
	 */
	public String SendAndWaitResponse(String serverUrl, String requestJson) {
		return SendAndWaitResponse(serverUrl, requestJson, 0, 0, false);
	}

	/**
	 * Posts the text fields and every listed file as multipart/form-data with the fixed boundary
	 * "######". Each map in fl must hold "file" (the path) and "key" (the form field name).
	 * Exceptions propagate to the caller.
	 */
	public String sendFile(String _serverUrl, String requestJson, ArrayList<Map<String, String>> fl, int i_type, int r_type) throws Exception {
		String info;
		// requestData is Base64-encoded unless i_type is 2, in which case requestJson is sent as
		// given.
		if (i_type != 2) {
			info = MiGBase64.encode(requestJson);
		} else
			info = requestJson;
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", info);
		params.put("i_type", String.valueOf(i_type));
		params.put("r_type", String.valueOf(r_type));
		// soft_type and dev_type come from string resources, so the context must supply them.
		params.put("soft_type", mContext.getResources().getString(R.string.soft_type));
		params.put("dev_type", mContext.getResources().getString(R.string.dev_type));
		FormFile[] formFiles = new FormFile[fl.size()];
		for (int i = 0; i < fl.size(); i++) {
			// Each file is read fully into memory, sized by available(), before the connection is
			// opened.
			FileInputStream fInStream = new FileInputStream(new File(fl.get(i).get("file")));
			byte[] fileDate = new byte[fInStream.available()];
			fInStream.read(fileDate);
			fInStream.close();
			formFiles[i] = new FormFile(fl.get(i).get("file"), fileDate, fl.get(i).get("key"), "application/octet-stream");
		}
		URL uri = new URL(_serverUrl);
		HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=######");
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		// HashMap has no fixed iteration order, so the text parts may be written in any order.
		Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String strr = params.get(key);
			outStream.writeBytes("--" + "######" + "\r\n");
			outStream.writeBytes("Content-Disposition: form-data; " + "name=\"" + key + "\"" + "\r\n");
			outStream.writeBytes("\r\n");
			outStream.writeBytes(strr);
			outStream.writeBytes("\r\n");
		}
		// 添加文件
		if (formFiles != null && formFiles.length > 0) {
			for (int i = 0; i < formFiles.length; i++) {
				outStream.writeBytes("--" + "######" + "\r\n");
				outStream.writeBytes("Content-Disposition: form-data; " + "name=\"" + formFiles[i].getFormname() + "\"; " + "filename=\""
						+ formFiles[i].getFilname() + "\"" + "\r\n");
				outStream.writeBytes("\r\n");
				outStream.write(formFiles[i].getData());
				outStream.writeBytes("\r\n");
			}
			// The closing boundary "--######--" ends the multipart body.
			outStream.writeBytes("--" + "######" + "--" + "\r\n");
			outStream.flush();
			// 得到服务器返回的内容
			InputStream in = conn.getInputStream();
			StringBuffer sb = new StringBuffer();
			int ch = 0;
			// Each response byte is cast to one char, then the text is trimmed and Base64-decoded.
			while ((ch = in.read()) != -1) {
				sb.append((char) ch);
			}
			outStream.close();
			return MiGBase64.decode(sb.toString().trim());// 去除前后空格的返回内容
		} else {
			return "";
		}
	}

	/**
	 * SendAndWaitResponse and urlDownloadToFile use this as the connect timeout; readTimeout
	 * applies only to downloads.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;// milliseconds
	/**
	 * The platform default verifier, set on HTTPS connections in SendAndWaitResponse.
	 */
	HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Streams the URL body into filename and returns true. Any IOException, including a failed
	 * connect, returns false. The mContext parameter shadows the field.
	 */
	public boolean urlDownloadToFile(Context mContext, String strURL, String filename) {
		detectProxy();
		try {
			URL url;
			url = new URL(strURL);

			byte[] buffer = new byte[1024];
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);// milliseconds
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			int len = 0;
			File file = new File(filename);
			// createNewFile returns false when the file already exists, and FileOutputStream then
			// overwrites it from the start.
			file.createNewFile();// 先创建文件
			FileOutputStream fos = new FileOutputStream(file);
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
