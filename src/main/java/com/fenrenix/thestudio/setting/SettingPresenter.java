/*
 * Settings presenter, created only through create.
 */
package com.fenrenix.thestudio.setting;

public class SettingPresenter extends SettingContract.Presenter {

    private SettingContract.SettingView view;

    private SettingPresenter(SettingContract.SettingView view) {
        this.view = view;
        // Registering with the view here means the view holds its presenter as soon as create
        // returns.
        this.view.setPresenter(this);
    }

    public static SettingPresenter create(SettingContract.SettingView view) {
        return new SettingPresenter(view);
    }
}
