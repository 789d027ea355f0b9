/*
 * Defines the program screen's view and presenter contract and the action codes that list rows
 * send. TYPE_EXPAND, TYPE_LIVE and TYPE_INFO travel from the row click handler to the fragment's
 * onActionLegacy. The presenter loads or refreshes the list for a live id and sends results back
 * through ProgramView.
 */
package com.fenrenix.thestudio.program;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.ProgramItemEntity;

import java.util.List;

public interface ProgramContract extends Marker {
    int TYPE_EXPAND = 1;
    int TYPE_LIVE = 2;
    int TYPE_INFO = 3;


    interface ProgramView extends ItemListView<List<ProgramItemEntity>, ProgramPresenter> {
        void showHeader(String programTitle, String programTime, String intro, String watchNumber, String channelName,
                        String channelIntro);

    }

    abstract class ProgramPresenter extends BasePresenter {
        abstract void loadPrograms(long liveId);

        abstract void refreshPrograms(long liveId);

    }
}
