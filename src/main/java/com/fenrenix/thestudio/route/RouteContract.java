/*
 * Pairs the route screen's view, a list view of RouteAllEntity attached to a Presenter, with a
 * presenter whose one added operation loads data for a star id.
 */
package com.fenrenix.thestudio.route;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;

 public interface RouteContract extends Marker{



     interface RouteView extends ItemListView<RouteAllEntity, RouteContract.Presenter> {

     }


     abstract class Presenter extends BasePresenter {
         public abstract void loadData(long starId);
     }


 }
