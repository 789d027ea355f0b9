/*
 * Pairs the shortcut edit screen's presenter type with its view interface, which binds to that
 * presenter through ViewBindable.
 */
package com.fenrenix.thestudio.shortcutedit;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface ShortcutEditContract extends Marker {

    abstract class Presenter extends BasePresenter {

    }

    interface ShortcutEditView extends ViewBindable<Presenter> {

    }

}
