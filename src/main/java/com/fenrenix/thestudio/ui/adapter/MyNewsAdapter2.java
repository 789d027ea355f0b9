/*
 * Binds the user's own news items into rows. Each row shows either a three-image layout or a
 * text-and-image layout, with its audit state, and reveals a delete label when the row is swiped
 * left. resetData replaces the list and sizes the txts array to match it. initData then stores
 * each bound row's delete label in txts at that row's index and attaches a touch listener. Every
 * row's listener shares the press x-coordinate in field x. A swipe opens only the touched row's
 * label, and a new press closes the first open label it finds.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.library.ui.adapter.LibraryBaseAdapter;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的创作适配器
 * 该适配器实现了抽屉布局逻辑,滑动时显示删除文字
 */
public class MyNewsAdapter2 extends LibraryBaseAdapter {

    /**
     * Used only to inflate the row layout in getView.
     */
    private Context context;
    private int resource = R.layout.item_my_news;
    /**
     * Owned by the adapter: resetData copies elements into it instead of keeping the caller's
     * list, so later changes to that list reach the rows only through another resetData call.
     */
    private List<NewsListEntity> data = new ArrayList<NewsListEntity>();

    // 控制屏幕触碰事件:记录down事件的x坐标和move事件的x坐标做比较从而进行滑动操作
		private float x, ux;
    /**
     * Delete labels indexed by row position, one slot per item. The array is allocated only in
     * resetData, so rows can be bound only after resetData has run, and a slot stays null until
     * its row is bound.
     */
    private TextView[] txts;

