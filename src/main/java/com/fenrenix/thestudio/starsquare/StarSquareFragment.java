/*
 * A fragment that shows a focus image carousel, a grid of recommended stars and a horizontal row
 * of followed stars. onCreate creates the presenter, which attaches itself back. initViews then
 * starts two home requests: the cached banner request lands in onHomeLoaded and the full request
 * lands in showData/bindHome. Follow taps go through the presenter and return in onStarFollowed,
 * which marks the grid item and rebuilds the followed row. Event bus refresh and play events, lazy
 * loading and the loading layout's reload button all call loadHome again.
 */
package com.fenrenix.thestudio.starsquare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.PlayEvent;
import com.fenrenix.thestudio.core.event.RefreshEvent;
import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.core.model.entity.StarHomeEntity;
import com.fenrenix.thestudio.core.model.entity.UserCounterEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.searchstar.SearchStarActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.NoScrollView;
import com.fenrenix.thestudio.widgets.componentview.FocusImageView;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 明星 star广场
 */
public class StarSquareFragment extends BaseFragment implements View.OnClickListener, Listener, StarSquareContract.StarSquareView, FocusImageView.ExposureListener {

    private static final int SPAN_COUNT = 4;
    @BindView(R.id.grid)
    NoScrollView mGrid;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.focus)
    FocusImageView mFocus;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.stars)
    LinearLayout mStars;
    @BindView(R.id.scroll)
    HorizontalScrollView mScroll;
    @BindView(R.id.my_star)
    LinearLayout mMyStar;
    @BindView(R.id.change)
    LinearLayout mChange;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.refresh)
    ImageView mRefresh;
    @BindView(R.id.recommend)
    LinearLayout mRecommend;
    @BindView(R.id.line)
    View mLine;
    /**
     * The inflated root is kept across onCreateView calls, so inflation, view binding and
     * initViews run only on the first call for this fragment instance.
     */
    private View rootView;
    private StarSquareContract.StarSquarePresenter presenter;
    /**
     * These are the items currently in the carousel; onFocusClick indexes into this list with the
     * clicked position.
     */
    private List<FocusImageItemEntity> focusItems;
    private FocusImageView.ViewHolder focusHolder;
    /**
     * This list backs the horizontal followed row. Each home result replaces it, and
     * onStarFollowed appends to it locally.
     */
    private List<StarEntity> followingStars;
    /**
     * showEmpty shows the loading overlay only while this is true. onLazyLoad clears it so a
     * background reload does not cover content. hideLoading sets it back when a home request
     * finishes.
     */
    private boolean showLoading = true;
    /**
     * Both counts are passed to UserAttitudeActivity by the more button. They stay 0 until a home
     * result carries a counter.
     */
    private int starFollowingCount;
    private int userFollowingCount;

    @Override
    public void showData(StarHomeEntity t) {
        // This runs on success of the full home request and always rebinds every section, unlike
        // onHomeLoaded, which only binds into an empty grid.
        bindHome((StarHomeEntity) t);
    }

    /**
     * Creating the presenter calls attach() on this fragment, so presenter is set here. initViews
     * calls it without a null check, so this must run before the view is created. The registration
     * pairs with the unregister in onDestroy().
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StarSquarePresenterImpl.create(this);
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // On later calls the same root is returned unchanged, so the old views, listeners and
        // bound fields are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_star_square, null);
            // Binding fills the @BindView fields here; initViews reads them immediately after.
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // focusHolder is only created in initViews, so it is null if visibility changes before the
        // view exists.
        if (focusHolder != null) {
            // The carousel stops auto scrolling while the fragment is hidden and resumes when it
            // is shown again.
            if (hidden) {
                focusHolder.stopAutoScroll();
            } else {
                focusHolder.startAutoScroll();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull RefreshEvent event) {
        if (ValidationUtils.isNotNull(presenter)) {
            presenter.loadHome();
        }
    }

    private void initViews() {
        ViewGroup.LayoutParams params = mFocus.getLayoutParams();
        if (params != null) {
            // The carousel is made half as tall as the screen is wide; for example, a 1080 px wide
            // screen gives a 540 px tall carousel.
            params.height = (int) (DisplayUtil.getScreenWidth(getContext()) * 1.0 / 2);
        }
        focusHolder = new FocusImageView.ViewHolder(mFocus, this, this, 0);

        // Two requests run at once. The cached banner result goes to onHomeLoaded and is applied
        // only if the grid is still empty. The full home result goes to showData and always
        // rebinds, so it wins whichever arrives first.
        presenter.loadBanner();
        presenter.loadHome();
        // The grid reports type 1 for opening a star and type 2 for following it; any other type
        // is ignored in onStarItemClick.
        mGrid.setOnItemListener(new NoScrollView.OnItemListener() {
            @Override
            public void onItemAction(int type, int position) {

                onStarItemClick(type, position);
            }
        });
        mSearch.setOnClickListener(this);
        mChange.setOnClickListener(this);

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                // 重新加载数据
                presenter.loadHome();
            }
        });
    }

    private void onStarItemClick(int type, int position) {
        // getStar can yield null for a position with no item, and the whole click is then ignored.
        StarEntity item = mGrid.getStar(position);
        if (ValidationUtils.isNotNull(item)) {
            if (type == 1) {
                // 打开明星页面
                StarActivity.start(getContext(), item.getId());
                UmengStatistical.logEvent("star_square_click", UmengStatistical.builder().putId(item.getId()).putName(item.getName()));
            } else if (type == 2) {
                // 关注明星
                if (UserPrefs.isLoggedIn(getContext())) {
                    // 判断是否已经关注
                    if (item.getState() == 0) {
                        presenter.follow(position, item.getId());
                    }
                } else {
                    // When the user is not logged in, no request is sent; the user is sent to log
                    // in and must tap again afterwards.
                    LoginActivity.start(getActivity());
                }
            }
        }
    }

    @Override
    public void attach(StarSquareContract.StarSquarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // This is called from the home request's onStart. The overlay is skipped when onLazyLoad
        // cleared showLoading.
        if (showLoading) {
            mLoadingLayout.showLoading();
        }
    }

    public void bindHome(StarHomeEntity dto) {
        mLoadingLayout.showContent();
        mLine.setVisibility(View.VISIBLE);
        bindFocus(dto);
        // An empty or null star list leaves the grid's existing items in place (see
        // showRecommend).
        showRecommend(dto.getStars());
        // The server's list replaces any stars that onStarFollowed added locally.
        followingStars = dto.getFollowing();
        bindFollowing(followingStars);
        bindCounter(dto.getCounter());
    }

    private void bindCounter(UserCounterEntity counter) {
        // A null counter leaves the previous counts in place rather than resetting them to 0.
        if (ValidationUtils.isNotNull(counter)) {
            starFollowingCount = counter.getStarFollowing();
            userFollowingCount = counter.getUserFollowing();
        }
    }

    private void bindFocus(StarHomeEntity dto) {
        // A null focus block or an empty item list hides the carousel, and focusItems keeps its
        // old value.
        if (ValidationUtils.isNotNull(dto.getFocus()) && ValidationUtils.isNotEmpty(dto.getFocus().getList())) {
            mFocus.setVisibility(View.VISIBLE);
            focusItems = dto.getFocus().getList();
            focusHolder.setData(focusItems);
            focusHolder.startAutoScroll();
        } else {
            mFocus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommend(List<StarEntity> list) {
        // This serves both the home result and each loadStarList page. A non-empty list replaces
        // the grid contents.
        if (ValidationUtils.isNotEmpty(list)) {
            mRecommend.setVisibility(View.VISIBLE);
            mGrid.setData(list);
        } else {
            // With an empty list the grid keeps its old items. The section and divider are hidden
            // only when the grid holds nothing at all.
            mRecommend.setVisibility(mGrid.getCount() == 0 ? View.GONE : View.VISIBLE);
            mLine.setVisibility(mGrid.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showError(int ERROR_TYPE, int errorCode, String errorMsg) {
        // An error replaces the screen with the error view only when nothing has been shown yet;
        // after a failed refresh, existing content stays visible.
        if (mGrid.getCount() == 0) {
            mLoadingLayout.showError();
        }
    }

    @Override
    public void hideLoading() {
        // This is called when each home request finishes. It restores the default so the next
        // request shows the loading overlay again.
        showLoading = true;
    }

    @Override
    public void onActionLegacy(int position, int value, long arg0, int arg1, String arg2) {
        // value is the index of the clicked carousel item; the other arguments are not used.
        onFocusClick(value);
    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder item) {

    }

    private void onFocusClick(int value) {
        UmengStatistical.logEvent("star_square_focus_click", UmengStatistical.builder().putPosition(value));
        // The index must be below the list size; for example, with 3 items, indices 0 to 2 open an
        // item and 3 is ignored. The focus click event is logged either way.
        if (ValidationUtils.isNotEmpty(focusItems) && focusItems.size() > value) {
            FocusImageItemEntity newsFocusImageEntity = focusItems.get(value);
            ContentRouter.openFocusImage(getContext(), newsFocusImageEntity);
            if (9 == newsFocusImageEntity.getRefContentType()) {
                UmengStatistical.logEvent("ad_click", UmengStatistical.builder().putSource("星广场焦点图").putPosition(value));
            }
        }
    }

    @Override
    public void onHomeLoaded(StarHomeEntity starHomeEntity) {
        mLoadingLayout.showContent();
        // Cached data fills the screen only while the grid is empty, so it never overwrites a grid
        // already filled by the full home request or a change page.
        if (mGrid.getCount() == 0) {
            mLine.setVisibility(View.VISIBLE);
            bindFocus(starHomeEntity);
            showRecommend(starHomeEntity.getStars());
            followingStars = starHomeEntity.getFollowing();
            bindFollowing(followingStars);
            bindCounter(starHomeEntity.getCounter());
        }
    }

    private void bindFollowing(List<StarEntity> following) {
        // A null or empty list hides both the followed row and the divider line.
        if (ValidationUtils.isNotEmpty(following)) {
            mMyStar.setVisibility(View.VISIBLE);

            // Old item views are removed first, so rebinding after a follow does not duplicate
            // entries.
            mStars.removeAllViews();

            int screenWidth = DisplayUtil.getScreenWidth(getContext());
            for (int i = 0; i < following.size(); i++) {
                View item = View.inflate(getContext(), R.layout.list_adapter_item_star_square, null);
                // Each item is a fixed 4.5th of the screen width, for example 1080 / 4.5 = 240 px.
                // The height is 97 dp converted to pixels.
                int w = (int) (screenWidth / 4.5f);
                int h = (int) DisplayUtil.dpToPx(getContext(), 97.0f);
                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(w, h);
                item.setLayoutParams(itemParam);

                StarEntity star = following.get(i);
                bindStarItem(item, star);

                mStars.addView(item, itemParam);
            }

            // The row is returned to its start after every rebuild.
            mScroll.scrollTo(0, 0);

            // The more button gets its click listener only once there are followed stars to show.
            mMore.setOnClickListener(this);
        } else {
            mLine.setVisibility(View.GONE);
            mMyStar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStarFollowed(int position) {
        // The star is looked up by the position captured when the follow was tapped.
        StarEntity star = mGrid.getStar(position);
        if (ValidationUtils.isNotNull(star)) {
            // Setting state 1 makes later grid taps skip the follow request for this star, and
            // setItem refreshes that cell.
            star.setState(1);
            mGrid.setItem(position, star);
            if (followingStars == null) {
                followingStars = new ArrayList<>();
            }
            // List.contains relies on StarEntity.equals; an already listed star is neither added
            // again nor triggers a rebuild.
            if (!followingStars.contains(star)) {
                followingStars.add(star);
                bindFollowing(followingStars);
            }
        }
    }

    private void bindStarItem(View v, StarEntity star) {
        if (v != null && ValidationUtils.isNotNull(star)) {
            NetImageView icon = (NetImageView) v.findViewById(R.id.icon);
            TextView name = (TextView) v.findViewById(R.id.name);

            icon.setImageURI(star.getPic(), ImageSizes.SIZE_100X100);
            name.setText(star.getName());
            // The star id is stored as the view's tag and unboxed back to a long in the click
            // handler, so each item opens its own star.
            v.setTag(star.getId());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long id = (long) v.getTag();
                    StarActivity.start(getContext(), id);
                }
            });
        }
    }

    @Override
    public void onLazyLoad() {
        if (ValidationUtils.isNotNull(presenter)) {
            // Clearing the flag keeps showEmpty from covering the screen with the loading overlay
            // during this reload.
            showLoading = false;
            presenter.loadHome();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending calls are cancelled before the base call runs.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemExposed(int value) {
        // Exposure is logged only while resumed and while isHidden() returns false.
        if (resumed && !isHidden()) {
            UmengStatistical.logEvent("star_square_focus_exposure", UmengStatistical.builder().putPosition(value));
        }
    }

    @Override
    public void onClick(View v) {
        // The more button only has this listener after bindFollowing has shown a non-empty row.
        switch (v.getId()) {
            case R.id.search:
                SearchStarActivity.start(getContext());
                break;
            case R.id.more:
                UserAttitudeActivity.start(getContext(), 0L, userFollowingCount, starFollowingCount);
                break;
            case R.id.change:
                // 刷新更多明星
                presenter.loadStarList();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull PlayEvent event) {
        // A play event triggers a full home reload, the same as a refresh event.
        if (presenter != null) {
            presenter.loadHome();
        }
    }
}
