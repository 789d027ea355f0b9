/*
 * Declares the shared pieces of the star page: integer item-type codes that the list adapter
 * returns for each row, the view callbacks the presenter drives, and the presenter operations. The
 * view is a paged view over lists of entities that is tied to this presenter type. The presenter
 * extends PagingHelper, so every implementation carries the page index and size that its loading
 * methods use.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

public interface StarContract extends Marker {
    int ITEM_TYPE_0 = 0;
    int ITEM_TYPE_1 = 1;
    int ITEM_TYPE_2 = 2;
    int ITEM_TYPE_3 = 3;
    int ITEM_TYPE_4 = 4;
    int ITEM_TYPE_5 = 5;
    int ITEM_TYPE_6 = 6;
    int ITEM_TYPE_7 = 7;
    int ITEM_TYPE_8 = 8;
    int ITEM_TYPE_9 = 9;
    int ITEM_TYPE_10 = 10;
    int ITEM_TYPE_11 = 11;
    int ITEM_TYPE_12 = 12;

    interface StarContractView extends PagedView<List<BaseEntity>, StarContractPresenter> {
        void showList(List<BaseEntity> items, boolean isFull, boolean isNoData);

        void showError(int followState, String name);

        void setFollowState(boolean followState);

        void showAddedToMenu();
    }

    /**
     * Each operation takes a Context because implementations need it for resources and shortcut
     * lookups. loadData and refreshData take the star id, while addToMenu and toggleFollow work on
     * whatever data was last loaded.
     */
    abstract class StarContractPresenter extends PagingHelper {
        public abstract void loadData(Context context, long starId);

        public abstract void refreshData(Context context, long starId);

        public abstract void addToMenu(Context context);

        public abstract void toggleFollow(Context context);
    }
}
