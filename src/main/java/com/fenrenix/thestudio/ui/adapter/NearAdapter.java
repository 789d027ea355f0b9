/*
 * Binds a list of NewsEntity items to reusable rows for a nearby-news list, filling titles,
 * counts, distance and preview images for each row and wiring its tap handlers. resetData replaces
 * the adapter's own list and asks the list to redraw. getView inflates a row or reuses a recycled
 * one whose NewsHolder caches the view lookups. Taps on the like area call doPraise, which sends a
 * like request and, on success, updates the entity and refreshes. The praising set is shared
 * between doPraise and its callbacks, so a second request for the same id is refused while one is
 * pending.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsHolder;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.TextHelpUtil;
import com.fenrenix.thestudio.ui.util.TheAnimationUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description:本地列表adapter
 */
public class NearAdapter extends BaseAdapter {
    /**
     * Activity used to inflate rows, read colours and resources, and open the comment screen.
     */
    private Activity context;
    private int resource = R.layout.item_common_news;
    /**
     * Owned by the adapter: resetData copies elements into it rather than keeping the caller's
     * list.
     */
    private List<NewsEntity> data = new ArrayList<>();
    private NearAdapterListener nearAdapterListener;
    /**
     * Ids of items with a like request in flight; doPraise adds an id, and the success,
     * network-error and exception callbacks each remove it.
     */
    private final Set<String> praising = new HashSet<>();

    /**
     * The listener is checked with CheckUtil.isEmpty before each name tap is forwarded.
     */
    public NearAdapter(Activity context, NearAdapterListener nearAdapterListener) {
        this.context = context;
        this.nearAdapterListener=nearAdapterListener;
    }

