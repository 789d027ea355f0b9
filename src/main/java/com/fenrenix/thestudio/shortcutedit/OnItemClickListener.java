/*
 * Callback that receives a tapped grid item's view and its adapter position.
 */
package com.fenrenix.thestudio.shortcutedit;

import android.view.View;

public interface OnItemClickListener {

  public void onItemClick(View itemView, int position);
}
