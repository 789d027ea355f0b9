/*
 * Assembles a TvHomeEntity from one TV home response: a focus item, a more flag, a category list,
 * a news list and a list cursor. Nested values are read back as JSON text with optString and
 * handed to Gson. news_list instead goes through NewsListParser.parseNewsItems, so its items get
 * style-specific classes. Whatever Gson returns for the focus item and categories is stored as-is.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.core.model.entity.TvCategoryListEntity;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvHomeParser implements ResponseConverter {
    @Override
    public Object convert(String json) throws JSONException {
        return parse(json);
    }

    public TvHomeEntity parse(String json) throws JSONException{
        JSONObject rootJson = new JSONObject(json);

        //解析焦点数据
        String focus_news = rootJson.optString("focus_news");
        Gson gson = new Gson();
        TvHomeEntity tvHomeEntity = new TvHomeEntity();
        NewsFocusImageEntity focusNews = gson.fromJson(focus_news, NewsFocusImageEntity.class);
        tvHomeEntity.setFocusImg(focusNews);

        //是否有更多
        int more = rootJson.optInt("more");
        tvHomeEntity.setMore(more);

        //数据
        String category_list = rootJson.optString("category_list");
        // The TypeToken captures the generic List type so Gson builds TvCategoryListEntity
        // elements instead of untyped maps.
        List<TvCategoryListEntity> tvCategoryListEntities = gson
                .fromJson(category_list,new TypeToken<List<TvCategoryListEntity>>(){}.getType());
        tvHomeEntity.setCategoryList(tvCategoryListEntities);

        //新闻数据
        JSONArray news_list = rootJson.optJSONArray("news_list");
        tvHomeEntity.setNewsList(NewsListParser.parseNewsItems(news_list));
        // A missing cursor defaults to 0 through optLong.
        long lsc = rootJson.optLong("list_service_cursor");
         tvHomeEntity.setLsc(lsc);
        return tvHomeEntity;
    }
}
