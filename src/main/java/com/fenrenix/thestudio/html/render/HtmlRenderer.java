/*
 * Turns a news model into one HTML page by filling bundled Mustache templates read from the app's
 * assets. render() builds each page section (article, share bar, attitude bar, comments, related
 * stars, videos and news) as its own HTML fragment, then puts them all into the news-detail
 * template. The article body is itself treated as a template. Its placeholders are replaced by
 * fragments rendered from the model's inner images, audio, video, inline news and inline
 * interacts, keyed by each item's ref, idx or tag. Interact items are renumbered in place on the
 * model before rendering, so the passed entity is changed.
 */
package com.fenrenix.thestudio.html.render;

import android.content.Context;

import com.fenrenix.thestudio.core.model.html.HtmlEntity;
import com.fenrenix.thestudio.core.model.html.HtmlInLineEntity;
import com.fenrenix.thestudio.core.model.html.HtmlInnerNewsEntity;
import com.fenrenix.thestudio.core.model.html.HtmlInteractEntity;
import com.fenrenix.thestudio.core.model.html.HtmlResourceEntity;
import com.fenrenix.thestudio.core.model.html.InteractEntity;
import com.fenrenix.thestudio.core.model.html.InteractItemEntity;
import com.fenrenix.thestudio.util.AssetHelper;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.samskivert.mustache.MustacheException;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlRenderer {
  //html asset路径
  private static final String NEWS_DETAIL_TEMPLATE = "html/newsDetail.html";
  private static final String ARTICLE_TEMPLATE = "html/article.html";
  private static final String RELATED_NEWS_TEMPLATE = "html/relatedNews.html";
  private static final String ATTITUDE_BAR_TEMPLATE = "html/attitudeBar.html";
  private static final String COMMENT_TEMPLATE = "html/comment.html";
  private static final String RELATED_STARS_TEMPLATE = "html/relatedStars.html";
  private static final String RELATED_VIDEO_TEMPLATE = "html/relatedVideo.html";
  private static final String SHARES_TEMPLATE = "html/shares.html";
  private final static String IMG_TEMPLATE = "html/img.html";
  private final static String VIDEO_TEMPLATE = "html/video.html";
  private final static String AUDIO_TEMPLATE = "html/audio.html";
  private final static String INTERACT_TEMPLATE = "html/interact.html";
  private final static String INNER_NEWS_TEMPLATE = "html/innerNews.html";

  public static HtmlRenderer create(){
    return new HtmlRenderer();
  }

  /**
   * 将模型数据渲染成输出的html
   */
  public String render(Context self, HtmlEntity newsDetailEntity){
    // Holds the finished fragments by the key the news-detail template uses. With a null entity
    // the map stays empty, and because the compiler's defaultValue is "", every placeholder
    // renders blank while the page shell still renders.
    Map<String,String> data = new HashMap<>();
    if(ValidationUtils.isNotNull(newsDetailEntity)){
      // The article fragment holds the whole processed body, so it is built first and is also the
      // most costly step.
      data.put("article",renderArticle(self,newsDetailEntity));
      data.put("share",renderShareBar(self));
      data.put("vs_bar",renderAttitudeBar(self,newsDetailEntity));
      //添加评论
      data.put("comment_list",renderComments(self, newsDetailEntity));
      //添加相关明星
      data.put("related_stars",renderRelatedStars(self, newsDetailEntity));
      //添加相关视频
      data.put("related_videos",renderRelatedVideos(self, newsDetailEntity));
      //添加相关新闻
      data.put("related_news",renderRelatedNews(self, newsDetailEntity));
    }
    // The three-argument overload turns HTML escaping on for this outer template.
    return renderAsset(self, NEWS_DETAIL_TEMPLATE,data);
  }

  private String renderArticle(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = buildArticleData(context,newsDetailEntity);
    return renderAsset(context,ARTICLE_TEMPLATE,data,true);
  }

  private String renderShareBar(Context context){
    // Returned as read, without template binding, so the share bar takes nothing from the model.
    return AssetHelper.readAsset(context,SHARES_TEMPLATE);

  }

  private String renderAttitudeBar(Context context,HtmlEntity newsDetailEntity){
    // The comment info object is the template context; when it is null renderAsset returns "" and
    // the bar disappears.
    return renderAsset(context, ATTITUDE_BAR_TEMPLATE, newsDetailEntity.getCommentInfo(),true);
  }

  private String renderRelatedStars(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = new HashMap<>();
    // When the list fails the non-empty check, the key is left out and the template gets an empty
    // context.
    if(ValidationUtils.isNotEmpty(newsDetailEntity.getStars())){
      data.put("ref_stars",newsDetailEntity.getStars());
    }
    return renderAsset(context, RELATED_STARS_TEMPLATE, data,true);
  }


  private String renderRelatedVideos(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = new HashMap<>();
    if(ValidationUtils.isNotEmpty(newsDetailEntity.getVideo())){
      data.put("ref_video",newsDetailEntity.getVideo());
    }
    return renderAsset(context, RELATED_VIDEO_TEMPLATE, data,true);
  }


  private String renderComments(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = new HashMap<>();
    // The null check on comment info comes first because getComment() is called on it.
    if (ValidationUtils.isNotNull(newsDetailEntity.getCommentInfo()) && ValidationUtils.isNotEmpty(newsDetailEntity.getCommentInfo().getComment())) {
      data.put("comments",newsDetailEntity.getCommentInfo().getComment());
    }
    return renderAsset(context, COMMENT_TEMPLATE, data,true);
  }


  private String renderRelatedNews(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = new HashMap<>();
    if(ValidationUtils.isNotEmpty(newsDetailEntity.getRelatedNews())){
      data.put("ref_news",newsDetailEntity.getRelatedNews());
    }
    return renderAsset(context, RELATED_NEWS_TEMPLATE, data,true);
  }


  private Map<String,Object> buildArticleData(Context context,HtmlEntity newsDetailEntity){
    Map<String,Object> data = new HashMap<>();
    // Rendered before the other fields because the content needs the full entity to resolve its
    // placeholders, not only its raw text.
    String newsContent = renderContent(context,newsDetailEntity,newsDetailEntity.getContent());
    data.put("title", newsDetailEntity.getTitle());
    data.put("datetime",newsDetailEntity.getDatetime());
    data.put("content",newsContent);
    data.put("exclusive", newsDetailEntity.getExclusive());
    data.put("geo_info",newsDetailEntity.getGeo());
    data.put("tags",newsDetailEntity.getTags());
    return data;
  }

  private String renderContent(Context context,HtmlEntity newsDetailEntity,String newsContent){
    Map<String,Object> data = new HashMap<>();
    //内容类型为2时只渲染互动栏
    if(newsDetailEntity.getType() == 2){
      if(ValidationUtils.isNotNull(newsDetailEntity.getInteract())) {
        InteractEntity interactEntity = assignItemIndexes(newsDetailEntity.getInteract());
        newsContent = renderAsset(context,INTERACT_TEMPLATE,interactEntity);
      }
    }else {
      if (ValidationUtils.isNotNull(newsDetailEntity.getInner())) {
        // The lists from getInner() must be non-null: iterating a null list throws NullPointerException.
        data.putAll(renderResources(context,newsDetailEntity.getInner().getImage(),IMG_TEMPLATE));
        data.putAll(renderResources(context,newsDetailEntity.getInner().getAudio(),AUDIO_TEMPLATE));
        data.putAll(renderResources(context,newsDetailEntity.getInner().getVideo(),VIDEO_TEMPLATE));
      }
      if (ValidationUtils.isNotNull(newsDetailEntity.getInline())) {
        // As with getInner(), a null getNews() list throws when renderInnerNews iterates it.
        data.putAll(renderInnerNews(context,newsDetailEntity.getInline().getNews(),INNER_NEWS_TEMPLATE));
      }
      // Fragments are merged in order images, audio, video, inline news, interacts, so a key
      // repeated across these kinds keeps the later kind's fragment.
      data.putAll(buildInlineInteracts(context,newsDetailEntity));
      // The two-argument renderTemplate turns escaping off, so the fragments go into the body as
      // raw HTML instead of escaped text.
      newsContent = renderTemplate(newsContent,data);
    }
    return newsContent;
  }

  private Map<String,Object> buildInlineInteracts(Context context,HtmlEntity newsDetailEntity) {
    Map<String,Object> datas = new HashMap<>();
    HtmlInLineEntity htmlInLineEntity = newsDetailEntity.getInline();
    if(ValidationUtils.isNotNull(htmlInLineEntity) && ValidationUtils.isNotEmpty(htmlInLineEntity.getInteracts())){
      List<HtmlInteractEntity> htmlInteractEntityList = htmlInLineEntity.getInteracts();
      for(HtmlInteractEntity htmlInteractEntity: htmlInteractEntityList){
        if(ValidationUtils.isNotNull(htmlInteractEntity) && ValidationUtils.isNotNull(htmlInteractEntity.getInteract())) {
          /*赋值下标,使html从1开始显示title*/
          htmlInteractEntity.setInteract(assignItemIndexes(htmlInteractEntity.getInteract()));
          String content = renderAsset(context,INTERACT_TEMPLATE,htmlInteractEntity.getInteract());
          // Keyed by the interact's tag, which must match a placeholder in the body. Entries with
          // the same tag overwrite each other.
          datas.put(htmlInteractEntity.getTag(),content);
        }
      }
    }
    return datas;
  }

  /**
   * 为多于一个的选项设置题号 从1开始
   * @param interactEntity 互动栏
   * @return 赋值后的互动栏
   */
  private InteractEntity assignItemIndexes(InteractEntity interactEntity) {
    // Changes the passed entity's items in place and returns the same object. A single subject
    // gets no index, so the template can skip numbering; with three subjects the indexes become
    // "1", "2", "3". Null items keep their list position, so later items still get position-based
    // numbers.
    if (ValidationUtils.isNotNull(interactEntity) && ValidationUtils.isNotEmpty(interactEntity.getSubjects())) {
      List<InteractItemEntity> items = interactEntity.getSubjects();
      if (items.size() > 1) {
        for (int index = 0;index<items.size();index++) {
          if (ValidationUtils.isNotNull(items.get(index))) {
            items.get(index).setIndex(String.valueOf(index+1));
          }
        }
        // Sets back the same list instance it read, so nothing new is stored.
        interactEntity.setSubjects(items);
      }
    }
    return interactEntity;
  }

  private Map<String,Object> renderResources(Context context,List<HtmlResourceEntity> list,String assetsPath){
    Map<String,Object> datas = new HashMap<>();
    // A null list throws here. Null entries are skipped, and a repeated getRef() key keeps the last
    // rendered fragment.
    for(HtmlResourceEntity htmlResourceEntity:list){
      if(ValidationUtils.isNotNull(htmlResourceEntity)) {
        String content = renderAsset(context,assetsPath,htmlResourceEntity);
        datas.put(htmlResourceEntity.getRef(),content);
      }
    }
    return datas;
  }

  private Map<String,Object> renderInnerNews(Context context,List<HtmlInnerNewsEntity> list,String assetsPath){
    Map<String,Object> datas = new HashMap<>();
    for(HtmlInnerNewsEntity htmlInnerNewsEntity:list){
      if(ValidationUtils.isNotNull(htmlInnerNewsEntity)) {
        String content = renderAsset(context,assetsPath,htmlInnerNewsEntity);
        // Keyed by getIdx(), so the body's placeholder must use the inner news idx value.
        datas.put(htmlInnerNewsEntity.getIdx(),content);
      }
    }
    return datas;
  }
  /**
   * 通过数据绑定读取asset的模板
   */
  private String renderAsset(Context context,String assetsPath,Object data,boolean isEscape){
    // An empty path or null data yields "", so a missing section renders as blank instead of
    // failing.
    String target = "";
    if(ValidationUtils.isNotEmpty(assetsPath)
            && ValidationUtils.isNotNull(data)){
      // The asset is read again on every call; nothing is cached between renders.
      String htmlData = AssetHelper.readAsset(context,assetsPath);
      target = renderTemplate(htmlData,data,isEscape);
    }
    return target;
  }

  private String renderAsset(Context context,String assetsPath,Object data){
    return renderAsset(context,assetsPath,data,true);
  }

  private String renderTemplate(String htmlData,Object data,boolean isEscape){
    String target = "";
    if(ValidationUtils.isNotEmpty(htmlData)){
      // A new compiler is made for each call. emptyStringIsFalse and zeroIsFalse make "" and 0
      // count as false in sections, so empty titles or zero counts hide their blocks;
      // defaultValue("") makes missing keys render as blank instead of throwing.
      Template template = Mustache.compiler()
              .escapeHTML(isEscape)
              .emptyStringIsFalse(true)
              .zeroIsFalse(true)
              .defaultValue("")
              .compile(htmlData);
      try{
        if(ValidationUtils.isNotNull(template)){
          target = template.execute(data);
        }
      }catch(MustacheException e){
        // A render failure is logged and "" is returned, so one bad section blanks only itself and
        // not the whole page.
        Logger.error(e.getMessage());
        e.printStackTrace();
      }
    }
    return target;
  }

  private String renderTemplate(String htmlData,Object data){
    return renderTemplate(htmlData,data,false);
  }
}
