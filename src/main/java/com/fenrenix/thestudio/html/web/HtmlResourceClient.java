/*
 * Intercepts WebView resource loads. URLs under the local news prefix are answered by HtmlParser,
 * and images already in Fresco's disk cache are streamed from their cached file. Everything else
 * falls back to the default WebView loading.
 */
package com.fenrenix.thestudio.html.web;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class HtmlResourceClient extends WebViewClient {
  private ImageCache mUtil;
  private HtmlParser mHtmlParseNative;
  public static final String LOCAL_FILE = "file://news";
  public HtmlResourceClient(Context context) {
    mHtmlParseNative = new HtmlParser(context);
    mUtil = new ImageCache();
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    Logger.debug("qualityInfo", "shouldInterceptRequest: url:"+url);
    WebResourceResponse webResourceResponse;
    if (url.startsWith(LOCAL_FILE + File.separator)) {
      url = url.replace(LOCAL_FILE + File.separator, "");
      webResourceResponse = mHtmlParseNative.loadResponse(url);
      if (webResourceResponse != null)
        return webResourceResponse;
    }
    if (mUtil.isInDiskCache(url)) {
      File cacheFile = mUtil.getCacheFile(url);
      if(cacheFile != null) {
        // The MIME type comes only from the URL's extension and can be null when there is none.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
          return new WebResourceResponse(mimeType, null, new FileInputStream(cacheFile));
        } catch (FileNotFoundException e) {
          Logger.debug("qualityInfo", "shouldInterceptRequest: cache file missing:" + url);
        }
      }
    }
    webResourceResponse = super.shouldInterceptRequest(view, url);
    return webResourceResponse;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      Logger.debug("qualityInfo", "shouldInterceptRequest: request");
    // The default implementation of this overload calls the String overload above, so both kinds
    // of request go through the same interception logic.
    return super.shouldInterceptRequest(view,request);
  }
}
