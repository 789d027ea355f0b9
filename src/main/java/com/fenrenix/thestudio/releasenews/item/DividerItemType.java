/*
 * Supplies the divider row of the article paragraph list: a plain empty View at full width and
 * half the screen height, which binds no paragraph data. The type code is 3. A tap on the row
 * reports onActionLegacy with group 3, code 10L and the row position, but only when a listener is
 * present.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * 发布文章paragraphs,分割线类型
 */
public class DividerItemType extends BaseItemBinder<NewsParagraphEntity> {

    public DividerItemType(Listener listener){
        super(listener);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater layoutInflater) {
        View v= new View(context);

        // Half the screen height, so a 1920 px tall screen gives a 960 px divider; the AbsListView
        // params type matches the list parent this row is placed in.
        int height = DisplayUtil.getScreenHeight(context)/2;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        v.setLayoutParams(params);

        return v;
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new DividerViewHolder(itemView,listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, NewsParagraphEntity model) {

    }


    /**
     * 分割线ViewHolder
     */
    public static class DividerViewHolder extends EntityAdapter.ViewHolder {

        public DividerViewHolder(View view, Listener listener) {
            super(view, listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the tap is ignored.
                    if (ValidationUtils.isNotNull(listener)) {
                        listener.onActionLegacy(3, getPosition(), 10L, 0,"");
                    }
                }
            });

        }


    }


}
