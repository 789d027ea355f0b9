/*
 * Parses a topic-list response into a NewsTopicEntity holding the topics and the list cursor. Each
 * topic element is first mapped whole by Gson to NewsTopicItemEntity. Its item_list array is then
 * parsed separately with org.json so each child gets a class chosen by style_type, and that list
 * is set through setItemList. The two static helpers are public, so other code can parse topic or
 * child arrays directly.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicChildItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicVoteItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTopicParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {

        return parse(json);
    }

    public NewsTopicEntity parse(String json) throws JSONException {

        NewsTopicEntity newsTopicEntity;

        JSONObject jsonObject = new JSONObject(json);
        JSONArray newsListJsonArray = jsonObject.optJSONArray("news_list");
        long lsc = jsonObject.optLong("list_service_cursor", 0);
        int more = jsonObject.optInt("more");

        // A missing news_list yields a null topic list but still keeps the cursor, which defaults
        // to 0.
        if (ValidationUtils.isNull(newsListJsonArray)) {
            newsTopicEntity = new NewsTopicEntity(null, lsc);
        } else {
            newsTopicEntity = new NewsTopicEntity(parseTopics(newsListJsonArray), lsc);
        }

        return newsTopicEntity;
    }

    public static List<NewsTopicItemEntity> parseTopics(JSONArray newsJsonArray) throws JSONException {

        Gson gson = new Gson();

        List<NewsTopicItemEntity> newsTopicItemEntities = new ArrayList<NewsTopicItemEntity>();

        for (int i = 0; i < newsJsonArray.length(); i++) {
            JSONObject jsonObject = newsJsonArray.getJSONObject(i);
            NewsTopicItemEntity newsTopicItemEntity = gson.fromJson(jsonObject.toString(), NewsTopicItemEntity.class);

            JSONArray item_list = jsonObject.optJSONArray("item_list");
            // When item_list is absent, the topic's item list is left as Gson mapped it from the
            // same element.
            if (!ValidationUtils.isNull(item_list)) {
                newsTopicItemEntity.setItemList(parseTopicChildItems(item_list));
            }

            newsTopicItemEntities.add(newsTopicItemEntity);
        }

        return newsTopicItemEntities;
    }

    /**
     * Styles 7, 9 and 12 become NewsTopicVoteItemEntity; all others, including a missing style
     * (0), become NewsTopicChildItemEntity. These are child-specific classes, unlike the ones
     * NewsListParser picks for the same codes. A non-object element throws JSONException.
     */
    public static List<NewsListItemEntity> parseTopicChildItems(JSONArray itemsJsonArray) throws JSONException {

        Gson gson = new Gson();

        List<NewsListItemEntity> newsList = new ArrayList<NewsListItemEntity>();

        for (int i = 0; i < itemsJsonArray.length(); i++) {
            JSONObject jsonObject = itemsJsonArray.getJSONObject(i);
            int newsType = jsonObject.optInt("style_type");

            // 投票
            if (newsType == 7 || newsType == 9 || newsType == 12) {
                NewsTopicVoteItemEntity newsVoteItemEntity = gson.fromJson(jsonObject.toString(), NewsTopicVoteItemEntity.class);
                newsList.add(newsVoteItemEntity);
            } else {
                NewsTopicChildItemEntity newsListItemEntity = gson.fromJson(jsonObject.toString(), NewsTopicChildItemEntity.class);
                newsList.add(newsListItemEntity);
            }
        }

        return newsList;
    }
}
