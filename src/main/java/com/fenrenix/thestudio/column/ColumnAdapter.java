/*
 * Maps each list entry to a numeric row type so the list can pick a row layout for it, and
 * registers one row adapter per layout with the base multi-type adapter. The constructor passes
 * two callbacks into the row adapters: the click listener goes to all of them, and the exposure
 * listener goes only to the focus-image adapter. getItemType decides the type per position from
 * the entry's class and, for news entries, from its style number; entries it cannot place get
 * IGNORE_ITEM_VIEW_TYPE.
 */
package com.fenrenix.thestudio.column;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendEntity;
import com.fenrenix.thestudio.widgets.componentview.FocusImageView;
import com.fenrenix.thestudio.widgets.componentview.adapter.AdAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.BigImageGraphicAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.FocusImageAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.InteractAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.NoImageNewsAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.RecommendAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;
import com.fenrenix.thestudio.widgets.componentview.adapter.TopicProvider;
import com.fenrenix.thestudio.widgets.componentview.adapter.VideoProvider;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteChooseProvider;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteImageProvider;

public class ColumnAdapter extends MultiTypeEntityAdapter<BaseEntity> {


    /**
     * Registration runs inside the constructor, so every row adapter exists before the owner
     * attaches this adapter to a list.
     */
    public ColumnAdapter(Context context, Listener mListener, FocusImageView.ExposureListener exposureListener) {
        super(context);
        registerAdapters(mListener, exposureListener);
    }

    /**
     * Thirteen row adapters are added here. Each one shares the same Listener instance, so every
     * row's clicks end up in the same owner.
     */
    private void registerAdapters(Listener mListener, FocusImageView.ExposureListener exposureListener) {
        //注册适配器
        addTypeAdapter(new DefaultAdapter(mListener));              // 通用样式
        addTypeAdapter(new StandardGraphicProvider(mListener));     // 标准图文
        addTypeAdapter(new BigImageGraphicAdapter(mListener));      // 大图图文
        addTypeAdapter(new VoteChooseProvider(mListener));
        // The focus-image rows also get the exposure listener, which ColumnFragment uses to log
        // focus-image impressions.
        addTypeAdapter(new FocusImageAdapter(mListener, exposureListener));
        addTypeAdapter(new VideoProvider(mListener)); // video/live
        addTypeAdapter(new AtlasAdapter(mListener));
        addTypeAdapter(new TopicProvider(mListener));
        addTypeAdapter(new InteractAdapter(mListener));
        addTypeAdapter(new NoImageNewsAdapter(mListener));
        addTypeAdapter(new AdAdapter(mListener));
        addTypeAdapter(new VoteImageProvider(mListener));
        addTypeAdapter(new RecommendAdapter(mListener));

    }

    /**
     * Returns a type number chosen by a switch over the news style. The mapping is not the
     * identity: for example, style 3 gives 1 and style 2 gives 2. Styles 5 and 6 share type 6.
     */
    @Override
    public int getItemType(int position) {
        BaseEntity item = getItemAt(position);
        // A NewsListItemEntity whose style is not 1 through 12 leaves the switch without returning
        // and falls through to IGNORE_ITEM_VIEW_TYPE.
        if (item instanceof NewsListItemEntity) {
            NewsListItemEntity news = (NewsListItemEntity) item;
            switch (news.getStyleType()) {
                case 1:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 1;
                case 4:
                    return 3;
                case 7:
                    return 4;
                case 9:
                    return 5;
                case 5:
                case 6:
                    return 6;
                case 8:
                    return 7;
                case 11:
                    return 8;
                case 10:
                    return 9;
                case 12:
                    return 10;
            }
        } else if (item instanceof RecommendEntity) {
            return 11;
        }
        // Reached for a null item, for any other entity class, and for unmatched news styles.
        return IGNORE_ITEM_VIEW_TYPE;
    }

}
