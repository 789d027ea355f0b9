package com.fenrenix.thestudio.core.api;

import a.b.f;
import a.b.t;

import com.fenrenix.thestudio.core.api.jsonparser.SearchResultParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.SearchHotKeywordEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultEntity;

public interface SearchApi {

    @f(a = "search/hot")
    public ApiCall<SearchHotKeywordEntity> loadHotKeywords();

    @f(a = "search/result")
    @ConvertWith(value = SearchResultParser.class)
    public ApiCall<SearchResultEntity> searchResults(@t(a = "page_index") Integer pageIndex,
                                                     @t(a = "page_size") Integer pageSize,
                                                     @t(a = "keyword") String keyword);
}
