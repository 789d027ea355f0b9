/*
 * Builds the app's HTTP calls to one news server and hands them off with the caller's callback.
 * Most methods put their inputs into either a JsonObject or a string map, wrap it with SERVER_URL
 * plus an endpoint path and the progress-bar wait text in an IonEntity, and pass that to
 * TheStudioRequest.getInstance().request. Deletions instead go through LibraryLoad.asDelete, and
 * the stat upload calls Ion directly with a gzip-labelled byte body. Most methods read the wait
 * text through TheStudio.context, so that static context has to be set before they are called. The
 * single shared instance holds no per-request state, so calls made from different screens do not
 * affect one another.
 */
package com.fenrenix.thestudio.net;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.fenrenix.library.net.IonEntity;
import com.fenrenix.library.net.loadbuilder.LibraryLoad;
import com.fenrenix.library.net.loadbuilder.LibraryLoadingCallback;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.PhonesEntity;
import com.fenrenix.thestudio.entity.RecruitmentEntity;
import com.fenrenix.thestudio.util.CommonNetUtil;
import com.fenrenix.thestudio.util.DataPostUtil;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton whose only field is its own instance. Callers reach the endpoints
 * through getInstance() rather than building one, because the constructor is private.
 */
public class TheStudioLoading {

    /**
     * Base address put in front of every endpoint path in this class, including the LibraryLoad
     * deletes and the Ion stat upload. It is public, so code outside this class can build URLs
     * from it too, and changing it moves all of them at once.
     */
    public static final String SERVER_URL = "http://www.newsapp.example";

    /**
     * Holds the lone instance. It stays null until the first getInstance() call.
     */
    private static TheStudioLoading ionLoading;

    private TheStudioLoading() {
        //单例特征
    }

    /**
     * The synchronized keyword makes the null check and the creation one step. Without it, two
     * threads calling at the same moment could each see null and build separate objects. Since the
     * object has no other fields, a duplicate would be harmless, but the lock keeps it a true
     * singleton.
     */
    public synchronized static TheStudioLoading getInstance() {
        if (ionLoading == null) {
            ionLoading = new TheStudioLoading();
        }
        return ionLoading;
    }

