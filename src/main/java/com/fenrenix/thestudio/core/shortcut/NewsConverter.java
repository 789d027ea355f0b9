/*
 * Builds, converts and stores the paragraph lists of a news being written. loadDraft turns the
 * JSON kept in NewsPrefs back into a ReleaseNewsEntity, and saveDraft and clearDraft write that
 * JSON. The two prepareNews overloads reshape a news from the server: one puts a title paragraph
 * in front, and the other marks images as uploaded and appends a placeholder. Applying both gives
 * the title-first, placeholder-last layout.
 */
package com.fenrenix.thestudio.core.shortcut;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsTagEntity;
import com.fenrenix.thestudio.core.prefs.NewsPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新闻的段落转换和草稿存取。An editable news always has the title paragraph (type 2) first
 * and a placeholder paragraph (type 3) last.
 */
public class NewsConverter {

    /**
     * 读取草稿；没有草稿时返回一篇空新闻（标题、一个文字段落、结尾占位）
     */
    public ReleaseNewsEntity loadDraft(Context context) {
        ReleaseNewsEntity news = null;
        String json = NewsPrefs.getNews(context);
        if (ValidationUtils.isNotEmpty(json)) {
            try {
                Gson gson = new Gson();
                news = gson.fromJson(json, ReleaseNewsEntity.class);
                // Gson reads every paragraph as the base type, so the title paragraph is read again
                // with its own class.
                JsonArray paragraphs = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("paragraph");
                // Only index 0 is swapped, because the title paragraph is saved first; the other
                // paragraphs keep the base type, and set works on the ArrayList Gson builds for
                // the List field.
                if (paragraphs != null && paragraphs.size() > 0) {
                    news.getParagraph().set(0, gson.fromJson(paragraphs.get(0), NewsTitleParagraphEntity.class));
                }
            } catch (JsonParseException | IllegalStateException e) {
                // A malformed draft, or one whose top level is not a JSON object, is dropped, and
                // the empty news below is used instead.
                e.printStackTrace();
                news = null;
            }
        }
        if (news == null || ValidationUtils.isEmpty(news.getParagraph())) {
            news = new ReleaseNewsEntity();
            List<NewsParagraphEntity> paragraphs = new ArrayList<>();
            paragraphs.add(toTitleParagraph(news, context));
            paragraphs.add(newTextParagraph());
            paragraphs.add(newPlaceHolderParagraph());
            news.setParagraph(paragraphs);
        }
        return news;
    }

    public void saveDraft(Context context, ReleaseNewsEntity news) {
        // The whole entity, title paragraph included, becomes one JSON string, which is why
        // loadDraft re-reads paragraph 0 with the title class.
        NewsPrefs.setNews(context, new Gson().toJson(news));
    }

    public void clearDraft(Context context) {
        NewsPrefs.setNews(context, "");
    }

    public NewsParagraphEntity newTextParagraph() {
        NewsParagraphEntity entity = new NewsParagraphEntity();
        entity.setType(NewsParagraphEntity.TEXT);
        return entity;
    }

    /**
     * 本地图片段落，上传后才有 imgUrl 和 imgId
     */
    public NewsParagraphEntity newImageParagraph(PictureEntity picture) {
        NewsParagraphEntity entity = new NewsParagraphEntity();
        entity.setType(NewsParagraphEntity.IMG);
        entity.setLocalImg(picture.getPath());
        entity.setImgWidth(picture.getWidth());
        entity.setImgHeight(picture.getHeight());
        // Only path, width and height come from the picture; prepareNews marks server images true
        // instead.
        entity.setHasUpload(false);
        return entity;
    }

    private static NewsParagraphEntity newPlaceHolderParagraph() {
        NewsParagraphEntity entity = new NewsParagraphEntity();
        entity.setType(NewsParagraphEntity.PLACE_HOLDER);
        return entity;
    }

    /**
     * 服务器返回的新闻：把标题段落放到第一段
     */
    public static void prepareNews(ReleaseNewsEntity news, Context context) {
        // Prepends without checking for an existing title, so calling it twice on one news gives
        // two title paragraphs.
        List<NewsParagraphEntity> paragraphs = new ArrayList<>();
        paragraphs.add(toTitleParagraph(news, context));
        paragraphs.addAll(news.getParagraph());
        news.setParagraph(paragraphs);
    }

    /**
     * 服务器返回的新闻：图片已上传，本地显示用其 url；末尾补上占位段落
     */
    public static void prepareNews(ReleaseNewsEntity news) {
        // The list is copied, but the paragraph objects are the same ones and are changed in
        // place. Example: [TEXT, IMG] becomes [TEXT, IMG with localImg set to imgUrl and uploaded,
        // PLACE_HOLDER]; an empty list becomes [PLACE_HOLDER]; a list already ending in
        // PLACE_HOLDER gets nothing added.
        List<NewsParagraphEntity> paragraphs = new ArrayList<>(news.getParagraph());
        for (NewsParagraphEntity entity : paragraphs) {
            if (entity.getType() == NewsParagraphEntity.IMG) {
                entity.setLocalImg(entity.getImgUrl());
                entity.setHasUpload(true);
            }
        }
        if (paragraphs.isEmpty() || paragraphs.get(paragraphs.size() - 1).getType() != NewsParagraphEntity.PLACE_HOLDER) {
            paragraphs.add(newPlaceHolderParagraph());
        }
        news.setParagraph(paragraphs);
    }

    /**
     * 标题段落：所有可选标签（新闻已有的标签为选中），加上新闻的标题、匿名和位置
     */
    public static NewsTitleParagraphEntity toTitleParagraph(ReleaseNewsEntity news, Context context) {
        NewsTitleParagraphEntity title = new NewsTitleParagraphEntity();
        title.setType(NewsParagraphEntity.TITLE);
        title.setId(news.getId());
        title.setTitle(news.getTitle());
        title.setAnonymous(news.getAnonymous());
        title.setLocation(news.getLocation());

        List<ReleaseNewsTagEntity> tags = new ArrayList<>();
        // Follows the stored tags' order, and contains uses equals. Example: stored tags A and B
        // with news tags B and C give A unselected and B selected; C is left out because it is not
        // a stored tag.
        for (String tag : CategoryRepository.getTags(context)) {
            tags.add(new ReleaseNewsTagEntity(tag, news.getTags().contains(tag)));
        }
        title.setTags(tags);
        return title;
    }
}
