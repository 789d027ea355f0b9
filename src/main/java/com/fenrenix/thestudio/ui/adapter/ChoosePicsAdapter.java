/*
 * Shows a grid of pictures with a selection mark and limits how many may be selected. resData
 * loads the items and counts the ones already selected into num. Each row click first reports the
 * index to the ChoosePicsListener. It then toggles the item's selection in place, keeping num in
 * step and refusing new selections once num reaches max. setMaxNum changes the limit without
 * recounting.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicsAdapter extends BaseAdapter {
    private List<ChoosePicEntity> list = new ArrayList<ChoosePicEntity>();
    private int max = 9;//最大图片选择数目
    private int num;//已选择的图片数目
    private Context context;
    private ChoosePicsListener listener;

    public ChoosePicsAdapter(Context context ,ChoosePicsListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public void resData(List<ChoosePicEntity> temp) {
        list.clear();
        list.addAll(temp);
        num = 0;
        for (ChoosePicEntity entity : list) {
            if (entity.getIsSelect()) {
                num++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Neither num nor any selection is changed, so lowering max below num only blocks further
     * selections.
     */
    public void setMaxNum(int max) {
        this.max = max;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChoosePicEntity entity = list.get(position);

        ViewHoldler viewHoldler;
        // The holder stored in the view tag saves repeated findViewById calls when rows are
        // recycled.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pic, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);

            viewHoldler = new ViewHoldler();
            viewHoldler.iv_itempic = (ImageView) convertView.findViewById(R.id.iv_itempic);
            viewHoldler.iv_itempic_select = (ImageView) convertView.findViewById(R.id.iv_itempic_select);

            convertView.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHoldler) convertView.getTag();
        }

        // 注意:缩略图未加载完之前显示缺省图片.
        viewHoldler.iv_itempic.setImageResource(R.color.white);
        if(!CheckUtil.isEmpty(entity)){
            // Each bind starts a load of entity.getData() through the ImageLoader instance
            // obtained with 6 and Type.LIFO.
            ImageLoader.getInstance(6, ImageLoader.Type.LIFO).loadImage(entity.getData(), viewHoldler.iv_itempic);
        }

        viewHoldler.iv_itempic_select.setVisibility(View.VISIBLE);
        viewHoldler.iv_itempic_select.setSelected(entity.getIsSelect());
        final ViewHoldler holdler = viewHoldler;
        // A new listener is set on every bind so that it captures this row's position and entity
        // rather than those of a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears every click before the toggle runs, including clicks that the
                // limit then blocks.
                listener.doChoose(position);

                //当图片选中时
                if (entity.getIsSelect()) {
                    // num is recounted from the selected entities in resData and then updated
                    // by each toggle made through this click handler.
                    num--;//已选择图片数量--
                    entity.setIsSelect(entity.getIsSelect() ? false : true);
                } else {
                    // For example, with max 9 and num 9, clicking an unselected picture leaves
                    // both the picture and num unchanged.
                    if(num >= max){//已达到最大允许数量时不许再选
                    }else{
                        num++;//已选择图片数量++
                        entity.setIsSelect(entity.getIsSelect() ? false : true);
                    }
                }

                // Only this row's mark is updated; notifyDataSetChanged is not called.
                holdler.iv_itempic_select.setSelected(entity.getIsSelect());
            }
        });

        return convertView;
    }

    class ViewHoldler {
        ImageView iv_itempic;
        ImageView iv_itempic_select;
    }

    //图片选择回调接口
    public interface ChoosePicsListener {

        /**
         * 图片选择回调
         *
         * @param index 图片选择后所在List的下标
         */
        public void doChoose(int index);
    }
}
