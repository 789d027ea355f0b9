/*
 * Plain holder of Android view references for one news list row: image views, text views and
 * layouts named after their item_common_news and item_snews ids. It keeps no logic and has no
 * constructor, so every field starts null. The code that builds the row must assign each view it
 * will touch, and any view left unassigned stays null.
 */
package com.fenrenix.thestudio.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsHolder {
    public ImageView item_common_news_headimg;
    public TextView item_common_news_nick;
    public TextView item_common_news_title3;
    public TextView item_common_news_title1;
    public TextView tv_common_news_subtitle2;
    public TextView item_common_news_info;
    public ImageView item_common_news_img1;
    public ImageView item_common_news_img2;
    public ImageView item_common_news_img3;
    public TextView item_common_news_num;
    public TextView item_common_news_good;
    public TextView txt_del;
    public View v_common_news_line2;

    /**
     * Container layouts for the bottom bar and for the author, count, share and position sections.
     */
    public RelativeLayout rl_item_common_news_llayout_bottom;
    public LinearLayout item_common_news_llayout_author;
    public LinearLayout item_common_news_llayout_num;
    public LinearLayout item_common_news_llayout_share;
    public LinearLayout item_common_news_llayout_position;

    /**
     * State area, made of a layout and two text views.
     */
    public LinearLayout item_common_news_state;
    public TextView tv_common_news_state;
    public TextView tv_common_news_state2;

    public View item_common_news_v_line;
    public RelativeLayout item_common_news_oneimg;

    public View item_common_news_v_num;

    /**
     * Views for the distance section, plus a state info text.
     */
    public TextView item_common_news_distanceinfo;
    public LinearLayout item_common_news_distance_llayout;
    public View item_common_news_distance;
    public TextView item_common_news_stateinfo;

    public View item_common_news_good_icon;

    /**
     * Views grouped under item_common_news_rl, including a lone image and a video image.
     */
    public RelativeLayout item_common_news_rl;
    public ImageView iv_common_news_onlyimg;
    public ImageView item_common_news_imgvideo;

    /**
     * Top section used by snews rows, with its key text.
     */
    public LinearLayout item_snews_llayout_top;
    public TextView item_snews_top_txt_key;

    public LinearLayout ll_item_title;
}
