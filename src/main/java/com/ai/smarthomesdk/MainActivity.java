/*
 * Runs an OAuth authorization-code login inside a WebView and hands the resulting tokens to the
 * caller. onCreate loads the authorize page, and the page's JavaScript returns the code through
 * the bridge object, which builds a token request and starts SendThread. SendThread posts that
 * request, parses the JSON reply into an AccessBean, calls the listener held in Utils and closes
 * the activity.
 */
package com.ai.smarthomesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * Read once when the class loads; paths are appended directly, so the value needs a trailing
	 * slash.
	 */
	private static final String URL=System.getProperty("smarthome.url", "http://203.0.113.10/appserver/");
	/**
	 * Already percent-encoded, so it is concatenated into both requests as is, and the token
	 * request's redirect_uri matches the authorize one.
	 */
	private static final String REDICTURL="http%3a%2f%2f203.0.113.10%3a8080%2fappserver%2fcodeCallBack";
	
	private WebView webview;
	String url;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(900,1000));
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new MyWebClient());
		url=URL+"oauth/authorize?client_id="+Utils.getClientId()+"&redirect_uri="+REDICTURL+"&response_type=code&scope=read";
		// The login page calls smarthome.clickOnAndroid(code) with the authorization code
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final String code) {
				// Bridge methods run on a WebView background thread, so the work is moved to the
				// UI thread, where the AsyncTask is started.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String body="client_id="+Utils.getClientId()+"&client_secret="+Utils.getClientSecret()+"&grant_type=authorization_code&code="+code+"&redirect_uri="+REDICTURL;
						Log.e("MainActivity", "=======code-----");
						new SendThread(body).execute();
					}
				});
			}
		}, "smarthome");
		
		setContentView(webview);
		webview.loadUrl(url);
	}

	class MyWebClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every navigation inside this WebView.
			return false;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			view.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
		}
	}
	
	class SendThread extends AsyncTask{
		String body;
		public SendThread(String body){
			this.body=body;
		}
		@Override
		protected Object doInBackground(Object... params) {
			String res = HttpUtils.sendDataByPost(URL+"oauth/token", body);
			Log.e("SendThread", "＝＝＝＝dd===");
			AccessBean bean=new AccessBean();
			try {
				// If the reply is not JSON, the exception is only printed and an empty bean still
				// goes to the listener; optString yields empty strings for missing keys.
				JSONObject json=new JSONObject(res);
				bean.setAccess_token(json.optString("access_token"));
				bean.setExpires_in(json.optString("expires_in"));
				bean.setRefresh_token(json.optString("refresh_token"));
				bean.setToken_type(json.optString("token_type"));
				bean.setScope(json.optString("scope"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs on the AsyncTask worker thread, and the activity finishes whether or not a
			// token came back.
			Utils.getListener().onResponse(bean);
			MainActivity.this.finish();
			return null;
		}
		
	}

}
