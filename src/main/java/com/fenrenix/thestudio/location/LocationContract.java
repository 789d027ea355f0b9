/*
 * Pairs the location-search screen with its presenter: the view shows matching locations or an
 * empty state, and the presenter's search receives the current keyword.
 */
package com.fenrenix.thestudio.location;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;

import java.util.List;

public interface LocationContract extends Marker {

    interface LocationView extends ViewBindable<Presenter> {


        void showLocations(List<LocationEntity> locations);

        void showEmpty();
    }

    abstract class Presenter extends BasePresenter {
        abstract void search(String keyWord);

    }

}
