/*
 * Declares the contract between the route list screen and its presenter: the view receives pages
 * of RouteEntity lists, and the presenter loads either the first page or the next one for a route
 * id and month.
 */
package com.fenrenix.thestudio.routeitem;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;

import java.util.List;

public interface RouteItemContract extends Marker {

    interface RouteItemView extends PagedView<List<RouteEntity>, RouteItemPresenter> {
        
    }

    abstract class RouteItemPresenter extends PagingHelper {
        public abstract void refresh(long id, String routeMonth);

        public abstract void loadMore(long id, String routeMonth);
    }
}
