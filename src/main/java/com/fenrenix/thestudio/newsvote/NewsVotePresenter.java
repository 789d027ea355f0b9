package com.fenrenix.thestudio.newsvote;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * Sends a vote from a news list row and hands the server's counts back to that row.
 */
public class NewsVotePresenter extends NewsVoteContract.VotePresenter {

    private NewsVoteContract.NewsVoteView view;
    private NewsApi newsApi;
    private ApiCall<NewsVoteResultEntity> voteCall;
    private boolean released;

    private NewsVotePresenter(NewsVoteContract.NewsVoteView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static NewsVotePresenter create(NewsVoteContract.NewsVoteView view) {
        return new NewsVotePresenter(view);
    }

    @Override
    public void vote(final long id, int option, final int position) {
        // Hosts keep this presenter when their view is re-created, so a new vote lifts release.
        released = false;
        if (newsApi == null) {
            newsApi = createApi(NewsApi.class);
        }
        voteCall = newsApi.submitVoteResult(NewsCommentEntity.TYPE_NEWS, id, String.valueOf(option));
        voteCall.enqueue(new ApiCallback<NewsVoteResultEntity>() {
            @Override
            public void onSuccess(Response<NewsVoteResultEntity> response, NewsVoteResultEntity result) {
                // A null result leaves the row as it was.
                if (!released && ValidationUtils.isNotNull(result)) {
                    result.setInteractiveId(id);
                    view.showVoteResult(result, position);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        released = true;
        if (voteCall != null) {
            voteCall.cancel();
        }
    }
}
