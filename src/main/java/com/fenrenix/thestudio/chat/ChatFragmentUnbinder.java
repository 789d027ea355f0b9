/*
 * Binds ChatFragment's seven view fields from source by id and clears them on unbind. The
 * constructor fills every field before returning, and unbind nulls the same seven. A field added
 * to the fragment therefore needs a line in both places.
 */
package com.fenrenix.thestudio.chat;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatFragmentUnbinder<T extends ChatFragment> implements Unbinder {
  protected T target;

  public ChatFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is missing or the view
    // has another type, so a layout missing any of these ids cannot be bound.
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mSend = finder.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
    target.mKeyboard = finder.findRequiredViewAsType(source, R.id.rl_keyboard, "field 'mKeyboard'", KPSwitchPanelRelativeLayout.class);
    target.mLlKey = finder.findRequiredViewAsType(source, R.id.ll_key, "field 'mLlKey'", android.widget.LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing is one-shot: target is nulled at the end, so a second unbind() throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to the view tree.
    target.mList = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;
    target.mContent = null;
    target.mSend = null;
    target.mKeyboard = null;
    target.mLlKey = null;

    this.target = null;
  }
}
