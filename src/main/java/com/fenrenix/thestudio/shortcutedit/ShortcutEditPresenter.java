/*
 * Presenter for the shortcut edit screen; create builds one and links it to the view, which
 * receives it through setPresenter during construction.
 */
package com.fenrenix.thestudio.shortcutedit;

public class ShortcutEditPresenter extends ShortcutEditContract.Presenter {

    private ShortcutEditContract.ShortcutEditView view;

    private ShortcutEditPresenter(ShortcutEditContract.ShortcutEditView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static ShortcutEditPresenter create(ShortcutEditContract.ShortcutEditView view) {
        return new ShortcutEditPresenter(view);
    }

}
