/*
 * Declares the star square's view and presenter pair. The presenter's four requests report back
 * through the view's recommend, follow and home callbacks. The view also inherits the item list
 * callbacks typed to StarHomeEntity.
 */
package com.fenrenix.thestudio.starsquare;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.core.model.entity.StarHomeEntity;

import java.util.List;

/**
 * 明星广场
 */

public interface StarSquareContract extends Marker {

    interface StarSquareView extends ItemListView<StarHomeEntity, StarSquarePresenter> {
        void showRecommend(List<StarEntity> followers);

        void onStarFollowed(int position);

        void onHomeLoaded(StarHomeEntity starHomeEntity);
    }

    abstract class StarSquarePresenter extends BasePresenter {
        abstract void loadHome();

        abstract void loadBanner();

        /**
         * position is not sent anywhere; the implementation hands it back to onStarFollowed so the
         * view can update the same grid cell.
         */
        abstract void follow(int position, long mId);

        abstract void loadStarList();
    }
}
