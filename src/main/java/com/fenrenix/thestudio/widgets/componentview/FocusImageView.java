/*
 * A carousel item: a ViewPager fed by FocusImageAdapter, with page indicators from
 * FocusImageNavigation and optional timed paging. The adapter fakes endless paging by reporting a
 * huge page count and mapping each page to an item with modulo, and setData starts the pager far
 * from zero. Auto-scroll is a chain of delayed handler messages that page scroll state changes
 * cancel or reschedule. Taps and page selections report the real item index, not the pager
 * position.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.pagertap.FocusImageNavigation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FocusImageView extends BaseNewsView {

    public FocusImageView(Context context) {
        super(context);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initContent(Context context) {
        inflate(context, R.layout.componentt_focus_image, this);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The 16:9 height is applied only if layout params already exist at construction. For
        // example, a 1080 px screen width gives (int)(1080 * 9 / 16) = 607 px.
        if (params != null) {
            params.height = (int) (DisplayUtil.getScreenWidth(getContext()) * 9.0 / 16.0);
        }
        hideDivider();
    }

    public static class FocusImageAdapter extends PagerAdapter implements FocusImageNavigation.LoopCountProvider {
        private List<FocusImageItemEntity> items = new ArrayList<>();
        private Listener clickListener;
        private int viewType;

        public FocusImageAdapter(List<FocusImageItemEntity> imageItemEntities) {
            if (ValidationUtils.isNotNull(imageItemEntities)) {
                items = imageItemEntities;
            }
        }

        public void setListener(Listener listener, int viewType) {
            clickListener = listener;
            this.viewType = viewType;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pager positions run far past the item count. For example, position 4002 with 4 items
            // gives index 2. An empty list counts as size 1 in getRealPosition, which avoids
            // division by zero.
            final int index = getRealPosition(position);
            final FocusImageItemEntity entity = items.get(index);
            NetImageView imageView = new NetImageView(container.getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setImageURI(entity.getImgUrl(), ImageSizes.SIZE_750X376);
            // A new image view is created for each page and added at MATCH_PARENT both ways. It is
            // itself the key object, matched by identity in isViewFromObject and removed in
            // destroyItem.
            container.addView(imageView, -1, -1);
            imageView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (ValidationUtils.isNotNull(clickListener)) {
                        clickListener.onActionLegacy(viewType, index, entity.getRefContentId(), entity.getRefContentType(), entity.getRelativeUrl());
                    }
                }
            });
            return imageView;
        }

        int getRealPosition(int position) {
            int size = items.size();
            if (size == 0) {
                size = 1;
            }
            return position % size;
        }

        // endless paging unless there is exactly one image
        @Override
        public int getCount() {
            // Zero items also falls into the endless case.
            if (items == null || items.size() != 1) {
                return Integer.MAX_VALUE;
            }
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getRealCount() {
            // Answers the navigation with the number of real items, not the page count.
            return items.size();
        }
    }

    public interface ExposureListener {
        void onItemExposed(int position);
    }

    /**
     * Holds the holder only through a WeakReference, so queued messages do not keep a discarded
     * holder alive. Once the holder is collected, no further message is posted and the chain ends.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<ViewHolder> viewHolderRef;

        AutoScrollHandler(ViewHolder viewHolder) {
            this.viewHolderRef = new WeakReference<>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewHolder viewHolder = viewHolderRef.get();
            if (viewHolder != null) {
                viewHolder.scrollToNext();
                sendEmptyMessageDelayed(ViewHolder.MSG_AUTO_SCROLL, ViewHolder.AUTO_SCROLL_DELAY);
            }
        }
    }

    public static class ViewHolder extends NewsViewHolder {
        @BindView(R.id.nav)
        public FocusImageNavigation mNav;
        @BindView(R.id.pager)
        public ViewPager mPager;
        @BindView(R.id.dot_back)
        public View mDotBack;

        private static final int MSG_AUTO_SCROLL = 1000;
        private static final int AUTO_SCROLL_DELAY = 5000;
        private FocusImageAdapter adapter;
        private boolean autoScrolling = false;
        private boolean multiPage = true;
        private AutoScrollHandler handler;

        /**
         * Auto-scroll stays off until startAutoScroll is called.
         */
        public ViewHolder(View view, Listener listener, final ExposureListener exposureListener, int vieType) {
            super(view, listener, vieType);
            this.handler = new AutoScrollHandler(this);
            mDotBack.setVisibility(View.VISIBLE);
            mNav.setPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Skipped until setData has created an adapter. For example, page 4001 with 4
                    // items reports 1.
                    if (ValidationUtils.isNotNull(exposureListener) && adapter != null) {
                        exposureListener.onItemExposed(adapter.getRealPosition(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While auto-scrolling, leaving idle drops the pending step and returning to
                    // idle schedules a new one 5000 ms later, so each page change restarts the
                    // full delay.
                    if (autoScrolling) {
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
                        } else {
                            handler.removeMessages(MSG_AUTO_SCROLL);
                        }
                    }
                }
            });
        }

        public void startAutoScroll() {
            // Ignored for a single image. Pending messages are cleared first so that repeated
            // calls leave one scheduled step, not several chains.
            if (multiPage) {
                autoScrolling = true;
                if (handler != null) {
                    handler.removeMessages(MSG_AUTO_SCROLL);
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
                }
            }
        }

        public void stopAutoScroll() {
            autoScrolling = false;
            if (handler != null) {
                handler.removeMessages(MSG_AUTO_SCROLL);
            }
        }

        public void setData(List<FocusImageItemEntity> entities) {
            // An empty list changes nothing and keeps the previous adapter. Each call builds a new
            // adapter, and a single entity turns auto-scroll off.
            if (!ValidationUtils.isEmpty(entities)) {
                adapter = new FocusImageAdapter(entities);
                multiPage = entities.size() > 1;
                if (!multiPage) {
                    stopAutoScroll();
                }
                mPager.setOffscreenPageLimit(3);
                adapter.setListener(listener, getViewType());
                mPager.setAdapter(adapter);
                mNav.setViewPager(mPager);
                // Starting at size * 1000 lands on the first item with many pages on either side:
                // 4 items gives page 4000, and 4000 % 4 = 0. With one item the adapter has a
                // single page, so the pager settles on page 0.
                mPager.setCurrentItem(entities.size() * 1000);
                //height  16: 9 适配
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
                params.height = (int) (DisplayUtil.getScreenWidth(mPager.getContext()) * 9.0 / 16.0);
            }
        }

        public void scrollToNext() {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }
    }
}
