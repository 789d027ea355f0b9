/*
 * Shows a carousel of focus images in a ViewPager that looks endless: the adapter reports a huge
 * page count, and a modulo maps each page back to an image. ViewHolder owns the pager and fills it
 * through setImageList. It drives auto-scroll with AutoScrollHandler, which calls nextPage every
 * five seconds while autoScrolling is set. Page-scroll state changes pause the timer during a drag
 * or settle and rearm it once the pager is idle. FocusImagePagerAdapter builds a rounded,
 * clickable image for each page, and each selected page is reported to ExposureListener by its
 * real image index.
 */
package com.fenrenix.thestudio.tv.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.pagertap.FocusImageNavigation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TvFocusImageView extends BaseNewsView {

    public TvFocusImageView(Context context) {
        super(context);
    }

    public TvFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvFocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        inflate(context, R.layout.componentt_focus_image, this);
        // Lets the pager's content draw outside the pager's own bounds, into the margins that
        // setImageList gives it.
        setClipChildren(false);
        setBackgroundResource(R.drawable.tv_bg_up);
        hideDivider();
    }

    private static class AutoScrollHandler extends Handler {
        /**
         * Held weakly so that a message waiting in the queue does not keep the holder alive; once
         * the holder is collected, the next tick finds null and stops re-posting.
         */
        private WeakReference<ViewHolder> holderRef;

        AutoScrollHandler(ViewHolder viewHolder) {
            this.holderRef = new WeakReference<>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewHolder viewHolder = holderRef.get();
            if (viewHolder != null) {
                // After each tick it re-posts itself, and keeps doing so until stopAutoScroll
                // removes the message.
                viewHolder.nextPage();
                sendEmptyMessageDelayed(ViewHolder.SCROLL_WHAT, ViewHolder.SCROLL_DELAY_MS);
            }
        }
    }

    public static class ViewHolder extends NewsViewHolder {
        private static final int SCROLL_WHAT = 1000;
        private static final int SCROLL_DELAY_MS = 5000;

        @BindView(R.id.pager)
        public ViewPager mPager;
        private FocusImagePagerAdapter adapter;
        private boolean autoScrolling = false;
        /**
         * Set to false when setImageList receives exactly one image, which turns startAutoScroll
         * into a no-op until a longer list arrives.
         */
        private boolean autoScrollEnabled = true;
        private AutoScrollHandler scrollHandler = new AutoScrollHandler(this);

        public ViewHolder(View view, final Listener listener, final ExposureListener exposureListener, int viewType) {
            super(view, listener, viewType);
            // mPager must already be bound when super returns, because it is used here.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    if (ValidationUtils.isNotNull(exposureListener) && adapter != null) {
                        // The position is the looping page index, so it is mapped back to an image
                        // index first; with three images, page 3001 reports index 1.
                        exposureListener.onImageExposed(adapter.getRealPosition(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Active only between startAutoScroll and stopAutoScroll: a drag or settle
                    // cancels the pending tick, and returning to idle posts a fresh five-second
                    // one, so the wait counts from the end of the last movement.
                    if (autoScrolling) {
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, SCROLL_DELAY_MS);
                        } else {
                            scrollHandler.removeMessages(SCROLL_WHAT);
                        }
                    }
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touches anywhere on the item view, including the margins around the pager,
                    // go to the pager so they can still swipe it.
                    return mPager.dispatchTouchEvent(event);
                }
            });
        }

        public void startAutoScroll() {
            if (autoScrollEnabled) {
                autoScrolling = true;
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(SCROLL_WHAT);
                    scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, SCROLL_DELAY_MS);
                }
            }
        }

        public void stopAutoScroll() {
            autoScrolling = false;
            if (scrollHandler != null) {
                scrollHandler.removeMessages(SCROLL_WHAT);
            }
        }

        public void setImageList(List<FocusImageItemEntity> imageList) {
            if (!ValidationUtils.isEmpty(imageList)) {
                this.adapter = new FocusImagePagerAdapter(imageList);
                // With one image the pager does not loop and has nowhere to scroll, so auto-scroll
                // is turned off and any running timer is cancelled.
                autoScrollEnabled = imageList.size() > 1;
                if (!autoScrollEnabled) {
                    stopAutoScroll();
                }

                // Keeps three pages on each side of the current one created and attached.
                mPager.setOffscreenPageLimit(3);
                adapter.setItemClickListener(listener, getViewType());
                mPager.setAdapter(adapter);

                // The following setCurrentItem picks a starting page that is a multiple of the
                // image count, so it shows the first image: three images give page 3000, index 0;
                // with one image the count is 1 and ViewPager clamps the request to page 0.
                mPager.setPageTransformer(true, new TvPageTransformer());
                // start deep inside the looping range so the pager can be swiped both ways
                mPager.setCurrentItem(imageList.size() * 1000);
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) mPager.getLayoutParams();
                lp.topMargin = (int) DisplayUtil.dpToPx(mPager.getContext(),25f);
                lp.leftMargin = (int) DisplayUtil.dpToPx(mPager.getContext(),20f);
                lp.rightMargin = (int) DisplayUtil.dpToPx(mPager.getContext(),20f);
                // The height is half the screen width, for example 540px on a 1080px-wide screen;
                // the margins and height are written straight into the pager's existing params
                // object.
                lp.height = (int) (DisplayUtil.getScreenWidth(AllApplication.getAppContext())*0.5);
            }
        }

        public void nextPage() {
            // Advances by one page with no wrap check and relies on the adapter's near-unbounded
            // count; getRealPosition's modulo turns the growing page number back into an image
            // index.
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }
    }

    public interface ExposureListener {
        void onImageExposed(int index);
    }

    public static class FocusImagePagerAdapter extends PagerAdapter implements FocusImageNavigation.LoopCountProvider {
        private Listener listener;
        private int viewType;
        /**
         * Replaced only by a non-empty list, so it is never null; it starts as an empty list.
         */
        private List<FocusImageItemEntity> items = new ArrayList<>();
        private int cornerRadius;

        public FocusImagePagerAdapter(List<FocusImageItemEntity> items) {
            cornerRadius = (int) DisplayUtil.dpToPx(AllApplication.getAppContext(),4);
            if (ValidationUtils.isNotEmpty(items)) {
                this.items = items;
            }
        }

        public void setItemClickListener(Listener listener, int viewType) {
            this.listener = listener;
            this.viewType = viewType;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is captured for the click handler, so a tap reports the image's position
            // in the list rather than the page number.
            final int index = getRealPosition(position);
            final FocusImageItemEntity entity = items.get(index);

            NetImageView imageView = new NetImageView(container.getContext());
            imageView.setImageURI(entity.getImgUrl(), ImageSizes.SIZE_750X376);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            RoundingParams roundingParams = RoundingParams.fromCornersRadius(cornerRadius);
            hierarchy.setRoundingParams(roundingParams);

            container.addView(imageView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects setItemClickListener to have run before any tap; setImageList calls
                    // it right after creating the adapter.
                    listener.onActionLegacy(viewType, index,
                            entity.getRefContentId(),
                            entity.getRefContentType(), entity.getRelativeUrl());
                }
            });

            return imageView;
        }

        int getRealPosition(int position) {
            int imageNum = items.size();
            // An empty list is treated as size 1 to avoid division by zero, so every position then
            // maps to 0.
            if (imageNum == 0) {
                imageNum = 1;
            }
            return position % imageNum;
        }

        // a single image does not loop
        @Override
        public int getCount() {
            // Any count other than one reports Integer.MAX_VALUE pages, and that is what makes the
            // pager loop.
            return (items == null || items.size() != 1) ? Integer.MAX_VALUE : 1;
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
            // The actual number of images, unlike the looping value from getCount.
            return items.size();
        }
    }
}
