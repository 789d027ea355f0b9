/*
 * Callback through which grid cells report taps on a picture or on its selection mark.
 */
package com.fenrenix.thestudio.picturemanage;

import android.view.View;

  public interface PictureActionListener
  {
      void onPictureAction(View img, View select, int type, int index,long action,int value,String path);
  }
