/*
 * Pairs the settings view with an abstract presenter that adds nothing to BasePresenter. The view
 * receives its presenter through ViewBindable.
 */
package com.fenrenix.thestudio.setting;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface SettingContract extends Marker {
    abstract class Presenter extends BasePresenter {

        public Presenter() {
        }
    }

    interface SettingView extends ViewBindable<Presenter> {
    }

}
