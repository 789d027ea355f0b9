/*
 * Binds a list of news entries to reusable list rows, switching each row between a regular layout
 * (type 0) and a promoted layout (any other type), and wires row taps to login, profile, map,
 * comment and like actions. resetData replaces the backing list and asks the list to redraw.
 * getView then reads the entry at each position, reuses the row's cached holder, and sets
 * visibility, text, colours, images and listeners on every call because rows are recycled. Liking
 * goes through doPraise, whose network callback changes the shared entry in place and calls
 * notifyDataSetChanged, so the next bind shows the new count and colour.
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
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.TextHelpUtil;
import com.fenrenix.thestudio.ui.util.TheAnimationUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表的适配器
 */
public class NewsAdapter extends BaseAdapter {
    /**
     * Intent extra key under which the whole entry is attached to the map-position broadcast.
     */
    public static final String PASS_DATA = "pass_data";
    /**
     * 适配器数据
     */
    private List<NewsEntity> data;
    /**
     * Row layout inflated for each new row; it is set once in the constructor and never changes.
     */
    private int resource;//引用view
    /**
     * Host activity used to inflate rows, resolve colours, start activities and send broadcasts.
     */
    private Activity context;
    /**
     * Starts with an empty list owned by the adapter, so getCount is 0 until resetData is called.
     */
    public NewsAdapter(Activity context) {
        this.resource = R.layout.item_common_news;
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * 刷新data集合
     */
    public void resetData(List<NewsEntity> data) {
        // Copies into the adapter's own list instead of keeping the caller's reference, so later
        // changes to the argument do not reach the adapter; a null argument throws at addAll after
        // the list has already been cleared.
        this.data.clear();
        this.data.addAll(data);
        // Makes the list call getView again for the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        // Positions outside 0 to getCount()-1 throw from the list; the list view itself only asks
        // for positions in that range.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when resetData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsEntity newsEntity = data.get(position);
        NewsHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated, scaled to
        // the screen, and its child views are cached in a holder stored as the tag.
        if (convertView == null) {
            holder = new NewsHolder();
            convertView = View.inflate(context, resource, null);
            // Scales the freshly inflated tree by the app's width scale once; recycled rows keep
            // that scaling and are not scaled again.
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
            holder.item_common_news_imgvideo = (ImageView) convertView.findViewById(R.id.item_common_news_imgvideo);
            holder.item_common_news_title1 = (TextView) convertView.findViewById(R.id.item_common_news_title1);
            holder.item_common_news_title3 = (TextView) convertView.findViewById(R.id.item_common_news_title3);
            holder.item_common_news_info = (TextView) convertView.findViewById(R.id.item_common_news_info);
            holder.item_common_news_img1 = (ImageView) convertView.findViewById(R.id.item_common_news_img1);
            holder.item_common_news_img2 = (ImageView) convertView.findViewById(R.id.item_common_news_img2);
            holder.item_common_news_img3 = (ImageView) convertView.findViewById(R.id.item_common_news_img3);
            holder.item_common_news_headimg = (ImageView) convertView.findViewById(R.id.item_common_news_headimg);
            holder.item_common_news_nick = (TextView) convertView.findViewById(R.id.item_common_news_nick);
            holder.item_common_news_state = (LinearLayout) convertView.findViewById(R.id.item_common_news_state);
            holder.item_common_news_distance = convertView.findViewById(R.id.item_common_news_distance);
            holder.item_common_news_distanceinfo = (TextView) convertView.findViewById(R.id.item_common_news_distanceinfo);
            holder.item_common_news_num = (TextView) convertView.findViewById(R.id.item_common_news_num);
            holder.item_common_news_llayout_author = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_author);
            holder.rl_item_common_news_llayout_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_item_common_news_llayout_bottom);
            holder.ll_item_title = (LinearLayout) convertView.findViewById(R.id.ll_item_title);
            holder.item_common_news_oneimg = (RelativeLayout) convertView.findViewById(R.id.item_common_news_oneimg);
            holder.tv_common_news_subtitle2 = (TextView) convertView.findViewById(R.id.tv_common_news_subtitle2);
            holder.v_common_news_line2 = convertView.findViewById(R.id.v_common_news_line2);
            holder.tv_common_news_state = (TextView) convertView.findViewById(R.id.tv_common_news_state);
            holder.tv_common_news_state2 = (TextView) convertView.findViewById(R.id.tv_common_news_state2);
            holder.iv_common_news_onlyimg = (ImageView) convertView.findViewById(R.id.iv_common_news_onlyimg);

            holder.item_common_news_llayout_position = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_position);
            holder.item_common_news_llayout_share = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_share);
            holder.item_common_news_good = (TextView)convertView.findViewById(R.id.item_common_news_good);
            holder.item_common_news_good_icon = convertView.findViewById(R.id.item_common_news_good_icon);
            holder.item_common_news_llayout_num = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_num);
            holder.item_common_news_v_num = convertView.findViewById(R.id.item_common_news_v_num);
            // Storing the holder lets the else branch skip every findViewById lookup on recycled
            // rows.
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }
        // Setting a listener makes the bottom bar clickable, so taps on it are consumed here even
        // though the handler does nothing.
        holder.rl_item_common_news_llayout_bottom.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });
        // Final copy so the like listener below can reach this row's like icon.
        final NewsHolder holder1 = holder;
        // Listeners are replaced on every bind, so a recycled row acts on the entry it now shows,
        // not the one it showed before.
        holder.item_common_news_llayout_author.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An empty stored user id means no one is logged in, so the tap opens login
                // instead of a profile.
                if (CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // 判断是否为匿名发布
                    if (!CheckUtil.isEmpty(newsEntity)) {
                        // Any nonzero anonymous value makes the author tap do nothing.
                        if (newsEntity.anonymous != 0){
                            return;
                        }
                        // 不是当前用户
                        if (!newsEntity.user.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(newsEntity.user.id));
                            context.startActivity(intent);
                        } else {
                            // 当前用户
                            Intent intent = new Intent(context, MineActivity.class);
                            // The analytics event is recorded only on the path to the user's own
                            // page.
                            MobclickAgent.onEvent(context, "ID_Photo");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // The like count is formatted by NumberUtil. A like value of 1 marks the entry as liked by
        // this user, selecting the icon and choosing the highlight colour; any other value gets
        // the plain colour and an unselected icon.
        holder.item_common_news_good.setText(NumberUtil.getNumberStr(newsEntity.likeCount));
        holder.item_common_news_good.setTextColor(context.getResources().getColor(newsEntity.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));
        holder.item_common_news_good_icon.setSelected(newsEntity.like==1);
        // The position link shows only when a geo value exists and its latitude is positive; for
        // example, latitude 31.2 shows it, while 0 or a negative latitude hides it.
        boolean localIsTrue = false;
        if (!CheckUtil.isEmpty(newsEntity.geo) && newsEntity.geo.coordinates.latitude > 0
                && newsEntity.geo.coordinates.latitude > 0) {
            localIsTrue = true;
        }
        holder.item_common_news_llayout_position.setVisibility(localIsTrue ? View.VISIBLE : View.GONE);
        // Set visible on every bind so a recycled row starts from the same state whatever it
        // showed before.
        holder.item_common_news_llayout_share.setVisibility(View.VISIBLE);
        holder.item_common_news_headimg.setVisibility(View.VISIBLE);
        holder.item_common_news_nick.setVisibility(View.VISIBLE);
        holder.item_common_news_llayout_position.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the entry by broadcast under PASS_DATA for any receiver of this action. If
                // the host is not MainActivity, MainActivity is then started with CLEAR_TOP, which
                // finishes the activities above an existing instance of it in the task.
                Intent intent = new Intent("action_position_in_map");
                intent.putExtra(PASS_DATA, newsEntity);
                context.sendBroadcast(intent);
                if (!(context instanceof MainActivity)) {
                    Intent intents = new Intent(context,MainActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intents);
                }
            }
        });
        holder.item_common_news_llayout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the entry from the current list at tap time rather than the one that was
                // bound. Only an unliked entry (like == 0) starts a request, so taps on a liked
                // entry are ignored.
                final NewsEntity newsEntity = data.get(position);
                // 没赞过
                if (newsEntity.like == 0)
                    doPraise(position, holder1.item_common_news_good_icon);
            }
        });
        holder.item_common_news_llayout_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the entry locally through SqliteUtil, then opens the details screen with
                // the comments order flag and the id parsed to a long.
                SqliteUtil.getInstance().toAddNews(context, newsEntity);

                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("order", "order_to_comments");
                intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
                context.startActivity(intent);
            }
        });
        // Zero comments deselect the comment icon and use the plain colour; any other count
        // selects it and uses the highlight colour, matching the like styling.
        String numberStr = NumberUtil.getNumberStr(newsEntity.cmtCount);
        holder.item_common_news_num.setText(numberStr);
        if(newsEntity.cmtCount == 0){
            holder.item_common_news_v_num.setSelected(false);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.act_news_details_txt_input2));
        }else{
            holder.item_common_news_v_num.setSelected(true);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.item_news_txt_name_font));
        }
        // Type 0 uses the regular layout with the small state label and image block. Every other
        // type hides those and shows the wide single image, the second label, the subtitle and the
        // divider.
        if(newsEntity.type != 0){
            holder.tv_common_news_state.setVisibility(View.GONE);
            holder.tv_common_news_state2.setVisibility(View.VISIBLE);
            holder.iv_common_news_onlyimg.setVisibility(View.VISIBLE);
            holder.tv_common_news_subtitle2.setVisibility(View.VISIBLE);
            holder.v_common_news_line2.setVisibility(View.VISIBLE);
            holder.item_common_news_oneimg.setVisibility(View.GONE);
        }else{
            holder.tv_common_news_state.setVisibility(View.VISIBLE);
            holder.tv_common_news_state2.setVisibility(View.GONE);
            holder.iv_common_news_onlyimg.setVisibility(View.GONE);
            holder.tv_common_news_subtitle2.setVisibility(View.GONE);
            holder.v_common_news_line2.setVisibility(View.GONE);
            holder.item_common_news_oneimg.setVisibility(View.VISIBLE);
        }
        // For type 0, hot takes priority over official when both are 1, and with neither set the
        // label is hidden. Other types label by 3, 2 or 1, and any other nonzero type hides the
        // second label.
        if(newsEntity.type == 0){
            if(newsEntity.hot == 1){
                holder.tv_common_news_state.setBackgroundResource(R.drawable.shape_red_news_item);
                holder.tv_common_news_state.setTextColor(context.getResources().getColor(R.color.item_news_state_red));
                holder.tv_common_news_state.setText("\u6700\u70ed");
            }else if(newsEntity.official == 1){
                holder.tv_common_news_state.setBackgroundResource(R.drawable.shape_orange_news_item);
                holder.tv_common_news_state.setTextColor(context.getResources().getColor(R.color.item_news_txt_nick_font));
                holder.tv_common_news_state.setText("\u72ec\u5bb6");
            }else{
                // Overrides the visible state set just above, so a regular entry that is neither
                // hot nor official shows no label.
                holder.tv_common_news_state.setVisibility(View.GONE);
            }
        }else if(newsEntity.type == 3){
            holder.tv_common_news_state2.setBackgroundResource(R.drawable.shape_blue_news_item);
            holder.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_blue));
            holder.tv_common_news_state2.setText("\u76f4\u64ad");
        }else if(newsEntity.type == 2){
            holder.tv_common_news_state2.setBackgroundResource(R.drawable.shape_gray_news_item);
            holder.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_gray));
            holder.tv_common_news_state2.setText("\u63a8\u5e7f");
        }else if(newsEntity.type == 1){
            holder.tv_common_news_state2.setBackgroundResource(R.drawable.shape_red_news_item);
            holder.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_red));
            holder.tv_common_news_state2.setText("\u4e13\u9898");
        }else{
            holder.tv_common_news_state2.setVisibility(View.GONE);
        }
        // These are the first two arguments to TextHelpUtil for the wide title: 600 and 18 for
        // type 0, and 534 and 16 for every other type.
        int line = 600;
        if(newsEntity.type == 0){
            line = 600;
        }else{
            line = 534;
        }
        int lineNum = 18;
        if(newsEntity.type == 0){
            lineNum = 18;
        }else{
            lineNum = 16;
        }
        // The same main title is prepared twice: once for the narrow title beside the single image
        // (394, 11) and once for the wide title. The image branch below decides which one is
        // visible.
        String txt1 = TextHelpUtil.getTxt(394, 11, newsEntity.mainTitle, holder.item_common_news_title1);
        String txt3 = TextHelpUtil.getTxt(line, lineNum, newsEntity.mainTitle, holder.item_common_news_title3);
        holder.item_common_news_title1.setText(txt1);
        holder.item_common_news_title3.setText(txt3);
        // An empty subtitle becomes empty text so a recycled row does not keep the previous
        // entry's subtitle.
        holder.item_common_news_info.setText(CheckUtil.isEmpty(newsEntity.subTitle) ? "" : newsEntity.subTitle);
        holder.tv_common_news_subtitle2.setText(CheckUtil.isEmpty(newsEntity.subTitle) ? "" : newsEntity.subTitle);
        // Only anonymous == 1 shows the fixed name and the default avatar. Other nonzero values,
        // which also block the author tap, still show the user's avatar and nickname.
        if (newsEntity.anonymous == 1) {
            holder.item_common_news_nick.setText("\u533f\u540d");
            holder.item_common_news_headimg.setImageResource(R.drawable.act_usercomments_uimg);
        } else {
            // 加载用户头像
            if (CheckUtil.isEmpty(newsEntity.user)) {
                holder.item_common_news_headimg.setImageResource(R.drawable.act_usercomments_uimg);
            } else {
                // Requests a 110 by 110 version of the avatar by appending a resize query to the
                // icon URL, with the default avatar as the placeholder.
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_headimg,
                        newsEntity.user.icon + "?imageView2/0/w/110/h/110",
                        R.drawable.act_usercomments_uimg, 110,
                        2.0F);
            }
            // A missing user or nickname clears the name instead of leaving the recycled row's
            // value.
            holder.item_common_news_nick.setText((CheckUtil.isEmpty(newsEntity.user)||CheckUtil.isEmpty(newsEntity.user.nick)) ? "" : newsEntity.user.nick);
        }

        // Reset to visible before the image branch, which hides it only in the single-image case.
        holder.ll_item_title.setVisibility(View.VISIBLE);
        if(newsEntity.type == 0){
            holder.item_common_news_llayout_author.setVisibility(View.VISIBLE);
            holder.rl_item_common_news_llayout_bottom.setVisibility(View.VISIBLE);
            /* 加载新闻图片 */
            if (!CheckUtil.isEmpty(newsEntity.previewImg)) {
                // Three or more previews without video use the three-image row, loading the first
                // three URLs at 300 by 300 and hiding the narrow title and info. Fewer than three,
                // or a video, falls to the single-image branch; for example, 5 images with
                // hasVideo 1 show only the first image plus the video mark.
                if (newsEntity.previewImg.size() >= 3 && newsEntity.hasVideo == 0) {
                    holder.item_common_news_img1.setVisibility(View.VISIBLE);
                    holder.item_common_news_img2.setVisibility(View.VISIBLE);
                    holder.item_common_news_title1.setVisibility(View.GONE);
                    holder.item_common_news_info.setVisibility(View.GONE);
                    holder.item_common_news_imgvideo.setVisibility(View.GONE);

                    ImageLoading.getInstance().downLoadImage(
                            holder.item_common_news_img1,
                            newsEntity.previewImg.get(0).url + "?imageView2/0/w/300/h/300",
                            R.drawable.common_news_img_default, 300);
                    ImageLoading.getInstance().downLoadImage(
                            holder.item_common_news_img2,
                            newsEntity.previewImg.get(1).url + "?imageView2/0/w/300/h/300",
                            R.drawable.common_news_img_default, 300);
                    ImageLoading.getInstance().downLoadImage(
                            holder.item_common_news_img3,
                            newsEntity.previewImg.get(2).url + "?imageView2/0/w/300/h/300",
                            R.drawable.common_news_img_default, 300);
                } else {
                    // In the single-image case the wide title row is hidden, and the narrow title
                    // and info show beside img3.
                    holder.ll_item_title.setVisibility(View.GONE);
                    holder.item_common_news_img1.setVisibility(View.GONE);
                    holder.item_common_news_img2.setVisibility(View.GONE);
                    holder.item_common_news_info.setVisibility(View.VISIBLE);
                    holder.item_common_news_title1.setVisibility(View.VISIBLE);
                    //只显示一张图
                    final String imgUrl = newsEntity.previewImg.get(0).url;
                    ImageLoading.getInstance().downLoadImage(
                            holder.item_common_news_img3, imgUrl
                                    + "?imageView2/0/w/300/h/300",
                            R.drawable.common_news_img_default, 300);
                    //是否显示视频标志
                    holder.item_common_news_imgvideo.setVisibility(newsEntity.hasVideo == 1 ? View.VISIBLE : View.GONE);
                }
            } else {
                // With no previews, img3 gets the default image set directly with no load, and the
                // narrow title, info and video mark are hidden.
                holder.item_common_news_img1.setVisibility(View.GONE);
                holder.item_common_news_img2.setVisibility(View.GONE);
                holder.item_common_news_title1.setVisibility(View.GONE);
                holder.item_common_news_info.setVisibility(View.GONE);
                holder.item_common_news_img3.setImageResource(R.drawable.common_news_img_default);
                holder.item_common_news_imgvideo.setVisibility(View.GONE);
            }
        }else{
            // Non-regular types hide the author area and the bottom bar, so those taps cannot
            // happen for them. The subtitle shows only when it is non-empty.
            holder.item_common_news_llayout_author.setVisibility(View.GONE);
            holder.rl_item_common_news_llayout_bottom.setVisibility(View.GONE);
            holder.tv_common_news_subtitle2.setVisibility(CheckUtil.isEmpty(newsEntity.subTitle) ? View.GONE : View.VISIBLE);
            if (CheckUtil.isEmpty(newsEntity.previewImg)) {
                holder.iv_common_news_onlyimg.setImageResource(R.drawable.common_news_img_default);
            } else {
                // The wide image is requested at 640 by 250 from the first preview only.
                ImageLoading.getInstance().downLoadImage(
                        holder.iv_common_news_onlyimg,newsEntity.previewImg.get(0).url
                                + "?imageView2/0/w/640/h/250",
                        R.drawable.common_news_img_default, 640);
            }
        }
        return convertView;
    }

    /**
     * 赞一下操作
     */
    private void doPraise(final int position, final View icon){
        // The entry is read by position before the checks run; the checks then stop an empty list,
        // entry or id from reaching the request.
        final NewsEntity newsEntity = data.get(position);
        if(CheckUtil.isEmpty(data) || CheckUtil.isEmpty(newsEntity) || CheckUtil.isEmpty(newsEntity.id)){
            return;
        }
        // Captured so the callback changes this exact object, even if the list is reset before the
        // reply arrives.
        final NewsEntity praised = newsEntity;
        TheStudioLoading.getInstance().doNewsPraise(context,newsEntity.id, new
                TheStudioRequest.TheStudioRequestCallback(){
                    // Network failures and exceptions are ignored. The entry stays unliked, so a
                    // later tap can try again.
                    @Override
                    public void netWorkError() {

                    }

                    @Override
                    public void exception(Exception e) {

                    }

                    @Override
                    public void requestSuccess(String json) {
                        // On success the icon animates, the entry becomes liked with its count
                        // raised by one, and the id is saved. The list is then rebound to show the
                        // new count and colour. An entry already liked is not counted again.
                        if (praised.like == 1) {
                            return;
                        }
                        // Animates the icon passed in at tap time. If that row was recycled
                        // meanwhile, the icon now belongs to whatever entry the row shows.
                        TheAnimationUtil.theScalAnimation(icon);
                        NewsEntity newsEntity = praised;
                        newsEntity.like = 1;
                        newsEntity.likeCount = newsEntity.likeCount + 1;
                        // Stores the id through CommonUtil after the in-memory entry is updated.
                        CommonUtil.savePraiseData(newsEntity.id);
                        // If resetData ran meanwhile, the entry may no longer be in the list
                        // (index -1). The object is still changed, but the set is skipped.
                        int index = data.indexOf(newsEntity);
                        if (index >= 0) {
                            data.set(index, newsEntity);
                        }
                        // Rebinds the visible rows so the count, colour and selected icon come
                        // from the changed entry.
                        NewsAdapter.this.notifyDataSetChanged();
                    }
        });
    }
}
