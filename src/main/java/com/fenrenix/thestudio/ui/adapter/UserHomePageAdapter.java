/*
 * Binds a list of news posts to item_common_news rows for a user's home page. getView fills
 * titles, comment and like counts, the author, and an image layout chosen by the preview count and
 * video flag. Tapping the count area saves the post locally and opens its details at the comments.
 * Tapping the position area broadcasts the post to the map and returns to MainActivity. Tapping
 * the share area of an unliked post calls doPraise, which sends one like request per post id at a
 * time. On success it updates the entity, tells the UserHomeListener and redraws the list.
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
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.TextHelpUtil;
import com.fenrenix.thestudio.ui.util.TheAnimationUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserHomePageAdapter extends BaseAdapter {
    /**
     * Told, without arguments, after each successful like request.
     */
    private UserHomeListener listener;
    private Activity context;
    private List<NewsEntity> list = new ArrayList<NewsEntity>();
    /**
     * Ids of posts whose like request is still in flight. Set.add returns false for an id already
     * present, so a second tap before the response is dropped. Every callback outcome removes the
     * id again.
     */
    private final Set<String> pendingPraise = new HashSet<String>();

    public UserHomePageAdapter(Activity context, UserHomeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces all items with temp's, in order, and redraws. temp must not be null, since
     * ArrayList.addAll throws on null.
     */
    public void resData(List<NewsEntity> temp) {
        this.list.clear();
        this.list.addAll(temp);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only a new row is inflated and scaled; a recycled view is reused as already scaled.
        if (view == null) {
            view = View.inflate(context, R.layout.item_common_news, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
        }
        // 数据填充
        NewsEntity newsEntity = list.get(position);
        ImageView item_common_news_imgvideo = (ImageView) view.findViewById(R.id.item_common_news_imgvideo);
        TextView item_common_news_title1 = (TextView) view.findViewById(R.id.item_common_news_title1);
        TextView item_common_news_title3 = (TextView) view.findViewById(R.id.item_common_news_title3);
        TextView item_common_news_info = (TextView) view.findViewById(R.id.item_common_news_info);
        ImageView item_common_news_img1 = (ImageView) view.findViewById(R.id.item_common_news_img1);
        ImageView item_common_news_img2 = (ImageView) view.findViewById(R.id.item_common_news_img2);
        ImageView item_common_news_img3 = (ImageView) view.findViewById(R.id.item_common_news_img3);
        ImageView item_common_news_headimg = (ImageView) view.findViewById(R.id.item_common_news_headimg);
        TextView item_common_news_nick = (TextView) view.findViewById(R.id.item_common_news_nick);
        TextView item_common_news_num = (TextView) view.findViewById(R.id.item_common_news_num);
        LinearLayout item_common_news_llayout_position = (LinearLayout) view.findViewById(R.id.item_common_news_llayout_position);
        LinearLayout item_common_news_llayout_share = (LinearLayout) view.findViewById(R.id.item_common_news_llayout_share);
        final View item_common_news_good_icon = view.findViewById(R.id.item_common_news_good_icon);
        TextView item_common_news_good = (TextView) view.findViewById(R.id.item_common_news_good);
        LinearLayout item_common_news_llayout_author = (LinearLayout) view.findViewById(R.id.item_common_news_llayout_author);
        RelativeLayout rl_item_common_news_llayout_bottom = (RelativeLayout) view.findViewById(R.id.rl_item_common_news_llayout_bottom);
        LinearLayout ll_item_title = (LinearLayout) view.findViewById(R.id.ll_item_title);
        // The author block is hidden on every row of this list.
        item_common_news_llayout_author.setVisibility(View.GONE);
        // The listener is empty, but attaching it makes the bottom bar clickable, so taps on the
        // bar itself do nothing.
        rl_item_common_news_llayout_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // The position area is shown only when geo is present and its latitude is above zero; a
        // latitude of 0 or below hides it.
        item_common_news_llayout_position.setVisibility(!CheckUtil.isEmpty(newsEntity.geo) && newsEntity.geo.coordinates.latitude > 0 && newsEntity.geo.coordinates.latitude > 0 ? View.VISIBLE : View.GONE);
        item_common_news_llayout_share.setVisibility(View.VISIBLE);
        // 点赞信息
        item_common_news_good.setText(NumberUtil.getNumberStr(newsEntity.likeCount));
        // like == 1 picks the highlighted colour and the selected icon state; any other value
        // shows the unliked look.
        item_common_news_good.setTextColor(context.getResources().getColor(newsEntity.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));
        item_common_news_good_icon.setSelected(newsEntity.like == 1);
        LinearLayout item_common_news_llayout_num = (LinearLayout) view.findViewById(R.id.item_common_news_llayout_num);
        // The entity is stored on the view and read back on click, so the handler uses whatever
        // item this recycled row was last bound to.
        item_common_news_llayout_num.setTag(newsEntity);
        item_common_news_llayout_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NewsEntity newsEntity = (NewsEntity) view.getTag();
                // 添加到数据库
                SqliteUtil.getInstance().toAddNews(context, newsEntity);

                Intent goToNewsDetails = new Intent(context, NewsDetailsActivity.class);
                goToNewsDetails.putExtra("order", "order_to_comments");
                // The id string is parsed as a long, so a non-numeric id throws
                // NumberFormatException before the details screen starts.
                goToNewsDetails.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
                context.startActivity(goToNewsDetails);
            }
        });

        item_common_news_llayout_position.setTag(newsEntity);
        item_common_news_llayout_position.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NewsEntity newsEntity = (NewsEntity) view.getTag();
                // 发送意图到地图上---直接跳转到首页
                Intent intent = new Intent("action_position_in_map");
                intent.putExtra("pass_data", newsEntity);
                context.sendBroadcast(intent);

                if (!(context instanceof MainActivity)) {
                    // 返回到首页地图界面
                    Intent intent11 = new Intent(context, MainActivity.class);
                    // 清除首页之上的页面
                    intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent11);
                }
            }
        });

        // Unlike the other areas, this tag holds the position. The click reads the item at that
        // index from list, and only an item with like == 0 triggers doPraise, so taps on liked
        // posts are ignored. The like icon is passed along so it can be animated on success.
        item_common_news_llayout_share.setTag(position);
        item_common_news_llayout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final int where = (int) view.getTag();
                final NewsEntity newsEntity = list.get(where);
                if (newsEntity.like == 0) {
                    doPraise(where, item_common_news_good_icon);
                }
            }

        });

        String number = NumberUtil.getNumberStr(newsEntity.cmtCount);
        item_common_news_num.setText(number);
        View item_common_news_v_num = view.findViewById(R.id.item_common_news_v_num);
        // A comment count of zero shows the unselected icon and grey text. Any other count selects
        // the icon and uses the highlighted colour.
        if (newsEntity.cmtCount == 0) {
            item_common_news_v_num.setSelected(false);
            item_common_news_num.setTextColor(context.getResources().getColor(R.color.act_news_details_txt_input2));
        } else {
            item_common_news_v_num.setSelected(true);
            item_common_news_num.setTextColor(context.getResources().getColor(R.color.item_news_txt_name_font));
        }
        // The main title is prepared twice, once for each title view, with different numeric
        // arguments. The subtitle goes to the info view.
        String txt1 = TextHelpUtil.getTxt(394, 11, newsEntity.mainTitle, item_common_news_title1);
        String txt3 = TextHelpUtil.getTxt(600, 18, newsEntity.mainTitle, item_common_news_title3);
        String txt4 = TextHelpUtil.getTxt(394, 15, newsEntity.subTitle, item_common_news_info);
        item_common_news_title1.setText(txt1);
        item_common_news_title3.setText(txt3);
        item_common_news_info.setText(txt4);
        // An anonymous post shows the fixed anonymous label and skips loading the author's avatar.
        // Otherwise the nick falls back to an empty string when the user or nick is missing.
        if (newsEntity.anonymous == 1) {
            item_common_news_nick.setText("匿名");
        } else {
            if (!CheckUtil.isEmpty(newsEntity.user)) {
                ImageLoading.getInstance().downLoadImage(item_common_news_headimg, newsEntity.user.icon + "?imageView2/0/w/48/h/48", R.drawable.act_usercomments_uimg, 48, 2.0F);
            }
            item_common_news_nick.setText(!CheckUtil.isEmpty(newsEntity.user) && !CheckUtil.isEmpty(newsEntity.user.nick) ? newsEntity.user.nick : "");
        }

        if (!CheckUtil.isEmpty(newsEntity.previewImg)) {
            // Three or more previews and no video select the three-image layout, loading the first
            // three URLs. Any other case uses the single-image layout with the first preview in
            // img3, plus the video badge when hasVideo == 1. For example, 4 previews with hasVideo
            // 1 show one image and the badge.
            if (newsEntity.previewImg.size() >= 3 && newsEntity.hasVideo == 0) {
                ll_item_title.setVisibility(View.VISIBLE);
                item_common_news_imgvideo.setVisibility(View.GONE);
                item_common_news_img1.setVisibility(View.VISIBLE);
                item_common_news_img2.setVisibility(View.VISIBLE);
                item_common_news_title1.setVisibility(View.GONE);
                item_common_news_info.setVisibility(View.GONE);
                ImageLoading.getInstance().downLoadImage(item_common_news_img1, newsEntity.previewImg.get(0).url + "?imageView2/0/w/188/h/188", R.drawable.common_news_img_default, 188);
                ImageLoading.getInstance().downLoadImage(item_common_news_img2, newsEntity.previewImg.get(1).url + "?imageView2/0/w/188/h/188", R.drawable.common_news_img_default, 188);
                ImageLoading.getInstance().downLoadImage(item_common_news_img3, newsEntity.previewImg.get(2).url + "?imageView2/0/w/188/h/188", R.drawable.common_news_img_default, 188);
            } else {
                ll_item_title.setVisibility(View.GONE);
                item_common_news_img1.setVisibility(View.GONE);
                item_common_news_img2.setVisibility(View.GONE);
                item_common_news_title1.setVisibility(View.VISIBLE);
                item_common_news_info.setVisibility(View.VISIBLE);
                String imageUrl = newsEntity.previewImg.get(0).url;
                ImageLoading.getInstance().downLoadImage(item_common_news_img3, imageUrl + "?imageView2/0/w/188/h/188", R.drawable.common_news_img_default, 188);
                item_common_news_imgvideo.setVisibility(newsEntity.hasVideo == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            // Without previews, img3 shows the default drawable and no video badge.
            ll_item_title.setVisibility(View.GONE);
            item_common_news_img1.setVisibility(View.GONE);
            item_common_news_img2.setVisibility(View.GONE);
            item_common_news_title1.setVisibility(View.VISIBLE);
            item_common_news_info.setVisibility(View.VISIBLE);
            item_common_news_img3.setImageResource(R.drawable.common_news_img_default);
            item_common_news_imgvideo.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Implemented by the page that owns the adapter. It is called only from doPraise's success
     * path.
     */
    public interface UserHomeListener {
        void doPraise();
    }

    /**
     * 资讯点赞
     *
     * @param position 位置
     */
    private void doPraise(final int position, final View view) {
        final NewsEntity newsEntity = list.get(position);
        // list.get runs before these checks, so the position must still be valid.
        // pendingPraise.add is the last condition, so the id is recorded only after the other
        // checks pass. It returns early when the id is already pending.
        if (CheckUtil.isEmpty(list) || CheckUtil.isEmpty(newsEntity) || CheckUtil.isEmpty(newsEntity.id) || !pendingPraise.add(newsEntity.id)) {
            return;
        }
        // The entity is captured here, so the callbacks update that object even if the list has
        // been replaced meanwhile.
        TheStudioLoading.getInstance().doNewsPraise(context, newsEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String data) {
                TheAnimationUtil.theScalAnimation(view);
                pendingPraise.remove(newsEntity.id);
                newsEntity.like = 1;
                // For example, a likeCount of 9 becomes 10, and the next bind shows 10 in the
                // highlighted colour with the icon selected.
                newsEntity.likeCount = newsEntity.likeCount + 1;
                listener.doPraise();
                CommonUtil.savePraiseData(newsEntity.id);
                // The entity may be missing from the list after resData replaced the items.
                // indexOf then gives -1 and the write-back is skipped.
                int index = list.indexOf(newsEntity);
                if (index >= 0) {
                    list.set(index, newsEntity);
                }
                notifyDataSetChanged();
            }

            @Override
            public void netWorkError() {
                // A failure only clears the pending mark, leaving like at 0, so the same post can
                // be liked again with a new tap.
                pendingPraise.remove(newsEntity.id);
            }

            @Override
            public void exception(Exception e) {
                // An exception is handled the same way as a network error: the id is released, and
                // nothing else changes.
                pendingPraise.remove(newsEntity.id);
            }
        });
    }
}
