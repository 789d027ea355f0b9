/*
 * Reuses the StandardGraphicProvider item binding as it is and reports
 * SearchResultContract.TYPE_NEWS_IMAGE as its view type.
 */
package com.fenrenix.thestudio.searchresult.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.searchresult.SearchResultContract;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;

public class SearchItemTypeTwo extends StandardGraphicProvider
{

    public SearchItemTypeTwo(final Listener listener)
    {
        super(listener);
    }

    @Override
    public int getType()
    {
        // The type comes from the shared contract constant, unlike the sibling binders, which use
        // plain numbers.
        return SearchResultContract.TYPE_NEWS_IMAGE;
    }
}
