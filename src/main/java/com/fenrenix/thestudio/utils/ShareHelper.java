/*
 * Runs third-party login through the UMeng share SDK for the platforms named in PLATFORM_NAMES.
 * oauthLogin checks that the app is installed, asks for authorization and, on a non-null result,
 * stores the returned fields and calls fetchPlatformInfo. That call stores the profile result
 * again and passes it to ThirdLoginCallback.onSuccess as a RegisterEntity. Authorization errors,
 * cancels and null results revoke the authorization through revokeOauth. Each instance keeps the
 * authorized flag and the current RegisterEntity, and both are overwritten by the SDK callbacks
 * that reach them.
 */
package com.fenrenix.thestudio.utils;

import android.app.Activity;

import com.example.thirdsupport.R;
import com.example.thirdsupport.RegisterEntity;
import com.example.thirdsupport.callback.ThirdLoginCallback;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShareHelper {
    //微信、QQ
    private static String unionIdKey = "unionid";
    //新浪
    private static String uidKey = "uid";

    /**
     * openid supplies the QQ uid; access_token is read for every platform and is masked as *** by
     * describeMap.
     */
    private static String openIdKey = "openid";
    private static String accessTokenKey = "access_token";

    /**
     * Display names used in the install toasts; WEIXIN_CIRCLE shares WeChat's name and QZONE
     * shares QQ's.
     */
    private static final Map<SHARE_MEDIA, String> PLATFORM_NAMES = new HashMap<>();
    /**
     * Rebuilt by every storeLoginInfo call; a successful fetchPlatformInfo hands this object to
     * the callback.
     */
    private RegisterEntity registerEntity;
    private String logTag = "thirdLogin";

    static {
        PLATFORM_NAMES.put(SHARE_MEDIA.SINA, "微博");
        PLATFORM_NAMES.put(SHARE_MEDIA.WEIXIN, "微信");
        PLATFORM_NAMES.put(SHARE_MEDIA.WEIXIN_CIRCLE, "微信");
        PLATFORM_NAMES.put(SHARE_MEDIA.QQ, "QQ");
        PLATFORM_NAMES.put(SHARE_MEDIA.QZONE, "QQ");
    }

    //三方授权是否成功
    private boolean authorized;

    public static ShareHelper create() {
        return new ShareHelper();
    }

    //获取平台授权是否获取到用户信息
    public boolean isAuthorized() {
        // True only after an authorization callback delivered a non-null map, and set back to
        // false when the later profile request errors or is cancelled.
        return authorized;
    }

    /**
     * 是否安装了某款软件
     */
    public boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        // Delegates to UMShareAPI.isInstall; oauthLogin and fetchPlatformInfo both call it before
        // making their SDK request.
        UMShareAPI shareAPI = UMShareAPI.get(activity.getApplicationContext());
        return shareAPI.isInstall(activity, platform);
    }

    /**
     * 三方登录授权
     * @param activity
     * @param platform
     * @param callBack
     */
    public void oauthLogin(final Activity activity, final SHARE_MEDIA platform, final ThirdLoginCallback callBack) {
        UMShareAPI shareAPI = UMShareAPI.get(activity.getApplicationContext());
        // When the app is missing, only a toast is shown and the callback is never invoked.
        if (!isInstalled(activity, platform)) {
            ToastUtil.showToast("您的设备没有安装" + PLATFORM_NAMES.get(platform));
            return;
        }
        shareAPI.doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                // Set from whether the map is present, so a null map leaves it false.
                authorized = !ValidationUtils.isNull(map);
                Logger.debug(logTag, "getOauthVerify onSuccess==i" + i + "==media==" + share_media + "==map==" + describeMap(map));
                if (activity != null) {
                    if(!ValidationUtils.isNull(map)){
                        ToastUtil.showToast(activity.getResources().getString(R.string.oauth_success));
                        // The authorization map is stored first, then fetchPlatformInfo replaces
                        // that entity with one built from the profile map, so the callback
                        // receives the profile-based entity.
                        storeLoginInfo(platform,map);

                        fetchPlatformInfo(activity,platform,callBack);
                    }else{

                        ToastUtil.showToast(activity.getResources().getString(R.string.oauth_fail));
                        //第三方授权失败，撤销授权
                        revokeOauth(activity,share_media);
                    }
                }
            }
            // Errors and cancels during authorization both revoke it, and neither calls the
            // ThirdLoginCallback.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (activity != null) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.oauth_error));

                    //第三方授权出错，撤销授权
                    revokeOauth(activity,share_media);
                }

                if(ValidationUtils.isNotNull(throwable)){
                    Logger.error(logTag,throwable.getMessage());
                    throwable.printStackTrace();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (activity != null) {
                    ToastUtil.showToast(activity.getResources().getString(R.string.oauth_cancel));

                    //第三方授权取消
                    revokeOauth(activity,share_media);
                }
                Logger.info(logTag,"getOauthVerify cancel");
            }
        });
    }

    /**
     * Builds one key=value line per non-empty key, each ending in \r\n, for logging. Empty values
     * print as nothing and access_token prints as ***, and a null or empty map gives an empty
     * string. For example, {openid=abc, access_token=xyz} gives openid=abc and access_token=*** on
     * separate lines, in the map's iteration order.
     */
    private String describeMap(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        String resultString = "";
        if(map!=null && map.size()>0){
            Set<String> keySet = map.keySet();
            for(String key:keySet){
                if(!ValidationUtils.isEmpty(key)) {
                    stringBuilder.append(key).append("=");
                    String value = map.get(key);
                    if(ValidationUtils.isEmpty(value)){
                        value = "";
                    } else if (accessTokenKey.equals(key)) {
                        // 日志中不输出令牌
                        value = "***";
                    }
                    stringBuilder.append(value).append("\r\n");
                }
            }
        }

        resultString = stringBuilder.toString();
        return resultString;
    }

    //撤销三方授权
    public void revokeOauth(Activity activity,SHARE_MEDIA platform) {
        // The results are only logged; nothing in this class waits for the revocation to finish.
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.debug(logTag, "delOauth complete i" + i + "==media==" + share_media + "==map==" + describeMap(map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.error(logTag,throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.info(logTag,"delOauth cancel");
            }
        });
    }

    //向三方请求用户信息
    public void fetchPlatformInfo(Activity activity, SHARE_MEDIA platform, final ThirdLoginCallback callback) {
        UMShareAPI shareAPI = UMShareAPI.get(activity.getApplicationContext());
        // The install check is repeated for direct callers; a missing app shows a toast and skips
        // the callback.
        if (!isInstalled(activity, platform)) {
            ToastUtil.showToast("请安装" + PLATFORM_NAMES.get(platform) + "客户端");
            return;
        }

        shareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                Logger.debug(logTag, "getPlatformInfo onComplete==i" + i + "==media==" + share_media + "==map==" + describeMap(map));
                // A null profile map only shows a toast, and none of the callback's methods run in
                // that case.
                if(!ValidationUtils.isNull(map)){
                    storeLoginInfo(platform,map);
                    callback.onSuccess(registerEntity);
                }else{
                    ToastUtil.showToastRes(R.string.get_info_error);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.showToast(activity.getResources().getString(R.string.get_info_error));
                // Errors and cancels here clear authorized and report to the callback, but unlike
                // the authorization step they do not revoke.
                authorized = false;
                callback.onFailure();

                if(ValidationUtils.isNotNull(throwable)){
                    Logger.error(logTag,throwable.getMessage());
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                authorized = false;
                callback.onCancel();
                Logger.info(logTag,"getPlatformInfo cancel");
            }
        });
    }


    /**
     * 按三方平台 存储第三方登录信息
     * @param platform
     * @param map
     */
    private void storeLoginInfo(SHARE_MEDIA platform,Map<String, String> map){

        // A fresh entity is made on each call, so nothing from an earlier map carries over.
        registerEntity = new RegisterEntity();

        //发送登录方式类型
        registerEntity.setLoginType(platformCodes.get(platform));
        registerEntity.setMedia(platform);

        fillRegisterEntity(platform,map);
    }

    /**
     * The login type codes are SINA 1, WEIXIN 2 and QQ 3. WEIXIN_CIRCLE and QZONE have no entry,
     * so get returns null for them.
     */
    private Map<SHARE_MEDIA,Integer> platformCodes = new HashMap<SHARE_MEDIA,Integer>(){{
        put(SHARE_MEDIA.SINA,1);//sina
        put(SHARE_MEDIA.WEIXIN,2);//weixin
        put(SHARE_MEDIA.QQ,3);//qq
    }};

    /**
     * 注册实体 填充字段
     * @param platform
     * @param map
     * @return
     */
    private RegisterEntity fillRegisterEntity(SHARE_MEDIA platform, Map<String, String> map){

        // The uid key depends on the platform: unionid for WeChat, uid for Weibo and openid for
        // QQ. A missing key or any other platform leaves the uid unset. For example, QQ with
        // {openid=abc, access_token=xyz} sets uid abc and token xyz.
        if(platform.equals(SHARE_MEDIA.WEIXIN) && map.containsKey(unionIdKey)){
            registerEntity.setUid(map.get(unionIdKey));
        }else if(platform.equals(SHARE_MEDIA.SINA) && map.containsKey(uidKey)){
            registerEntity.setUid(map.get(uidKey));
        }else if(platform.equals(SHARE_MEDIA.QQ) && map.containsKey(openIdKey)){
            registerEntity.setUid(map.get(openIdKey));
        }

        // The token is copied for any platform when it is present.
        if(map.containsKey(accessTokenKey)){
            registerEntity.setAccessToken(map.get(accessTokenKey));
        }

        return registerEntity;
    }
}
