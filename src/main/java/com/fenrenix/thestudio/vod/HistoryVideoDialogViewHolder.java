/*
 * Shows a dialog listing the past programs for one history id, fetched ten at a time with pull-up
 * paging. Once the content view exists, views are bound, the adapter and the reload and load-more
 * handlers are wired, and page 1 is requested. Both first-page and next-page loads go through
 * fetchPrograms, and the shared fields page and loadingMore decide whether results replace or
 * append, and whether a failure shows the error layout or rolls the page back. Dismissing the
 * dialog cancels the latest request, and legacy item actions from the adapter are passed on to the
 * caller's listener.
 */
package com.fenrenix.thestudio.vod;

import retrofit2.Response;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.api.VodApi;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.PassProgramEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class HistoryVideoDialogViewHolder extends DialogViewHolder
        implements Listener, DialogClickListener, DialogDismissListener, LoadingDataBaseLayout.ReloadDataListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.close)
    TextView mClose;

    @BindView(R.id.loading)
    LoadingDataBaseLayout mLoading;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.dialog_pull_up)
    LoadMoreListViewContainer mPullUp;

    private Listener listener;
    private VodHistoryAdapter adapter;

    private long historyId;

    /**
     * One-based page number sent to the API; loadNextPage raises it before fetching and onError
     * lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True from loadNextPage until onFinish; it chooses append over replace, hides the full-screen
     * loading state and keeps an empty page from showing the empty view.
     */
    private boolean loadingMore = false;

    /**
     * Holds only the most recent call; it is null until the first fetch, which is why dismissal
     * checks it before cancelling.
     */
    private ApiCall<PassProgramEntity> request;
    private VodApi api;

    public HistoryVideoDialogViewHolder(long historyId, Listener listener) {
        super(R.layout.dialog_history_video);
        this.historyId = historyId;
        this.listener = listener;
    }

    @Override
    public void onDialogDismiss(DialogBuilder builder) {
        if (ValidationUtils.isNotNull(request)) request.cancel();
    }

    @Override
    public void onReloadData() {
        // A reload always restarts at page 1, so its results replace the list.
        loadFirstPage();
    }

    @Override
    public void onDialogViewClick(DialogBuilder builder, View v) {
        switch (v.getId()) {
            case R.id.close:  //关闭
                builder.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int i, int i1, EntityAdapter.ViewHolder viewHolder) {

    }

    @Override
    public void onActionLegacy(int action, int position, long value, int page, String extra) {
        // The adapter was given this holder as its listener, so actions reach the caller only
        // through here; with a null listener they are dropped.
        if (ValidationUtils.isNotNull(listener))
            listener.onActionLegacy(action, position, value, page, extra);
    }

    @Override
    public void onContentViewCreated(View v) {
        // Binding must come first, because every line below uses the bound views.
        ButterKnife.bind(HistoryVideoDialogViewHolder.this, v);
        adapter = new VodHistoryAdapter(v.getContext(), this);
        mLoading.setReloadDataListener(this);
        mList.setAdapter(adapter);
        mPullUp.initFooter();

        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreFooterContainer) {
                loadNextPage();
            }
        });

        loadFirstPage();
    }

    private void loadFirstPage() {
        page = 1;
        fetchPrograms();
    }

    private void loadNextPage() {
        page += 1;
        // Set before fetching so that onStart and the result callbacks treat this call as a
        // load-more.
        loadingMore = true;
        fetchPrograms();
    }

    public boolean isEmptyPage(int size) {
        // A first page of 0 items returns true and shows the empty view; an empty later page
        // returns false and only ends paging.
        return !loadingMore && size == 0;
    }

    private void fetchPrograms() {
        // The API instance is created on the first fetch and reused afterwards.
        if (ValidationUtils.isNull(api)) api = ApiManager.getInstance().create(VodApi.class);
        request = api.getPastPrograms(historyId, page, pageSize);
        request.enqueue(new ApiCallback<PassProgramEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!loadingMore) mLoading.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared after each call, so the next fetch counts as a first-page load unless
                // loadNextPage sets it again.
                loadingMore = false;
            }

            @Override
            public void onError(int errorType, int responseCode, String responseMsg) {
                super.onError(errorType, responseCode, responseMsg);
                if (loadingMore) {
                    // Failing on page 3 sets page back to 2, so the next pull-up asks for page 3
                    // again.
                    page -= 1;
                    mPullUp.loadMoreFinish(false, true);
                } else {
                    mLoading.showError();
                }
            }

            @Override
            public void onSuccess(Response<PassProgramEntity> response, PassProgramEntity data) {
                if (isEmptyPage(data.getPastPrograms().size())) {
                    mLoading.showEmpty();
                } else {
                    if (loadingMore) {
                        adapter.addItems(data.getPastPrograms());
                    } else {
                        // Replacing drops earlier pages, for example after a reload.
                        adapter.replaceItems(data.getPastPrograms());
                    }
                    // A full page of 10 means more may follow; 7 items means no more, and paging
                    // stops.
                    mPullUp.loadMoreFinish(false, data.getPastPrograms().size() >= pageSize ? true : false);
                    mLoading.showContent();
                }
            }
        });
    }
}
