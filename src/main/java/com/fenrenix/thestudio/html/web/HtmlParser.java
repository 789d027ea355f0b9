package com.fenrenix.thestudio.html.web;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.fenrenix.thestudio.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the files a rendered news page asks for under "file://news/" from the html asset folder,
 * the same folder the page templates come from.
 */
public class HtmlParser {
  private static final String ASSET_DIR = "html/";
  private final Context context;

  public HtmlParser(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * path is relative to the page, e.g. "news.js". Returns null when no such asset exists, so the
   * WebView handles the request itself.
   */
  public WebResourceResponse loadResponse(String path) {
    try {
      InputStream in = context.getAssets().open(ASSET_DIR + path);
      String ext = MimeTypeMap.getFileExtensionFromUrl(path);
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
      return new WebResourceResponse(mime, "UTF-8", in);
    } catch (IOException e) {
      Logger.debug("qualityInfo", "no local file: " + path);
      return null;
    }
  }
}