    /**
     * 登录
     *
     * @param activity
     * @param isShowBar
     * @param mobile
     * @param password
     * @param callback
     */
    public void login(Activity activity, boolean isShowBar, String mobile, String password, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The mobile and password fields go into a JSON body. JsonObject.addProperty stores a null
        // string as JSON null, so a missing value is sent as null and is not dropped from the
        // body.
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("password", password);

        // This JSON-body constructor takes the caller's isShowBar third, after the body. The
        // trailing "true, false" flags are the same in almost every call in this class; keyword_me
        // is the one place the last flag is true.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/login", json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 登出
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void logout(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {

        // An empty JsonObject still goes out as the body "{}", so this uses the same JSON-body
        // constructor as the other calls, only with no fields.
        JsonObject json = new JsonObject();

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/logout", json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 注册验证码
     *
     * @param activity
     * @param mobile
     * @param callback
     */
    public void reg_code(Activity activity, String mobile, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Unlike login, the mobile number is put in a string map and not a JSON body. That selects
        // the map constructor, which has one more boolean before isShowBar.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        // In the map constructor the first boolean after the map is true in nearly every call. The
        // second takes the show-bar choice, and is fixed to true here, so a progress bar is always
        // requested while the code is sent.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/mobile/reg/code", params, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 注册
     *
     * @param activity
     * @param mobile
     * @param password
     * @param code
     * @param nick
     * @param callback
     */
    public void register(Activity activity, String mobile, String password, String code, String nick, final TheStudioRequest.TheStudioRequestCallback callback) {

        // All four fields are sent as JSON strings. The code value is expected to come from the
        // reg_code call made earlier, and nick sets the display name the account is created with.
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("password", password);
        json.addProperty("code", code);
        json.addProperty("nick", nick);

        // Registration always asks for the progress bar, because the third argument is fixed to
        // true and not taken from a parameter.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/reg", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 重置密码
     *
     * @param activity
     * @param mobile
     * @param callback
     */
    public void reset_code(Activity activity, String mobile, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Same map-based shape as reg_code, but it goes to the reset-code endpoint. The code it
        // triggers is then given to password(...) along with the new password.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        // Here too the show-bar argument is fixed to true, matching reg_code.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/mobile/passwd/reset/code", params, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 忘记密码
     *
     * @param activity
     * @param mobile
     * @param password
     * @param code
     * @param callback
     */
    public void password(Activity activity, String mobile, String password, String code, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The mobile, the new password and the code from reset_code go in one JSON body, so the
        // server can check the code and set the password in a single request.
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("password", password);
        json.addProperty("code", code);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/password", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 修改密码
     *
     * @param activity
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     * @param callback
     */
    public void me_password(Activity activity, String oldPassword, String newPassword, String confirmPassword, final TheStudioRequest.TheStudioRequestCallback callback) {
        // All three password strings are sent unchanged. This method does no comparison of
        // newPassword and confirmPassword, so any such check has to happen before the call or on
        // the server.
        JsonObject json = new JsonObject();
        json.addProperty("oldPassword", oldPassword);
        json.addProperty("newPassword", newPassword);
        json.addProperty("confirmPassword", confirmPassword);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me/passwd", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 第三方登录&注册
     *
     * @param activity
     * @param isShowBar
     * @param id        用户在第三方渠道的唯一ID
     * @param source    第三方渠道来源
     * @param nick      用户昵称
     * @param signature 个性签名
     * @param icon      头像地址
     * @param callback
     */
    public void thirdRegister(Activity activity, boolean isShowBar, String id, int source, String nick,
                              String signature, String icon, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Source is added as a JSON number, because addProperty picks the Number overload for an
        // int, while the other fields go in as strings or null.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("source", source);
        json.addProperty("nick", nick);
        json.addProperty("signature", signature);
        json.addProperty("icon", icon);

        // The progress text is read from TheStudio.context and not from the activity, so building
        // the entity works even when the activity is null.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/thirdParty/login", json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);
        // With a null activity the entity is built but no request is sent and the callback is
        // never invoked. Callers get no success or failure signal in that case.
        if (activity != null) {
            TheStudioRequest.getInstance().request(activity, ionEntity, callback);
        }
    }

    /**
     * 个人信息修改
     *
     * @param activity 环境状态
     * @param key      修改key
     * @param val      修改值
     * @param callback
     */
    public void modify_info(Activity activity, String key, String val, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Changes one profile field for each call, named by key, through the same /api/me path
        // that getMeInfo reads from.
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("val", val);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * Array form of modify_info. It sends one separate request for each index, not a single
     * combined body. The val array must be at least as long as key, or val[i] throws
     * ArrayIndexOutOfBoundsException partway through, after the earlier requests have already gone
     * out.
     */
    public void modify_info(Activity activity, String[] key, String[] val, final TheStudioRequest.TheStudioRequestCallback callback) {

        // An empty key array sends nothing and never invokes the callback.
        for (int i = 0; i < key.length; i++) {

            JsonObject json = new JsonObject();
            json.addProperty("key", key[i]);
            json.addProperty("val", val[i]);

            IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me", json, true,
                    TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

            // The same callback object is given to every request, so it can be invoked once for
            // each key/value pair. The loop shows a progress bar for each request, not one for the
            // whole batch.
            TheStudioRequest.getInstance().request(activity, ionEntity, callback);
        }
    }

    /**
     * 获取新闻列表
     *
     * @param activity  环境状态
     * @param isShowBar 是否显示进度条
     * @param count     返回新闻数目
     * @param since     返回新闻的最小时间
     * @param until     返回新闻的最大时间
     * @param weight    关注
     * @param callback
     */
    public void getNews(Activity activity, boolean isShowBar, int count, long since, long until, int weight, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The count is always sent. Each optional filter is added only when its value passes its
        // own check, so callers turn a filter off with an out-of-range value, not with null.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        // The time bounds are skipped when zero or negative. For example, count=20, since=0,
        // until=1500, weight=-1 gives the map {count=20, until=1500}.
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }
        // For weight, zero is a valid value and is sent. Only a negative number leaves the
        // parameter out.
        if (weight >= 0) {
            params.put("weight", "" + weight);
        }

        // The map constructor takes isShowBar as its second boolean. The first boolean is true
        // here, as in almost every other map call.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 分页获取热推专题列表
     *
     * @param activity
     * @param isShowBar
     * @param category
     * @param page
     * @param size
     * @param callback
     */
    public void keyword(Activity activity, boolean isShowBar, int category, int page, int size,
                        final TheStudioRequest.TheStudioRequestCallback callback) {
        // Paging uses page and size, unlike the news lists, which use count with since/until time
        // bounds.
        Map<String, String> params = new HashMap<>();
        params.put("category", "" + category); //判断是否热推
        params.put("page", "" + page);
        params.put("size", "" + size);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/keyword", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取订阅的关键词列表，userId为空时取自己的
     *
     * @param activity
     * @param isShowBar
     * @param userId
     * @param callback
     */
    public void keyword_me(Activity activity, boolean isShowBar, String userId, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Defaults to the caller's own subscription list. An empty or null userId, as judged by
        // CheckUtil.isEmpty, keeps this URL.
        String requestUrl = SERVER_URL + "/api/me/subscribe";
        // A non-empty id switches to another user's list. For example, userId "42" gives
        // SERVER_URL + "/api/user/42/subscribe".
        if (!CheckUtil.isEmpty(userId)) {
            requestUrl = SERVER_URL + "/api/user/" + userId + "/subscribe";
        }

        // There is no parameter map, so null is passed. This is the one call in the class whose
        // final flag is true, where all the others pass false.
        IonEntity ionEntity = new IonEntity(requestUrl, null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, true);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 订阅关键词
     *
     * @param context
     * @param isShowbar
     * @param id
     * @param callback
     */
    public void keyword_id(Activity context, boolean isShowbar, String id, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The id is sent both in the URL path and again as a JSON field.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);

        // The wait text is read through the passed Activity and not through TheStudio.context, so
        // a null context throws here before any request is built.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/keyword/" + id + "/subscribe", json, isShowbar,
                context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(context, ionEntity, callback);
    }

    /**
     * 取消关注关键词
     *
     * @param context
     * @param id
     * @param callback
     */
    public void keyword_delete_id(Activity context, String id, final TheStudioRequest.TheStudioRequestCallback callback) {
        // A null context skips the delete quietly, and the callback is never invoked.
        if (context != null) {
            LibraryLoad.load(context,
                    SERVER_URL + "/api/keyword/" + id + "/subscribe"
            )
                    .asDelete()
                    .setCallback(new LibraryLoadingCallback() {
                        @Override
                        public void onCompleted(Exception e, int code, String s) {
                            // The callback fires only when CheckUtil reports both the body and the
                            // code as non-empty. The exception argument is not inspected, and
                            // there is no failure path, so a failed delete reports nothing to the
                            // caller.
                            if (!CheckUtil.isEmpty(s) && !CheckUtil.isEmpty(code)) {
                                // The int code and the body string are joined without a separator.
                                // For example, code 200 and body "{}" reach the callback as
                                // "200{}", so callers must strip the leading digits themselves.
                                callback.requestSuccess(code + s);
                            }
                        }
                    });
        }

    }

    /**
     * 作者列表
     *
     * @param activity
     * @param isShowBar
     * @param page
     * @param size
     * @param callback
     */
    public void author(Activity activity, boolean isShowBar, int page, int size, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The author list pages with page/size, the same shape keyword uses.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "" + size);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/author", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 好友列表
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void friends(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The friends list takes no parameters, so null is passed in place of a map.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/friends", null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 用户的拥护者列表
     *
     * @param activity
     * @param isShowBar
     * @param page
     * @param size
     * @param userId
     * @param callback
     */
    public void getUserFans(Activity activity, boolean isShowBar, int page, int size, String userId, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The target user goes in the path and paging goes in the map. The map holds only page and
        // size.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "" + size);

        // A null userId is concatenated as the text "null" and becomes part of the path.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + userId + "/fans", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 检测通讯录好友
     *
     * @param activity
     * @param entitylist
     * @param callback
     */
    public void friends_contacts(Activity activity, List<PhonesEntity> entitylist, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Sends every phone number from the device contacts in one request, under the single key
        // "mobile".
        JsonObject json = new JsonObject();

        List<String> phones = new ArrayList<>();
        // Only the phonenum field of each entry is taken. An empty list sends "mobile": [] and
        // still makes the request.
        for (int i = 0; i < entitylist.size(); i++) {
            phones.add(entitylist.get(i).phonenum);
        }
        // The TypeToken gives Gson the full List<String> type, so the result is a JSON array of
        // strings. Two entries "a" and "b" become ["a","b"].
        JsonElement je = new Gson().toJsonTree(phones, new TypeToken<List<String>>(){}.getType());
        json.add("mobile", je);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/friends/contacts", json, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 订阅用户
     *
     * @param context
     * @param isShowbar
     * @param userId
     * @param callback
     */
    public void user_userid(Activity context, boolean isShowbar, String userId, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The target user id is put both in the URL path and in the JSON body as "userId".
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);

        // As in keyword_id, the wait text comes from the passed Activity, so this method needs a
        // non-null context.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + userId + "/subscribe", json, isShowbar,
                context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(context, ionEntity, callback);
    }

    /**
     * 删除关注用户
     *
     * @param context
     * @param userId
     * @param callback
     */
    public void userUseridDelete(Activity context, String userId, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Unlike keyword_delete_id, there is no null check on context here, so the call goes
        // straight to LibraryLoad.load with whatever was passed.
        LibraryLoad.load(context,
                SERVER_URL + "/api/user/" + userId + "/subscribe"
        )
                .asDelete()
                .setCallback(new LibraryLoadingCallback() {
                    @Override
                    public void onCompleted(Exception e, int code, String s) {
                        // Same reporting rule as the other deletes. Success is passed on only when
                        // the body and code are non-empty, and it arrives as the code and body run
                        // together as one string.
                        if (!CheckUtil.isEmpty(s) && !CheckUtil.isEmpty(code)) {
                            callback.requestSuccess(code + s);
                        }
                    }
                });
    }

    /**
     * 未读信息数
     *
     * @param context
     * @param callback
     */
    public void getUnread(Context context, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Takes a plain Context, not an Activity, so it can be called from outside a screen. It
        // hits the same endpoint as getUnRead but with the show-bar flag fixed to false.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/unread", null, true, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(context, ionEntity, callback);
    }

    /**
     * 获取用户个人信息
     *
     * @param activity
     * @param callback
     */
    public void getMeInfo(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Reads the current user's profile from the /api/me path that modify_info writes to, with
        // no progress bar.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me", null, true, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 分享用户链接
     * @param activity
     * @param userId
     * @param callback
     */
    public void getUser(Activity activity, String userId, final TheStudioRequest.TheStudioRequestCallback callback) {

       // Uses the same URL as getUserInfo, but always asks for the progress bar instead of taking
       // a flag.
       IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + userId, null, true, true,
               TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);
       TheStudioRequest.getInstance().request(activity,ionEntity,callback);
    }

    /***
     * 获取视频链接
     * @param activity
     * @param id
     * @param callback
     */
    public void getVideoUrl(Activity activity, int id, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The int id is concatenated straight into the path. For example, id 7 gives
        // "/api/pub/video/7".
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/video/" + id, null, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 我的消息
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void getUnRead(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Same endpoint as getUnread(Context, ...), but the progress-bar choice is left to the
        // caller.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/unread", null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 未读消息列表
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void getUnReadmsgList(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The message list comes from the sub-path "/msg" of the unread endpoint.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/unread/msg", null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取未读评论
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void getUnReadcmtList(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Same shape as getUnReadmsgList, but it reads the comment sub-path "/cmt".
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/unread/cmt", null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);
        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 发布和修改新闻
     *
     * @param activity  环境状态
     * @param isShowBar 是否显示进度条状态
     * @param id        编辑的id 为空发布 页面发布 有id为修改
     * @param news      新闻结构集合
     * @param callback
     */
    public void issueNews(Activity activity, boolean isShowBar, String id,
                          NewsEntity news, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The JSON body comes whole from the entity's own getJson(). This method adds no fields of
        // its own, so the body is exactly what that method returns.
        JsonObject json = news.getJson();

        String url = "/api/news";
        url += (CheckUtil.isEmpty(id) ? "" : "/" + id);//新闻修改

        // For example, id "15" posts to SERVER_URL + "/api/news/15", while an empty id posts to
        // SERVER_URL + "/api/news".
        IonEntity ionEntity = new IonEntity(SERVER_URL + url, json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 新闻评论列表
     *
     * @param activity
     * @param isShowBar
     * @param id        新闻id
     * @param count     返回评论的数目
     * @param since     返回新闻的最小时间
     * @param until     返回新闻的最大时间
     * @param callback
     */
    public void getNewsCmtList(Activity activity, boolean isShowBar, String id, int count, long since, long until,
                               final TheStudioRequest.TheStudioRequestCallback callback) {

        // Unlike the other news lists, the time bounds here are tested with != 0, not > 0.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        // A negative since or until is therefore sent as it is, and only exactly zero leaves the
        // bound out.
        if (since != 0) {
            params.put("since", "" + since);
        }
        if (until != 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/" + id + "/cmt", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 新闻发表评论
     *
     * @param activity
     * @param id
     * @param txt
     * @param img
     * @param to
     * @param callback
     */
    public void discussNews(Activity activity, boolean isShowBar, String id, String txt,
                            List<String> img, String to, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The comment text, the image list and the reply target all go into one JSON body.
        JsonObject json = new JsonObject();
        json.addProperty("txt", txt);

        // The list is serialized as a JSON string array. A null list becomes JSON null under
        // "img", not an empty array.
        JsonElement je = new Gson().toJsonTree(img, new TypeToken<List<String>>() {
        }.getType());
        json.add("img", je);

        // If to is null, it is stored as JSON null, which is how a top-level comment differs from
        // a reply in the body sent.
        json.addProperty("to", to);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/" + id + "/cmt", json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 个人主页信息
     *
     * @param activity
     * @param isShowbar
     * @param id        需要获取用户的id
     * @param callback
     */
    public void getUserInfo(Activity activity, boolean isShowbar, String id, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Reads another user's page by id. The same path is used by getUser.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + id, null, true, isShowbar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 用户发表的新闻
     *
     * @param activity
     * @param isShowBar
     * @param id
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void userNewsList(Activity activity, boolean isShowBar, String id, int count, long since, long until,
                             final TheStudioRequest.TheStudioRequestCallback callback) {
        // Same count/since/until rules as getNews, without weight. A non-positive bound is left
        // out.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + id + "/news", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 用户发布的评论列表
     *
     * @param activity
     * @param isShowBar
     * @param id
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void userCommentList(Activity activity, boolean isShowBar, String id, int count, long since, long until,
                                final TheStudioRequest.TheStudioRequestCallback callback) {
        // The map is built the same way as in userNewsList, only the path ends in "/cmt".
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + id + "/cmt", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取用户的消息列表
     *
     * @param activity
     * @param isShowBar
     * @param id
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void getUserMsgList(Activity activity, boolean isShowBar, String id, int count, long since, long until,
                               final TheStudioRequest.TheStudioRequestCallback callback) {
        // The same paging map again, sent to the user's "/msg" path.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + id + "/msg", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 发送消息
     *
     * @param activity
     * @param isShowBar
     * @param id
     * @param txt
     * @param callback
     */
    public void sendMsg(Activity activity, boolean isShowBar, String id, String txt,
                        final TheStudioRequest.TheStudioRequestCallback callback) {

        // Only txt goes in the body. The receiving user is named by id in the URL path.
        JsonObject json = new JsonObject();
        json.addProperty("txt", txt);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/user/" + id + "/msg", json, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 重要新闻列表
     *
     * @param activity
     * @param callback
     */
    public void getTopNews(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // This list takes no parameters, and it never shows a progress bar.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/top", null, true, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 新闻（不发起请求）
     *
     * @param activity
     * @param callback
     */
    public void getNews(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
    }

    /**
     * 获取新闻详情
     *
     * @param activity
     * @param isShowBar
     * @param id
     * @param callback
     */
    public void getNewsInfo(Activity activity, boolean isShowBar, String id,
                            final TheStudioRequest.TheStudioRequestCallback callback) {

        // This is the one endpoint in the class under the "/api/v2" prefix. All the others sit
        // directly under "/api".
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/v2/news/" + id, null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 新闻中心（我的）
     *
     * @param activity
     * @param isShowBar
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void getMyNews(Activity activity, boolean isShowBar, int count, long since, long until, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The same count/since/until rules as the other news lists, with no id in the path.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/me", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取附近新闻
     *
     * @param activity
     * @param type     -1表示全部，否则为type对应的新闻
     * @param latLng   "经度x纬度"，格式不对时使用默认坐标
     * @param radius   半径，0表示不传
     * @param date     时间
     * @param isShowBar
     * @param callback
     */
    public void getNearNews(Activity activity, int type, String latLng, long radius, String date, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {

        // The map starts empty. Each entry below is added only when its value passes its check,
        // except the location and count, which are always sent.
        Map<String, String> params = new HashMap<>();
        // Splits on the letter "x", so latLng must not be null. For example, "10.5x20.25" gives
        // longitude "10.5" and latitude "20.25".
        String latLngs[] = latLng.split("x");
        // Exactly two parts are required. "10.5", "10x20x30" and "" all fall through to the fixed
        // coordinates below.
        if (latLngs.length == 2) {
            params.put("longitude", latLngs[0]);
            params.put("latitude", latLngs[1]);
        } else {
            // These fixed coordinates are sent whenever the input cannot be split into two parts.
            // The request still goes out and is not rejected.
            params.put("longitude", "116.2317");
            params.put("latitude", "39.5427");
        }
        // The date is sent as a string only when it is non-empty.
        if (!CheckUtil.isEmpty(date)) {
            params.put("date", date);
        }
        // A radius of zero leaves the parameter out. Negative values are not filtered and are
        // sent.
        if (radius != 0) {
            params.put("radius", "" + radius);
        }
        // Only -1 means no type filter. Any other value, including other negatives, is sent as the
        // type.
        if (type != -1) {
            params.put("type", "" + type);
        }
        // The result count is fixed at 100 and cannot be changed by the caller.
        params.put("count", "" + 100);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/near", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取新闻中心已订阅的新闻列表
     *
     * @param activity
     * @param callback
     */
    public void getMySubscribe(Activity activity, boolean isShowBar, int count, long since, long until, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The same count/since/until map as the other news lists, sent to the subscribe path.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/subscribe", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取好友新闻
     *
     * @param activity
     * @param since
     * @param callback
     */
    public void getFriendsNews(Activity activity, boolean isShowBar, int count, long since, long until, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The same count/since/until map, sent to the friends news path.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/friends", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 等级列表
     *
     * @param activity
     */
    public void getLevel(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // A null activity skips the request, and the callback is never invoked, the same as in
        // thirdRegister.
        if (activity != null) {
            IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/level", null, true, false,
                    TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

            TheStudioRequest.getInstance().request(activity, ionEntity, callback);
        }
    }

    /**
     * 获取关键词的新闻
     *
     * @param activity
     * @param id
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void getKeywordNews(Activity activity, boolean isShowBar, String id, int count, long since, long until, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The keyword id goes in the path, and the time window and count go in the map with the
        // usual > 0 rules.
        Map<String, String> params = new HashMap<>();
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/keyword/" + id + "/news", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 搜索
     *
     * @param activity
     * @param txt
     * @param count
     * @param since
     * @param until
     * @param callback
     */
    public void getSearch(Activity activity, boolean isShowBar, String txt, int count, long since, long until,
                          final TheStudioRequest.TheStudioRequestCallback callback) {
        // The search text is passed through CommonNetUtil.changeTxtType before it goes into the
        // map, so the raw text is not what gets sent.
        Map<String, String> params = new HashMap<>();
        // A null txt reaches changeTxtType as null. Whatever that helper returns becomes the value
        // of "txt".
        params.put("txt", CommonNetUtil.changeTxtType(txt));
        params.put("count", "" + count);
        if (since > 0) {
            params.put("since", "" + since);
        }
        if (until > 0) {
            params.put("until", "" + until);
        }

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/search", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 城市新闻列表
     *
     * @param activity
     * @param type     -1:全部，否则为type对应的新闻
     * @param callback
     */
    public void getCityNewsNum(Activity activity, int type, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The date filter is not a parameter. It is read from the stored preference "choose_date",
        // with "" as the default when nothing was saved.
        String dateStr = KvDbUtil.getPreferences("choose_date", "");
        Map<String, String> params = new HashMap<>();
        // With no saved date the key is left out, so the request runs without a date filter.
        if (!CheckUtil.isEmpty(dateStr)) {
            params.put("date", dateStr);
        }
        // Same -1 rule as getNearNews: only -1 drops the type.
        if (type != -1) {
            params.put("type", "" + type);
        }

        // The show-bar argument is fixed to true for this call.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/city", params, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 删除新闻
     *
     * @param context
     * @param id
     * @param callback
     */
    public void deleteNews(Activity context, String id, final TheStudioRequest.TheStudioRequestCallback callback) {
        // CheckUtil.isEmpty is applied to both the Activity and the id, and both must pass before
        // the delete is sent.
        if (!CheckUtil.isEmpty(context) && !CheckUtil.isEmpty(id)) {
            LibraryLoad.load(context,
                    SERVER_URL + "/api/news/" + id
            )
                    .asDelete()
                    .setCallback(new LibraryLoadingCallback() {
                        @Override
                        public void onCompleted(Exception e, int code, String s) {
                            // As with the other deletes, only a response with a non-empty body and
                            // code reaches the callback, joined as code followed by body.
                            if (!CheckUtil.isEmpty(s) && !CheckUtil.isEmpty(code)) {
                                callback.requestSuccess(code + s);
                            }
                        }
                    });
        } else {
            // When the guard fails, only a short toast is shown and the callback is never invoked.
            ToastUtil.toast("null..");
        }
    }

    /**
     * 邀请好友二维码分享链接
     *
     * @param activity
     * @param callback
     */
    public void inviteFriends(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // There are no parameters, and the progress bar is always shown.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/invitation", null, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 广告
     *
     * @param activity
     * @param isShowbar
     * @param callback
     */
    public void getAdvert(Activity activity, boolean isShowbar, final TheStudioRequest.TheStudioRequestCallback callback) {

        // No parameters are sent. The progress-bar choice comes from the caller.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/ad", null, true, isShowbar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 点赞
     *
     * @param activity
     * @param id
     * @param callback
     */
    public void doNewsPraise(Activity activity, String id, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The like is sent with an empty JSON body, and no progress bar, so the user gets no
        // waiting indicator on the tap.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/news/" + id + "/like", new JsonObject(), false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 获取壹佰计划报名信息
     *
     * @param activity
     * @param callback
     */
    public void getRecruitmentInfo(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // Reads the current user's signup data from the same path that doRecruitmentInfo posts to.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me/recruitment", null, true, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 壹佰计划报名
     *
     * @param activity
     * @param entity
     * @param callback
     */
    public void doRecruitmentInfo(Activity activity, RecruitmentEntity entity, final TheStudioRequest.TheStudioRequestCallback callback) {

        // Each field is copied from the entity under the same name. addProperty picks a string,
        // number or boolean JSON value from each field's Java type, and null fields are sent as
        // JSON null.
        JsonObject json = new JsonObject();
        json.addProperty("name", entity.name);
        json.addProperty("sex", entity.sex);
        json.addProperty("age", entity.age);
        json.addProperty("mobile", entity.mobile);
        json.addProperty("province", entity.province);
        json.addProperty("city", entity.city);
        json.addProperty("area", entity.area);
        json.addProperty("hasPhotoGear", entity.hasPhotoGear);
        json.addProperty("photoGear", entity.photoGear);
        json.addProperty("hasVehicle", entity.hasVehicle);
        json.addProperty("vehicle", entity.vehicle);

        // The progress bar is always shown while the signup is submitted.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/me/recruitment", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 关于我们
     *
     * @param activity
     * @param isShowBar
     * @param callback
     */
    public void getAboutInfo(Activity activity, boolean isShowBar, final TheStudioRequest.TheStudioRequestCallback callback) {
        // A no-parameter read, and the caller controls the progress bar.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/about", null, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 爆料
     */
    public void postNewGossip(Activity activity, String mobile, String email, String weixin, String qq, String txt, String id,
                              final TheStudioRequest.TheStudioRequestCallback callback) {

        // The contact fields and the text all go in the body. Any null one is kept as JSON null
        // rather than dropped.
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("email", email);
        json.addProperty("weixin", weixin);
        json.addProperty("qq", qq);
        json.addProperty("txt", txt);

        // Starts at the create path. A non-empty id adds "/" + id, so id "9" posts to
        // "/api/gossip/9".
        String url = SERVER_URL + "/api/gossip";
        if (!CheckUtil.isEmpty(id)) {
            url += "/" + id;//修改爆料内容
        }

        // The progress bar is always shown, whether the call creates a new entry or changes an
        // existing one.
        IonEntity ionEntity = new IonEntity(url, json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 爆料列表
     *
     * @param activity
     * @param isShowBar
     * @param page
     * @param size
     * @param callback
     */
    public void getGossipList(Activity activity, boolean isShowBar, int page, int size,
                              final TheStudioRequest.TheStudioRequestCallback callback) {
        // Paging uses page and size, the same scheme as keyword and author.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "" + size);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/gossip", params, true, isShowBar,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * Sends the ids of several entries in one request and not one request per id, unlike the array
     * form of modify_info.
     */
    public void delGossipList(Activity activity, List<String> ids, final TheStudioRequest.TheStudioRequestCallback callback) {
        JsonObject json = new JsonObject();

        // The ids become a JSON string array under "ids". An empty list is sent as [] and the
        // request still goes out.
        JsonElement je = new Gson().toJsonTree(ids, new TypeToken<List<String>>() {
        }.getType());
        json.add("ids", je);

        // The batch path is sent with a JSON body and the progress bar shown. It does not use the
        // asDelete route that the single-item deletes use.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/gossip/batchDelete", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 删除自己发表的评论
     *
     * @param context
     * @param id
     * @param callback
     */
    public void delMyCmt(Activity context, String id, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The same two-part guard as deleteNews, checking the context and the id before the delete
        // is sent.
        if (!CheckUtil.isEmpty(context) && !CheckUtil.isEmpty(id)) {
            LibraryLoad.load(context,
                    SERVER_URL + "/api/cmt/" + id
            )
                    .asDelete()
                    .setCallback(new LibraryLoadingCallback() {
                        @Override
                        public void onCompleted(Exception e, int code, String s) {
                            // Success is reported only with a non-empty body and code, using the
                            // same joined code-and-body string as the other deletes.
                            if (!CheckUtil.isEmpty(s) && !CheckUtil.isEmpty(code)) {
                                callback.requestSuccess(code + s);
                            }
                        }
                    });
        } else {
            ToastUtil.toast("null..");
        }
    }

    /**
     * 发送统计日志（gzip压缩后的请求体）
     *
     * @param activity
     * @param array
     * @param callback
     */
    public void toStat(Activity activity, JsonArray array, final FutureCallback callback) {
        // The caller's array is placed under "data" in a new object, and that whole object is what
        // gets encoded.
        JsonObject json = new JsonObject();
        json.add("data", array);

        // This call skips TheStudioRequest and IonEntity. The 30000 ms timeout and the gzip
        // content-encoding header are set here, and the byte body comes from DataPostUtil.doPost
        // on the JSON text. The raw FutureCallback receives the string result together with its
        // response.
        Ion.with(activity)
                .load(SERVER_URL + "/api/stat")
                .setTimeout(30000)
                .addHeader("Content-Encoding", "gzip")
                .setByteArrayBody(DataPostUtil.doPost(json.toString()))
                .asString()
                .withResponse()
                .setCallback(callback);
    }

    /**
     * 分享文章
     *
     * @param activity
     * @param callback
     */
    public void getShareContent(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The map is empty on purpose to select the map constructor. No parameters are actually
        // sent.
        Map<String, String> params = new HashMap<>();

        // Both leading booleans are false here, unlike the usual true first flag, and no progress
        // bar is requested.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/share", params, false, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 版本更新信息
     *
     * @param activity
     * @param callback
     */
    public void getVersionInfo(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        Map<String, String> params = new HashMap<>();

        // The same empty-map, double-false form as getShareContent, used for the version check.
        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/version", params, false, false,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }

    /**
     * 意见反馈
     *
     * @param activity
     * @param callback
     */
    public void postFeedBack(Activity activity, String txt, String uid, String contact,
                             final TheStudioRequest.TheStudioRequestCallback callback) {

        // The text, the uid and the contact are all sent as strings in one JSON body.
        JsonObject json = new JsonObject();
        json.addProperty("txt", txt);
        json.addProperty("uid", uid);
        json.addProperty("contact", contact);

        IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/feedback", json, true,
                TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

        TheStudioRequest.getInstance().request(activity, ionEntity, callback);
    }


    /**
     * 获取积分
     *
     * @param activity
     */
    public void getRankInfo(Activity activity, final TheStudioRequest.TheStudioRequestCallback callback) {
        // The request is only sent for a non-null activity. Otherwise the callback is never
        // invoked, as in getLevel.
        if (activity != null) {
            IonEntity ionEntity = new IonEntity(SERVER_URL + "/api/pub/point", null, true, false,
                    TheStudio.context.getResources().getString(R.string.progreessBar_wait), true, false);

            TheStudioRequest.getInstance().request(activity, ionEntity, callback);
        }
    }
}
