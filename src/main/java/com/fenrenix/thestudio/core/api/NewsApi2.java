package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.k;
import a.b.t;

import com.fenrenix.thestudio.core.api.jsonparser.NewsListParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;

/**
 * NewsApi2 loads news data from server
 */
public interface NewsApi2 {

    // load news list
    @f(a = "recommend/list")
    @ConvertWith(value = NewsListParser.class)
    ApiCall<NewsListEntity> loadRecommendList(@t(a = "page_index") Integer page_index,
                                        @t(a = "page_size") Integer page_size);

    @f(a = "recommend/list")
    @k(a = "Cache-Control: public, only-if-cached, max-stale=2419200")
    @ConvertWith(value = NewsListParser.class)
    ApiCall<NewsListEntity> loadCachedRecommendList(@t(a = "page_index") Integer page_index,
                                              @t(a = "page_size") Integer page_size);

}
