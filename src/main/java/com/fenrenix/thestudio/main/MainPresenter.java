/*
 * Drives the main screen from the startup config. loadConfig requests the config, asks the view to
 * offer an upgrade when the server version calls for it, and always passes the result to
 * applyConfig. applyConfig stores categories, splash ad, tags, version, server, share page, video
 * category and unread count on an IO thread, then posts whether anything is unread. handleQuery
 * turns an "&"-separated key=value string into a SchemeEntity, and handleScheme opens the matching
 * live, vod or news screen. The pending config call stays in a field so release can cancel it.
 */
package com.fenrenix.thestudio.main;

import retrofit2.Response;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.api.ConfigApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UnreadEvent;
import com.fenrenix.thestudio.core.model.entity.ConfigEntity;
import com.fenrenix.thestudio.core.model.entity.SchemeEntity;
import com.fenrenix.thestudio.core.model.entity.SplashAdEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.prefs.AppPrefs;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.services.DownloadFileServices;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.UrlUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.vod.VodActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainPresenter extends MainContract.Presenter {
    private MainContract.MainView view;
    private ConfigApi apiService;
    private ApiCall<ConfigEntity> configCall;

    /**
     * Private, so create is the only way in; the constructor registers itself with the view
     * through setPresenter, so the view holds its presenter as soon as creation returns.
     */
    private MainPresenter(MainContract.MainView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static MainPresenter create(MainContract.MainView view) {
        return new MainPresenter(view);
    }


    @Override
    void loadConfig() {
        // The API proxy is built on the first load and reused by later ones; each load replaces
        // configCall, so release can cancel only the latest request.
        if (ValidationUtils.isNull(apiService)) {
            apiService = getApi(ConfigApi.class);
        }
        configCall = apiService.getInitConfig();
        configCall.enqueue(new ApiCallback<ConfigEntity>() {
            @Override
            public void onSuccess(Response<ConfigEntity> response, ConfigEntity result) {
                VersionEntity version = result.getVersion();
                // A prompt needs a version block, an update type other than NO_PROMPT, and a true
                // result from AppUtils.checkVersion for the server's version name; the config is
                // applied either way.
                if (ValidationUtils.isNotNull(version)) {
                    if (version.getUpdateType() != VersionEntity.NO_PROMPT) {//需要更新
                        if (AppUtils.checkVersion(AllApplication.getAppContext(), version.getName())) {
                            view.showUpgrade(version);
                        }
                    }
                }
                applyConfig(result);
            }
        });
    }

    private void applyConfig(ConfigEntity result) {
        // subscribeOn puts the subscription on the main thread, but observeOn delivers to an IO
        // thread, so every save below runs off the main thread and this method returns before they
        // finish.
        Observable.just(result).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Action1<ConfigEntity>() {
            @Override
            public void call(ConfigEntity configEntity) {

                Context context = AllApplication.getAppContext();
                CategoryRepository.saveCategories(configEntity.getCategoryList(), context);

                SplashAdEntity newAd = configEntity.getSplashScreen();
                if (ValidationUtils.isNotNull(newAd)) {
                    // The stored ad is replaced and its image fetched again only when no ad is
                    // stored or the image resource id or show flag differs: stored id 7 and new id
                    // 7 with the same flag skip both, new id 8 triggers them.
                    SplashAdEntity oldAdEntity = CategoryRepository.getSplashAd(context);
                    // 在开屏广告内容有变化的情况下才去更新文件
                    if (ValidationUtils.isNull(oldAdEntity) ||
                            oldAdEntity.getImageResourceId() != configEntity
                                    .getSplashScreen().getImageResourceId() ||
                            oldAdEntity.isShowAd() != configEntity.getSplashScreen().isShowAd()) {
                        CategoryRepository.saveSplashAd(newAd, context);
                        downloadAdImage(newAd.getImageUrl(), newAd.getImageResourceId());
                    }
                }
                CategoryRepository.saveTags(configEntity.getTags(), context);
                CategoryRepository.saveVersion(configEntity.getVersion(), context);
                CategoryRepository.saveServer(configEntity.getServer(), context);
                AppPrefs.setSharePage(context, configEntity.getSharePage());
                AppPrefs.setVideoCategoryId(context, configEntity.getVideoCategoryId());
                AppPrefs.setUnRead(context, configEntity.getUnRead());
                // Subscribers learn only whether anything is unread: a count of 3 posts true, 0
                // posts false; the count itself goes to AppPrefs.
                EventBusHelper.post(new UnreadEvent(configEntity.getUnRead() > 0));
            }
        });
    }

    private void downloadAdImage(String url, int imgId) {
        // Nothing starts for an invalid URL; otherwise the download service receives the URL, the
        // image id and type 1, and the download runs outside this presenter.
        if (UrlUtils.isValid(url)) {
            Intent intent = new Intent(AllApplication.getAppContext(), DownloadFileServices.class);
            intent.putExtra("type", 1);
            intent.putExtra("download_url", url);
            intent.putExtra("ad_img_id", imgId);
            AllApplication.getAppContext().startService(intent);
        }
    }

    @Override
    void handleQuery(Context context, String data) {
        // parseParams returns null for empty input or input without "&", so a single pair such as
        // id=5 reaches handleScheme with nothing copied from the query.
        Map paramMap = parseParams(data);
        SchemeEntity entity = new SchemeEntity();
        if (paramMap != null && paramMap.size() > 0) {
            // Fields are filled in the order id, page_type, video_type; a non-numeric id throws
            // before page_type is copied, and the exception is only printed, so the entity is
            // still dispatched with whatever was set so far.
            try {
                if (paramMap.containsKey("id"))
                    entity.setId(Long.parseLong(paramMap.get("id").toString()));
                if (paramMap.containsKey("page_type"))
                    entity.setPageType(paramMap.get("page_type").toString());
                if (paramMap.containsKey("video_type"))
                    entity.setVideoType(Integer.parseInt(paramMap.get("video_type").toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            handleScheme(context, entity);
        } else {
            handleScheme(context, entity);
        }
    }

    @Override
    public void handleScheme(Context context, SchemeEntity entity) {
        // Dispatch is by exact page type; a null entity or any other type opens nothing.
        if (ValidationUtils.isNotNull(entity)) {
            if ("live".equals(entity.getPageType())) {
                // A live link whose video type is 0 falls back to 4; any non-zero value is passed
                // through.
                int videoType = 4;
                if (0 != entity.getVideoType()) {
                    videoType = entity.getVideoType();
                }
                LiveActivity.start(context, entity.getId(), videoType);
            } else if ("vod".equals(entity.getPageType())) {
                // vod and video_news open the same activity and differ only in the third argument,
                // 2 here and 1 below.
                VodActivity.start(context, entity.getId(), 2, entity.getVideoType());
            } else if ("news".equals(entity.getPageType())) {
                NewsDetailsActivity.start(context, entity.getId());
            } else if ("video_news".equals(entity.getPageType())) {
                VodActivity.start(context, entity.getId(), 1, entity.getVideoType());
            }
        }
    }

    public static Map<String, String> parseParams(String query) {
        // "id=5&page_type=news" splits into two items and becomes {id=5, page_type=news}.
        if (ValidationUtils.isNotEmpty(query) && query.contains("&")) {
            String[] array = query.split("&");
            if (array.length > 0) {
                return toParamMap(array);
            }
        }
        return null;
    }

    private static Map<String, String> toParamMap(String[] array) {
        Map<String, String> paramMap = new HashMap<>();
        for (String items : array) {
            String[] keyValuePair = parseParam(items);
            if (ValidationUtils.isNotEmpty(keyValuePair)) {
                // A repeated key keeps the last value seen.
                paramMap.put(keyValuePair[0], keyValuePair[1]);
            }
        }
        return paramMap;
    }

    private static String[] parseParam(String items) {
        // Both slots stay null when the item has no "=".
        String[] keyValuePair = new String[2];

        if (ValidationUtils.isNotEmpty(items) && items.contains("=")) {
            // split drops trailing empty strings: "a=" yields [a] and so value "", "a=b=c" keeps
            // only b, and "=b" gives an empty key.
            String[] splitItems = items.split("=");

            if (ValidationUtils.isNotEmpty(splitItems) && splitItems.length > 0) {
                String key = NullSafe.nullToEmpty(splitItems[0]);
                String value = splitItems.length > 1 ? NullSafe.nullToEmpty(splitItems[1]) : "";

                keyValuePair[0] = key;
                keyValuePair[1] = value;
            }
        }

        return keyValuePair;
    }

    @Override
    public void release() {
        super.release();
        // Cancels the outstanding config request, if any, and clears the field so a second release
        // skips this step.
        if (ValidationUtils.isNotNull(configCall)) {
            configCall.cancel();
            configCall = null;
        }
    }
}
