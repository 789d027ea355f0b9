package com.fenrenix.thestudio.core.api;

import a.b.c;
import a.b.e;
import a.b.o;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface FeedbackApi {

    @e
    @o(a = "feedback/send")
    public ApiCall<String> sendFeedback(@c(a = "type") Integer type,
                                        @c(a = "content") String content,
                                        @c(a = "image_url") String imageUrl,
                                        @c(a = "contact") String contact);
}
