package com.fenrenix.thestudio.setting;

import com.fenrenix.thestudio.base.BaseContract;

public interface SettingContract extends BaseContract.Marker {
    abstract class Presenter extends BaseContract.BasePresenter {

        public Presenter() {
        }
    }

    interface View2 extends BaseContract.ViewBindable<Presenter> {
    }

}
