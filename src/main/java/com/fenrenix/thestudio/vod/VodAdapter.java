/*
 * Renders the video detail list, where one list mixes many kinds of rows: titles, video strips,
 * history entries, "more" links, shares, votes, comments, related items and a bottom spacer. The
 * constructor registers one item adapter per row kind. getItemType maps each entity's class to a
 * fixed type number that the base adapter uses to choose among them. The entities mostly come from
 * the presenter's row builder, so a new row kind needs a new entity class, a branch here and a
 * registered item adapter.
 */
package com.fenrenix.thestudio.vod;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.HistoryVideoEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedNewsEntity;
import com.fenrenix.thestudio.core.model.entity.VoteEntity;
import com.fenrenix.thestudio.vod.item.CommentItemType;
import com.fenrenix.thestudio.vod.item.HistoryVideoItemType;
import com.fenrenix.thestudio.vod.item.RelatedNewsItemType;
import com.fenrenix.thestudio.vod.item.ShareItemType;
import com.fenrenix.thestudio.vod.item.VoteItemType;
import com.fenrenix.thestudio.vod.item.VodLargeTextItem;
import com.fenrenix.thestudio.vod.item.VodMoreItem;
import com.fenrenix.thestudio.vod.item.VodRelatedStarsItem;
import com.fenrenix.thestudio.vod.item.VodRelatedVideosItem;
import com.fenrenix.thestudio.vod.item.VodTitleItem;
import com.fenrenix.thestudio.vod.item.VodVideosItem;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;

public class VodAdapter extends MultiTypeEntityAdapter<BaseEntity> {

    /**
     * Every item adapter gets the same listener, so all row clicks reach one handler.
     */
    public VodAdapter(Context context, Listener listener) {
        super(context);
        addTypeAdapter(new DefaultAdapter(listener));
        addTypeAdapter(new VodTitleItem(listener));
        addTypeAdapter(new HistoryVideoItemType(listener));
        addTypeAdapter(new VodMoreItem(listener));
        addTypeAdapter(new RelatedNewsItemType(listener));
        addTypeAdapter(new VodRelatedStarsItem(listener));
        addTypeAdapter(new VodRelatedVideosItem(listener));
        addTypeAdapter(new ShareItemType(listener));
        addTypeAdapter(new VodVideosItem(listener));
        addTypeAdapter(new VoteItemType(listener));
        addTypeAdapter(new CommentItemType(listener));
        addTypeAdapter(new VodLargeTextItem(listener));
    }

    @Override
    public int getItemType(int position) {
        // The first matching branch wins. A VodTitleEntity row gives 0, a HistoryVideoEntity row
        // gives 4 and the bottom placeholder row gives 10.
        BaseEntity data = getItemAt(position);
        if (data instanceof VodPresenter.VodTitleEntity) {
            return 0;
        } else if (data instanceof HistoryVideoEntity) {
            return 4;
        } else if (data instanceof VodPresenter.VodMoreEntity) {
            return 6;
        } else if (data instanceof RelatedNewsEntity) {
            return 3;
        } else if (data instanceof VodPresenter.VodRelatedStarsEntity) {
            return 5;
        } else if (data instanceof VodPresenter.VodRelatedVideosEntity) {
            return 2;
        } else if (data instanceof VodPresenter.VodShareEntity) {
            return 7;
        } else if (data instanceof VodPresenter.VodVideosEntity) {
            return 1;
        } else if (data instanceof VoteEntity) {
            return 8;
        } else if (data instanceof NewsCommentEntity) {
            return 9;
        } else if (data instanceof VodPresenter.VodHolderPlaceEntity) {
            return 10;
        }
        // Any entity not matched above gets -1, so the base adapter sees no known type for that
        // row.
        return -1;
    }
}
