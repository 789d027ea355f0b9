/*
 * bind() performs the fragment's view lookups by constructing its unbinder, and returns that
 * unbinder so the fields can be cleared later.
 */
package com.fenrenix.thestudio.mycomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCommentFragment_ViewBinder implements ViewBinder<MyCommentFragment> {
    @Override public Unbinder bind(Finder finder, MyCommentFragment target, Object source) {
        return new MyCommentFragmentUnbinder<>(target, finder, source);
    }
}
