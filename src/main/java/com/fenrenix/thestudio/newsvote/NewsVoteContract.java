package com.fenrenix.thestudio.newsvote;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;

/**
 * Pairs a news list that shows vote rows with the presenter that sends the votes.
 */
public interface NewsVoteContract extends Marker {

    interface NewsVoteView extends ViewBindable<VotePresenter> {
        /**
         * position is the row the vote was sent from, handed back unchanged.
         */
        void showVoteResult(NewsVoteResultEntity result, int position);
    }

    abstract class VotePresenter extends BasePresenter {
        /**
         * id is the vote (interact) id of the row, option the tapped option.
         */
        public abstract void vote(long id, int option, int position);
    }
}
