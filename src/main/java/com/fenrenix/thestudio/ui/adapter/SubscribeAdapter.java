/*
 * Binds a list of NewsEntity rows to a recycled item layout in a list view. Type 0 rows get a
 * regular style, and other types get a banner style. resetData replaces every row and stores a
 * page number that decides whether the keyword strip at the top of each row shows. getView reuses
 * a NewsHolder kept as the row's tag, so it resets each view state it touches, and a recycled row
 * keeps nothing from the one before. Taps on the strip and on the whole row go to the
 * SubscribeAdapterListener; other taps start activities, send a broadcast, or call doPraise, whose
 * success updates the entity and redraws the list.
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

public class SubscribeAdapter extends BaseAdapter {

    /**
     * Key name for intent extras. The position click handler below uses the same literal string
     * when it broadcasts the entity.
     */
    public static final String PASS_DATA = "pass_data";

    /**
     * Layout inflated for each new row; every view id looked up in getView must exist in it.
     */
    private int resource = R.layout.item_subscribe_news;

    /**
     * Backing list owned by the adapter. resetData copies the caller's items into it, so later
     * adds or removes on the caller's list do not reach it.
     */
    private List<NewsEntity> data = new ArrayList<NewsEntity>();

    /**
     * Activity used to inflate rows, read colors, start activities and send broadcasts.
     */
    private Activity context;

    /**
     * Page number from the last resetData call; only page 0 shows the keyword strip at the top of
     * each row.
     */
    private int page;

    /**
     * Receiver for strip and whole-row taps; getView's listeners call it directly, so it must not
     * be null when those taps happen.
     */
    public SubscribeAdapterListener subscribeAdapterListener;

    public SubscribeAdapter(Activity context, SubscribeAdapterListener subscribeAdapterListener) {

        this.context = context;

        this.subscribeAdapterListener = subscribeAdapterListener;
    }

    /**
     * Clears first and then copies, so a null newData makes addAll throw after the old rows are
     * already gone.
     */
    public void resetData(List<NewsEntity> newData, int page) {

        data.clear();

        this.data.addAll(newData);

        this.notifyDataSetChanged();

        this.page = page;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NewsHolder holderRef;
        // Fetched once per bind and captured by most of the click listeners created below.
        final NewsEntity newsEntity = data.get(position);

        // No recycled row is available, so inflate one, scale it by the app-wide screen width
        // factor, and cache every child in a NewsHolder stored as the tag so later binds skip the
        // lookups.
        if (convertView == null) {

            holderRef = new NewsHolder();

            convertView = View.inflate(context, resource, null);

            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);

            holderRef.item_snews_llayout_top = (LinearLayout) convertView.findViewById(R.id.item_snews_llayout_top);//专注点
            holderRef.item_common_news_rl = (RelativeLayout) convertView.findViewById(R.id.item_common_news_rl);
            holderRef.item_snews_top_txt_key = (TextView) convertView.findViewById(R.id.item_snews_top_txt_key);
            holderRef.item_common_news_oneimg = (RelativeLayout) convertView.findViewById(R.id.item_common_news_oneimg); //1张图片
            holderRef.item_common_news_imgvideo = (ImageView) convertView.findViewById(R.id.item_common_news_imgvideo); //视频
            holderRef.item_common_news_title1 = (TextView) convertView.findViewById(R.id.item_common_news_title1);
            holderRef.item_common_news_title3 = (TextView) convertView.findViewById(R.id.item_common_news_title3);
            holderRef.item_common_news_info = (TextView) convertView.findViewById(R.id.item_common_news_info);
            holderRef.item_common_news_img1 = (ImageView) convertView.findViewById(R.id.item_common_news_img1);
            holderRef.item_common_news_img2 = (ImageView) convertView.findViewById(R.id.item_common_news_img2);
            holderRef.item_common_news_img3 = (ImageView) convertView.findViewById(R.id.item_common_news_img3);
            holderRef.item_common_news_headimg = (ImageView) convertView.findViewById(R.id.item_common_news_headimg);
            holderRef.item_common_news_nick = (TextView) convertView.findViewById(R.id.item_common_news_nick);
            holderRef.item_common_news_num = (TextView) convertView.findViewById(R.id.item_common_news_num);
            holderRef.tv_common_news_subtitle2 = (TextView) convertView.findViewById(R.id.tv_common_news_subtitle2);
            holderRef.tv_common_news_state = (TextView) convertView.findViewById(R.id.tv_common_news_state);
            holderRef.tv_common_news_state2 = (TextView) convertView.findViewById(R.id.tv_common_news_state2);
            holderRef.iv_common_news_onlyimg = (ImageView) convertView.findViewById(R.id.iv_common_news_onlyimg); //只有图片
            holderRef.v_common_news_line2 = (View) convertView.findViewById(R.id.v_common_news_line2); //图片下面左边的竖线
            holderRef.ll_item_title = (LinearLayout) convertView.findViewById(R.id.ll_item_title);
            //底部
            holderRef.item_common_news_llayout_position = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_position);
            holderRef.item_common_news_llayout_share = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_share);
            holderRef.item_common_news_good = (TextView) convertView.findViewById(R.id.item_common_news_good);
            holderRef.item_common_news_good_icon = (View) convertView.findViewById(R.id.item_common_news_good_icon);
            holderRef.rl_item_common_news_llayout_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_item_common_news_llayout_bottom);
            holderRef.item_common_news_llayout_author = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_author);
            holderRef.item_common_news_llayout_num = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_num);

            holderRef.item_common_news_v_num = convertView.findViewById(R.id.item_common_news_v_num);
            convertView.setTag(holderRef);
        } else {
            // Recycled row: reuse the holder cached when this view was first inflated.
            holderRef = (NewsHolder) convertView.getTag();
        }

        //初始化数据
        holderRef.item_common_news_headimg.setVisibility(View.VISIBLE);
        holderRef.item_common_news_nick.setVisibility(View.VISIBLE);

        // 专题、推广和直播的布局处理
        //类型:0-普通,1-专题,2-推广,3-直播
        if (newsEntity.type != 0) {
            //专题、推广和直播的样式
            holderRef.tv_common_news_state.setVisibility(View.GONE);
            // Both branches set the same six views, so a recycled row never keeps the other style.
            // Non-zero types show the second label, the wide image, the second subtitle and the
            // line, and hide the first label and the one-image block; type 0 does the reverse.
            holderRef.tv_common_news_state2.setVisibility(View.VISIBLE);
            holderRef.iv_common_news_onlyimg.setVisibility(View.VISIBLE);
            holderRef.tv_common_news_subtitle2.setVisibility(View.VISIBLE);
            holderRef.v_common_news_line2.setVisibility(View.VISIBLE);
            holderRef.item_common_news_oneimg.setVisibility(View.GONE);
        } else {
            //普通的样式
            holderRef.tv_common_news_state.setVisibility(View.VISIBLE);
            holderRef.tv_common_news_state2.setVisibility(View.GONE);
            holderRef.iv_common_news_onlyimg.setVisibility(View.GONE);
            holderRef.tv_common_news_subtitle2.setVisibility(View.GONE);
            holderRef.v_common_news_line2.setVisibility(View.GONE);
            holderRef.item_common_news_oneimg.setVisibility(View.VISIBLE);
        }

        // Badge choice: for type 0, hot == 1 wins over official == 1, and with neither the first
        // label is hidden. Types 1 to 3 each set their own badge on the second label, and any
        // other non-zero type hides it. Example: type 0, hot 0, official 1 gives the orange badge.
        if (newsEntity.type == 0) {
            if (newsEntity.hot == 1) {
                //最热
                holderRef.tv_common_news_state.setBackgroundResource(R.drawable.shape_red_news_item);
                holderRef.tv_common_news_state.setTextColor(context.getResources().getColor(R.color.item_news_state_red));
                holderRef.tv_common_news_state.setText("最热");
            } else {
                if (newsEntity.official == 1) {
                    holderRef.tv_common_news_state.setBackgroundResource(R.drawable.shape_orange_news_item);
                    holderRef.tv_common_news_state.setTextColor(context.getResources().getColor(R.color.item_news_txt_nick_font));
                    holderRef.tv_common_news_state.setText("独家");
                } else {
                    // Hidden here after the block above made it visible, so a plain type-0 row
                    // shows no badge.
                    holderRef.tv_common_news_state.setVisibility(View.GONE);
                }
            }
        } else if (newsEntity.type == 3) {
            //直播
            holderRef.tv_common_news_state2.setBackgroundResource(R.drawable.shape_blue_news_item);
            holderRef.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_blue));
            holderRef.tv_common_news_state2.setText("直播");
        } else if (newsEntity.type == 2) {
            //推广
            holderRef.tv_common_news_state2.setBackgroundResource(R.drawable.shape_gray_news_item);
            holderRef.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_gray));
            holderRef.tv_common_news_state2.setText("推广");
        } else if (newsEntity.type == 1) {
            //专题
            holderRef.tv_common_news_state2.setBackgroundResource(R.drawable.shape_red_news_item);
            holderRef.tv_common_news_state2.setTextColor(context.getResources().getColor(R.color.item_news_state_red));
            holderRef.tv_common_news_state2.setText("专题");
        } else {
            holderRef.tv_common_news_state2.setVisibility(View.GONE);
        }
        //初始化新闻的底部数据
        holderRef.item_common_news_good.setText(newsEntity.likeCount + "");
        // The count color and the icon's selected state both follow like == 1, so a liked row
        // looks highlighted.
        holderRef.item_common_news_good.setTextColor(context.getResources().getColor(newsEntity.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));
        holderRef.item_common_news_good_icon.setSelected(newsEntity.like == 1);
        // Final copy of the holder so the anonymous listeners below can use it.
        final NewsHolder holder = holderRef;
        //判断是否有地理位置坐标
        boolean isHavePosition = false;
        // A position shows only when geo is present and its latitude is above zero; a latitude of
        // 0 or below hides the position button.
        if (!CheckUtil.isEmpty(newsEntity.geo) && newsEntity.geo.coordinates.latitude > 0 && newsEntity.geo.coordinates.latitude > 0) {
            isHavePosition = true;
        }

        holder.item_common_news_llayout_position.setVisibility(isHavePosition ? View.VISIBLE : View.GONE);//如果pos为null就隐藏
        holder.item_common_news_llayout_share.setVisibility(View.VISIBLE);
        holder.rl_item_common_news_llayout_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //阻止向下传递
            }
        });
        // Author tap: with no stored user_id it opens login. Otherwise, for a non-anonymous row,
        // it opens the author's home page, or the user's own page when the author id equals the
        // stored id. Anonymous rows do nothing.
        holder.item_common_news_llayout_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = KvDbUtil.getPreferences("user_id", "");
                if (!CheckUtil.isEmpty(userid)) {
                    if (!CheckUtil.isEmpty(newsEntity)) {
                        if (newsEntity.anonymous == 0) {
                            if (!newsEntity.user.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                                Intent in = new Intent(context, PersonHomeActivity.class);
                                // The author id is a String parsed to long for the extra; a
                                // non-numeric id throws NumberFormatException.
                                in.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(newsEntity.user.id));
                                context.startActivity(in);
                            } else {
                                Intent in = new Intent(context, MineActivity.class);
                                MobclickAgent.onEvent(context, "ID_Photo");
                                context.startActivity(in);
                            }
                        }
                    }
                } else {
                    Intent loginAct = new Intent(context, LoginActivity.class);
                    context.startActivity(loginAct);
                }
            }
        });
        // Comment-count tap records the entity through SqliteUtil first, then opens the details
        // screen with the order extra and the news id parsed to long.
        holder.item_common_news_llayout_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SqliteUtil.getInstance().toAddNews(context, newsEntity);
                Intent in = new Intent(context, NewsDetailsActivity.class);
                in.putExtra("order", "order_to_comments");
                in.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
                context.startActivity(in);
            }
        });
        // Sends a broadcast with the whole entity under the PASS_DATA key name. putExtra only
        // accepts it because NewsEntity is Serializable or Parcelable.
        holder.item_common_news_llayout_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent("action_position_in_map");
                it.putExtra("pass_data", newsEntity);
                context.sendBroadcast(it);
            }
        });
        // Re-reads the entity at the captured position and requests a like only when it is not yet
        // liked, so tapping an already liked row does nothing.
        holder.item_common_news_llayout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsEntity newsEntity = data.get(position);
                if (newsEntity.like == 0) {
                    doPraise(position, holder.item_common_news_good_icon);
                }
            }
        });

        //专注点部分
        holder.item_snews_llayout_top.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        holder.item_snews_llayout_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the entity itself to the host, while the whole-row tap below passes only
                // the index.
                subscribeAdapterListener.doClickTitle(newsEntity);
            }
        });
        //点击整条
        holder.item_common_news_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeAdapterListener.doClickItem(position);
            }
        });
        //设置头像
        if (newsEntity.anonymous == 0 && !CheckUtil.isEmpty(newsEntity.user)) {
            // The avatar is requested at 110x110 through the query string. Anonymous rows and rows
            // without a user get the placeholder, so a recycled avatar is not left showing.
            ImageLoading.getInstance().downLoadImage(holder.item_common_news_headimg, newsEntity.user.icon + "?imageView2/0/w/110/h/110", R.drawable.act_usercomments_uimg, 110, 2.0F);
        } else {
            holder.item_common_news_headimg.setImageResource(R.drawable.act_usercomments_uimg);
        }
        //设置专注点
        if (!CheckUtil.isEmpty(newsEntity.keyword)) {
            // The strip text falls back to the author nick when the first keyword or its name is
            // empty. When the keyword list itself is empty, the nick is used only if a user is
            // present; otherwise the text is cleared.
            if (!CheckUtil.isEmpty(newsEntity.keyword.get(0))) {
                if (!CheckUtil.isEmpty(newsEntity.keyword.get(0).name)) {
                    holder.item_snews_top_txt_key.setText(newsEntity.keyword.get(0).name);
                } else {
                    //没有专注点就显示用户名
                    holder.item_snews_top_txt_key.setText(newsEntity.user.nick);
                }
            } else {
                //没有专注点就显示用户名
                holder.item_snews_top_txt_key.setText(newsEntity.user.nick);
            }
        } else {
            //没有专注点就显示用户名
            holder.item_snews_top_txt_key.setText(CheckUtil.isEmpty(newsEntity.user) ? "" : newsEntity.user.nick);
        }
        //设置评论数字
        String num = NumberUtil.getNumberStr(newsEntity.cmtCount);
        holder.item_common_news_num.setText(num);
        // A zero count unselects the comment icon and uses the muted color; any other count
        // selects it and uses the name color.
        if (newsEntity.cmtCount == 0) {
            holder.item_common_news_v_num.setSelected(false); //0个评论图片
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.act_news_details_txt_input2));
        } else {
            holder.item_common_news_v_num.setSelected(true); // 有评论图片
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.item_news_txt_name_font));
        }

        //设置标题
        String name = "";
        // Values passed to TextHelpUtil.getTxt depend on type: 600 and 18 for type 0, 534 and 16
        // otherwise. title1 always uses 394 and 11, and both strings come from the same mainTitle.
        int typeMain = newsEntity.type == 0 ? 600 : 534;
        int typefont = newsEntity.type == 0 ? 18 : 16;
        String s = TextHelpUtil.getTxt(394, 11, newsEntity.mainTitle, holder.item_common_news_title1);
        String s1 = TextHelpUtil.getTxt(typeMain, typefont, newsEntity.mainTitle, holder.item_common_news_title3);
        // The nick stays empty when there is no user or the user has no nick.
        if (!CheckUtil.isEmpty(newsEntity.user) && !CheckUtil.isEmpty(newsEntity.user.nick)) {
            name = newsEntity.user.nick;
        }

        holder.item_common_news_title1.setText(s);
        holder.item_common_news_title3.setText(s1);
        holder.item_common_news_info.setText(CheckUtil.isEmpty(newsEntity.subTitle) ? "" : newsEntity.subTitle);
        holder.tv_common_news_subtitle2.setText(CheckUtil.isEmpty(newsEntity.subTitle) ? "" : newsEntity.subTitle);
        holder.item_common_news_nick.setText(name);
        // Reset to visible on every bind because the single-image branch below hides it.
        holder.ll_item_title.setVisibility(View.VISIBLE);


        //按照不同的类型加载不同的部分
        //普通
        if (newsEntity.type == 0) {
            holder.item_common_news_llayout_author.setVisibility(View.VISIBLE);
            holder.rl_item_common_news_llayout_bottom.setVisibility(View.VISIBLE);
            // With 3 or more images and hasVideo == 0, all three thumbnails show the first three
            // URLs. With 1 or 2 images, or with a video, only the third image view shows, holding
            // the first image plus the video mark when hasVideo == 1. With no images, all image
            // views, title1 and info are hidden. Example: 4 images with hasVideo 1 gives the
            // single-image layout.
            if (!CheckUtil.isEmpty(newsEntity.previewImg)) {
                //三张及以上图片且没有视频时用多图模式
                if (newsEntity.previewImg.size() >= 3 && newsEntity.hasVideo == 0) {
                    holder.item_common_news_img1.setVisibility(View.VISIBLE);
                    holder.item_common_news_img2.setVisibility(View.VISIBLE);
                    holder.item_common_news_img3.setVisibility(View.VISIBLE);
                    holder.item_common_news_imgvideo.setVisibility(View.GONE); //视频
                    holder.item_common_news_title1.setVisibility(View.GONE);
                    holder.item_common_news_info.setVisibility(View.GONE);
                    // The query suffix requests a 300 by 300 version; the default drawable shows
                    // until it loads.
                    ImageLoading.getInstance().downLoadImage(holder.item_common_news_img1, newsEntity.previewImg.get(0).url + "?imageView2/0/w/300/h/300", R.drawable.common_news_img_default, 300);
                    ImageLoading.getInstance().downLoadImage(holder.item_common_news_img2, newsEntity.previewImg.get(1).url + "?imageView2/0/w/300/h/300", R.drawable.common_news_img_default, 300);
                    ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, newsEntity.previewImg.get(2).url + "?imageView2/0/w/300/h/300", R.drawable.common_news_img_default, 300);
                } else {
                    //单图模式
                    holder.ll_item_title.setVisibility(View.GONE);
                    holder.item_common_news_img1.setVisibility(View.GONE);
                    holder.item_common_news_img2.setVisibility(View.GONE);
                    holder.item_common_news_img3.setVisibility(View.VISIBLE);

                    holder.item_common_news_info.setVisibility(View.VISIBLE);
                    holder.item_common_news_title1.setVisibility(View.VISIBLE);
                    //第三部分
                    String img = newsEntity.previewImg.get(0).url;
                    ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, img + "?imageView2/0/w/300/h/300", R.drawable.common_news_img_default, 300);
                    holder.item_common_news_imgvideo.setVisibility(newsEntity.hasVideo == 1 ? View.VISIBLE : View.GONE); //视频
                }
            } else {
                holder.item_common_news_img1.setVisibility(View.GONE);
                holder.item_common_news_img2.setVisibility(View.GONE);
                holder.item_common_news_img3.setVisibility(View.GONE);
                holder.item_common_news_imgvideo.setVisibility(View.GONE); //视频
                holder.item_common_news_title1.setVisibility(View.GONE);
                holder.item_common_news_info.setVisibility(View.GONE);
            }
        } else {
            //专题、推广和直播
            holder.item_common_news_llayout_author.setVisibility(View.GONE);
            // Banner types hide the author block and the bottom bar. The second subtitle shows
            // only when subTitle is non-empty, and the wide image loads the first preview at 640
            // by 250, or the default drawable when there is none.
            holder.rl_item_common_news_llayout_bottom.setVisibility(View.GONE);
            holder.tv_common_news_subtitle2.setVisibility(CheckUtil.isEmpty(newsEntity.subTitle) ? View.GONE : View.VISIBLE);
            if (!CheckUtil.isEmpty(newsEntity.previewImg)) {
                ImageLoading.getInstance().downLoadImage(holder.iv_common_news_onlyimg, newsEntity.previewImg.get(0).url + "?imageView2/0/w/640/h/250", R.drawable.common_news_img_default, 640);
            } else {
                holder.iv_common_news_onlyimg.setImageResource(R.drawable.common_news_img_default);
            }
        }
        return convertView;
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
        // Ids are positions, so they change whenever resetData reorders or replaces rows.
        return position;
    }

    /**
     * Sends a like request for the entity at position; view is the icon animated on success. It
     * returns early when the list, the entity or its id is empty. Network errors and exceptions
     * are ignored, so the row stays unliked and can be tapped again.
     */
    private void doPraise(final int position, final View view) {
        final NewsEntity newsEntity = data.get(position);
        if (CheckUtil.isEmpty(data) || CheckUtil.isEmpty(newsEntity) || CheckUtil.isEmpty(newsEntity.id)) {
            return;
        }
        TheStudioLoading.getInstance().doNewsPraise(context, newsEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                // An entity that is already liked is not counted again.
                if (newsEntity.like == 1) {
                    return;
                }
                TheAnimationUtil.theScalAnimation(view);
                // The entity captured when the request was sent is changed in place. The set call
                // puts the same object back only if the list still holds it.
                newsEntity.like = 1;
                newsEntity.likeCount = newsEntity.likeCount + 1;
                CommonUtil.savePraiseData(newsEntity.id); //保存喜欢状态
                int index = data.indexOf(newsEntity);
                if (index >= 0) {
                    data.set(index, newsEntity);
                }
                // Redraws every visible row so this one shows the new count, color and selected
                // icon. Example: likeCount 7 becomes 8.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Callbacks for taps that the host screen handles itself; both are called from click listeners
     * set in getView.
     */
    public static interface SubscribeAdapterListener {

        /**
         * 标题上的点击事件
         */
        void doClickTitle(NewsEntity newsEntity);

        /**
         * 整个item的点击事件
         */
        void doClickItem(int position);

    }

}
