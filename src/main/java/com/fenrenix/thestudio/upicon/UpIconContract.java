/*
 * Pairs the icon screen's view and presenter. The view receives the processed image path through
 * showIcon and closes through finishWithResult. The presenter crops and compresses the chosen
 * picture and sends the nick and icon URL through updateProfile.
 */
package com.fenrenix.thestudio.upicon;

import android.app.Activity;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface UpIconContract extends Marker {
    interface View extends ViewBindable<UpIconContract.Presenter>
    {
        void finishWithResult();

        void showIcon(String iconPath);
    }

    abstract class Presenter extends BasePresenter
    {
        public abstract void updateProfile(Activity activity, String nick, String iconUrl);

        public abstract void cropIcon(Activity activity, String iconPath);

        /**
         * Takes no arguments; the implementation compresses the path it kept from the last crop.
         */
        public abstract void compressIcon();
    }
}
