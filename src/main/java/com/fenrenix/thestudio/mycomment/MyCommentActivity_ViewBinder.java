/*
 * bind() does all of the activity's view lookups by constructing the unbinder, and returns it so
 * the same fields can be cleared later.
 */
package com.fenrenix.thestudio.mycomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCommentActivity_ViewBinder implements ViewBinder<MyCommentActivity> {
    @Override public Unbinder bind(Finder finder, MyCommentActivity target, Object source) {
        return new MyCommentActivityUnbinder<>(target, finder, source);
    }
}
