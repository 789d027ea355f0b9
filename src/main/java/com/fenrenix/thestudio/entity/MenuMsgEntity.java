/*
 * Builds the fixed list of six menu rows for a side menu. Each row carries a drawable icon, a
 * display name, a badge count with its background drawable and text colour, and a "WxH" viewSize
 * string. The first four rows take their counts from n1 to n4 in order, and the last two have
 * their count fixed at -1. Only the first row uses num_bg_1 with text colour 0xffffffff. The other
 * five use num_bg_2 with 0xff84706a.
 */
package com.fenrenix.thestudio.entity;

import com.fenrenix.thestudio.R;

import java.util.ArrayList;
import java.util.List;

public class MenuMsgEntity {
    public int type;
    public int icon;
    public int icon_nl;
    public String name;
    public String viewSize;
    public int num;
    public int numBg;
    public int numTxtCol;

    /**
     * Returns a new list on each call, in display order. The rows are messages (n1), news (n2),
     * subscriptions (n3), friends (n4), invite and about.
     */
    public static List<MenuMsgEntity> getMenuMsgEntitys(int n1, int n2, int n3, int n4) {
        List<MenuMsgEntity> menuMsgEntitys = new ArrayList<MenuMsgEntity>();

        MenuMsgEntity m1 = new MenuMsgEntity();
        m1.name = "我的消息";
        m1.icon = R.drawable.item_home_menu_mymsg_selector;
        m1.icon_nl = R.drawable.home_menu_img_msg_nl;
        m1.num = n1;
        m1.numBg = R.drawable.act_home_menu_num_bg_1;
        m1.numTxtCol = 0xffffffff;
        m1.viewSize = "33x25";
        menuMsgEntitys.add(m1);

        MenuMsgEntity m2 = new MenuMsgEntity();
        m2.name = "我的新闻";
        m2.icon = R.drawable.item_home_menu_mynews_selector;
        m2.icon_nl = R.drawable.home_menu_img_mynews_nl;
        m2.num = n2;
        m2.numBg = R.drawable.act_home_menu_num_bg_2;
        m2.numTxtCol = 0xff84706a;
        m2.viewSize = "30x30";
        menuMsgEntitys.add(m2);

        MenuMsgEntity m3 = new MenuMsgEntity();
        m3.name = "我的订阅";
        m3.icon = R.drawable.item_home_menu_subscribe_selector;
        m3.icon_nl = R.drawable.home_menu_img_subscribe_nl;
        m3.num = n3;
        m3.numBg = R.drawable.act_home_menu_num_bg_2;
        m3.numTxtCol = 0xff84706a;
        m3.viewSize = "33x29";
        menuMsgEntitys.add(m3);

        MenuMsgEntity m4 = new MenuMsgEntity();
        m4.name = "我的好友";
        m4.icon = R.drawable.item_home_menu_myfriends_selector;
        m4.icon_nl = R.drawable.home_menu_img_myfriends_nl;
        m4.num = n4;
        m4.numBg = R.drawable.act_home_menu_num_bg_2;
        m4.numTxtCol = 0xff84706a;
        m4.viewSize = "32x32";
        menuMsgEntitys.add(m4);

        // The invite row and the about row never set icon_nl, so it keeps the int default 0, and
        // their num is -1 whatever the caller passes.
        MenuMsgEntity m5 = new MenuMsgEntity();
        m5.name = "邀请朋友";
        m5.icon = R.drawable.item_home_menu_invite_selector;
        m5.num = -1;
        m5.numBg = R.drawable.act_home_menu_num_bg_2;
        m5.numTxtCol = 0xff84706a;
        m5.viewSize = "33x33";
        menuMsgEntitys.add(m5);

        MenuMsgEntity m6 = new MenuMsgEntity();
        m6.name = "关于";
        m6.icon = R.drawable.item_home_menu_about_selector;
        m6.num = -1;
        m6.numBg = R.drawable.act_home_menu_num_bg_2;
        m6.numTxtCol = 0xff84706a;
        m6.viewSize = "34x34";
        menuMsgEntitys.add(m6);

        return menuMsgEntitys;
    }
}
