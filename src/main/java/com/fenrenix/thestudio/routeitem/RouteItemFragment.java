/*
 * Shows one route's entries for a given month in a list with pull-down refresh, load-more at the
 * bottom and a full-screen loading and error layout. The route id and month travel in the fragment
 * arguments. onCreate creates the presenter, which attaches itself back through attach, and the
 * first request starts once the view is built. Refresh, reload and load-more all call the
 * presenter with the stored id and month, and the presenter reports back through showData,
 * showLoading, showError and hideLoading. onDestroyView releases the presenter, which cancels its
 * latest request.
 */
package com.fenrenix.thestudio.routeitem;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RouteItemFragment extends BaseFragment implements RouteItemContract.RouteItemView {

    /**
     * Argument keys written by newInstance and read in onCreate; both sides must use the same
     * keys.
     */
    public static final String ROUTE_ID = "route_id";
    public static final String ROUTE_MONTH = "route_month";
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    private View rootView;
    private RouteItemAdapter adapter;
    private RouteItemContract.RouteItemPresenter presenter;
    private long routeId;
    private String routeMonth;

    public static RouteItemFragment newInstance(long id, String month) {
        RouteItemFragment fragment = new RouteItemFragment();
        Bundle args = new Bundle();
        args.putLong(ROUTE_ID, id);
        args.putString(ROUTE_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView: the presenter's constructor calls attach, which sets the
        // presenter field that initViews and the listeners use.
        RouteItemPresenterImpl.create(this);

        Bundle bundle = getArguments();
        // Without arguments routeId stays 0 and routeMonth stays null, and those values are still
        // sent to the presenter.
        if (ValidationUtils.isNotNull(bundle)) {
            routeId = bundle.getLong(ROUTE_ID);
            routeMonth = bundle.getString(ROUTE_MONTH);
        }
    }


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView on the same instance returns it
        // without binding again or starting another refresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_route_item, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        initPullRefresh();
        initLoadMore();
        initAdapter();

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                presenter.refresh(routeId, routeMonth);
            }
        });

        // Starts the first page load; the adapter is already set, so it exists before any result
        // arrives.
        presenter.refresh(routeId, routeMonth);
    }

    private void initAdapter() {
        adapter = new RouteItemAdapter(getContext());
        mList.setAdapter(adapter);
    }

    private void initLoadMore() {
        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                presenter.loadMore(routeId, routeMonth);
            }
        });
    }

    private void initPullRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //refresh
                presenter.refresh(routeId, routeMonth);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mList instead of the content view passed in, so a pull-down refresh
                // starts only when the list itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }


    @Override
    public void attach(RouteItemContract.RouteItemPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter calls this at the start of each request; here it does nothing.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void showData(List<RouteEntity> entity, boolean hasMore) {
        // The paging helper's isLoading flag decides whether the page is appended to the current
        // rows or replaces them; when the flag is false the list is reset to this page.
        if (presenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }
        mLoadingLayout.showContent();
        // hasMore comes from the presenter and tells the footer whether another page may be
        // requested.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    /**
     * The presenter calls this when a response holds an empty page; it switches the loading layout
     * to its empty state.
     */
    @Override
    public void showLoading() {
        mLoadingLayout.showEmpty();
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // With no rows on screen, the whole layout shows the error state, whose reload listener
        // calls refresh. With rows already shown, a toast appears instead and the list stays.
        if (0 == adapter.getCount()) {
            mLoadingLayout.showError();
        } else {
            ToastUtil.showToastRes(R.string.load_fail);
            if (isLoadMore) {
                // Finishing with hasMore true keeps the footer active, so another load-more can be
                // triggered.
                mPullUp.loadMoreFinish(false, true);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // The presenter is null if attach was never called; release cancels its most recent
        // request.
        if (ValidationUtils.isNotNull(presenter)) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        // Ends the pull-down refresh animation; the presenter calls this from its request finish
        // callback, so it also runs after load-more requests.
        mPullDown.refreshComplete();
    }
}
