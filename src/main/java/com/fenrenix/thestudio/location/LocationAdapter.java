/*
 * Shows a list of LocationEntity items with one address line per row, each row inflated from
 * list_adapter_item__location. Each row holder passes a tap anywhere on the row to the adapter's
 * listener as action 0 with the row position. The hosting screen uses that to take the chosen
 * location.
 */
package com.fenrenix.thestudio.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class LocationAdapter extends SingleTypeAdapter<LocationEntity> {

    public LocationAdapter(List<LocationEntity> items, Context context) {
        super(items, context);
    }

    public LocationAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // Inflated without a parent, so the root layout parameters of the row are not applied
        // against the list.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.list_adapter_item__location, null);
        return layout;
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new LocationViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        LocationViewHolder vh = (LocationViewHolder) holder;
        // The entity is looked up by the holder's current position, and only its address is shown.
        LocationEntity entity = getItemAt(vh.getPosition());
        vh.mAddress.setText(entity.getAddress());
    }


    static class LocationViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.address)
        TextView mAddress;

        public LocationViewHolder(View itemView, Listener clickListener) {
            super(itemView, clickListener);

            // The click covers the whole row and does nothing when no listener was set; action 0
            // is the only action this holder sends.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        listener.onAction(0, getPosition(), LocationViewHolder.this);
                    }
                }
            });
        }
    }
}
