/*
 * Shows an agreement page in a web view under a header whose left button closes the screen. The
 * layout is set in onCreate, initWidget looks up the web view and setWidgetState configures it and
 * starts the load, so setWidgetState depends on the view found in initWidget.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.ui.activity.BaseActivity;

/**
 *   协议界面
 */
public class AgreementActivity extends BaseActivity {

	/**
	 * Web view from the layout; stays null until initWidget has looked it up.
	 */
	private WebView act_agreement_wv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agreement);
	}
	

	@Override
	protected void initHeader() {
		showLeftButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleTxt(R.string.act_register_agreement_str);
	}

	@Override
	protected void initWidget() {
		act_agreement_wv = (WebView) findViewById(R.id.act_agreement_wv);	
	}

	@Override
	protected void setWidgetState() {
		act_agreement_wv.getSettings().setJavaScriptEnabled(true);
		act_agreement_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		act_agreement_wv.setWebViewClient(new MyWebviewCient());
		act_agreement_wv.setWebChromeClient(new WebChromeClient());
		// Loads without the cache, so each visit fetches the current page text rather than a
		// stored copy.
		act_agreement_wv.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		act_agreement_wv
				.getSettings()
				.setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		act_agreement_wv.setHorizontalScrollBarEnabled(false);
		act_agreement_wv.setVerticalScrollBarEnabled(false);
		// Keeps the platform's default user agent and appends a fixed suffix, so the server sees
		// the normal browser identity plus this extra token.
		String USER_AGENT_STRING = act_agreement_wv.getSettings()
				.getUserAgentString() + " Rong/2.0";
		act_agreement_wv.getSettings().setUserAgentString(USER_AGENT_STRING);
		act_agreement_wv.getSettings().setSupportZoom(false);
		act_agreement_wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		act_agreement_wv.getSettings().setLoadWithOverviewMode(true);
		act_agreement_wv.loadUrl("http://www.app-host.example/privacy");

	}
	/**
	 * Hands every request to the default handling, so no request is replaced.
	 */
	public class MyWebviewCient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}
}
