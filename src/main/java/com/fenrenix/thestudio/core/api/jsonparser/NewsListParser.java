/*
 * Turns a news-list JSON response into a NewsListEntity. org.json walks the top-level object and
 * each array element, and Gson maps each element to an entity class chosen by its style_type.
 * Items keep response order in one list typed by the base NewsListItemEntity. An optional
 * recommend object is parsed into a star list plus a mixed recommend list; a failure there is
 * printed and dropped so the news list still returns. parseNewsItems is package-visible and is
 * reused by the star, TV home and profile parsers for embedded news arrays.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendRouteEntity;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {
        return parse(json);
    }

    public NewsListEntity parse(String json) throws JSONException {

        NewsListEntity newsListEntity;

        JSONObject jsonObject = new JSONObject(json);
        JSONArray newsListJsonArray = jsonObject.optJSONArray("news_list");
        JSONObject recommendJsonObject = jsonObject.optJSONObject("recommend");
        // A missing cursor defaults to 0, and a missing more flag also reads as 0 through optInt.
        long lsc = jsonObject.optLong("list_service_cursor", 0);
        int more = jsonObject.optInt("more");
        // Without a news_list array the result holds a null item list and more forced to 0,
        // whatever the response said, and recommend is not parsed at all.
        if (ValidationUtils.isNull(newsListJsonArray)) {
            newsListEntity = new NewsListEntity(null, lsc, 0);
        } else {
            RecommendEntity recommendEntity = null;
            if (ValidationUtils.isNotNull(recommendJsonObject)) {
                // Any exception from the recommend block, including Gson syntax errors, is printed
                // and leaves recommendEntity null rather than failing the whole parse.
                try {
                    recommendEntity = parseRecommend(recommendJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The four-argument constructor also carries the recommend entity, which is null when
            // the key was absent or its parse failed.
            newsListEntity = new NewsListEntity(parseNewsItems(newsListJsonArray), lsc, more,recommendEntity);
        }

        return newsListEntity;
    }

    /**
     * Throws JSONException if an element is not an object. A missing style_type reads as 0 and
     * falls to the plain NewsListItemEntity branch. For example, style 9 gives a
     * NewsVoteItemEntity and style 5 a NewsListItemEntity.
     */
    static List<NewsListItemEntity> parseNewsItems(JSONArray newsJsonArray) throws JSONException {

        // Each element is re-serialised with toString and mapped by this Gson instance; a Gson
        // syntax error is unchecked and escapes this method.
        Gson gson = new Gson();

        List<NewsListItemEntity> newsList = new ArrayList<NewsListItemEntity>();

        for (int i = 0; i < newsJsonArray.length(); i++) {
            JSONObject jsonObject = newsJsonArray.getJSONObject(i);
            int newsType = jsonObject.optInt("style_type");

            // The checks run in order and the first match wins; each subclass instance still goes
            // into the base-typed list.
            if (newsType == 8) { // 焦点图
                NewsFocusImageEntity newsFocusImageEntity = gson.fromJson(jsonObject.toString(), NewsFocusImageEntity.class);
                newsList.add(newsFocusImageEntity);
            } else if (newsType == 4) { // 互动新闻
                NewsTopicItemEntity newsTopicItemEntity = gson.fromJson(jsonObject.toString(), NewsTopicItemEntity.class);
                newsList.add(newsTopicItemEntity);
            // 投票
            } else if (newsType == 7 || newsType == 9 || newsType ==12 ) {
                NewsVoteItemEntity newsVoteItemEntity = gson.fromJson(jsonObject.toString(), NewsVoteItemEntity.class);
                newsList.add(newsVoteItemEntity);
            } else {
                NewsListItemEntity newsListItemEntity = gson.fromJson(jsonObject.toString(), NewsListItemEntity.class);
                newsList.add(newsListItemEntity);
            }
        }

        return newsList;
    }

    /**
     * Either list stays unset when its key is missing from the recommend object. The TypeToken
     * keeps the generic element type so Gson builds StarEntity objects.
     */
    private static RecommendEntity parseRecommend(JSONObject recommendJsonObject) throws Exception {
        RecommendEntity recommendEntity = new RecommendEntity();
        Gson gson = new Gson();

        if (ValidationUtils.isNotNull(recommendJsonObject)) {
            JSONArray stars = recommendJsonObject.optJSONArray("star_list");
            if (stars!=null) {
                List<StarEntity> starEntityList = gson.fromJson(stars.toString(), new TypeToken<List<StarEntity>>() {
                }.getType());
                recommendEntity.setStarList(starEntityList);
            }


            JSONArray newsArray = recommendJsonObject.optJSONArray("recommend_list");

            if (newsArray!=null) {
                List<BaseEntity> ls = parseRecommendList(newsArray);
                recommendEntity.setRecommendList(ls);
            }

        }
        return recommendEntity;
    }
    /**
     * Style 13 becomes a RecommendRouteEntity and every other style, including a missing one (0),
     * a NewsListItemEntity. Both are collected as BaseEntity, and an empty array gives an empty
     * list.
     */
    private static List<BaseEntity> parseRecommendList(JSONArray newsJsonArray) throws Exception{
        Gson gson = new Gson();
        List<BaseEntity> newsList = new ArrayList<>();
        if (ValidationUtils.isNotNull(newsJsonArray)) {

            for (int i = 0; i < newsJsonArray.length(); i++) {
                JSONObject jsonObject = newsJsonArray.getJSONObject(i);
                int newsType = jsonObject.optInt("style_type");
                if(newsType == 13) {
                            RecommendRouteEntity recommendEntity = gson.fromJson(jsonObject.toString(), RecommendRouteEntity.class);
                            newsList.add(recommendEntity);
                } else {
                            NewsListItemEntity newsListItemEntity = gson.fromJson(jsonObject.toString(), NewsListItemEntity.class);
                            newsList.add(newsListItemEntity);
                }
            }
        }

        return newsList;
    }

}
