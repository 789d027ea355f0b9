/*
 * Loads FailNewsEntity pages through UserApi.getMyUgcList and deletes entries through deleteUgc,
 * reporting results to a FailNewsView. It keeps its own copy of every loaded item, so a delete can
 * remove the item by list position and resend the rest through showNews. The paging values
 * pageIndex, pageSize and lastLoadTime come from PagingHelper. release cancels any call still in
 * flight.
 */
package com.fenrenix.thestudio.failnews;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.FailNewsEntity;
import com.fenrenix.thestudio.core.model.entity.FailNewsListEntity;

import java.util.ArrayList;
import java.util.List;

public class FailNewsPresenterImpl extends FailNewsContract.FailNewsPresenter {


    private ApiCall<FailNewsListEntity> listRequest;
    private ApiCall<String> deleteRequest;
    /**
     * Mirrors the adapter's items without the footer, so an adapter position indexes this list
     * directly.
     */
    private List<FailNewsEntity> newsList = new ArrayList<>();
    private UserApi api;
    private FailNewsContract.FailNewsView view;

    private FailNewsPresenterImpl(FailNewsContract.FailNewsView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static FailNewsPresenterImpl create(FailNewsContract.FailNewsView view) {
        return new FailNewsPresenterImpl(view);
    }

    @Override
    public void loadFirstPage() {
        // Replaced before the request, so items from earlier pages are dropped on reload.
        newsList = new ArrayList<>();
        reset();
        requestNewsList();
    }

    @Override
    public void loadMore() {
        nextPage();
        requestNewsList();
    }

    private void requestNewsList() {
        // The API is created on first use and then reused.
        if (api == null)
            api = createApi(UserApi.class);

        // Only the latest call is kept, and that is the one release cancels.
        listRequest = api.getMyUgcList(pageIndex, pageSize, lastLoadTime);
        listRequest.enqueue(new ApiCallback<FailNewsListEntity>() {
            @Override
            public void onSuccess(Response<FailNewsListEntity> response, FailNewsListEntity entity) {
                // An empty page goes to showLoading, which the fragment turns into its empty
                // layout. Otherwise the items are kept here and sent on with isFull as hasMore.
                if(isEmptyPage(entity.getItems().size())) {
                    view.showLoading();
                }else {
                    newsList.addAll(entity.getItems());
                    view.showData(entity.getItems(), isFull(entity.getItems().size()));
                }
                // Updated for both empty and non-empty pages, and sent with the next request.
                lastLoadTime = entity.getLsc();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                view.showEmpty();
            }

            @Override
            public void onError(int errcode, int httpcode, String errmsg) {
                super.onError(errcode, httpcode, errmsg);
                view.showError(errcode,httpcode,errmsg, isLoading());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        });
    }

    @Override
    public void deleteNews(long id,final int position) {
        if (api == null)
            api = createApi(UserApi.class);
        deleteRequest = api.deleteUgc(id);
        deleteRequest.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String entity) {
                // position is the adapter position, and it matches this list because the adapter
                // holds the same items plus a trailing footer. An index past the end throws
                // IndexOutOfBoundsException.
                newsList.remove(position);
                // hasMore true makes the fragment replace its list with this one.
                view.showNews(newsList, true);
            }

            @Override
            public void onError(int errcode, int httpcode, String errmsg) {
                super.onError(errcode, httpcode, errmsg);
            }


        });

    }

    @Override
    public void release() {
        super.release();
        // Either call is still null if it was never started.
        if (listRequest != null) {
            listRequest.cancel();
        }
        if(deleteRequest != null) {
            deleteRequest.cancel();
        }
    }
}
