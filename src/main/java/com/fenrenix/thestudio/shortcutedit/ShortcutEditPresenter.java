package com.fenrenix.thestudio.shortcutedit;

/**
 * Wires itself into the view on construction and holds no other state.
 */
public class ShortcutEditPresenter extends ShortcutEditContract.Presenter {

    private ShortcutEditContract.View2 view;

    private ShortcutEditPresenter(ShortcutEditContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static ShortcutEditPresenter create(ShortcutEditContract.View2 view) {
        return new ShortcutEditPresenter(view);
    }

}
