/*
 * Holds the rows shown in search results: an optional single stars row kept apart from a list of
 * title and news rows. The type argument of setItems and addItems picks the section, 1 for stars
 * and 2 for news. size and getItemAt join both sections, with the stars row at position 0.
 */
package com.fenrenix.thestudio.searchresult;

import com.fenrenix.thestudio.base.adapter.ItemProxy;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDataSet implements ItemProxy<BaseEntity> {
    private SearchResultPresenter.SearchResultStarsEntity starsEntity = null;
    private List<BaseEntity> items;
    private int type;

    public SearchResultDataSet(int type) {
        this.type = type;
        items = new ArrayList<>();
    }

    @Override
    public List<BaseEntity> getItems() {
        return null;
    }

    @Override
    public void setItems(List<? extends BaseEntity> items, int type) {
        if (type == 1) {
            // Stars are kept only for mixed searches with a non-empty list; any other call removes
            // the stars row.
            if (ValidationUtils.isNotEmpty(items) && this.type == SearchResultFragment.TYPE_MIXED) {
                starsEntity = new SearchResultPresenter.SearchResultStarsEntity((List<SearchResultStarEntity>) items);
            } else {
                starsEntity = null;
            }
        } else if (type == 2) {
            this.items.clear();
            if (ValidationUtils.isNotEmpty(items)) {
                // In mixed mode a title row goes before the news, but only when news exist, so an
                // empty list leaves the section empty.
                if (this.type == SearchResultFragment.TYPE_MIXED) {
                    this.items.add(new SearchResultPresenter.SearchTitleEntity("动态"));
                }
                this.items.addAll(items);
            }

        }
    }

    @Override
    public void setItem(BaseEntity item, int type) {

    }

    @Override
    public void addItems(List<? extends BaseEntity> items, int type) {
        if (type == 2) {
            this.items.addAll(items);
        }
    }

    @Override
    public int size() {
        return ValidationUtils.isNotNull(starsEntity) ? items.size() + 1 : items.size();
    }

    @Override
    public BaseEntity getItemAt(int position) {
        // Example: with stars present and rows [title, n1, n2], size is 4 and position 2 maps to
        // items.get(1), which is n1.
        if (position == 0 && ValidationUtils.isNotNull(starsEntity)) {
            return starsEntity;
        } else {
            return ValidationUtils.isNotNull(starsEntity) ? items.get(position - 1) : items.get(position);
        }
    }
}
