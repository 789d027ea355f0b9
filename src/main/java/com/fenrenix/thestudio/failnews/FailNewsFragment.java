/*
 * Shows a paged, swipe-to-delete list of FailNewsEntity items and passes user actions to a
 * FailNewsContract presenter. onCreate creates the presenter, which registers itself through
 * setPresenter; the first onCreateView inflates the layout once, sets up the list and loads the
 * first page. Results come back through showData, showEmpty, showError and showNews, which update
 * the adapter, its footer state and the loading layout. Scrolling to the bottom requests the next
 * page while canLoadMore holds, and a delete goes through a confirmation dialog before deleteNews
 * is called.
 */
package com.fenrenix.thestudio.failnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.FailNewsEntity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;
import com.fenrenix.thestudio.releasevideo.ReleaseVideoActivity;
import com.fenrenix.thestudio.util.DialogUtils;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class FailNewsFragment extends BaseFragment
        implements View.OnClickListener , FailNewsAdapter.OnItemClickListener, FailNewsContract.FailNewsView{

    /**
     * A delayed message used only as a marker: while one is pending, further delete taps are
     * ignored.
     */
    private static final int MSG_DELETE_ITEM = 0x0b;

    private FailNewsContract.FailNewsPresenter presenter;

    @BindView(R.id.list)
    SwipeMenuRecyclerView mList;
    @BindView(R.id.more_default)
    View mMoreDefault;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    private View rootView;

    private FailNewsAdapter adapter;
    private Handler handler;
    /**
     * Set from the presenter's isFull each time a page arrives; it gates the scroll-to-bottom
     * load.
     */
    private boolean canLoadMore = true;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds one red delete item on the right side, 80dp wide and as tall as the row. Text
            // color -1 is opaque white as an ARGB int.
            int width = (int) DisplayUtil.dpToPx(getContext(), 80.0F);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.red)
                    .setText(getResources().getString(R.string.delete))
                    .setTextColor(-1)
                    .setTextSize(14)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // Direction -1 is only logged.
            if (direction == -1) {
                Logger.debug("swipe_click", "list第" + adapterPosition + "; 右侧菜单第" + menuPosition);
            }
            FailNewsEntity item = adapter.getItem(adapterPosition);
            // menuPosition 0 is the menu's single item, delete. getItem returns null for positions
            // past the list.
            if(ValidationUtils.isNotNull(item) && menuPosition == 0) {
                // Debounce: the first tap posts a 1500 ms message and opens the dialog. Taps in
                // the next 1.5 s find the message pending and do nothing. The plain Handler has no
                // handling code, so the message only marks time.
                if (!handler.hasMessages(MSG_DELETE_ITEM)) {
                    handler.sendEmptyMessageDelayed(MSG_DELETE_ITEM, 1500);
                    confirmDelete(item.getId(), adapterPosition);
                }

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FailNewsPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so later calls return the same inflated and bound view without
        // loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fail_news, null);
            // unbinder is a field inherited through BaseFragment.
            unbinder = ButterKnife.bind(this, rootView);

            initViews();
        }
        return rootView;
    }

    private void initViews() {
        setupRecyclerView();
        initEvents();
        mMoreDefault.setOnClickListener(this);
        // The presenter is already set here, because onCreate runs before onCreateView.
        presenter.loadFirstPage();
        // The loading layout's reload action starts again from the first page.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                presenter.loadFirstPage();
            }
        });
        handler = new Handler();
    }

    @RequiresApi(api = 23)
    private void setupRecyclerView() {
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setHasFixedSize(true);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setSwipeMenuCreator(swipeMenuCreator);
        mList.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        adapter = new FailNewsAdapter(getContext());
        mList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // When the scroll state changes and the list cannot scroll further down, this requests the
        // next page and switches the footer to its loading state, until canLoadMore turns false.
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && canLoadMore) {
                    presenter.loadMore();
                    adapter.setFooterType(FailNewsAdapter.TYPE_LOADING);
                }
            }
        });

    }

    private void initEvents() {


    }

    @Override
    public void setPresenter(FailNewsContract.FailNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // An empty page during paging keeps the items already shown; only an empty adapter shows
        // the empty layout.
        if (adapter.getDataCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showData(List<FailNewsEntity> entity, boolean hasMore) {
        // The presenter's isLoading state decides whether the page is appended to the list or
        // replaces it.
        if (presenter.isLoading()) {
            adapter.appendData(entity);
        } else {
            adapter.setData(entity);
        }
        // Worked out again from this page's size on every call.
        canLoadMore = presenter.isFull(entity.size());
        mLoadingLayout.showContent();

        // The presenter passes isFull as hasMore, so a page it does not judge full switches the
        // footer to its no-more state.
        if (!hasMore) {
            adapter.setFooterType(FailNewsAdapter.TYPE_NO_MORE);
        }
    }

    @Override
    public void showLoading() {
        // The presenter calls this for an empty page.
        mLoadingLayout.showEmpty();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNews(List<FailNewsEntity> list, boolean hasMore) {
        // The presenter calls this after a delete with hasMore true, which replaces the adapter's
        // list with the presenter's remaining items.
        if(hasMore) {
            adapter.setData(list);
        }
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // With no items, the full-screen error shows. Otherwise the loaded items stay and only the
        // footer shows the error.
        if (adapter.getDataCount() == 0) {
            mLoadingLayout.showError();
        } else {
            adapter.setFooterType(FailNewsAdapter.TYPE_ERROR);
        }
    }

    /**
     * Confirming calls deleteNews with the item's id and adapter position and then dismisses the
     * dialog; cancelling only dismisses it.
     */
    private void confirmDelete(final long id, final int position) {
        DialogUtils.showConfirm(getContext(), "您确定删除当前资讯?", "",
                new DialogUtils.YesClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        presenter.deleteNews(id, position);
                        dialog.dismiss();
                    }
                },
                new DialogUtils.NoClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        dialog.dismiss();

                    }
                }, "删除", "取消", true);
    }




    @Override
    public void onItemClick(int position) {
        FailNewsEntity item = adapter.getItem(position);
        if (ValidationUtils.isNotNull(item)) {
            // Only NEWS_FAIL and NEWS_CHECKING items open, and canEdit is true only for NEWS_FAIL.
            // Example: a NEWS_CHECKING video opens ReleaseVideoActivity with canEdit false.
            if(item.getStat() == FailNewsEntity.NEWS_FAIL || item.getStat() == FailNewsEntity.NEWS_CHECKING) {
                boolean canEdit = false;
                if(item.getStat() == FailNewsEntity.NEWS_FAIL) {
                    canEdit = true;
                }
                // Types other than TYPE_VIDEO and TYPE_IMG open nothing.
                if(item.getType() == FailNewsEntity.TYPE_VIDEO) {
                    ReleaseVideoActivity.start(getActivity(), item.getId(), true, canEdit);
                } else if(item.getType() == FailNewsEntity.TYPE_IMG){
                    ReleaseNewsActivity.start(getContext(), item.getId(), true, canEdit);
                }
            }  else {
                ToastUtil.showToast("抱歉，该资讯暂时无法预览！");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK for ReleaseVideoActivity.REQUEST_CODE reloads the list from the first page.
        if(requestCode == ReleaseVideoActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (presenter != null) {
                presenter.loadFirstPage();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the presenter's pending list and delete calls before the view goes away.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }
}
