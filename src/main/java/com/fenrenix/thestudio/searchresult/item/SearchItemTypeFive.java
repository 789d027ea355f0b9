/*
 * Reuses the NoImageNewsAdapter item binding as it is and only changes the view type that getType
 * reports, to 5.
 */
package com.fenrenix.thestudio.searchresult.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.NoImageNewsAdapter;

public class SearchItemTypeFive extends NoImageNewsAdapter
{
    public SearchItemTypeFive(final Listener listener)
    {
        super(listener);
    }

    @Override
    public int getType()
    {
        // This number is the only thing that tells this binder apart from its parent.
        return 5;
    }
}
