/*
 * Builds a SearchResultEntity from a search response that holds separate news and star arrays plus
 * a list cursor. News elements are filtered by style_type and mapped one at a time with Gson, so a
 * malformed item is skipped instead of failing the batch. The star array is mapped in a single
 * Gson call. Either list stays unset when its array is absent.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {
        return parse(json);
    }

    public SearchResultEntity parse(String json) throws JSONException {


        SearchResultEntity searchResultEntity = new SearchResultEntity();

        JSONObject jsonObject = new JSONObject(json);
        JSONArray news = jsonObject.optJSONArray("news");
        JSONArray star = jsonObject.optJSONArray("star");
        // The cursor is set even when both arrays are missing, and defaults to 0.
        long lsc = jsonObject.optLong("list_service_cursor", 0);

        searchResultEntity.setLsc(lsc);

        if (ValidationUtils.isNotNull(news)) {
            searchResultEntity.setNews(parseNewsItems(news));
        }

        if (ValidationUtils.isNotNull(star)) {
            searchResultEntity.setStar(parseStars(star));
        }

        return searchResultEntity;
    }

    List<NewsListItemEntity> parseNewsItems(JSONArray newsJsonArray) throws JSONException {

        Gson gson = new Gson();
        List<NewsListItemEntity> newsList = new ArrayList<NewsListItemEntity>();

        for (int i = 0; i < newsJsonArray.length(); i++) {
            JSONObject jsonObject = newsJsonArray.getJSONObject(i);
            int newsType = jsonObject.optInt("style_type");

            // For example, styles 4 and 8 are dropped here, while 1, 2, 3, 5, 6 and 11 pass. Every
            // accepted item uses the base NewsListItemEntity class, not a style-specific subclass.
            boolean isSupportedType = isSupportedType(newsType);
            if (isSupportedType) {
                NewsListItemEntity newsListItemEntity = null;
                try {
                    newsListItemEntity = gson.fromJson(jsonObject.toString(), NewsListItemEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // skip items that failed to parse
                if (ValidationUtils.isNotNull(newsListItemEntity))
                    newsList.add(newsListItemEntity);
            }
        }

        return newsList;
    }

    /**
     * A syntax error anywhere in the star array is printed and the method returns null, so the
     * whole star list is lost rather than just the bad entry.
     */
    List<SearchResultStarEntity> parseStars(JSONArray starJsonArray) throws JSONException {

        List<SearchResultStarEntity> stars = null;
        try {
            Gson gson = new Gson();
            stars = gson.fromJson(starJsonArray.toString(), new TypeToken<List<SearchResultStarEntity>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return stars;
    }

    /**
     * Public so callers can apply the same style whitelist. A missing style_type reads as 0 and is
     * rejected.
     */
    public boolean isSupportedType(int newsType) {
        return newsType == 2 || newsType == 3 || newsType == 1
                || newsType == 11 || newsType == 5 || newsType == 6;
    }
}
