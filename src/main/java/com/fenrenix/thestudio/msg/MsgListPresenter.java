/*
 * Loads the user's messages page by page and reports each request's progress to the list view.
 * refresh sets page to 1 and loadNextPage increments it. Both then call loadData, which creates
 * the API on first use and enqueues a request for that page with 20 entries per page. The callback
 * calls showEmpty when the request starts, showError on failure and hideLoading when it finishes.
 */
package com.fenrenix.thestudio.msg;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.msg.MsgContract.MsgContractPresenter;
import com.fenrenix.thestudio.msg.MsgContract.MsgContractView;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class MsgListPresenter extends MsgContractPresenter {

    private MsgContractView view;

    private UserApi apiService;
    private ApiCall<List<MsgEntity>> call;
    /**
     * Starts at 0, so a loadNextPage before any refresh requests page 1, and its result replaces
     * the list.
     */
    private int page ;
    private int pageSize = 20;

    private MsgListPresenter(MsgContractView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static MsgListPresenter create(MsgContractView view) {
        return new MsgListPresenter(view);
    }

    @Override
    public void loadData() {
        if (apiService == null) {
            apiService = createApi(UserApi.class);
        }
        call = apiService.getUserMessages(page, pageSize);
        call.enqueue(new ApiCallback<List<MsgEntity>>() {
            @Override
            public void onSuccess(Response<List<MsgEntity>> response, List<MsgEntity> result) {
                // the first page replaces the list, later pages are appended
                if (page == 1){
                    view.showList(NullSafe.nullToEmptyList(result));
                } else {
                    view.showData(NullSafe.nullToEmptyList(result));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showEmpty();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                view.showError(errorType, code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }
        });
    }

    @Override
    public void refresh() {
        page = 1;
        loadData();
    }

    @Override
    public void loadNextPage() {
        // The page advances before the request and is not rolled back on error. After a refresh
        // and two load-mores, the pages requested are 1, 2 and 3, and a failed page 2 would be
        // followed by page 3.
        page++;
        loadData();
    }

    @Override
    public void release() {
        super.release();
        if (call != null) {
            call.cancel();
        }
    }
}
