/*
 * Extracts the first element of the result array in a vote response and maps it to
 * NewsVoteResultEntity with Gson; any further elements are ignored.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsVoteResultParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {

        return parse(json);
    }

    public NewsVoteResultEntity parse(String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);
        JSONArray newsJsonArray = jsonObject.optJSONArray("result");
        // A missing result array yields null rather than an exception, so callers must handle a
        // null result.
        if (newsJsonArray == null) {
            return null;
        }

        Gson gson = new Gson();
        // optString turns the first element back into JSON text for Gson.
        NewsVoteResultEntity newsVoteResultEntity = gson.fromJson(newsJsonArray.optString(0), NewsVoteResultEntity.class);

        return newsVoteResultEntity;
    }
}
