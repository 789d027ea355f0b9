/*
 * Shows the home screen: a pager of category columns with a tab strip, a search icon, and the
 * user's avatar with an unread marker. Categories come from the presenter, which is created in
 * onCreate, and feed a HomePagerAdapter. Selecting a tab logs an exposure event, and tapping the
 * tab already selected asks the current column to reload. The avatar comes from saved user data
 * when the view is built, from a local avatar file on each resume, and from UrlEvent posts.
 * UnreadEvent toggles the red point. The fragment stays subscribed to the event bus from onCreate
 * until onDestroy.
 */
package com.fenrenix.thestudio.home;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.column.ColumnFragment;
import com.fenrenix.thestudio.core.model.entity.CategoryEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UnreadEvent;
import com.fenrenix.thestudio.core.event.UrlEvent;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.search.SearchActivity;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.HomeView {
    private View mRootView;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.user)
    NetImageView mUser;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.edit)
    ImageView mEdit;
    private HomeContract.Presenter mPresenter;
    private List<CategoryEntity> mCategories;
    /**
     * Bundle key under which onSaveInstanceState stores the pager's current item.
     */
    private static final String PAGER_POSITION_KEY = "pager_position";
    /**
     * Last page index reported by the tab strip's scroll or selection callbacks. A tapped tab
     * index is compared with it to detect a repeat tap.
     */
    private int mCurrentPosition = 0;
    @BindView(R.id.unread_red_point)
    View mUnreadRedPoint;
    private HomePagerAdapter mPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The constructor injects the presenter through setPresenter, so mPresenter is set before
        // onCreateView calls initViews.
        HomePresenter.create(this);
        EventBusHelper.register(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and binding run only when no root view is held. onDestroyView clears
        // mRootView, so a recreated view is inflated and bound again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, null);
            // ButterKnife bind
            unbinder = ButterKnife.bind(this, mRootView);
            initViews();
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView =null;
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after initViews, so an existing local avatar file overrides
        // the icon URL from saved user data.
        File file = FileUtil.getAvatarFile();
        if (FileUtil.isFileExists(file)){
            mUser.setImageURI(Uri.fromFile(file).toString(), ImageSizes.DefaultImage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull UrlEvent event) {
        // Delivered on the main thread because it updates mUser. A null event or an empty URL
        // falls back to the bundled default avatar.
        if (ValidationUtils.isNotNull(event) && ValidationUtils.isNotEmpty(event.getUrl())) {
            mUser.setImageURI(event.getUrl(), ImageSizes.DefaultImage);
        } else {
            mUser.setImageResource(R.drawable.default_avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull UnreadEvent event){
        // The marker is VISIBLE when the event reports unread items and GONE otherwise, so it
        // takes no layout space when hidden.
        if (event.isHasUnRead()){
            mUnreadRedPoint.setVisibility(View.VISIBLE);
        }else {
            mUnreadRedPoint.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        UserEntity userEntity = UserPrefs.getUser(getActivity());
        // The avatar is left unchanged when no user is stored or the icon is empty.
        if (ValidationUtils.isNotNull(userEntity) && ValidationUtils.isNotEmpty(userEntity.getIcon())) {
            mUser.setImageURI(userEntity.getIcon(), ImageSizes.DefaultImage);
        }
        // mCategories comes from a separate getCategories call from the adapter's list.
        // onPageSelected indexes mCategories by pager position, so both calls must return the
        // categories in the same order.
        mCategories = mPresenter.getCategories();
        mPagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mPresenter.getCategories());
        mPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current page alive.
        mPager.setOffscreenPageLimit(1);
        // 给ViewPager绑定一个PagerSlidingTabStrip
        mTabs.setViewPager(mPager);
        mSearch.setOnClickListener(this);
        mUser.setOnClickListener(this);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The list check guards only the analytics. The entity at the selected position
                // has its id and name logged as a column exposure.
                if (ValidationUtils.isNotEmpty(mCategories)) {
                    CategoryEntity entity = mCategories.get(position);
                    UmengStatistical.logEvent("news_column_exposure",
                            UmengStatistical.builder()
                                    .add(entity.getId())
                                    .add(entity.getName()));
                }

                // Fresco's image pipeline is resumed on every page selection.
                Fresco.getImagePipeline().resume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 再次点击当前栏目时刷新当前页面
        mTabs.setOnPageItemListener(new PagerSlidingTabStrip.OnPageItemListener() {
            @Override
            public void onItemClick(int index) {
                // A tap on the tab already showing calls onLazyLoad, which reloads the adapter's
                // current column. For example, with position 2 selected, tapping tab 2 reloads it,
                // while tapping tab 3 only switches pages.
                if (mCurrentPosition == index) {
                    HomeFragment.this.onLazyLoad();
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Both may be null before initViews has run, and getCurrentFragment returns null until the
        // adapter has set a primary item.
        if (ValidationUtils.isNotNull(mPagerAdapter) && ValidationUtils.isNotNull(mPager)) {
            ColumnFragment currentFragment = mPagerAdapter.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onLazyLoad();
            }
        }
    }


    @Override
    public void onClick(View view) {

        // Compares by identity with the bound views. The two checks are independent.
        if (mSearch == view) {
            // 点击搜索,跳转搜索页面
            SearchActivity.start(getContext());
            UmengStatistical.logEvent("home_search_icon_click");
        }

        if (mUser == view) {
            // 点击用户,跳转个人中心
            MineActivity.start(getContext());
            UmengStatistical.logEvent("home_user_icon_click");
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(pageName, "onSaveInstanceState");
        outState.putInt(PAGER_POSITION_KEY, mPager.getCurrentItem());
    }

}
