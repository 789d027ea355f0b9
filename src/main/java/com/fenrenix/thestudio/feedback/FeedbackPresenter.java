/*
 * Sends feedback through the API and reports success to the view. Creating the presenter attaches
 * it to its view immediately. The API is created on the first submit and reused after that. Only
 * the latest request is kept, so release cancels that one. Errors go to the base callback's
 * handling, and the view is not told of them.
 */
package com.fenrenix.thestudio.feedback;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.FeedbackApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;

public class FeedbackPresenter extends FeedbackContract.Presenter
{

    private FeedbackContract.FeedbackView view;
    private FeedbackApi api;
    private ApiCall<String> request;

    private FeedbackPresenter(FeedbackContract.FeedbackView view)
    {
        this.view = view;
        this.view.attach(this);
    }

    public static FeedbackPresenter create(FeedbackContract.FeedbackView view)
    {
        return new FeedbackPresenter(view);
    }

    @Override
    public void submitFeedback(int type, String content, String image, String telephone)
    {
        if (api == null)
        {
            api = createApi(FeedbackApi.class);
        }

        // Overwrites any earlier request, so after two submits only the second can be cancelled by
        // release.
        request = api.sendFeedback(type, content, image, telephone);
        request.enqueue(new ApiCallback<String>()
        {
            @Override
            public void onSuccess(Response<String> response, String result)
            {
                view.onSubmitSuccess();
            }

            @Override
            public void onError(int errorType, int code, String message)
            {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void release()
    {
        super.release();
        if (request != null)
        {
            request.cancel();
        }
    }
}
