/*
 * Binds the views of a user-info screen to the fields of a UserInfoFragment and later releases
 * them. The constructor finds each view by its layout id inside source through the Finder and
 * stores it on the target, so it must run after that layout exists. unbind then sets every field
 * it filled back to null. The target reference also serves as the bound state: it is non-null from
 * construction until the first unbind, and a second unbind throws.
 */
package com.fenrenix.thestudio.userinfo;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class UserInfoBinder<T extends UserInfoFragment> implements Unbinder  {

    protected T target;

    public UserInfoBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each required lookup fails instead of returning null when the id is absent, and the
        // quoted field name labels that failure. The cast to the given class happens in the same
        // call.
        this.target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", NetImageView.class);
        this.target.mTvClick = finder.findRequiredViewAsType(source, R.id.tv_click, "field 'mTvClick'", TextView.class);

        this.target.mEtNick = finder.findRequiredViewAsType(source, R.id.et_nick, "field 'mEtNick'", EditText.class);
        this.target.mLlNick = finder.findRequiredViewAsType(source, R.id.ll_nick, "field 'mLlNick'", LinearLayout.class);
        this.target.mTvBirth = finder.findRequiredViewAsType(source, R.id.tv_birth, "field 'mTvBirth'", TextView.class);
        this.target.mLlBirth = finder.findRequiredViewAsType(source, R.id.ll_birth, "field 'mLlBirth'", LinearLayout.class);

        this.target.mTvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        this.target.mLlSex = finder.findRequiredViewAsType(source, R.id.ll_sex, "field 'mLlSex'", LinearLayout.class);
        this.target.mEtSign = finder.findRequiredViewAsType(source, R.id.et_sign, "field 'mEtSign'", EditText.class);
        this.target.mLlSign = finder.findRequiredViewAsType(source, R.id.ll_sign, "field 'mLlSign'", LinearLayout.class);
        this.target.mSave = finder.findRequiredViewAsType(source, R.id.save, "field 'mSave'", LinearLayout.class);
        // These two views are fetched as plain View, without a type check.
        this.target.mViewNick = finder.findRequiredView(source, R.id.view_nick, "field 'mViewNick'");
        this.target.mViewSign = finder.findRequiredView(source, R.id.view_sign, "field 'mViewSign'");

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a repeat call fails loudly instead of
        // passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvIcon = null;
        target.mTvClick = null;
        target.mEtNick = null;
        target.mLlNick = null;
        target.mTvBirth = null;
        target.mLlBirth = null;

        target.mTvSex = null;
        target.mLlSex = null;
        target.mEtSign = null;
        target.mLlSign = null;
        target.mSave = null;
        target.mViewNick = null;
        target.mViewSign = null;
        this.target = null;
    }
}
