/*
 * Maps a star info response to StarAllInfoEntity in two passes. Gson first maps the whole
 * document. The news.items array is then re-parsed with NewsListParser.parseNewsItems so each item
 * gets its style-specific subclass. The second pass runs only when both the JSON and the mapped
 * entity contain a news object.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.StarAllInfoEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarAllInfoParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {
        return parse(json);
    }

    public StarAllInfoEntity parse(String json) throws JSONException {

        StarAllInfoEntity info = parseStarInfo(json);

        // The same JSON text is parsed again with org.json to reach the raw items array; malformed
        // text throws JSONException here.
        JSONObject newsJsonObject = new JSONObject(json).optJSONObject("news");

        if (newsJsonObject != null && info != null && info.getNews() != null) {
            JSONArray newsListJsonArray = newsJsonObject.optJSONArray("items");

            if (ValidationUtils.isNotNull(newsListJsonArray)) {
                info.getNews().setItems(NewsListParser.parseNewsItems(newsListJsonArray));
            }
        }

        return info;
    }

    private StarAllInfoEntity parseStarInfo(String json) {

        StarAllInfoEntity info = null;

        try {
            Gson gson = new Gson();
            info = gson.fromJson(json, StarAllInfoEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // The Gson error is printed and rethrown, so a syntax error escapes as an unchecked
            // JsonSyntaxException rather than the declared JSONException.
            throw e;
        }

        return info;
    }
}
