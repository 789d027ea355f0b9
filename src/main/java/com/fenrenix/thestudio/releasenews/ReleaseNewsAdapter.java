/*
 * Feeds a list of news paragraphs to a multi-type list. Each row's item type comes from the
 * paragraph's own type value. Image, text, title and divider item types are registered once, at
 * construction, and the first three share the same listener, adapter and mode flags. The adapter
 * also holds a selected position that callers set and read; it drives nothing here.
 */
package com.fenrenix.thestudio.releasenews;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.releasenews.item.DividerItemType;
import com.fenrenix.thestudio.releasenews.item.ImageItemType;
import com.fenrenix.thestudio.releasenews.item.TextItemType;
import com.fenrenix.thestudio.releasenews.item.TitleItemType;

import java.util.List;

public class ReleaseNewsAdapter extends MultiTypeEntityAdapter<NewsParagraphEntity> {

    /**
     * -1 stands for no selection, and nothing here checks the value against the item count.
     */
    private int selectedPosition = -1;

    public ReleaseNewsAdapter(Context context, Listener listener, boolean isPreviewModel,boolean canEdit) {
        super(context);
        initItemTypes(context, listener,isPreviewModel,canEdit);
    }

    private void initItemTypes(Context context, Listener listener, boolean isPreviewModel,boolean canEdit) {
        addTypeAdapter(new ImageItemType(listener, this, context, isPreviewModel,canEdit));
        addTypeAdapter(new TextItemType(listener, this,isPreviewModel,canEdit));
        addTypeAdapter(new TitleItemType(listener, this, isPreviewModel,canEdit));
        addTypeAdapter(new DividerItemType(listener));
    }

    @Override
    public int getItemType(int position) {
        // The paragraph's type value chooses which registered item type renders the row.
        return getItemAt(position).getType();
    }

    @Override
    public void replaceItems(List<? extends NewsParagraphEntity> list) { // 覆盖item list的副本
        // Clearing first makes the items exactly the given entries. A null list leaves the adapter
        // empty, and the notify call redraws every row in both cases.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selected){
        this.selectedPosition = selected;
    }


    public int getSelectedPosition(){
        return selectedPosition;
    }
}
