/*
 * Hosts the video section as tabs over a ViewPager of child fragments from TvPagerAdapter. The tab
 * strip keeps currentPage in step with the pager. Tapping the tab of the page already shown
 * forwards onLazyLoad to that page, which in a TVFragment scrolls to the top and refreshes. Hiding
 * this fragment detaches the shared list player from MainActivity.
 */
package com.fenrenix.thestudio.tv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;
import com.norbenex.videoplayer.listvideo.ListVideoControl;

public class VideoFragment extends BaseFragment {
    private View rootView;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;

    private TvPagerAdapter adapter;
    private int currentPage;
    private ListVideoControl videoPlayer;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and reused, so the pager and its child fragments are not
        // recreated on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, null);
            this.unbinder = ButterKnife.bind(this,rootView);
            initPager();
        }
        return rootView;
    }

    private void initPager() {
        if (getActivity() instanceof MainActivity) {
            videoPlayer = ((MainActivity) getActivity()).getVideoControl();
        }
        // The child fragment manager ties the pages' lifecycle to this fragment.
        adapter = new TvPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        mPager.setOffscreenPageLimit(1);
        mTabs.setViewPager(mPager);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Also updated during drags, so mid-scroll currentPage holds the left-hand page.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Resumes Fresco in case the switch came while a page's list was flinging, since a
                // fling pauses the image pipeline.
                Fresco.getImagePipeline().resume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabs.setOnPageItemListener(new PagerSlidingTabStrip.OnPageItemListener() {
            @Override
            public void onPageItemClick(int position) {
                // A tap on the tab already shown refreshes that page; taps on other tabs just
                // switch pages.
                if (currentPage == position) {
                    onLazyLoad();
                }
            }
        });
    }


    /**
     * 隐藏状态变化时停止视频播放
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (ValidationUtils.isNotNull(videoPlayer)) {
            videoPlayer.detachPlayerView();
            Logger.debug("onHiddenChanged", "stopVideo");
        }
    }

    @Override
    public void onLazyLoad() {
        // adapter and mPager are null before the first onCreateView, and getCurrentItem may return
        // null, so each is checked.
        if (ValidationUtils.isNotNull(adapter) && ValidationUtils.isNotNull(mPager)) {
            BaseFragment fragment = adapter.getCurrentItem();
            if (fragment != null) {
                fragment.onLazyLoad();
            }
        }
    }
}
