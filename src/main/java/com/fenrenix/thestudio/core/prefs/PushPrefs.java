/*
 * Keeps the push tag set as one JSON array string under KEY_PUSH_TAGS in the "about_push" file.
 * Reads parse it with Gson in getPushTagList, and every list-level write ends in setPushTagList.
 * The add methods, setPushVersion and keepVersionTags each read the whole list, change it in
 * memory and store it again. Version tags are told apart from the rest only by their "version_"
 * prefix.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Push Pre
 */
public class PushPrefs
{

    private static final String PREFS_NAME = "about_push";
    /**
     * Marks a tag as a version tag; setPushVersion adds it, and both setPushVersion and
     * keepVersionTags test for it with startsWith.
     */
    private static final String VERSION_TAG_PREFIX = "version_";
    public static final String KEY_PUSH_TAGS = "push_tags";
    public static final String KEY_PUSH_VERSION = "push_version";

    /**
     * 获取推送消息Tags，[]
     * @param context
     * @return
     */
    public static String getPushTags(Context context)
    {
        return PrefsHelper.get(context, KEY_PUSH_TAGS, "", PREFS_NAME);
    }

    /**
     * 获取推送消息Tags，[]
     * @param context
     * @return
     */
    public static List<String> getPushTagList(Context context)
    {
        List<String> list = new ArrayList<String>();
        String tagJson = getPushTags(context);
        // An empty stored string skips parsing and returns a new empty ArrayList. Malformed JSON
        // prints a stack trace and returns that same empty list, because the assignment never
        // happens.
        if (ValidationUtils.isNotEmpty(tagJson))
        {
            try
            {
                list = new Gson().fromJson(tagJson, new TypeToken<List<String>>()
                {
                }.getType());
            }
            catch (JsonSyntaxException e1)
            {
                e1.printStackTrace();
            }

        }

        return list;
    }

    /**
     * 设置tags
     * @param context
     * @param tags
     */
    public static void setPushTagsArray(Context context, String... tags)
    {
        // A null or zero-length array writes nothing and leaves the stored tags unchanged, unlike
        // setPushTagList with an empty list, which stores "".
        if (tags != null && tags.length > 0)
        {
            List<String> tagList = Arrays.asList(tags);
            setPushTagList(context, tagList);
        }
    }

    /**
     * 设置tags
     * @param context
     * @param tags
     */
    public static void setPushTagList(Context context, List<String> tags)
    {
        // Stays "" when the list is empty or serialization throws, so both of those cases clear
        // the stored tags.
        String tagStr = "";
        try
        {
            if (ValidationUtils.isNotEmpty(tags))
            {
                tagStr = new Gson().toJson(tags);
            }
        }
        catch (Exception e1)
        {
            Logger.error(e1.getMessage());
            e1.printStackTrace();
        }

        setPushTags(context, tagStr);
    }

    /**
     * 设置tags json
     * @param context
     * @param tags
     */
    public static void setPushTags(Context context, String tags)
    {
        PrefsHelper.put(context, KEY_PUSH_TAGS, tags, PREFS_NAME);
    }

    /**
     * 添加新tag（单次一个）
     * @param tag
     */
    public static void addPushTag(Context context, String tag)
    {
        if (ValidationUtils.isNotEmpty(tag))
        {
            List<String> tags = getPushTagList(context);
            tags = NullSafe.nullToEmptyList(tags);
            // There is no duplicate check, so adding a tag that is already present stores it
            // twice.
            tags.add(tag);
            setPushTagList(context, tags);
        }
    }

    /**
     * 添加tag
     * @param context
     * @param tagStr
     */
    public static void addPushTags(Context context,String... tagStr){
        if (tagStr != null && tagStr.length > 0){
            List<String>    localList = PushPrefs.getPushTagList(context);
            localList  = NullSafe.nullToEmptyList(localList);
            List<String> newList = Arrays.asList(tagStr);
            // Appends in argument order after the stored tags, without removing duplicates.
            localList.addAll(newList);
            PushPrefs.setPushTagList(context, localList);
        }
    }

    /**
     * 设置tags 版本号
     * @param context
     * @param pushVersion
     */
    public static void setPushVersion(Context context, String pushVersion)
    {
        List<String> tags = getPushTagList(context);
        List<String> newTags = new ArrayList<>();
        // For tags ["news","version_3"] and pushVersion "4", the loop keeps "news", drops
        // "version_3" and then appends "version_4". An empty pushVersion skips all of this and
        // stores an empty set, which clears every tag.
        if (ValidationUtils.isNotEmpty(pushVersion))
        {
            String tag = VERSION_TAG_PREFIX + pushVersion;
            if (ValidationUtils.isNotEmpty(tags))
            {
                for (String t : tags)
                {
                    if (!t.startsWith(VERSION_TAG_PREFIX))
                    {
                        newTags.add(t);
                    }
                }
            }
            newTags.add(tag);
        }
        setPushTagList(context, newTags);

    }

    public static void keepVersionTags(Context context){
        List<String> tags = getPushTagList(context);
        List<String> newTags = new ArrayList<>();
        if (ValidationUtils.isNotEmpty(tags))
        {
            for (String t : tags)
            {
                if(ValidationUtils.isNotEmpty(t)){// 跳过空的tag
                    // Only version tags survive, so ["news","version_4",""] becomes ["version_4"],
                    // and a list with no version tag is stored as "".
                    if (t.startsWith(VERSION_TAG_PREFIX))
                    {
                        newTags.add(t);
                    }
                }


            }
        }
        setPushTagList(context, newTags);
    }
}
