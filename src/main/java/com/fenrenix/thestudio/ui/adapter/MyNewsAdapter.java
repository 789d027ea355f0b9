/*
 * Shows the user's own news posts in a list. getView binds each NewsEntity into a recycled row
 * through a NewsHolder, and what the row shows depends on the entity's review status, coordinates,
 * preview images and video flag. resetData replaces the list and sizes txt_deletes, a table of
 * delete buttons indexed by position; getView fills it and the swipe touch listener scans it, so
 * resetData must run before any row is bound. Row taps and delete taps go to
 * MyNewsAdapterListener. Comment taps open the details screen, location taps broadcast the entity,
 * and like taps go through doPraise, which updates the entity once the request succeeds.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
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
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.util.NumberUtil;
import com.fenrenix.thestudio.ui.util.TextHelpUtil;
import com.fenrenix.thestudio.ui.util.TheAnimationUtil;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.SqliteUtil;

import java.util.ArrayList;
import java.util.List;

public class MyNewsAdapter extends BaseAdapter {
    /**
     * Extra key under which the location broadcast carries the whole NewsEntity.
     */
    public static final String PASS_DATA = "pass_data";


    private Activity context;
    /**
     * Layout inflated once for each newly created row; recycled rows reuse it.
     */
    private int resource = R.layout.item_common_news;
    private MyNewsAdapterListener myNewsAdapterListener;
    /**
     * Delete buttons by list position, as last bound by getView. It is shared by every rejected
     * row's touch listener, so a touch on any row can hide the button shown on another.
     */
    private TextView[] txt_deletes;
    /**
     * X where the latest ACTION_DOWN on a rejected row landed; ux below holds the latest
     * ACTION_MOVE X. Both fields are shared by all rows.
     */
    private float x;
    private float ux;

    /**
     * The adapter's own list. resetData copies entries into it, so later changes to the caller's
     * list don't change it. The entities themselves are shared, though, and doPraise edits them in
     * place.
     */
    private List<NewsEntity> data = new ArrayList<NewsEntity>();

    /**
     * doDelete receives the position and the tapped delete view; doClickItem receives the position
     * of the tapped row.
     */
    public interface MyNewsAdapterListener {
        public void doDelete(int position, View view);

         public void doClickItem(int position);
    }

    public MyNewsAdapter(Activity context, MyNewsAdapterListener myNewsAdapterListener) {
        this.context = context;
        this.myNewsAdapterListener = myNewsAdapterListener;
    }


    /**
     * Clears before adding so entries from the old list never stay. It then replaces txt_deletes
     * with a fresh array of the new size, dropping buttons registered for the previous list. An
     * empty list gives a zero-length array.
     */
    public void resetData(List<NewsEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        this.txt_deletes = new TextView[data.size()];
        this.notifyDataSetChanged();
    }

    /**
     * Inflating, rescaling and the findViewById lookups happen only for a new row, and the holder
     * is cached as the view's tag. Because rows are recycled, every visibility, selection and
     * listener set below has to be set on every bind, or the previous item's state stays.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity data = this.data.get(position);
        NewsHolder holder;
        if (convertView == null) {
            holder = new NewsHolder();
            convertView = View.inflate(context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
            holder.item_common_news_llayout_author = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_author);
            holder.item_common_news_imgvideo = (ImageView) convertView.findViewById(R.id.item_common_news_imgvideo);
            holder.item_common_news_title1 = (TextView) convertView.findViewById(R.id.item_common_news_title1);
            holder.item_common_news_title3 = (TextView) convertView.findViewById(R.id.item_common_news_title3);
            holder.item_common_news_info = (TextView) convertView.findViewById(R.id.item_common_news_info);

            holder.item_common_news_img1 = (ImageView) convertView.findViewById(R.id.item_common_news_img1);
            holder.item_common_news_img2 = (ImageView) convertView.findViewById(R.id.item_common_news_img2);
            holder.item_common_news_img3 = (ImageView) convertView.findViewById(R.id.item_common_news_img3);
            holder.item_common_news_state = (LinearLayout) convertView.findViewById(R.id.item_common_news_state);
            holder.item_common_news_stateinfo = (TextView) convertView.findViewById(R.id.item_common_news_stateinfo);
            holder.item_common_news_num = (TextView) convertView.findViewById(R.id.item_common_news_num);
            holder.txt_del=(TextView) convertView.findViewById(R.id.item_common_news_delete);
            holder.rl_item_common_news_llayout_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_item_common_news_llayout_bottom);
            holder.item_common_news_rl=(RelativeLayout) convertView.findViewById(R.id.item_common_news_rl);
            holder.ll_item_title = (LinearLayout) convertView.findViewById(R.id.ll_item_title);
            holder.item_common_news_v_num = convertView.findViewById(R.id.item_common_news_v_num);
            holder.item_common_news_v_line = convertView.findViewById(R.id.item_common_news_v_line);
            holder.item_common_news_llayout_share = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_share);
            holder.item_common_news_good = (TextView) convertView.findViewById(R.id.item_common_news_good);
            holder.item_common_news_good_icon = convertView.findViewById(R.id.item_common_news_good_icon);
            holder.item_common_news_llayout_num = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_num);
            holder.item_common_news_llayout_position = (LinearLayout) convertView.findViewById(R.id.item_common_news_llayout_position);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        // The top divider appears only above the first row.
        if (position == 0) {
            holder.item_common_news_v_line.setVisibility(View.VISIBLE);
        } else {
            holder.item_common_news_v_line.setVisibility(View.GONE);
        }


        // A listener that does nothing still makes the bar clickable, so taps on it are taken by
        // the bar instead of falling through to views beneath.
        holder.rl_item_common_news_llayout_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // True only when geo and coordinates are present and latitude is above zero; a latitude of
        // 0 leaves the location bar hidden.
        boolean localIsTrue = false;
        if (!CheckUtil.isEmpty(data.geo) && !CheckUtil.isEmpty(data.geo.coordinates) && data.geo.coordinates.latitude > 0 && data.geo.coordinates.latitude > 0) {
            localIsTrue = true;
        }


        // The author block is always hidden here. The state badge is shown by default, and the
        // status switch below may hide it again.
        holder.item_common_news_llayout_author.setVisibility(View.GONE);
        holder.item_common_news_state.setVisibility(View.VISIBLE);

        // A count of 0 shows an unselected icon in the muted color; any other count selects the
        // icon and uses the name color.
        String str = NumberUtil.getNumberStr(data.cmtCount);
        holder.item_common_news_num.setText(str);
        if (data.cmtCount == 0) {
            holder.item_common_news_v_num.setSelected(false);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.act_news_details_txt_input2));
        } else {
            holder.item_common_news_v_num.setSelected(true);
            holder.item_common_news_num.setTextColor(context.getResources().getColor(R.color.item_news_txt_name_font));
        }


        // The same main title is prepared for two views. The image branch below decides which one
        // is visible, and it hides title1 in the three-image layout.
        String title1 = TextHelpUtil.getTxt(394, 11, data.mainTitle, holder.item_common_news_title1);
        String title3 = TextHelpUtil.getTxt(600, 18, data.mainTitle, holder.item_common_news_title3);

        String info = TextHelpUtil.getTxt(394, 15, data.subTitle, holder.item_common_news_info);
        holder.item_common_news_title1.setText(title1);
        holder.item_common_news_title3.setText(title3);
        holder.item_common_news_info.setText(info);

        // like == 1 both selects the icon and picks the highlight color; any other value gives the
        // muted look.
        str = NumberUtil.getNumberStr(data.likeCount);
        holder.item_common_news_good.setText(str);
        holder.item_common_news_good.setTextColor(context.getResources().getColor(data.like == 1 ? R.color.item_news_txt_name_font : R.color.act_news_details_txt_input2));
        holder.item_common_news_good_icon.setSelected(data.like == 1);

        // holder is assigned in two branches, so it is not effectively final and the listeners
        // can't capture it; holder1 can be captured.
        final NewsHolder holder1 = holder;


        // The entity is read from the list by position when the tap happens. doPraise runs only
        // while like is 0, so tapping an item that is already liked sends nothing.
        holder.item_common_news_llayout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsEntity entity = MyNewsAdapter.this.data.get(position);
                if (entity.like == 0) {
                    doPraise(position, holder1.item_common_news_good_icon);
                }
            }
        });

        final NewsEntity data1 = data;
        // Records the entity through SqliteUtil before opening the details screen, passing the
        // news id and an order extra that points it at comments.
        holder.item_common_news_llayout_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SqliteUtil.getInstance().toAddNews(context, data1);
                Intent intent = new Intent(context, NewsDetailsActivity2.class);
                intent.putExtra("order", "order_to_comments");
                intent.putExtra("pass_data_news_id", data1.id);
                context.startActivity(intent);
            }
        });


        // Broadcasts the entity under the map action. If the host is not HomeActivity, it also
        // starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which brings back an existing instance
        // in the task and finishes the activities above it.
        holder.item_common_news_llayout_position.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("action_position_in_map");
                intent.putExtra(PASS_DATA, data1);
                context.sendBroadcast(intent);
                if (!(context instanceof HomeActivity)) {
                    Intent intent2 = new Intent(context, HomeActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent2);
                }
            }
        });

        // Status 0 (wait) and 1 (no through) hide the like, comment and location bars and show the
        // badge with the matching text and background. Status 2 shows the bars and hides the
        // badge. Any other value changes none of these, so a recycled row keeps its earlier look.
        switch (data.status) {
            case 0:
                holder.item_common_news_llayout_share.setVisibility(View.GONE);
                holder.item_common_news_llayout_num.setVisibility(View.GONE);
                holder.item_common_news_llayout_position.setVisibility(View.GONE);
                holder.item_common_news_state.setVisibility(View.VISIBLE);
                holder.item_common_news_stateinfo.setText(R.string.item_my_news_txt_wait);
                holder.item_common_news_state.setBackgroundResource(R.drawable.item_my_news_wait);
                break;
            case 1:
                holder.item_common_news_llayout_share.setVisibility(View.GONE);
                holder.item_common_news_llayout_num.setVisibility(View.GONE);
                holder.item_common_news_llayout_position.setVisibility(View.GONE);
                holder.item_common_news_state.setVisibility(View.VISIBLE);
                holder.item_common_news_stateinfo.setText(R.string.item_my_news_txt_no_through);
                holder.item_common_news_state.setBackgroundResource(R.drawable.item_my_news_no_through);
                break;
            case 2:
                holder.item_common_news_llayout_share.setVisibility(View.VISIBLE);
                holder.item_common_news_llayout_num.setVisibility(View.VISIBLE);
                holder.item_common_news_llayout_position.setVisibility(View.VISIBLE);
                holder.item_common_news_state.setVisibility(View.GONE);
                holder.item_common_news_stateinfo.setText(R.string.item_my_news_txt_through);
                holder.item_common_news_state.setBackgroundResource(R.drawable.item_my_news_through);
                break;
        }

        // This overrides the switch: a status 0 item with latitude 30 still shows the location
        // bar, and a status 2 item without coordinates hides it.
        holder.item_common_news_llayout_position.setVisibility(localIsTrue ? View.VISIBLE : View.GONE);
        // Three or more images with hasVideo 0 give the three-thumbnail layout and hide title1 and
        // info. Any other non-empty list shows only the first image, in img3, plus the video
        // marker when hasVideo is 1. Each url gets the same fixed size query appended. An empty or
        // missing list leaves the image views as the recycled row had them.
        if (!CheckUtil.isEmpty(data.previewImg)) {
            if (data.previewImg.size() >= 3 && data.hasVideo == 0) {
                holder.ll_item_title.setVisibility(View.VISIBLE);
                holder.item_common_news_img1.setVisibility(View.VISIBLE);
                holder.item_common_news_img2.setVisibility(View.VISIBLE);
                holder.item_common_news_title1.setVisibility(View.GONE);
                holder.item_common_news_info.setVisibility(View.GONE);
                holder.item_common_news_imgvideo.setVisibility(View.GONE);
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img1, data.previewImg.get(0).url + "?imageView2/0/w/300/h/300", com.fenrenix.thestudio.R.drawable.common_news_img_default, 300);
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img2, data.previewImg.get(1).url + "?imageView2/0/w/300/h/300", com.fenrenix.thestudio.R.drawable.common_news_img_default, 300);
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, data.previewImg.get(2).url + "?imageView2/0/w/300/h/300", com.fenrenix.thestudio.R.drawable.common_news_img_default, 300);
            } else {
                holder.ll_item_title.setVisibility(View.GONE);
                holder.item_common_news_img1.setVisibility(View.GONE);
                holder.item_common_news_img2.setVisibility(View.GONE);
                holder.item_common_news_title1.setVisibility(View.VISIBLE);
                holder.item_common_news_info.setVisibility(View.VISIBLE);
                String url = data.previewImg.get(0).url;
                ImageLoading.getInstance().downLoadImage(holder.item_common_news_img3, url + "?imageView2/0/w/300/h/300", com.fenrenix.thestudio.R.drawable.common_news_img_default, 300);
                holder.item_common_news_imgvideo.setVisibility(data.hasVideo == 1 ? View.VISIBLE : View.GONE);
            }
        }
        // Hidden on every bind so a button revealed on a recycled row doesn't reappear. It is then
        // registered at this position, which needs position to be below the array length set by
        // resetData.
        holder.txt_del.setVisibility(View.GONE);
        txt_deletes[position] = holder.txt_del;

        // Forwards only the position; the listener has to look up the entity itself.
        holder.item_common_news_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(myNewsAdapterListener)) {
                    myNewsAdapterListener.doClickItem(position);
                }

            }
        });

        // Rejected items: swiping left reveals the delete button, a new touch hides any open one
        if (data.status==1) {
            // On ACTION_DOWN the start X is recorded and the first visible delete button is
            // hidden. Returning true in that case consumes the touch, so hiding a button doesn't
            // also count as a row click. A move more than 50 px left of the start reveals this
            // row's button: a start at 400 and a move to 340 gives 60 and shows it, while 360
            // gives 40 and does nothing. MOVE and UP always return false, so normal clicks still
            // reach the row.
            holder.item_common_news_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean isDelete = false;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            x = event.getX();

                            for (int i = 0; i < txt_deletes.length; i++) {
                                if (txt_deletes[i] != null) {
                                    if (txt_deletes[i].getVisibility() == View.VISIBLE) {
                                        txt_deletes[i].setVisibility(View.GONE);
                                        isDelete = true;
                                        break;
                                    }
                                }
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Reads the X of the last pointer, so a second finger's position
                            // drives the swipe.
                            ux = event.getX(event.getPointerCount() - 1);
                            if (x - ux > 50) {
                                for (int i = 0; i < txt_deletes.length; i++) {
                                    if (i == position) {
                                        if (txt_deletes[i] != null) {
                                            txt_deletes[i].setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                        case MotionEvent.ACTION_UP:


                            break;
                    }
                    return isDelete;
                }
            });
        }else {
            // Clears any swipe listener left by a rejected item that used this recycled view
            // before.
            holder.item_common_news_rl.setOnTouchListener(null);
        }
        // The delete view is passed along so the listener can, for example, animate or read it.
        holder.txt_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(myNewsAdapterListener)) {
                    myNewsAdapterListener.doDelete(position, v);
                }
            }
        });


        return convertView;
    }


    /**
     * Row count follows the internal list, which only resetData replaces.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are positions, so they don't stay tied to an item across resetData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up the entity and returns without a request when the entity or its id is empty.
     * Otherwise it sends doNewsPraise, and the row changes only in requestSuccess. view is the
     * icon captured at tap time and is the target of the scale animation.
     */
    private void doPraise(final int position, final View view) {
        final NewsEntity entity = data.get(position);

        if (CheckUtil.isEmpty(data) || CheckUtil.isEmpty(entity) || CheckUtil.isEmpty(entity.id)) {
            return;
        }

        TheStudioLoading.getInstance().doNewsPraise(context, entity.id, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void requestSuccess(String result) {
                // An item that is already liked is not counted again.
                if (entity.like == 1) {
                    return;
                }
                TheAnimationUtil.theScalAnimation(view);
                // The item that was liked is updated directly when the response arrives. On
                // success the like flag becomes 1, the count grows by one and the id is stored
                // through savePraiseData.
                entity.like = 1;
                entity.likeCount++;
                CommonUtil.savePraiseData(entity.id);
                // Rebinding all rows shows the new count, color and selected icon from the edited
                // entity.
                notifyDataSetChanged();
            }

            @Override
            public void netWorkError() {
            }

            @Override
            public void exception(Exception msg) {
            }
        });
    }
}
