/*
 * Implements ButterKnife's ViewBinder for BindPhoneFragment by creating a
 * BindPhoneFragmentUnbinder, which binds the views in its constructor and is returned for
 * unbinding.
 */
package com.fenrenix.thestudio.bindphone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 描述：绑定手机的Fragment的ViewBinder
 */

public final class BindPhoneFragment_ViewBinder implements ViewBinder<BindPhoneFragment> {

    @Override
    public Unbinder bind(Finder finder, BindPhoneFragment target, Object source) {
        return new BindPhoneFragmentUnbinder<>(target, finder, source);
    }
}
