/*
 * A dialog view holder for a loading item: it supplies R.layout.item_loading to DialogViewHolder
 * and leaves binding to the superclass.
 */
package com.fenrenix.thestudio.utils;

import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;

public class LoadingItem extends DialogViewHolder {

    public LoadingItem() {
        super(R.layout.item_loading);
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);
    }
}
