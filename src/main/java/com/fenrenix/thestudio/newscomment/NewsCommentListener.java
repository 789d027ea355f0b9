/*
 * Callback contract that delivers an integer index change.
 */
package com.fenrenix.thestudio.newscomment;

public interface NewsCommentListener {

  void onIndexChanged(int index);

}
