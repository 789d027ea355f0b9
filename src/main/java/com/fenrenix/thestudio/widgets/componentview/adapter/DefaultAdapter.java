/*
 * Fallback binder of type -1 that creates a DefaultView and its holder but copies nothing into
 * them. It extends BaseItemBinder without a type argument, so bindViewHolder takes a plain Object.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.DefaultView;

public class DefaultAdapter extends BaseItemBinder {
  public DefaultAdapter(Listener listener) {
    super(listener);
  }

  /**
   * -1 lies outside the positive type numbers the other binders in this package use.
   */
  @Override public int getType() {
    return -1;
  }

  @Override public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
    return new DefaultView(context);
  }

  @Override public EntityAdapter.ViewHolder createViewHolder(View itemView) {
    return new DefaultView.ViewHolder(itemView, listener, getType());
  }

  /**
   * Any entity, null included, is ignored, so the row shows only what DefaultView sets up itself.
   */
  @Override public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, Object entity) {

  }
}
