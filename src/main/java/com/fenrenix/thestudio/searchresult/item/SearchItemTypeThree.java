/*
 * Reuses the AtlasAdapter item binding as it is and only changes the view type that getType
 * reports, to 3.
 */
package com.fenrenix.thestudio.searchresult.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;

public class SearchItemTypeThree extends AtlasAdapter
{

    public SearchItemTypeThree(final Listener listener)
    {
        super(listener);
    }

    @Override
    public int getType()
    {
        // This number is the only thing that tells this binder apart from AtlasAdapter.
        return 3;
    }
}
