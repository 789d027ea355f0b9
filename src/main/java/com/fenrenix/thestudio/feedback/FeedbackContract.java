/*
 * Pairs the feedback view, which receives its presenter through attach and is told of success,
 * with a presenter that submits a type, text, image URL and contact. The fragment passes an email
 * or phone number as the last argument.
 */
package com.fenrenix.thestudio.feedback;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface FeedbackContract extends Marker {
    interface FeedbackView extends ViewBindable<Presenter> {
        void onSubmitSuccess();
    }

    abstract class Presenter extends BasePresenter {
        public abstract void submitFeedback(int type, String content, String image, String telephone);
    }
}
