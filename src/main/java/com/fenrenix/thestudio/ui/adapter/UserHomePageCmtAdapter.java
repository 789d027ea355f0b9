/*
 * Feeds a list view with a user's comments. resData swaps in a new list and refreshes the view,
 * and getView then fills one row per entry. Each row shows a two-colour title built from the
 * commenter, the news title and, for replies, the addressee, followed by a formatted date, the
 * comment text and one thumbnail per attached image URL. Recycled rows are reset before they are
 * filled, so state from an earlier entry does not leak into the next one.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.UserCommentsEntity;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageCmtAdapter extends BaseAdapter {

    private Context context;
    private List<UserCommentsEntity> list = new ArrayList<UserCommentsEntity>(); // 数据
    private int resource = R.layout.adp_userhomepage;


    public UserHomePageCmtAdapter(Context context) {
        this.context = context;

    }

    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's list,
     * then asks the view to redraw; an empty list leaves zero rows.
     */
    public void resData(List<UserCommentsEntity> temp) {
        list.clear();
        list.addAll(temp);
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
        // The row id is just the position, so ids follow list order and change whenever resData
        // reorders entries.
        return position;
    }

    /*
    * 1.给convertView设置具体的视图
    * 2.实例化控件
    * 3.对控件赋值
    * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row is rescaled by the screen width factor; a recycled row was
        // already scaled when it was first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }
        UserCommentsEntity userCommentsEntity = list.get(position);
        ImageView iv_userhomepage_type = (ImageView) convertView.findViewById(R.id.iv_userhomepage_type);
        TextView tv_userhomepage_title = (TextView) convertView.findViewById(R.id.tv_userhomepage_title);
        TextView tv_userhomepage_time = (TextView) convertView.findViewById(R.id.tv_userhomepage_time);
        View userhomepage_line = (View) convertView.findViewById(R.id.userhomepage_line);
        TextView tv_userhomepage_content = (TextView) convertView.findViewById(R.id.tv_userhomepage_content);
        ImageView iv_userhomepage_img = (ImageView) convertView.findViewById(R.id.iv_userhomepage_img);
        LinearLayout ll_userhomepage_pic_com = (LinearLayout) convertView.findViewById(R.id.ll_userhomepage_pic_com);
        LinearLayout ll_userhomepage_pics = (LinearLayout) convertView.findViewById(R.id.ll_userhomepage_pics);

        // Recycled rows keep the visibility of the entry they showed last, so these three views
        // are set back to their defaults before filling.
        tv_userhomepage_content.setVisibility(View.VISIBLE);
        ll_userhomepage_pics.setVisibility(View.GONE);
        iv_userhomepage_img.setVisibility(View.GONE);

        //标题
        String title = "";
        String tempTitle = "";
        // An empty addressee means a plain comment on the news; otherwise it is a reply, and the
        // addressee's nick follows the grey title in orange.
        if (CheckUtil.isEmpty(userCommentsEntity.to)) {
            title = userCommentsEntity.from.nick + "评论了《" +userCommentsEntity.news.mainTitle+ "》";
        } else {
            title = userCommentsEntity.from.nick + "在新闻《" + userCommentsEntity.news.mainTitle + "》中回复了";
            tempTitle = userCommentsEntity.to.nick;
        }
        tv_userhomepage_title.setText(Html.fromHtml("<font color=\"#51514f\">" + title + "</font>" + "<font color=\"#ec652e\">" + tempTitle + "</font>"));

        // 时间
        tv_userhomepage_time.setText(DateUtils.getDateStr(userCommentsEntity.news.ct, DateUtils.FORMATOR_YMD_1));
        // 内容
        tv_userhomepage_content.setText(userCommentsEntity.txt);

        // Every row gets the same message icon, whatever the entry.
        iv_userhomepage_type.setBackgroundResource(R.drawable.act_userhomepage_msg);

        //评论图片
        if(!CheckUtil.isEmpty(userCommentsEntity.img)){
            ll_userhomepage_pic_com.setVisibility(View.VISIBLE);
            // Thumbnails from a recycled row are removed first; without this the strip would grow
            // with each reuse.
            ll_userhomepage_pic_com.removeAllViews();
            for (int i = 0; i < userCommentsEntity.img.size(); i++) {

                View item_pic = View.inflate(context,R.layout.item_usercomments, null);
                RelayoutViewTool.relayoutViewWithScale(item_pic, TheStudio.screenWidthScale);
                ImageView item_usercomments_img = (ImageView) item_pic.findViewById(R.id.item_usercomments_img);

                ll_userhomepage_pic_com.addView(item_pic);

                // The URL gets a fixed suffix asking for a 140 by 140 version, with the common
                // news image shown as placeholder while it loads.
                ImageLoading.getInstance().downLoadImage(item_usercomments_img,userCommentsEntity.img.get(i) + "?imageView2/0/w/140/h/140", R.drawable.common_news_img, 140);
            }

        }else{
            // With no images the strip is hidden, which also hides thumbnails left over from a
            // recycled row.
            ll_userhomepage_pic_com.setVisibility(View.GONE);
        }

        return convertView;
    }
}
