/*
 * Binds news items into rows that show either a three-image layout or a text-and-image layout,
 * filling in title, author and a formatted comment count. In both layouts the author view carries
 * the row's entity as a tag. A click on it forwards that entity to the NewestAdapterListener held
 * by the adapter, which is checked with CheckUtil at click time. resetData copies a new list in
 * and refreshes. getCount, getItem and getItemId read that copy by position.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.ui.adapter.LibraryBaseAdapter;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsListEntity;
import com.fenrenix.thestudio.ui.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻listview适配器
 */
public class NewestAdapter extends LibraryBaseAdapter {

    private Context context;
    private int resource = R.layout.item_news;
    private List<NewsListEntity> data = new ArrayList<NewsListEntity>();
    /**
     * Public and read only when a name is clicked, so reassigning it redirects later clicks; if
     * CheckUtil judges it empty, clicks do nothing.
     */
    public NewestAdapterListener newestAdapterListener;

    public NewestAdapter(Context context, NewestAdapterListener newestAdapterListener) {
        this.context = context;
        this.newestAdapterListener = newestAdapterListener;
    }

    @SuppressWarnings("unchecked")
    public void resetData(List<NewsListEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView() {
        // Inflates a fresh item_news row with no parent; initData fills it in afterwards.
        return View.inflate(context, resource, null);
    }

    @Override
    public void initData(int position, View convertView, ViewGroup parent) {
        NewsListEntity item = data.get(position);

        LinearLayout item_news_llayout_type1 = (LinearLayout) convertView.findViewById(R.id.item_news_llayout_type1);
        LinearLayout item_news_llayout_type2 = (LinearLayout) convertView.findViewById(R.id.item_news_llayout_type2);

        TextView item_news_type1_txt_title = (TextView) convertView.findViewById(R.id.item_news_type1_txt_title);
        ImageView item_news_type1_img1 = (ImageView) convertView.findViewById(R.id.item_news_type1_img1);
        ImageView item_news_type1_img2 = (ImageView) convertView.findViewById(R.id.item_news_type1_img2);
        ImageView item_news_type1_img3 = (ImageView) convertView.findViewById(R.id.item_news_type1_img3);
        TextView item_news_type1_txt_name = (TextView) convertView.findViewById(R.id.item_news_type1_txt_name);
        TextView item_news_type1_txt_comments_num = (TextView) convertView.findViewById(R.id.item_news_type1_txt_comments_num);

        // The entity travels on the view's tag, so the click handler reports the item bound to
        // this view in this pass.
        item_news_type1_txt_name.setTag(item);
        //实现作者点击
        item_news_type1_txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on every click, not at construction, so one absent at
                // click time is simply skipped.
                if (!CheckUtil.isEmpty(newestAdapterListener)) {
                    NewsListEntity newsListEntity = (NewsListEntity) v.getTag();
                    newestAdapterListener.doClickName(newsListEntity);
                }
            }
        });

        TextView item_news_type2_txt_title = (TextView) convertView.findViewById(R.id.item_news_type2_txt_title);
        TextView item_news_type2_txt_info = (TextView) convertView.findViewById(R.id.item_news_type2_txt_info);
        TextView item_news_type2_txt_name = (TextView) convertView.findViewById(R.id.item_news_type2_txt_name);
        TextView item_news_type2_txt_comments_num = (TextView) convertView.findViewById(R.id.item_news_type2_txt_comments_num);
        ImageView item_news_type2_img = (ImageView) convertView.findViewById(R.id.item_news_type2_img);

        // The type2 name view gets the same tag and handler, because either layout may be the
        // visible one.
        item_news_type2_txt_name.setTag(item);
        item_news_type2_txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(newestAdapterListener)) {
                    NewsListEntity newsListEntity = (NewsListEntity) v.getTag();
                    newestAdapterListener.doClickName(newsListEntity);
                }
            }
        });

        // Formatted once by NumberUtil and written to both layouts, so the hidden half holds the
        // same count as the visible one.
        String numberStr = NumberUtil.getNumberStr(item.comments_num);
        item_news_type1_txt_comments_num.setText(numberStr);
        item_news_type2_txt_comments_num.setText(numberStr);

        // Three or more images select type1; fewer images, or imgs judged empty, select type2. For
        // example, 1 image selects type2 and 4 images select type1.
        if(!CheckUtil.isEmpty(item.imgs)){

            if(item.imgs.size() >= 3){

                item_news_llayout_type1.setVisibility(View.VISIBLE);
                item_news_llayout_type2.setVisibility(View.GONE);

                item_news_type1_txt_title.setText(item.title);
                // Only the visible layout's fields receive title and author; the hidden layout
                // keeps whatever text it held before.
                item_news_type1_txt_name.setText(item.auth);
            }else{

                item_news_llayout_type1.setVisibility(View.GONE);
                item_news_llayout_type2.setVisibility(View.VISIBLE);

                item_news_type2_txt_title.setText(item.title);
                item_news_type2_txt_info.setText(item.info);
                item_news_type2_txt_name.setText(item.auth);
            }
        }else{
            // Items without images are shown exactly like the fewer-than-three case.
            item_news_llayout_type1.setVisibility(View.GONE);
            item_news_llayout_type2.setVisibility(View.VISIBLE);

            item_news_type2_txt_title.setText(item.title);
            item_news_type2_txt_info.setText(item.info);
            item_news_type2_txt_name.setText(item.auth);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever resetData replaces the list.
        return position;
    }

    /**
     * Callback for author-name clicks; it receives the entity of the row whose name was tapped.
     */
    public interface NewestAdapterListener {
        public void doClickName(NewsListEntity newsListEntity);
    }
}
