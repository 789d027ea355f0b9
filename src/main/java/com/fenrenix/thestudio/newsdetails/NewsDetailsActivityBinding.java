/*
 * Binds the views of the news detail screen into fields of a NewsDetailsActivity, taking them from
 * whatever source the Finder searches. The constructor fills every field at once by resource id,
 * and unbind clears the same fields. Each binding instance can be unbound only once: unbind drops
 * its reference to the activity, so a second call throws.
 */
package com.fenrenix.thestudio.newsdetails;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.NumTagView;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

public class NewsDetailsActivityBinding<T extends NewsDetailsActivity> implements Unbinder
{ protected T target;

  /**
   * Each findRequiredViewAsType lookup fails on a missing or mistyped view instead of leaving a
   * null field, so a layout missing any of these ids breaks construction. The quoted names only
   * label the field in that failure message.
   */
  public NewsDetailsActivityBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mVTread = finder.findRequiredViewAsType(source, R.id.v_tread, "field 'mVTread'", NumTagView.class);
    target.mVLaud = finder.findRequiredViewAsType(source, R.id.v_laud, "field 'mVLaud'", NumTagView.class);
    target.mVComment = finder.findRequiredViewAsType(source, R.id.v_comment, "field 'mVComment'", NumTagView.class);
    target.mTvComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mDanmaku = finder.findRequiredViewAsType(source, R.id.danmaku, "field 'mDanmaku'", DanmakuView.class);
    target.mTvSend = finder.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    // mKeyboardLine is bound with findRequiredView and no type argument, so its field gets a plain
    // View with no cast to a subclass.
    target.mKeyboardLine = finder.findRequiredView(source, R.id.keyboard_line, "field 'mKeyboardLine'");
    target.mIvLaud = finder.findRequiredViewAsType(source, R.id.iv_laud, "field 'mIvLaud'", ImageView.class);
    target.mIvTread = finder.findRequiredViewAsType(source, R.id.iv_tread, "field 'mIvTread'", ImageView.class);
    target.mEtComment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mBarrage = finder.findRequiredViewAsType(source, R.id.barrage, "field 'mBarrage'", ImageView.class);
    target.mRlKeyboard = finder.findRequiredViewAsType(source, R.id.rl_keyboard, "field 'mRlKeyboard'", KPSwitchPanelRelativeLayout.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mInfoLayout = finder.findRequiredViewAsType(source, R.id.layout_info, "field 'mInfoLayout'", RelativeLayout.class);
    target.mKeyboardLayout = finder.findRequiredViewAsType(source, R.id.layout_keyboard, "field 'mKeyboardLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    // The activity is read into a local first so that the check, the clearing and the final reset
    // all work on the same reference.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mWebView = null;
    target.mIvShare = null;
    target.mVTread = null;
    target.mVLaud = null;
    target.mVComment = null;
    target.mTvComment = null;
    target.mDanmaku = null;
    target.mTvSend = null;
    target.mKeyboardLine = null;
    target.mIvLaud = null;
    target.mIvTread = null;
    target.mEtComment = null;
    target.mLoadingLayout = null;
    target.mIcon = null;
    target.mNick = null;
    target.mBarrage = null;
    target.mRlKeyboard = null;
    target.mTitle = null;
    target.mInfoLayout = null;
    target.mKeyboardLayout = null;
    // Clearing target last is what makes a repeated unbind hit the IllegalStateException above
    // rather than null the fields again.
    this.target = null;
  }
}