    /**
     * Clears before adding, so the adapter shows exactly the given items; a null list would make
     * ArrayList.addAll throw after the old items were already cleared.
     */
    public void resetData(List<NewsEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across resetData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsEntity newsListEntity = data.get(position);
        NewsHolder holder;
        // A new row is inflated and scaled only when no recycled view is offered; reused rows keep
        // their scaled layout and get their holder back through the tag.
        if (convertView == null) {
            holder = new NewsHolder();
            convertView = View.inflate(context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);

            holder.item_common_news_llayout_author= (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_author);
            holder.item_common_news_imgvideo = (ImageView) convertView.findViewById(R.id.item_common_news_imgvideo);
            holder.item_common_news_title1 = (TextView) convertView.findViewById(R.id.item_common_news_title1);
            holder.item_common_news_title3 = (TextView) convertView.findViewById(R.id.item_common_news_title3);
            holder.item_common_news_info = (TextView) convertView.findViewById(R.id.item_common_news_info);
            holder.item_common_news_img1 = (ImageView) convertView.findViewById(R.id.item_common_news_img1);
            holder.item_common_news_img2 = (ImageView) convertView.findViewById(R.id.item_common_news_img2);
            holder.item_common_news_img3 = (ImageView) convertView.findViewById(R.id.item_common_news_img3);

            holder.item_common_news_nick = (TextView) convertView.findViewById(R.id.item_common_news_nick);
            holder.item_common_news_distance = convertView.findViewById(R.id.item_common_news_distance);
            holder.item_common_news_distanceinfo = (TextView) convertView.findViewById(R.id.item_common_news_distanceinfo);
            holder.item_common_news_num  = (TextView)convertView.findViewById(R.id.item_common_news_num);

            holder.item_common_news_distance_llayout=(LinearLayout)convertView.findViewById(R.id.item_common_news_distance_llayout);

            holder.rl_item_common_news_llayout_bottom= (RelativeLayout)convertView.findViewById(R.id.rl_item_common_news_llayout_bottom);

            holder.ll_item_title= (LinearLayout)convertView.findViewById(R.id.ll_item_title);

            holder.item_common_news_v_line=convertView.findViewById(R.id.item_common_news_v_line);

            holder.item_common_news_llayout_share=(LinearLayout)convertView.findViewById(R.id.item_common_news_llayout_share);
            holder.item_common_news_good=(TextView)convertView.findViewById(R.id.item_common_news_good);
            holder.item_common_news_good_icon=convertView.findViewById(R.id.item_common_news_good_icon);
            holder.item_common_news_llayout_num = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_num);
            holder.item_common_news_v_num = convertView.findViewById(R.id.item_common_news_v_num);

            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row keeps whatever visibility its last
        // position left; only the first row shows the top line.
        if(position==0){
            holder.item_common_news_v_line.setVisibility(View.VISIBLE);
        }else{
            holder.item_common_news_v_line.setVisibility(View.GONE);
        }

        // The empty listener makes the bottom bar clickable, so taps on it are handled there and
        // do nothing.
        holder.rl_item_common_news_llayout_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.item_common_news_distance_llayout.setVisibility(View.VISIBLE);

        holder.item_common_news_llayout_author.setVisibility(View.GONE);
        // The listener captures this bind's entity; rebinding a recycled row replaces it, so taps
        // always report the row's current item.
        holder.item_common_news_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(nearAdapterListener)) {
                    nearAdapterListener.doClickName(newsListEntity);
                }
            }
        });
        holder.item_common_news_good.setText(NumberUtil.getNumberStr(newsListEntity.likeCount));
        // Only like == 1 shows the selected icon and highlight colour; any other value renders as
        // not liked.
        holder.item_common_news_good_icon.setSelected(newsListEntity.like == 1);
        holder.item_common_news_good.setTextColor(context.getResources().getColor(
                newsListEntity.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));

        holder.item_common_news_llayout_share.setVisibility(View.VISIBLE);

        // A final copy of the holder is taken so the anonymous listener below can capture it.
        final NewsHolder holder1 =  holder;
        holder.item_common_news_llayout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from data at tap time rather than from the entity captured at
                // bind time; items already liked ignore the tap.
                NewsEntity newsEntity = data.get(position);
                if(newsEntity.like==0){
                    doPraise(position,holder1.item_common_news_good_icon);
                }
            }
        });
        holder.item_common_news_llayout_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is recorded through SqliteUtil before the comment screen opens; the id
                // must parse as a long or parseLong throws NumberFormatException.
                SqliteUtil.getInstance().toAddNews(context,newsListEntity);

                NewsCommentActivity.start(context, Long.parseLong(newsListEntity.id), NewsCommentEntity.TYPE_NEWS);
            }
        });

        // The main title is fitted separately for both title views, so whichever layout the image
        // branch below picks already has its text.
        String txt1 = TextHelpUtil.getTxt(394, 11, newsListEntity.mainTitle, holder.item_common_news_title1);
        String txt3 = TextHelpUtil.getTxt(600, 18, newsListEntity.mainTitle, holder.item_common_news_title3);
        String txt2 = TextHelpUtil.getTxt(394, 15, newsListEntity.subTitle, holder.item_common_news_info);

        holder.item_common_news_title1.setText(txt1);
        holder.item_common_news_title3.setText(txt3);
        holder.item_common_news_info.setText(txt2);

        String num = NumberUtil.getNumberStr(newsListEntity.cmtCount);
        holder.item_common_news_num.setText(num);

        // Zero comments gives an unselected icon and muted colour; any other count selects the
        // icon and uses the highlight colour.
        if(newsListEntity.cmtCount == 0){
            holder.item_common_news_v_num.setSelected(false);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.act_news_details_txt_input2));
        }else{
            holder.item_common_news_v_num.setSelected(true);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.item_news_txt_name_font));
        }

        // A negative distance hides both distance views; zero or more shows them.
        if(newsListEntity.distance>=0){
            holder.item_common_news_distance.setVisibility(View.VISIBLE);
            holder.item_common_news_distanceinfo.setVisibility(View.VISIBLE);
            double distance = newsListEntity.distance;
            // Only values strictly above 1000 switch to kilometres: 1534 becomes 1.534 before
            // rounding to two places, while exactly 1000 stays "1000 m"-style in metres.
            if(distance>1000){
                distance = distance / 1000.0;
                holder.item_common_news_distanceinfo.setText(com.fenrenix.library.util.NumberUtil.getDoubleFromDoubletRoundHalfUp1(distance,2)+" km");
            }else{
                holder.item_common_news_distanceinfo.setText(com.fenrenix.library.util.NumberUtil.getDoubleFromDoubletRoundHalfUp1(distance,2)+" m");
            }

        }else{
            holder.item_common_news_distance.setVisibility(View.GONE);
            holder.item_common_news_distanceinfo.setVisibility(View.GONE);
        }

        // Three layouts are chosen here: three or more images without video give the three-image
        // grid, any other non-empty preview list gives a single image, and no images give the
        // placeholder.
        if(!CheckUtil.isEmpty(newsListEntity.previewImg)){
            if(newsListEntity.previewImg.size()>=3 && newsListEntity.hasVideo == 0){
                holder.ll_item_title.setVisibility(View.VISIBLE);
                holder.item_common_news_imgvideo.setVisibility(View.GONE);
                holder.item_common_news_img1.setVisibility(View.VISIBLE);
                holder.item_common_news_img2.setVisibility(View.VISIBLE);
                holder.item_common_news_title1.setVisibility(View.GONE);
                holder.item_common_news_info.setVisibility(View.GONE);

                // Only the first three previews are used, each with the same resize query string
                // appended to its URL.
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img1, newsListEntity.previewImg.get(0).url+"?imageView2/0/w/300/h/300", R.drawable.common_news_img_default,300);
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img2, newsListEntity.previewImg.get(1).url+"?imageView2/0/w/300/h/300", R.drawable.common_news_img_default,300);
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, newsListEntity.previewImg.get(2).url+"?imageView2/0/w/300/h/300", R.drawable.common_news_img_default,300);
            }else{

                holder.ll_item_title.setVisibility(View.GONE);
                holder.item_common_news_img1.setVisibility(View.GONE);
                holder.item_common_news_img2.setVisibility(View.GONE);
                holder.item_common_news_title1.setVisibility(View.VISIBLE);
                holder.item_common_news_info.setVisibility(View.VISIBLE);

                // Only the first preview is shown, which also covers items with three or more
                // images when hasVideo is 1.
                String imgUrl = newsListEntity.previewImg.get(0).url;
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, imgUrl+"?imageView2/0/w/300/h/300", R.drawable.common_news_img_default,300);
                holder.item_common_news_imgvideo.setVisibility(newsListEntity.hasVideo == 1 ? View.VISIBLE : View.GONE);

            }
        }else{
            holder.ll_item_title.setVisibility(View.GONE);
            holder.item_common_news_img1.setVisibility(View.GONE);
            holder.item_common_news_img2.setVisibility(View.GONE);
            holder.item_common_news_title1.setVisibility(View.VISIBLE);
            holder.item_common_news_info.setVisibility(View.VISIBLE);
            // The placeholder is set explicitly because a recycled row's image view may still hold
            // an earlier item's picture.
            holder.item_common_news_img3.setImageResource(R.drawable.common_news_img_default);
            holder.item_common_news_imgvideo.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sends a like for the item at position and, on success, marks it liked, bumps its count and
     * redraws; view is the icon animated on success.
     */
    private void doPraise(final int position,final View view) {
        final NewsEntity newsEntity = data.get(position);
        // No request is sent when the entity or its id is empty.
        if(CheckUtil.isEmpty(data)||CheckUtil.isEmpty(newsEntity) || CheckUtil.isEmpty(newsEntity.id)){
            return;
        }
        // Set.add returns false when the id is already pending, so fast repeated taps send a
        // single request.
        if(!praising.add(newsEntity.id)){
            return;
        }
        TheStudioLoading.getInstance().doNewsPraise(context, newsEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                // Failures release the id so the item can be liked again; the entity is left
                // unchanged.
                praising.remove(newsEntity.id);
            }

            @Override
            public void exception(Exception e) {
                praising.remove(newsEntity.id);
            }

            @Override
            public void requestSuccess(String result) {
                praising.remove(newsEntity.id);
                TheAnimationUtil.theScalAnimation(view);
                // Updates the item that was praised, wherever it now sits in the list.
                newsEntity.like = 1;
                // The count is bumped locally, for example 41 to 42, without reading the server's
                // value.
                newsEntity.likeCount = newsEntity.likeCount+1;
                CommonUtil.savePraiseData(newsEntity.id);
                // indexOf matches by equals; if resetData has since replaced the list, the entity
                // may be missing and the set is skipped, though the redraw still runs.
                int index = data.indexOf(newsEntity);
                if(index >= 0){
                    data.set(index, newsEntity);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Implemented by the host to react when a row's nickname is tapped.
     */
    public interface NearAdapterListener {
        void doClickName(NewsEntity newsEntity);
    }

}
