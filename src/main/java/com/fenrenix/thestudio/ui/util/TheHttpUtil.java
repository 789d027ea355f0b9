/*
 * Wraps one shared Apache HttpClient for plain GET requests that return the response body as text.
 * The constructor builds a thread-safe connection manager with http on port 80 and https on 443,
 * HTTP/1.1 and UTF-8 parameters, and a retry handler; if any step throws, it falls back to a
 * default client. getInstance lazily creates one shared instance, and HttpToolsGetMethod runs a
 * GET through the current client and reads the body with readstream. clear replaces the client
 * with a fresh default one, which drops the configured connection manager, timeouts and retry
 * handler.
 */
package com.fenrenix.thestudio.ui.util;

import android.util.Log;

import com.iqiyi.sdk.android.vcop.api.VCOPException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class TheHttpUtil {
	private HttpClient client;
	private HttpParams Parameters;
	
	/**
	 * Created on the first getInstance call and reused afterwards; the null check there is not
	 * synchronized.
	 */
	private static TheHttpUtil httptool = null;
	public static TheHttpUtil getInstance() {
		if (httptool == null) {
			httptool = new TheHttpUtil();
		}
		return httptool;
	}
	public TheHttpUtil(){
		try{
			// system trust store with default hostname verification
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			Parameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(Parameters, 10000);
			HttpConnectionParams.setSoTimeout(Parameters, 10000);
			HttpProtocolParams.setVersion(Parameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(Parameters, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(Parameters, registry);
			// These writes go into the same params object that the connection manager and the
			// client receive, so from here on it holds a 5 s connect timeout and a 15 s read
			// timeout instead of the 10 s values set above.
			HttpConnectionParams.setConnectionTimeout(Parameters, 5000);
			HttpConnectionParams.setSoTimeout(Parameters, 15000);
			// The cast on the next statement works because DefaultHttpClient extends
			// AbstractHttpClient. The handler retries a request up to three times, including
			// requests that were already sent, because its second argument is true.
			client = new DefaultHttpClient(ccm, Parameters);
			((AbstractHttpClient) client).setHttpRequestRetryHandler(
					new DefaultHttpRequestRetryHandler(3, true));
		}catch(Exception e){
			client = new DefaultHttpClient();
			Log.d("iqiyivcop", e.toString());
		}
	}
	
	public void clear(){
		client = new DefaultHttpClient();
	}
	
	public String HttpToolsGetMethod(String url) throws VCOPException{
		String resultString ;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = client.execute(httpGet);
			// The body is read whatever the status code, so an error page comes back as the result
			// string. Only I/O and protocol failures are wrapped in VCOPException.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				resultString = readstream(httpResponse.getEntity().getContent());
			}else {
				resultString = readstream(httpResponse.getEntity().getContent());
			}
		} catch (Exception e) {
			throw new VCOPException(e);
		}
		return resultString;
	}
	
	public static String readstream(InputStream in){
		BufferedReader reader = null;
		StringBuffer resultString = new StringBuffer();
		try{
			reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			String line = "";
			// Each line is preceded by a newline, so a non-empty body yields a string that starts
			// with '\n', e.g. "a\nb" becomes "\na\nb".
			while((line = reader.readLine()) != null){
				resultString.append('\n');
				resultString.append(line);
			}
		}catch (Exception ex) {
			Log.d("iqiyivcop", ex.toString());
			// The failure is logged and rethrown unchecked. When called from HttpToolsGetMethod,
			// its catch of Exception wraps it in VCOPException.
			throw new RuntimeException(ex);
		}
		return resultString.toString();
	}
}
