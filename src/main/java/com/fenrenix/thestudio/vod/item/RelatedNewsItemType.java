/*
 * Displays one related news title under a video. bindViewHolder writes the title from a
 * RelatedNewsEntity and stores its id in the holder. A click on the row passes action 3, the row
 * position and that id to the Listener.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedNewsEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * the studio
 * <p> 视频详情--相关新闻
 */
public class RelatedNewsItemType extends BaseItemBinder<BaseEntity> {


    public RelatedNewsItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public View createView(Context context, int pos, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.list_adapter_item_vod_related_news, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        // A holder or entity of another type is skipped, so such a row keeps its previous title
        // and id.
        if (holder instanceof ViewHolder && entity instanceof RelatedNewsEntity) {
            ((ViewHolder) holder).mTitle.setText(((RelatedNewsEntity) entity).getTitle());
            ((ViewHolder) holder).id = ((RelatedNewsEntity) entity).getId();
        }
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;

        /**
         * Set only in bindViewHolder. A click before the first matching bind sends 0.
         */
        long id;

        public ViewHolder(View view, final Listener listener) {
            super(view, listener);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // The type and string arguments are fixed at 0 and empty string; this row
                        // sends only its position and news id. A null listener suppresses the
                        // call.
                        listener.onActionLegacy(3, getPosition(), id, 0, "");
                    }
                }
            });
        }
    }

}
