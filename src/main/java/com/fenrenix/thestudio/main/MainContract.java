/*
 * Declares the home screen's view and presenter pair. The view receives a presenter through
 * ViewBindable and shows upgrade prompts. The presenter routes schemes and query strings and loads
 * configuration. Its abstract methods are package-private, so implementations must sit in this
 * package.
 */
package com.fenrenix.thestudio.main;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.SchemeEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;

public interface MainContract extends Marker {

    interface MainView extends ViewBindable<Presenter> {

        void showUpgrade(VersionEntity entity);
    }

    abstract class Presenter extends BasePresenter {

        abstract void handleScheme(Context context, SchemeEntity scheme);

        abstract void handleQuery(Context context, String query);

        abstract void loadConfig();
    }
}
