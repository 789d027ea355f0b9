/*
 * Feeds search result rows to a list through a multi-type adapter. Row data lives in a
 * SearchResultDataSet proxy built for the search type. The constructor registers one item renderer
 * per row kind, all sharing one listener. getItemType maps each row to a number: the stars row, a
 * title row, or a news row classified by its style type.
 */
package com.fenrenix.thestudio.searchresult;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.searchresult.item.SearchItemTypeFive;
import com.fenrenix.thestudio.searchresult.item.SearchItemTypeFour;
import com.fenrenix.thestudio.searchresult.item.SearchItemTypeThree;
import com.fenrenix.thestudio.searchresult.item.SearchItemTypeTwo;
import com.fenrenix.thestudio.searchresult.item.SearchStarItemType;
import com.fenrenix.thestudio.searchresult.item.SearchTitleItemType;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;

public class SearchResultAdapter extends MultiTypeAdapter<BaseEntity> {
    public SearchResultAdapter(Context context, Listener listener, int searchType) {
        super(context);
        // The data set, not this adapter, decides row order: an optional stars row first, then an
        // optional title row and the news rows.
        setProxy(new SearchResultDataSet(searchType));
        addTypeAdapter(new DefaultAdapter(listener));
        addTypeAdapter(new SearchItemTypeTwo(listener));
        addTypeAdapter(new SearchItemTypeThree(listener));
        addTypeAdapter(new SearchStarItemType(listener));
        addTypeAdapter(new SearchItemTypeFour(listener));
        addTypeAdapter(new SearchTitleItemType(listener));
        addTypeAdapter(new SearchItemTypeFive(listener));
    }

    @Override
    public int getItemType(int position) {
        BaseEntity item = getItemAt(position);
        if (item instanceof SearchResultPresenter.SearchResultStarsEntity) {
            return SearchResultContract.TYPE_STAR;
        } else if (item instanceof NewsListItemEntity) {
            NewsListItemEntity newsListItemEntity = (NewsListItemEntity) item;
            // Style 1 or 3 gives 2, style 2 gives 3, style 5 or 6 gives 4, and style 11 gives 5.
            // The literals equal TYPE_NEWS_TEXT, TYPE_LIVE and TYPE_VIDEO by value. Any other
            // style, or an entity of another class, falls through to -1.
            if (newsListItemEntity.getStyleType() == 1 || newsListItemEntity.getStyleType() == 3) {
                return SearchResultContract.TYPE_NEWS_IMAGE;
            } else if (newsListItemEntity.getStyleType() == 2) {
                return 3;
            } else if (newsListItemEntity.getStyleType() == 5 || newsListItemEntity.getStyleType() == 6) {
                return 4;
            }else if(newsListItemEntity.getStyleType() == 11){
                return 5;
            }
        } else if (item instanceof SearchResultPresenter.SearchTitleEntity) {
            return SearchResultContract.TYPE_TITLE;
        }
        return -1;
    }
}
