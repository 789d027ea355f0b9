/*
 * Butter Knife's binding hook for StarLineHolder: it delegates to StarLineHolderBinder, whose
 * returned instance later clears the title field in unbind.
 */
package com.fenrenix.thestudio.star.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarLineType$StarLineHolder_ViewBinder implements ViewBinder<StarLineType.StarLineHolder> {
    @Override
    public Unbinder bind(Finder finder, StarLineType.StarLineHolder target, Object source) {
        return new StarLineHolderBinder<>(target, finder, source);
    }
}
