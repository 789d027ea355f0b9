/*
 * Maps a user profile response to UserProfileEntity. Gson first maps the whole document, then
 * news.items is re-parsed with NewsListParser.parseNewsItems so each item gets its style-specific
 * subclass. Unlike StarAllInfoParser, a Gson failure is swallowed in parseUserProfile and reported
 * by parse as a checked JSONException.
 */
package com.fenrenix.thestudio.core.api.jsonparser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ResponseConverter;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser implements ResponseConverter {

    @Override
    public Object convert(String json) throws JSONException {

        return parse(json);
    }

    public UserProfileEntity parse(String json) throws JSONException {

        UserProfileEntity userProfileEntity = parseUserProfile(json);

        // Both a Gson syntax error and a null mapping become one checked JSONException, so callers
        // handle a single failure type.
        if (userProfileEntity == null) {
            throw new JSONException("Unable to parse user profile");
        }

        JSONObject newsJsonObject = new JSONObject(json).optJSONObject("news");

        // The news re-parse runs only when the JSON has a news object and Gson mapped one too.
        if (newsJsonObject != null && userProfileEntity != null && userProfileEntity.getNews() != null) {
            JSONArray newsListJsonArray = newsJsonObject.optJSONArray("items");

            if (ValidationUtils.isNotNull(newsListJsonArray)) {
                userProfileEntity.getNews().setItems(NewsListParser.parseNewsItems(newsListJsonArray));
            }
        }

        return userProfileEntity;
    }

    private UserProfileEntity parseUserProfile(String json) {

        UserProfileEntity userProfileEntity = null;

        try {
            Gson gson = new Gson();
            userProfileEntity = gson.fromJson(json, UserProfileEntity.class);
        } catch (JsonSyntaxException e) {
            // Returning null lets parse report the failure; here the stack trace is only printed.
            e.printStackTrace();
        }

        return userProfileEntity;
    }

}
