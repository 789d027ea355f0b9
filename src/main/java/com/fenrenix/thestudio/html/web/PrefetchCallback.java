/*
 * Receives the outcome of an ImageCache prefetch for an id.
 */
package com.fenrenix.thestudio.html.web;

public interface PrefetchCallback {
  void onResult(String id, String result);
}