    public MyNewsAdapter2(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void resetData(List<NewsListEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        // Recreated on every reset so its length equals the new item count; labels captured for
        // the previous list are dropped with the old array.
        txts = new TextView[this.data.size()];
        notifyDataSetChanged();
    }

    @Override
    public View getView() {
        // Inflates a fresh row from item_my_news with no parent; initData fills it in afterwards.
        return View.inflate(context, resource, null);
    }

    @Override
    public void initData(int position, View convertView, ViewGroup parent) {
        NewsListEntity item = data.get(position);

        RelativeLayout item_my_news_rlayout_item = (RelativeLayout) convertView.findViewById(R.id.item_my_news_rlayout_item);

        // type1
        LinearLayout item_news_llayout_type1 = (LinearLayout) convertView.findViewById(R.id.item_news_llayout_type1);
        LinearLayout item_news_llayout_type2 = (LinearLayout) convertView.findViewById(R.id.item_news_llayout_type2);

        TextView item_my_news_type1_txt_title = (TextView) convertView.findViewById(R.id.item_my_news_type1_txt_title);
        ImageView item_my_news_type1_img1 = (ImageView) convertView.findViewById(R.id.item_my_news_type1_img1);
        ImageView item_my_news_type1_img2 = (ImageView) convertView.findViewById(R.id.item_my_news_type1_img2);
        ImageView item_my_news_type1_img3 = (ImageView) convertView.findViewById(R.id.item_my_news_type1_img3);
        TextView item_my_news_type1_txt_audit_state = (TextView) convertView.findViewById(R.id.item_my_news_type1_txt_audit_state);
        TextView item_my_news_type1_txt_comments_num = (TextView) convertView.findViewById(R.id.item_my_news_type1_txt_comments_num);
        LinearLayout item_my_news_type1_llayout_audit_state = (LinearLayout) convertView.findViewById(R.id.item_my_news_type1_llayout_audit_state);

        // type2
        TextView item_my_news_type2_txt_title = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_title);
        TextView item_my_news_type2_txt_info = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_info);
        TextView item_my_news_type2_txt_audit_state = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_audit_state);
        TextView item_my_news_type2_txt_comments_num = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_comments_num);
        ImageView item_my_news_type2_img = (ImageView) convertView.findViewById(R.id.item_my_news_type2_img);
        LinearLayout item_my_news_type2_llayout_audit_state = (LinearLayout) convertView.findViewById(R.id.item_my_news_type2_llayout_audit_state);

        //是否为推荐消息
        View item_news_v_recommend = convertView.findViewById(R.id.item_news_v_recommend);
        // Only an isRecommend value of 1 shows the recommend marker; any other value uses GONE, so
        // the marker takes no space.
        item_news_v_recommend.setVisibility(item.isRecommend == 1 ? View.VISIBLE : View.GONE);

        // Rows with three or more images use the type1 layout; fewer images, or imgs judged empty
        // by CheckUtil, fall back to type2. For example, 2 images go to type2 and 5 images go to
        // type1.
        if(!CheckUtil.isEmpty(item.imgs)){

            // 用TextView数组保存各条目的delete字样,用来处理多个条目同时显示delete字样的问题
            if(item.imgs.size() >= 3){
                // The stored delete label comes from the layout that is made visible below, so a
                // swipe reveals the label in the shown half of the row.
                TextView textView = (TextView) convertView.findViewById(R.id.item_my_news_type1_txt_delete);
                txts[position] = textView;
                item_news_llayout_type1.setVisibility(View.VISIBLE);
                item_news_llayout_type2.setVisibility(View.GONE);

                item_my_news_type1_txt_title.setText(item.title);
                // 1：待审核   2：通过  0：不通过
                switch (item.audit_state){
                    // An audit_state outside 0–2 matches no case and leaves the text and
                    // background as they were on this view.
                    case 0:
                        item_my_news_type1_txt_audit_state.setText(R.string.item_my_news_txt_no_through);
                        item_my_news_type1_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_no_through);
                        break;
                    case 1:
                        item_my_news_type1_txt_audit_state.setText(R.string.item_my_news_txt_wait);
                        item_my_news_type1_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_wait);
                        break;
                    case 2:
                        item_my_news_type1_txt_audit_state.setText(R.string.item_my_news_txt_through);
                        item_my_news_type1_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_through);
                        break;
                }

                // Concatenating with "" hands setText a string, so a numeric count is shown as its
                // digits rather than looked up as a resource id.
                item_my_news_type1_txt_comments_num.setText(item.comments_num+"");
            }else{
                TextView textView = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_delete);
                txts[position] = textView;
                item_news_llayout_type1.setVisibility(View.GONE);
                item_news_llayout_type2.setVisibility(View.VISIBLE);

                item_my_news_type2_txt_title.setText(item.title);
                item_my_news_type2_txt_info.setText(item.info);
                // 1：待审核   2：通过  0：不通过
                switch (item.audit_state){
                    case 0:
                        item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_no_through);
                        item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_no_through);
                        break;
                    case 1:
                        item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_wait);
                        item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_wait);
                        break;
                    case 2:
                        item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_through);
                        item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_through);
                        break;
                }

                item_my_news_type2_txt_comments_num.setText(item.comments_num+"");
            }

        }else{

            // Items without images are shown exactly like the fewer-than-three case, using the
            // type2 label and fields.
            TextView textView = (TextView) convertView.findViewById(R.id.item_my_news_type2_txt_delete);
            txts[position] = textView;

            item_news_llayout_type1.setVisibility(View.GONE);
            item_news_llayout_type2.setVisibility(View.VISIBLE);

            item_my_news_type2_txt_title.setText(item.title);
            item_my_news_type2_txt_info.setText(item.info);
            // 1：待审核   2：通过  0：不通过
            switch (item.audit_state){
                case 0:
                    item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_no_through);
                    item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_no_through);
                    break;
                case 1:
                    item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_wait);
                    item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_wait);
                    break;
                case 2:
                    item_my_news_type2_txt_audit_state.setText(R.string.item_my_news_txt_through);
                    item_my_news_type2_llayout_audit_state.setBackgroundResource(R.drawable.item_my_news_through);
                    break;
            }

            item_my_news_type2_txt_comments_num.setText(item.comments_num+"");
        }

        // Every bind starts with the delete label hidden, so a rebound row never appears already
        // open.
        txts[position].setVisibility(View.GONE);
        // The touch listener reads the row index back from this tag, so it acts on the position of
        // this view's latest binding.
        item_my_news_rlayout_item.setTag(position);
	          item_my_news_rlayout_item.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {

			              // Stays false unless a press closed an open label; only that case
			              // consumes the touch.
			              boolean isOnTouch = false;

			              final int position = Integer.parseInt(v.getTag().toString());
			              switch (event.getAction()){
				                case MotionEvent.ACTION_DOWN:
					                  // x is shared by every row's listener, so a move is measured
					                  // against the most recent press on any row.
					                  x = event.getX();

                            // 按下时隐藏已显示的delete字样,并消费该事件
                            for(int i=0;i<txts.length;i++){
                                // The loop stops after the first visible label it hides and marks
                                // the press consumed, so a touch that only shuts an open label is
                                // not passed on as an ordinary touch on the row.
                                if(txts[i] != null && txts[i].getVisibility() == View.VISIBLE){
                                    txts[i].setVisibility(View.GONE);
                                    isOnTouch = true;
                                    break;
                                }
                            }

					                  break;
				                case MotionEvent.ACTION_MOVE:
					                  // Takes the x of the last pointer in the event. The gesture
					                  // counts as a left swipe when it lies more than 50 pixels
					                  // left of the press. For example, a press at 300 and a move
					                  // to 240 gives 60 > 50, so the label opens; a move to 260
					                  // gives 40 and changes nothing.
					                  ux = event.getX(event.getPointerCount() - 1);
					                  if (x - ux > 50) {
                            for(int i=0;i<txts.length;i++){
                                // Only the touched row's slot is shown; a null slot, for a row not
                                // bound since the last reset, is skipped.
                                if(i == position && txts[i] != null){
                                    txts[i].setVisibility(View.VISIBLE);
                                }
                            }
					                  }
					                  break;
			              }
			              // Move events always return false, so this listener never consumes them.
			              return isOnTouch;
		            }
	          });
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
        // Ids are plain positions, so the same id can name a different item after a reset.
        return position;
    }

}
