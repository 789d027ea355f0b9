/*
 * Base of the recommendation tabs in UserRecommendActivity. It copies one list from the host
 * activity's order into its own items and shows each item as a row built from the subclass's name,
 * desc, img and status. The row's button follows or unfollows through the subclass's follow.
 * Subclasses pick the list through data and the tap action through open. The host must be a
 * UserRecommendActivity, because the order is read by casting it in onCreateView.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.OrderEntity;
import com.fenrenix.thestudio.ui.adapter.TabPagerAdapter;
import com.fenrenix.thestudio.util.FollowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of UserRecommendActivity: the recommended items of one kind, read from the activity's
 * order, each with a button that follows or unfollows it.
 */
abstract class RecommendFragment<T> extends Fragment implements TabPagerAdapter.Tab {

    /**
     * Holds the same item objects as the order's list, so status changes on them show up on the
     * next redraw, but added or removed items show only after updateData.
     */
    private final List<T> items = new ArrayList<T>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every field and the click listener are set again below so that
            // a reused row shows this item.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.commom_orderadp_listitem, null);
            }
            final T item = items.get(position);
            ImageLoading.getInstance().downLoadImage((ImageView) view.findViewById(R.id.common_orderadp_listitem_image_iv),
                    img(item), R.drawable.common_common, 116);
            ((TextView) view.findViewById(R.id.common_orderadp_listitem_title_tv)).setText(name(item));
            ((TextView) view.findViewById(R.id.common_orderadp_listitem_detail_tv)).setText(desc(item));
            TextView state = (TextView) view.findViewById(R.id.common_orderadp_listitem_orderstate_tv);
            // Status 1 shows the cancel label and the selected style; any other value shows the
            // follow label.
            state.setText(status(item) == 1 ? R.string.act_friendmanage_cancel_str : R.string.act_news_details_txt_attention);
            state.setSelected(status(item) == 1);
            view.findViewById(R.id.common_orderadp_listitem_orderstate_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read at click time: when it is 1 the call unfollows, otherwise it
                    // follows.
                    follow(item, status(item) != 1, new FollowManager.FollowCallback() {
                        @Override
                        public void onSuccess() {
                            // Redraws only on success, so the label shows the item's status as it
                            // stands after the call; a failure leaves the row unchanged.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });
            return view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the click position indexes items directly.
                open(items.get(position));
            }
        });
        // The cast fails for any other host. A missing order or a null list leaves the tab empty.
        OrderEntity order = ((UserRecommendActivity) getActivity()).order;
        if (order != null && data(order) != null) {
            updateData(data(order));
        }
        return list;
    }

    /**
     * The data must be non-null, since addAll rejects null; both callers here check it first.
     */
    public void updateData(List<T> data) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** Redraws the rows, e.g. after a screen opened from here changed a follow. */
    void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * May return null; callers check before using it.
     */
    abstract List<T> data(OrderEntity order);

    abstract String name(T item);

    abstract String desc(T item);

    abstract String img(T item);

    abstract int status(T item);

    abstract void follow(T item, boolean follow, FollowManager.FollowCallback callback);

    abstract void open(T item);
}
