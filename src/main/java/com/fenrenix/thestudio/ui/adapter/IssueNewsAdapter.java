/*
 * Backs an editable list of images, each with a caption box. resData loads the entries and sizes a
 * matching array of caption editors. getView rebuilds every row from scratch and records its
 * editor in that array. Editors stay unfocusable until a touch enables one and records its index
 * in editPosition; changeKeyWord later toggles focus for that same editor. A text watcher caps
 * each caption at 24 characters and writes it back to the entity's msg.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;

import java.util.ArrayList;
import java.util.List;

public class IssueNewsAdapter extends BaseAdapter {

    private List<NewsReleaseEntity> newsReleaseEntities = new ArrayList<NewsReleaseEntity>();
    /**
     * Created in resData with one slot per entry and filled in getView, so resData must run before
     * any row is drawn.
     */
    private EditText[] editTexts;
    private Context context;
    /**
     * Starts at 0 and is set on each touch-down, so changeKeyWord acts on the last caption
     * touched.
     */
    private int editPosition;
    boolean isShow;

    public IssueNewsAdapter(Context context) {
        this.context = context;
    }

    public void resData(List<NewsReleaseEntity> temp) {
        newsReleaseEntities.clear();
        newsReleaseEntities.addAll(temp);
        // 绑定输入框数组
        editTexts = new EditText[temp.size()];
        notifyDataSetChanged();
    }

    public void changeKeyWord(boolean isShow) {
        this.isShow = isShow;
        // Requires the array to exist, the index to be in range, and an editor to be stored in
        // that slot.
        if (editTexts != null && editTexts.length > editPosition && !CheckUtil.isEmpty(editTexts[editPosition])) {
            editTexts[editPosition].setFocusable(isShow);
            editTexts[editPosition].setFocusableInTouchMode(isShow);
            editTexts[editPosition].requestFocus();
        }
    }

    @Override
    public int getCount() {
        return newsReleaseEntities.size();
    }

    @Override
    public NewsReleaseEntity getItem(int position) {
        return newsReleaseEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Lg.d("========adapter========", "getView: " + position);

        // A new row is inflated on every call instead of reusing convertView. Reusing it would
        // pile another TextWatcher onto the same EditText on each bind.
        convertView = View.inflate(context, R.layout.item_news_release, null);
        RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);

        LinearLayout item_news_release_layout = (LinearLayout) convertView.findViewById(R.id.item_news_release_layout);
        ImageView drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);
        ImageView click_remove = (ImageView) convertView.findViewById(R.id.click_remove);
        EditText item_news_release_edit = (EditText) convertView.findViewById(R.id.item_news_release_edit);

        editTexts[position] = item_news_release_edit;
        NewsReleaseEntity newsReleaseEntity = newsReleaseEntities.get(position);

        // The first three rows, indexes 0 to 2, get the selected background state.
        if (position == 0 || position == 1 || position == 2) {
            item_news_release_layout.setSelected(true);
        } else {
            item_news_release_layout.setSelected(false);
        }
        // 根据url 是否为 null 判断显示本地图片还是 网络图片
        if (CheckUtil.isEmpty(newsReleaseEntity.url)) {
            Bitmap bitmap = ImageUtil.convertBitmap(newsReleaseEntity.img, 640f);
            if (!CheckUtil.isEmpty(bitmap)) {
                drag_handle.setImageBitmap(bitmap);
            }
        } else {
            String url = newsReleaseEntity.url;
            ImageLoading.getInstance().downLoadImage(drag_handle, url + "?imageView2/0/w/640/h/640", R.drawable.common_news_img, 640);
        }
        if (CheckUtil.isEmpty(newsReleaseEntity.msg)) {
            item_news_release_edit.setHint("输入图片说明");
        } else {
            // The text is set before the watcher is attached below, so the initial fill does not
            // run the truncation or write-back.
            item_news_release_edit.setText(newsReleaseEntity.msg);
        }
        // Each editor starts unfocusable. Only the touch handler or changeKeyWord makes it
        // focusable.
        item_news_release_edit.setFocusable(false);
        item_news_release_edit.setFocusableInTouchMode(false);
        item_news_release_edit.requestFocus();
        // Both the watcher and the touch handler read the row's position from this tag.
        item_news_release_edit.setTag(position);

        item_news_release_edit.addTextChangedListener(new MyTextWatcher(item_news_release_edit));
        item_news_release_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        editPosition = (Integer) v.getTag();
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        v.requestFocus();
                        break;
                    default:
                        break;
                }
                // Returning false lets the EditText still process the touch itself.
                return false;
            }
        });
        return convertView;
    }

    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText holder) {
            this.editText = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (Integer) editText.getTag();
            if (s != null && !"".equals(s.toString())) {
                int num = s.length();
                // Example: pasting 30 characters gives num 30, so delete(24, 30) leaves 24 and
                // shows the toast. The deletion re-enters this method with length 24, which passes
                // unchanged.
                if (num > 24) {
                    s = s.delete(24, num);
                    ToastUtil.toast("每张图片说明文字限制24字内");
                }
                // Moves the cursor to the end of the possibly shortened text.
                editText.setSelection(s.length());
            }
            // Runs on every change, including clearing the box, which stores "".
            newsReleaseEntities.get(position).msg = s.toString();
        }
    }
}
