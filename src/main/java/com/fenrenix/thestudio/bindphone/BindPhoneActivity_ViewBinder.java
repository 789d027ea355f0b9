/*
 * Implements ButterKnife's ViewBinder for BindPhoneActivity by handing finder, target and source
 * to a new BindPhoneActivityUnbinder, which binds in its constructor and is returned for later
 * unbinding.
 */
package com.fenrenix.thestudio.bindphone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 描述：绑定手机的activity的ViewBinder
 */

public final class BindPhoneActivity_ViewBinder implements ViewBinder<BindPhoneActivity> {

    @Override
    public Unbinder bind(Finder finder, BindPhoneActivity target, Object source) {
        return new BindPhoneActivityUnbinder<>(target, finder, source);
    }
}
