/*
 * Feeds a banner carousel from a list of news items, making a short list look endless: the count
 * is Integer.MAX_VALUE and every position is folded onto the list with a modulo. resetData
 * replaces the items and notifies observers. getView inflates a blank banner row, and initData
 * fills a row for a position with the title, the top image and the video marker. With no data,
 * getItem gives null, getItemId gives 0 and initData only looks up the video marker.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.adapter.LibraryBaseAdapter;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.util.TheTxtUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends LibraryBaseAdapter {
    private List<NewsEntity> data = new ArrayList<NewsEntity>();
    private ImageView banner_video_img;
    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void resetData(List<NewsEntity> data) {
        this.data.clear();
        this.data.addAll(data);

        notifyDataSetChanged();
    }

    public int getSize() {
        return data.size();
    }

    @Override
    public int getCount() {
        // Reported as endless so the carousel can keep scrolling. Real items come from position %
        // data.size(); with 3 items, position 7 shows item 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public NewsEntity getItem(int position) {
        return data.size() == 0 ? null : data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        return data.size() == 0 ? 0 : position % data.size();
    }

    @Override
    public View getView() {
        return View.inflate(context, R.layout.item_banner, null);
    }

    @Override
    public void initData(int position, View convertView, ViewGroup parent) {
        // The field is overwritten on every bind, so it always refers to the marker of the row
        // bound last.
        banner_video_img = (ImageView) convertView.findViewById(R.id.banner_video_img);
        if (data.size() != 0) {
            // Math.abs keeps the index non-negative even if a negative position arrives; with 3
            // items, position 5 gives index 2.
            int _postion = Math.abs(position % data.size());
            final NewsEntity entity = data.get(_postion);

            String url = "";
            ImageView item_banner_img = (ImageView) convertView.findViewById(R.id.item_banner_img);

            TextView item_banner_txt_title = (TextView) convertView.findViewById(R.id.item_banner_txt_title);

            // The title shows only when showTitle is 1 and mainTitle is non-empty. Its measured
            // pixel width and 540 go to getDeString, and that result is displayed.
            if (entity.showTitle == 1 && !CheckUtil.isEmpty(entity.mainTitle)) {
                String txt = entity.mainTitle;
                float len = item_banner_txt_title.getPaint().measureText(txt);
                txt = TheTxtUtil.getDeString(txt, len, 540);
                item_banner_txt_title.setText(txt);
            } else {
                // Otherwise the text is cleared and the title background is set to transparent.
                item_banner_txt_title.setText("");
                item_banner_txt_title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // A missing topImg throws while the URL is built; the exception is printed and no
            // image load is started for this row.
            try {
                // The image is requested with width and height parameters of 800 and 440.
                url = entity.topImg.url + "?imageView2/0/w/800/h/440";
                ImageLoading.getInstance().downLoadImage(item_banner_img, url, R.drawable.fra_newest_banner_default, 800);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // hasVideo must be exactly 1 for the video marker to show; any other value hides it
            // with GONE.
            if (entity.hasVideo == 1) {
                banner_video_img.setVisibility(View.VISIBLE);
            } else {
                banner_video_img.setVisibility(View.GONE);
            }

        }
    }

}
