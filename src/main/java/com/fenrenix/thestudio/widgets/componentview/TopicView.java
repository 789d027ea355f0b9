/*
 * Renders a topic card whose body lists up to three news entries, each built by an item adapter
 * chosen by style. bindItems clears the container, picks an adapter from each entity's style type,
 * has it create a view and holder, binds the entity and appends the view. The three adapters are
 * created lazily and kept on the holder, so rebinding the same holder reuses them. A tap on the
 * card reports the topic id and title, so setTopicId must run during binding.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.BigImageGraphicAdapter;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

/**
 * 专题
 */
public class TopicView extends BaseNewsView {

    public TopicView(Context context) {
        super(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        inflate(context, R.layout.componentt_topic, this);
    }

    public static class ViewHolder extends NewsViewHolder {

        /**
         * Each adapter is built the first time it is needed, using the holder's listener, and then
         * reused. Until then it is null.
         */
        private StandardGraphicProvider typeOneAdapter;//普通的有一个图片
        private AtlasAdapter typeTwoAdapter;//组图
        private BigImageGraphicAdapter typeThreeAdapter;//有一个大图

        @BindView(R.id.spacing)
        public View mSpacing;
        @BindView(R.id.img)
        public NetImageView mImg;
        @BindView(R.id.items)
        public LinearLayout mItems;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.items_bg)
        public RelativeLayout mItemsBg;

        //专题id
        private long topicId;

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        /**
         * 动态绑定新闻条目
         *
         * @param items
         */
        public void bindItems(Context context, List<NewsListItemEntity> items) {
            // An empty list hides the container without removing its old children.
            if (ValidationUtils.isEmpty(items)) {
                mItems.setVisibility(GONE);
                return;
            }

            mItems.setVisibility(VISIBLE);
            // The holder is reused across binds, so without this clear each bind would append more
            // rows.
            mItems.removeAllViews();
            int dataSize = items.size();
            // Caps the list at three rows. Entries beyond index 2 are ignored, and with fewer
            // entries the extra iterations do nothing.
            for (int position = 0; position < 3; position++) {
                if (position < dataSize) {
                    NewsListItemEntity entity = items.get(position);
                    // Style types 1, 2 and 3 map to adapters. Any other type yields null, and that
                    // entry adds no view.
                    BaseItemBinder typeAdapter = selectTypeAdapter(entity.getStyleType());
                    // The divider is hidden when the entry is the third row or the last entry in
                    // the data. Example: with 2 items, position 1 hides it; with 5 items, position
                    // 2 hides it.
                    if (ValidationUtils.isNotNull(typeAdapter)) {

                        BaseNewsView view = (BaseNewsView) typeAdapter.createView(context, 0, null, null);
                        EntityAdapter.ViewHolder viewHolder = typeAdapter.createViewHolder(view);
                        typeAdapter.bindViewHolder(context, viewHolder, entity);

                        mItems.addView(view); //添加view到列表容器中
                        //除去最后一项外，全显示分类线
                        if (position == 2 || position == dataSize - 1)
                            //隐藏分割线
                            view.hideDivider();
                    }
                }
            }
        }

        /**
         * Reports the card tap with topicId and the inherited position and title. The 0 fills the
         * slot that the vote holders use for an option tag and VideoView uses for its video type.
         */
        @Override
        public void onClick(View v) {
            if (ValidationUtils.isNotNull(listener))
                listener.onActionLegacy(getViewType()
                        , position
                        , topicId
                        , 0
                        , title);
        }


        /**
         * 按新闻类型选择适配器
         */
        private BaseItemBinder selectTypeAdapter(int type) {
            // Returns null for unknown types, so callers must check the result, as bindItems does.
            BaseItemBinder adapter = null;

            switch (type) {
                case 1:
                    adapter = getTypeOneAdapter();
                    break;
                case 2:
                    adapter = getTypeTwoAdapter();
                    break;
                case 3:
                    adapter = getTypeThreeAdapter();
                    break;
            }

            return adapter;
        }

        /**
         * Lazy getter. It creates the adapter with the listener held at that moment, and later
         * calls reuse that instance.
         */
        private AtlasAdapter getTypeTwoAdapter() {
            if (ValidationUtils.isNull(typeTwoAdapter))
                typeTwoAdapter = new AtlasAdapter(listener);

            return typeTwoAdapter;
        }

        private BigImageGraphicAdapter getTypeThreeAdapter() {
            if (ValidationUtils.isNull(typeThreeAdapter))
                typeThreeAdapter = new BigImageGraphicAdapter(listener);

            return typeThreeAdapter;
        }

        private StandardGraphicProvider getTypeOneAdapter() {
            if (ValidationUtils.isNull(typeOneAdapter))
                typeOneAdapter = new StandardGraphicProvider(listener);

            return typeOneAdapter;
        }
    }
}
