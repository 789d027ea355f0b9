/*
 * Pairs the message list's view and presenter. The view receives a full list through showList, and
 * the presenter offers loading, refreshing and loading the next page.
 */
package com.fenrenix.thestudio.msg;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;

import java.util.List;

public interface MsgContract extends Marker {
    interface  MsgContractView extends ItemListView<List<MsgEntity>, MsgContractPresenter>{
        void showList (List<MsgEntity> list);
    }

    abstract class MsgContractPresenter extends BasePresenter{
        public abstract void loadData();
        public abstract void refresh();
        public abstract void loadNextPage();
    }


}
