/*
 * A news item with a horizontally scrolling strip of thumbnails. The holder binds the title,
 * source and count views by id. bindAtlas resizes the strip to the number of image URLs, reusing
 * the thumbnails already there, and then loads each URL. Every thumbnail uses the holder itself as
 * its click listener, so tapping any image reports the same news click as tapping the item.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.generic.RoundingParams;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class AtlasView extends BaseNewsView {
    public AtlasView(Context context) {
        super(context);
    }

    public AtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initContent(Context context) {
        inflate(context, R.layout.componentt_atlas, this);
    }

    public static class ViewHolder extends NewsViewHolder {
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.source_logo)
        public NetImageView mSourceLogo;
        @BindView(R.id.source)
        public TextView mSource;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.scroll)
        public HorizontalScrollView mScroll;
        @BindView(R.id.atlas)
        public LinearLayout mAtlas;
        @BindView(R.id.attitude_num)
        public TextView mAttitudeNum;
        @BindView(R.id.read_count)
        public TextView mReadCount;

        public ViewHolder(View view, Listener listener, int viewType) {
            super(view, listener, viewType);
        }

        public void bindAtlas(Context context, List<String> atlasUrl) {
            // Does nothing when the strip view was not bound. The scroll is reset to the start
            // because a recycled holder may still be scrolled from its previous item.
            if (mAtlas != null) {
                mScroll.scrollTo(0, 0);
                // When ValidationUtils.isEmpty reports no URLs, every thumbnail is removed.
                if (ValidationUtils.isEmpty(atlasUrl)) {
                    mAtlas.removeAllViews();
                } else {
                    int oldViewCount = mAtlas.getChildCount();
                    int count = atlasUrl.size();
                    // The child count is brought to exactly count. For example, 2 existing and 5
                    // URLs appends 3; 5 existing and 3 URLs removes the first 2, starting at index
                    // 0.
                    if (count > oldViewCount) {
                        addImageViews(count - oldViewCount, context);
                    } else if (count < oldViewCount) {
                        mAtlas.removeViews(0, oldViewCount - count);
                    }

                    //重新加载数据
                    loadImages(atlasUrl);
                }
            }
        }

        /**
         * 加载数据
         */
        private void loadImages(List<String> atlasUrl) {
            // Relies on bindAtlas having matched the child count to the list size, and on every
            // child being a NetImageView from createImageView.
            for (int i = 0; i < atlasUrl.size(); i++) {
                NetImageView imageView = (NetImageView) mAtlas.getChildAt(i);
                imageView.setImageURI(atlasUrl.get(i), ImageSizes.SIZE_240X180);
            }
        }

        /**
         * 添加view
         */
        private void addImageViews(int count, Context context) {
            for (int i = 0; i < count; i++) {
                mAtlas.addView(createImageView(context));
            }
        }

        /**
         * 创建 ImageView
         */
        private NetImageView createImageView(Context context) {
            NetImageView imageView = new NetImageView(context);
            imageView.setOnClickListener(this);
            // Each thumbnail is 120 by 90 dp with a 10 dp gap on its right, and its corners are
            // rounded with a 4 dp radius through the drawee hierarchy.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtil.dpToPx(context, 120), (int) DisplayUtil.dpToPx(context, 90));
            params.rightMargin = (int) DisplayUtil.dpToPx(context, 10);
            imageView.setLayoutParams(params);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(DisplayUtil.dpToPx(context, 4));
            imageView.getHierarchy().setRoundingParams(roundingParams);
            return imageView;
        }
    }
}
