package com.fenrenix.thestudio.core.api;

import a.b.o;
import a.b.t;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface ViewCounterApi {

    @o(a = "view/inc_view_counter")
    public ApiCall<String> incrementViewCount(@t(a = "type") Integer type,
                                       @t(a = "id") Long id);
}
