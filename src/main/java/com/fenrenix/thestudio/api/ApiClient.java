/*
 * Turns each app action into one HTTP request under the server's api path and hands it to
 * ApiRequest, which reports the response text to the given ApiCallback. Query parameters come from
 * params and page, JSON bodies from json. Every request except deleteComment goes through the
 * private get or post helpers, which add the shared wait text for the progress bar. The class
 * keeps no state besides its single instance, so its methods can be called in any order.
 */
package com.fenrenix.thestudio.api;

import android.content.Context;

import com.fenrenix.library.net.IonEntity;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口客户端（单例）：与 TheStudioLoading 同一服务端、同一请求层，响应文本交给 ApiCallback。
 * 与 TheStudioLoading 或 core/api 问同一件事的请求用它们的路径。
 */
public class ApiClient {
    /**
     * Ends with a slash, so every path given to get, post or delete is written without a leading
     * one; for example, friends becomes SERVER_URL + /api/friends.
     */
    private static final String API = TheStudioLoading.SERVER_URL + "/api/";
    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * create one.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * kv alternates key and value and must have an even length. A null value drops its pair, which
     * keeps optional arguments out of the request; other values go through String.valueOf, so
     * params("count", 20, "txt", null) yields only count=20.
     */
    private static Map<String, String> params(Object... kv) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) params.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return params;
    }

    /**
     * The full URL is API plus path, and params may be null for endpoints without a query; showBar
     * decides whether the progress bar with the wait text appears.
     */
    private static void get(Context context, String path, Map<String, String> params, boolean showBar, ApiCallback callback) {
        ApiRequest.send(context, new IonEntity(API + path, params, true, showBar,
                context.getString(R.string.progreessBar_wait), true, false), callback);
    }

    private static void post(Context context, String path, JsonObject json, boolean showBar, ApiCallback callback) {
        ApiRequest.send(context, new IonEntity(API + path, json, showBar,
                context.getString(R.string.progreessBar_wait), true, false), callback);
    }

    /**
     * Goes through params, so null values are left out and every value becomes a JSON string:
     * json("type", 4, "id", null) gives {"type":"4"}.
     */
    private static JsonObject json(Object... kv) {
        return new Gson().toJsonTree(params(kv)).getAsJsonObject();
    }

    /** 分页参数：count 条，since/until 之间（为 0 时不限） */
    private static Map<String, String> page(int count, long since, long until) {
        // A since or until of 0 or less becomes null and is dropped, so page(20, 0, 1500) sends
        // count=20 and until=1500, and page(20, 0, 0) sends only count.
        return params("count", count, "since", since > 0 ? since : null, "until", until > 0 ? until : null);
    }

    public void checkVersion(Context context, ApiCallback callback) {
        get(context, "app/init", null, false, callback);
    }

    public void logout(Context context, boolean showBar, ApiCallback callback) {
        post(context, "pub/logout", new JsonObject(), showBar, callback);
    }

    public void modifyUserInfo(Context context, String key, String val, ApiCallback callback) {
        post(context, "me", json("key", key, "val", val), true, callback);
    }

    public void requestUserInfo(Context context, boolean showBar, String userId, ApiCallback callback) {
        get(context, "user/" + userId, null, showBar, callback);
    }

    public void getFriends(Context context, boolean showBar, ApiCallback callback) {
        get(context, "friends", null, showBar, callback);
    }

    public void getUnreadMsgs(Context context, boolean showBar, ApiCallback callback) {
        get(context, "unread/msg", null, showBar, callback);
    }

    public void getInviteInfo(Context context, ApiCallback callback) {
        get(context, "pub/invitation", null, true, callback);
    }

    public void getServiceInfo(Context context, boolean showBar, ApiCallback callback) {
        get(context, "pub/about", null, showBar, callback);
    }

    // ---------------------------------------------------------------- news

    public void getNewsDetail(Context context, boolean showBar, String newsId, ApiCallback callback) {
        get(context, "v2/news/" + newsId, null, showBar, callback);
    }

    public void getTopicDetail(Context context, boolean showBar, String topicId, ApiCallback callback) {
        get(context, "v2/news/" + topicId, null, showBar, callback);
    }

    public void searchNews(Context context, boolean showBar, String txt, int count, long since, long until, ApiCallback callback) {
        Map<String, String> params = page(count, since, until);
        // The paging map is mutable, so the search text is added to it directly; unlike params,
        // put keeps a null txt in the map.
        params.put("txt", txt);
        get(context, "news/search", params, showBar, callback);
    }

    public void releaseNews(Context context, boolean showBar, String newsId, NewsEntity news, ApiCallback callback) {
        // A null or empty newsId posts to news, and any other value posts to news/<id>; the body
        // is news.getJson(), so news must not be null.
        post(context, newsId == null || newsId.isEmpty() ? "news" : "news/" + newsId, news.getJson(), showBar, callback);
    }

    public void likeNews(Context context, String newsId, ApiCallback callback) {
        // likeNews and dislikeNews both post to comment/add with type 4 and differ only in
        // attitude: 1 here, 2 in dislikeNews.
        post(context, "comment/add", json("id", newsId, "type", 4, "attitude", 1), false, callback);
    }

    public void dislikeNews(Context context, String newsId, ApiCallback callback) {
        post(context, "comment/add", json("id", newsId, "type", 4, "attitude", 2), false, callback);
    }

    public void requestLocationNews(Context context, int type, String latLng, long radius, String date, boolean showBar,
                                    ApiCallback callback) {
        // latLng joins longitude and latitude with x: 120.1x30.2 gives longitude 120.1 and
        // latitude 30.2. Without an x the latitude is null and left out, and count is always 100.
        String[] lngLat = latLng.split("x");
        get(context, "news/near", params("longitude", lngLat[0], "latitude", lngLat.length > 1 ? lngLat[1] : null,
                "type", type, "radius", radius, "date", date, "count", 100), showBar, callback);
    }

    /**
     * Here the callback comes before showBar, the reverse of most methods in this class;
     * getNewsByCity and getRecommendCities use the same order.
     */
    public void getCityList(Context context, String date, ApiCallback callback, boolean showBar) {
        get(context, "news/city", params("date", date), showBar, callback);
    }

    public void getNewsByCity(Context context, String city, String date, ApiCallback callback, boolean showBar) {
        get(context, "city/news", params("city", city, "date", date), showBar, callback);
    }

    public void getRecommendCities(Context context, String date, ApiCallback callback, boolean showBar) {
        get(context, "city/recommend", params("date", date), showBar, callback);
    }

    // ---------------------------------------------------------------- comments and attitudes

    public void getComments(Context context, boolean showBar, String newsId, int count, long since, long until, ApiCallback callback) {
        get(context, "news/" + newsId + "/cmt", page(count, since, until), showBar, callback);
    }

    public void getCommentsBefore(Context context, boolean showBar, String newsId, int count, long since, long until,
                                  ApiCallback callback) {
        // Passes every argument unchanged, so only the since and until bounds decide which
        // comments come back.
        getComments(context, showBar, newsId, count, since, until, callback);
    }

    /** 收到的评论（别人评论我的新闻或回复我） */
    public void getComments(Context context, long since, long until, int count, boolean showBar, ApiCallback callback) {
        get(context, "comment/received", page(count, since, until), showBar, callback);
    }

    public void getUserComments(Context context, boolean showBar, String userId, int count, long since, long until,
                                ApiCallback callback) {
        get(context, "user/" + userId + "/cmt", page(count, since, until), showBar, callback);
    }

    public void sendComment(Context context, boolean showBar, String newsId, String txt, List<String> picIds, String toUserId,
                            String toCommentId, int attitude, ApiCallback callback) {
        // to and ref_comment_id are dropped when null, so a top-level comment sends neither. img
        // is added afterwards and is always present, empty when picIds is null.
        JsonObject json = json("id", newsId, "type", 4, "content", txt, "attitude", attitude, "to", toUserId,
                "ref_comment_id", toCommentId);
        JsonArray img = new JsonArray();
        if (picIds != null) for (String id : picIds) img.add(id);
        json.add("img", img);
        post(context, "comment/add", json, showBar, callback);
    }

    public void deleteComment(Context context, String id, ApiCallback callback) {
        // Goes straight to ApiRequest.delete with the full URL, so no progress bar or wait text is
        // involved.
        ApiRequest.delete(context, API + "cmt/" + id, callback);
    }

    /** 收到的态度（别人对我的新闻赞或踩） */
    public void getAttitudes(Context context, int type, long since, long until, int count, boolean received, boolean showBar,
                             ApiCallback callback) {
        Map<String, String> params = page(count, since, until);
        params.put("type", String.valueOf(type));
        get(context, "attitude/received", params, showBar, callback);
    }

    /** 我表过的态度 */
    public void getUserAttitudes(Context context, int type, long since, long until, int count, boolean received, boolean showBar,
                                 ApiCallback callback) {
        Map<String, String> params = page(count, since, until);
        params.put("type", String.valueOf(type));
        get(context, "attitude/me", params, showBar, callback);
    }

    // ---------------------------------------------------------------- keywords, channels

    public void requestKeywordDetail(Context context, String id, ApiCallback callback) {
        get(context, "keyword/" + id, null, false, callback);
    }

    public void searchKeywords(Context context, boolean showBar, String txt, int type, int count, long until, ApiCallback callback) {
        // since is fixed at 0, so page leaves it out and only until, when positive, bounds the
        // search.
        Map<String, String> params = page(count, 0, until);
        params.put("txt", txt);
        params.put("type", String.valueOf(type));
        get(context, "keyword/search", params, showBar, callback);
    }

    public void searchKeywordTags(Context context, boolean showBar, int page, int size, ApiCallback callback) {
        get(context, "keyword/tag", params("page", page, "size", size), showBar, callback);
    }

    public void submitKeyword(Context context, String name, String desc, int type, String img, ApiCallback callback) {
        post(context, "keyword", json("name", name, "desc", desc, "type", type, "img", img), true, callback);
    }

    public void getRecommendOrder(Context context, boolean showBar, ApiCallback callback) {
        get(context, "recommend/order", null, showBar, callback);
    }

    public void getChannelNews(Context context, boolean showBar, String channelId, int count, long since, long weight,
                               ApiCallback callback) {
        // until is passed as 0, so only since can bound the list. A negative weight is left out
        // while 0 or more is sent: weight -1 sends nothing, weight 0 sends weight=0.
        Map<String, String> params = page(count, since, 0);
        if (weight >= 0) params.put("weight", String.valueOf(weight));
        get(context, "channel/" + channelId + "/news", params, showBar, callback);
    }

    public void getChannelInfo(Context context, String channelId, ApiCallback callback) {
        get(context, "live", params("live_id", channelId), false, callback);
    }

    public void reportPlay(Context context, String channelId, ApiCallback callback) {
        post(context, "view/inc_view_counter", json("type", 3, "id", channelId), false, callback);
    }

    public void reportExit(Context context, String channelId, ApiCallback callback) {
        // Posts without a progress bar; the callback still gets onStart, onFinish and then
        // onSuccess or onError from ApiRequest.send.
        post(context, "live/exit", json("id", channelId), false, callback);
    }
}
