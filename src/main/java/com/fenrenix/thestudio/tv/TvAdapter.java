/*
 * Feeds the TV list and turns each entity into one of several row layouts. The constructor
 * registers one row adapter per layout, all sharing the fragment's click Listener, with the
 * carousel also getting the exposure listener. getItemType then picks a layout number for each
 * position from the entity's class and styleType.
 */
package com.fenrenix.thestudio.tv;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;
import com.fenrenix.thestudio.tv.item.CategoryListItem;
import com.fenrenix.thestudio.tv.item.TvFocusImageItem;
import com.fenrenix.thestudio.tv.item.TvFocusImageView;
import com.fenrenix.thestudio.tv.item.TvType0Item;
import com.fenrenix.thestudio.tv.item.TvType10Item;
import com.fenrenix.thestudio.tv.item.TvType1Item;
import com.fenrenix.thestudio.tv.item.TvType2Item;
import com.fenrenix.thestudio.tv.item.TvType3Item;
import com.fenrenix.thestudio.tv.item.TvType4Item;
import com.fenrenix.thestudio.tv.item.TvType5Item;
import com.fenrenix.thestudio.tv.item.TvType6Item;
import com.fenrenix.thestudio.tv.item.TvType8Item;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;

public class TvAdapter extends MultiTypeEntityAdapter<BaseEntity> {

    public TvAdapter(Context context, Listener listener, TvFocusImageView.ExposureListener exposureListener) {
        super(context);
        addTypeAdapter(new DefaultAdapter(listener));
        // Only the carousel row receives the exposure listener, which TVFragment uses to log
        // focus-image exposures.
        addTypeAdapter(new TvFocusImageItem(listener,exposureListener));
        addTypeAdapter(new TvType8Item(listener));
        addTypeAdapter(new TvType0Item(listener));
        addTypeAdapter(new TvType3Item(listener));
        addTypeAdapter(new TvType6Item(listener));
        addTypeAdapter(new TvType4Item(listener));
        addTypeAdapter(new TvType2Item(listener));
        addTypeAdapter(new TvType1Item(listener));
        addTypeAdapter(new TvType5Item(listener));
        addTypeAdapter(new CategoryListItem(listener));
        addTypeAdapter(new TvType10Item(listener));
    }

    @Override
    public int getItemType(int position) {
        BaseEntity entity = getItemAt(position);
        if (entity instanceof NewsListItemEntity) {
            switch (((NewsListItemEntity) entity).getStyleType()) {
                case 1:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 1;
                case 5:
                case 6:
                    return 6;

                case 4:
                    return 3;
                case 7:
                    return 4;
                case 8:
                    return 7;
                case 9:
                    return 5;
                case 11:
                    return 8;
                case 12:
                    return 10;
                // Unknown styleType values fall through to -1, as do entities of any other class.
                default:
                    break;
            }
        } else if (entity instanceof TvHomeEntity.TvCategoryEntity) {
            return 9;
        }
        return -1;
    }
}
