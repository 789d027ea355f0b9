/*
 * Supplies type 11 rows from a RecommendEntity, showing either a scrolling news list or a row of
 * stars. Taps inside the row are turned into listener.onActionLegacy calls. Each call carries this
 * binder's type, the holder's position, an index or 0, and one of the five action codes, so the
 * receiver can tell which part was tapped.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.RecommendEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.ScrollVerticalAutoView;
import com.fenrenix.thestudio.widgets.StarHorizontalListView;
import com.fenrenix.thestudio.widgets.componentview.RecommendView;

public class RecommendAdapter extends BaseItemBinder<RecommendEntity> {

    /**
     * Action codes sent as the fourth argument of onActionLegacy. They are separate from the row
     * type numbers that getType returns.
     */
    public static final int TYPE_NEWS_CLICK = 1;
    public static final int TYPE_MORE_CLICK = 2;
    public static final int TYPE_STAR_CLICK = 3;
    public static final int TYPE_STAR_JUMP = 4;
    public static final int TYPE_CHANGE_CLICK = 5;

    public RecommendAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RecommendView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new RecommendView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, RecommendEntity entity) {
        // The entity is already typed as RecommendEntity, so only the holder class is checked.
        if (viewHolder instanceof RecommendView.ViewHolder) {
            final RecommendView.ViewHolder mHolder = (RecommendView.ViewHolder) viewHolder;
            // Both sections start hidden. A null entity, or one with both lists empty, leaves the
            // row blank, and a recycled holder does not keep a section from its previous binding.
            mHolder.recommend.setVisibility(View.GONE);
            mHolder.star.setVisibility(View.GONE);
            if (ValidationUtils.isNotNull(entity)) {
                // The news list takes precedence: when both lists are non-empty, only the
                // recommend section is shown and the star list is ignored.
                if (ValidationUtils.isNotEmpty(entity.getRecommendList())) {
                    mHolder.recommend.setVisibility(View.VISIBLE);
                    mHolder.mNews.setData(entity.getRecommendList());
                    // Listeners are set again on every bind and replace the previous ones. Each
                    // reads mHolder.getPosition() when tapped, so it reports the holder's current
                    // position.
                    mHolder.mMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The more button refers to the whole section, so 0 is sent as the
                            // index.
                            listener.onActionLegacy(getType(), mHolder.getPosition(), 0L, TYPE_MORE_CLICK, "");
                        }
                    });
                    mHolder.mNews.setListener(new ScrollVerticalAutoView.OnScrollItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (listener != null) {
                                // The tapped news item's position inside the scrolling list is
                                // sent as the index.
                                listener.onActionLegacy(getType(), mHolder.getPosition(), position, TYPE_NEWS_CLICK, "");
                            }
                        }
                    });
                } else if (ValidationUtils.isNotEmpty(entity.getStarList())) {
                    mHolder.star.setVisibility(View.VISIBLE);
                    // 设置 推荐明星 数据
                    mHolder.mStars.setStarData(entity.getStarList());
                    // 点击 推荐明星 监听
                    mHolder.mStars.setOnItemListener(new StarHorizontalListView.OnStarItemListener() {
                        @Override
                        public void onItemClick(int index, int type) {
                            // Star type 2 maps to TYPE_STAR_JUMP and any other value to
                            // TYPE_STAR_CLICK. For example, type 2 gives 4 and type 1 gives 3.
                            int _type = type == 2 ? TYPE_STAR_JUMP : TYPE_STAR_CLICK;
                            listener.onActionLegacy(getType(), mHolder.getPosition(), index, _type, "");
                        }
                    });
                    // 点击 换一批 监听
                    mHolder.mChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The change button, like the more button, has no item index, so 0 is
                            // sent.
                            listener.onActionLegacy(getType(), mHolder.getPosition(), 0L, TYPE_CHANGE_CLICK, "");
                        }
                    });
                }
            }
        }
    }
}
