/*
 * Lists the star info dialog's label/value rows. Each row view is inflated from item_dialog_star
 * and wrapped in a StarItemHolder that binds two text views. On binding, the adapter looks up the
 * entity at the holder's position and writes its type label and info text.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.StarInfoItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class StarItemAdapter extends SingleTypeAdapter<StarInfoItemEntity> {
    public StarItemAdapter(List<StarInfoItemEntity> items, Context context) {
        super(items, context);
    }

    @Override
    public View createItemView(final ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_dialog_star, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarItemHolder(view);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        StarItemHolder itemHolder = (StarItemHolder) holder;
        // The entity is found by the holder's current position. A null entity leaves the row's
        // text as it was.
        StarInfoItemEntity item = getItemAt(itemHolder.getPosition());
        if (ValidationUtils.isNotNull(item)) {
            itemHolder.mType.setText(item.getType());
            itemHolder.mContent.setText(item.getInfo());
        }
    }

    public class StarItemHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.type)
        TextView mType;
        @BindView(R.id.content)
        TextView mContent;

        public StarItemHolder(View view) {
            super(view, null);
        }
    }
}
