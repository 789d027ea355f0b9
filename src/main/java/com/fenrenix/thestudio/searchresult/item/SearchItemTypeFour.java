/*
 * Reuses the VideoProvider item binding as it is and only changes the view type that getType
 * reports, to 4.
 */
package com.fenrenix.thestudio.searchresult.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VideoProvider;

public class SearchItemTypeFour extends VideoProvider
{

    public SearchItemTypeFour(final Listener listener)
    {
        super(listener);
    }

    @Override
    public int getType()
    {
        // This number is the only thing that tells this binder apart from VideoProvider.
        return 4;
    }
}
