package com.fenrenix.thestudio.core.shortcut;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.core.model.entity.CategoryEntity;
import com.fenrenix.thestudio.core.model.entity.NewsApiEntity;
import com.fenrenix.thestudio.core.model.entity.SplashAdEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.prefs.AppPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * app/init 下发的配置（栏目、标签、开屏广告、版本、新闻服务器），以 JSON 存在 AppPrefs 中。
 * Before the first app/init answer, getCategories gives the built-in default columns.
 */
public class CategoryRepository {

    /**
     * 首次启动时的默认栏目
     */
    private static final long[] DEFAULT_CATEGORY_IDS = {1, 2};
    private static final String[] DEFAULT_CATEGORY_NAMES = {"推荐", "娱乐"};

    public static void saveCategories(List<CategoryEntity> categories, Context context) {
        AppPrefs.setHomeColumn(context, toJson(categories));
    }

    /**
     * Never empty: with nothing stored (or an empty list) the default columns are returned.
     */
    public static List<CategoryEntity> getCategories(Context context) {
        List<CategoryEntity> categories = fromJson(AppPrefs.getHomeColumn(context),
                new TypeToken<List<CategoryEntity>>() {
                }.getType());
        if (ValidationUtils.isEmpty(categories)) {
            categories = new ArrayList<>();
            for (int i = 0; i < DEFAULT_CATEGORY_IDS.length; i++) {
                categories.add(new CategoryEntity(DEFAULT_CATEGORY_IDS[i], DEFAULT_CATEGORY_NAMES[i]));
            }
        }
        return categories;
    }

    public static void saveTags(List<String> tags, Context context) {
        AppPrefs.setReleaseNewsTags(context, toJson(tags));
    }

    /**
     * Never null: an empty list when nothing is stored.
     */
    public static List<String> getTags(Context context) {
        List<String> tags = fromJson(AppPrefs.getReleaseNewsTags(context), new TypeToken<List<String>>() {
        }.getType());
        return tags == null ? new ArrayList<String>() : tags;
    }

    public static void saveSplashAd(SplashAdEntity splashAd, Context context) {
        AppPrefs.setSplashAd(context, toJson(splashAd));
    }

    /**
     * Null when nothing is stored.
     */
    public static SplashAdEntity getSplashAd(Context context) {
        return fromJson(AppPrefs.getSplashAd(context), SplashAdEntity.class);
    }

    public static void saveVersion(VersionEntity version, Context context) {
        AppPrefs.setVersion(context, toJson(version));
    }

    /**
     * Null when nothing is stored.
     */
    public static VersionEntity getVersion(Context context) {
        return fromJson(AppPrefs.getVersion(context), VersionEntity.class);
    }

    /**
     * The news server addresses; HostSelectionFactory reads them back.
     */
    public static void saveServer(NewsApiEntity server, Context context) {
        AppPrefs.setNewsCdnApi(context, toJson(server));
    }

    /**
     * Null when nothing is stored.
     */
    public static NewsApiEntity getServer(Context context) {
        return fromJson(AppPrefs.getNewsCdnApi(context), NewsApiEntity.class);
    }

    /**
     * null is stored as an empty string, the prefs' own "unset" value.
     */
    private static String toJson(Object data) {
        return data == null ? "" : new Gson().toJson(data);
    }

    private static <T> T fromJson(String json, Type type) {
        T data = null;
        if (ValidationUtils.isNotEmpty(json)) {
            try {
                data = new Gson().fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
