/*
 * Shows a user's published news as rows. Each row has a title line, a date and text, plus either a
 * grid of preview thumbnails or one preview image with an optional video marker. resData copies a
 * new list in and refreshes. getView reuses convertView when one is given and scales a newly
 * inflated row once with TheStudio.screenWidthScale. It then sets each part's visibility and
 * content for the current item.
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
import com.fenrenix.thestudio.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageNewsAdapter extends BaseAdapter{
    private List<NewsEntity> list = new ArrayList<>();
    private Context context;
    private int resource = R.layout.adp_userhomepage;

    public UserHomePageNewsAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * don't reach the rows.
     */
    public void resData(List<NewsEntity> temp){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, resource, null);
            // Scaling runs only right after inflation; a recycled convertView skips it.
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }

        NewsEntity news = list.get(position);

        ImageView iv_userhomepage_type = (ImageView) convertView.findViewById(R.id.iv_userhomepage_type);
        TextView tv_userhomepage_title = (TextView) convertView.findViewById(R.id.tv_userhomepage_title);
        TextView tv_userhomepage_time = (TextView) convertView.findViewById(R.id.tv_userhomepage_time);
        View view_userhomepage = convertView.findViewById(R.id.userhomepage_line);
        TextView tv_userhomepage_content = (TextView) convertView.findViewById(R.id.tv_userhomepage_content);
        ImageView iv_userhomepage_img = (ImageView) convertView.findViewById(R.id.iv_userhomepage_img);
        LinearLayout ll_userhomepage_pic_com = (LinearLayout) convertView.findViewById(R.id.ll_userhomepage_pic_com);
        LinearLayout ll_userhomepage_pics = (LinearLayout) convertView.findViewById(R.id.ll_userhomepage_pics);
        ImageView iv_userhomepage_imgvideo = (ImageView) convertView.findViewById(R.id.iv_userhomepage_imgvideo);

        // The pic_com block is hidden for every row.
        ll_userhomepage_pic_com.setVisibility(View.GONE);

        // The title reads as the author's nick, then 发布了, then the main title inside 《》; the HTML
        // font tag colours it #51514f.
        String allTitle = news.user.nick + "发布了"+"《"+news.mainTitle+"》";
        tv_userhomepage_title.setText(Html.fromHtml("<font color=\"#51514f\">"+allTitle+"</font>"));
        // ct is formatted by DateUtils with its FORMATOR_YMD_1 pattern.
        tv_userhomepage_time.setText(DateUtils.getDateStr(news.ct, DateUtils.FORMATOR_YMD_1));
        // Content text is capped at five lines in the single-image layout.
        tv_userhomepage_content.setMaxLines(5);
        tv_userhomepage_content.setText(news.txt);

        //类型图标
        iv_userhomepage_type.setBackgroundResource(R.drawable.act_userhomepage_cam);

        // The grid is used only with at least three preview images and hasVideo equal to 0. For
        // example, 3 images with hasVideo 1, or 2 images with hasVideo 0, take the single-image
        // path.
        if(news.previewImg.size() >= 3 && news.hasVideo==0){
            //拼图
            tv_userhomepage_content.setVisibility(View.GONE);
            iv_userhomepage_img.setVisibility(View.GONE);
            iv_userhomepage_imgvideo.setVisibility(View.GONE);
            ll_userhomepage_pics.setVisibility(View.VISIBLE);
            // A recycled row may still hold the thumbnails of its previous item; clearing first
            // keeps them from piling up with the new ones.
            ll_userhomepage_pics.removeAllViews();

            // One cell is inflated and scaled per preview image, so 5 images give 5 cells, not 3.
            for (int i=0;i<news.previewImg.size();i++){
                View view = View.inflate(context, R.layout.item_news_pic, null);
                RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
                ImageView iv_item_news_img = (ImageView) view.findViewById(R.id.iv_item_news_img);
                ll_userhomepage_pics.addView(view);
                // Each thumbnail URL gets the same suffix and 188 argument as the single image,
                // with common_news_img as its placeholder.
                ImageLoading.getInstance().downLoadImage(iv_item_news_img, news.previewImg.get(i).url + "?imageView2/0/w/188/h/122", R.drawable.common_news_img, 188);
            }

        }else{
            //单图
            if(news.hasVideo==1){
                // The video marker shows only when hasVideo is exactly 1; any other value hides
                // it.
                iv_userhomepage_imgvideo.setVisibility(View.VISIBLE);
            }else{
                iv_userhomepage_imgvideo.setVisibility(View.GONE);
            }
            tv_userhomepage_content.setVisibility(View.VISIBLE);
            iv_userhomepage_img.setVisibility(View.VISIBLE);
            ll_userhomepage_pics.setVisibility(View.GONE);
            // With no preview URL nothing is loaded, and the image view shows the placeholder.
            if(!CheckUtil.isEmpty(news.previewImg)&&!CheckUtil.isEmpty(news.previewImg.get(0).url)){
                ImageLoading.getInstance().downLoadImage(iv_userhomepage_img, news.previewImg.get(0).url + "?imageView2/0/w/188/h/122", R.drawable.common_news_img, 188);
            }else{
                // Setting the placeholder explicitly keeps a recycled row from still showing the
                // previous item's picture.
                iv_userhomepage_img.setImageResource(R.drawable.common_news_img);
            }
        }

        // The same view object is returned whether it was reused or newly inflated.
        return convertView;
    }
}
