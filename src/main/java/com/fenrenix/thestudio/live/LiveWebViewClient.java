/*
 * Sets up a WebView for a live or recorded video and turns taps on the page's own fullscreen
 * button into a native fullscreen request. One second after each page finish it injects a script
 * that adds a click listener to that button, and the listener calls a JavaScript bridge. The
 * bridge posts to a main-looper Handler, which calls the listener's onFullScreenRequested. The
 * script is injected only once until setInjectionJs(false) clears the flag.
 */
package com.fenrenix.thestudio.live;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.lang.ref.WeakReference;

public class LiveWebViewClient extends WebViewClient {

    /**
     * Message codes for the handler: one for a fullscreen tap coming from the page, one for the
     * delayed script injection.
     */
    private static final int FULL_SCREEN = 10000;
    private static final int INJECTION_JS = 10001;

    private String TAG = "LiveWebviewClient";

    private WebView mWebView;
    /**
     * Set after the first injection so later page finishes do not add a second click listener;
     * mIsLive picks which page element the script targets.
     */
    private boolean mIsInjectionJs = false;
    private boolean mIsLive = false;

    private LiveWebViewListener mListener;

    private final LiveWebViewHandler mLiveWebviewHandler;

    public LiveWebViewClient(WebView view, LiveWebViewListener listener, boolean isLive) {
        mListener = listener;

        // Created before init, because the bridge registered in init posts to it.
        mLiveWebviewHandler = new LiveWebViewHandler(this);
        mIsLive = isLive;

        init(view);
    }

    private void init(WebView view) {
        mWebView = view;
        mWebView.setWebViewClient(this);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // WebView calls bridge methods on a background thread, so this method only posts a
        // message; the listener then runs on the main thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void fullscreen() {
                mLiveWebviewHandler.sendEmptyMessage(FULL_SCREEN);
                Logger.debug(TAG, "fullscreen");
            }
        }, "ooallstar");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (ValidationUtils.isNotNull(mListener)) {
            mListener.onPageLoaded();
        }
        // Injection runs through the handler one second after each page finish, on the main thread
        // where loadUrl is called.
        mLiveWebviewHandler.sendEmptyMessageDelayed(INJECTION_JS, 1000);
    }

    public void fullScreenByJs() {
        try {
            if (!mIsInjectionJs) {
                String fullScreenJs;
                // Live pages hook the first element with class heyi_p_fullscreen_btn; other pages
                // hook the third x-control-btn element, at index 2.
                if (mIsLive) {
                    fullScreenJs = "javascript:document.getElementsByClassName('heyi_p_fullscreen_btn')[0].addEventListener('click',function(){ooallstar.fullscreen();return false;});";
                } else {
                    fullScreenJs = "javascript:document.getElementsByClassName('x-control-btn')[2].addEventListener('click',function(){ooallstar.fullscreen();return false;});";
                }
                mWebView.loadUrl(fullScreenJs);
                // Set once loadUrl returns, whether or not the script finds its element in the
                // page.
                mIsInjectionJs = true;
            }
        } catch (Exception e) {
            Logger.error("LiveWebviewHandler", e.getMessage(), e);
        }
    }

    public void fullScreen() {
        if (ValidationUtils.isNotNull(mListener)) {
            mListener.onFullScreenRequested();
        }
    }

    /**
     * Static and holding the client weakly, so pending messages do not keep the client and its
     * WebView alive; messages that arrive after the client is collected are dropped.
     */
    private static class LiveWebViewHandler extends Handler {
        private WeakReference<LiveWebViewClient> clientRef;

        public LiveWebViewHandler(LiveWebViewClient client) {
            super(Looper.getMainLooper());
            clientRef = new WeakReference<>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveWebViewClient client = clientRef.get();
            if (client == null) return;

            if (msg.what == FULL_SCREEN) {
                client.fullScreen();
            } else if (msg.what == INJECTION_JS) {
                client.fullScreenByJs();
            }
        }
    }

    /**
     * Passing false lets the next page finish inject the script again.
     */
    public void setInjectionJs(boolean injectionJs) {
        mIsInjectionJs = injectionJs;
    }

    public interface LiveWebViewListener {

        void onFullScreenRequested();

        void onPageLoaded();

    }
}
