package com.fenrenix.thestudio.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * Opens a web page (an ad, or a link from a news page) in a WebView under a title bar.
 */
public class WebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FIXED_TITLE = "fixed_title";

    private TitleView mTitle;
    private WebView mWebView;
    /**
     * true keeps the title given by the caller; false shows the title of the loaded page.
     */
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mTitle = (TitleView) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        mFixedTitle = getIntent().getBooleanExtra(EXTRA_FIXED_TITLE, false);
        mTitle.setTitleText(NullSafe.nullToEmpty(getIntent().getStringExtra(EXTRA_TITLE)));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open in this same view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!mFixedTitle && ValidationUtils.isNotEmpty(title)) {
                    mTitle.setTitleText(title);
                }
            }
        });
        if (ValidationUtils.isNotEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before leaving the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public static void start(Context context, String url, String title, boolean fixedTitle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FIXED_TITLE, fixedTitle);
        context.startActivity(intent);
    }

    /**
     * The title bar follows the page's own title.
     */
    public static void startByUrl(Context context, String url) {
        start(context, url, "", false);
    }
}
