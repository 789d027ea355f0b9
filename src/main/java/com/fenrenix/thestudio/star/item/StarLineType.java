/*
 * Renders a plain title row of item type 12. The adapter inflates item_star_line and wraps it in a
 * StarLineHolder, and bindViewHolder copies the StarLineEntity's title into its one TextView. No
 * click handlers are set here.
 */
package com.fenrenix.thestudio.star.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.StarLineEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class StarLineType extends BaseItemBinder<StarLineEntity> {
    public StarLineType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public View createView(Context mContext, int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_star_line, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarLineHolder(view);
    }

    @Override
    public void bindViewHolder(Context mContext, EntityAdapter.ViewHolder holder, StarLineEntity data) {
        // For null data the title is left unchanged, so a reused holder keeps its earlier text.
        if (ValidationUtils.isNotNull(data)) {
            StarLineHolder mHolder = (StarLineHolder) holder;
            mHolder.mTitle.setText(data.getTitle());
        }
    }

    public class StarLineHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;

        public StarLineHolder(View view) {
            // This holder passes a null listener to the base holder, unlike the header and route
            // holders, which pass the type's listener.
            super(view, null);
        }
    }
}
