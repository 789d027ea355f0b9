/*
 * Declares a Retrofit endpoint that posts user feedback as a form-encoded body. Each argument
 * becomes one form field, and the reply comes back through ApiCall as a String.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface FeedbackApi {

    @FormUrlEncoded
    @POST("feedback/send")
    public ApiCall<String> sendFeedback(@Field("type") Integer type,
                                        @Field("content") String content,
                                        @Field("image_url") String imageUrl,
                                        @Field("contact") String contact);
}
