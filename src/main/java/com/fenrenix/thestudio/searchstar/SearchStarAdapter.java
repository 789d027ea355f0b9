/*
 * Fills the star search list with one row per StarEntity, showing the picture, name, optional
 * description and a follow-state button. Taps on the row and on the button are sent to the
 * adapter's Listener through onAction, tagged with ACTION_ITEM_CLICK or ACTION_ATTITUDE_CLICK
 * together with the holder. The listener then reads the entity from the holder. The listener is
 * captured when each holder is built, so it has to be set before the list creates its rows.
 */
package com.fenrenix.thestudio.searchstar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class SearchStarAdapter extends SingleTypeAdapter<StarEntity>
{
    /**
     * These action codes are what the fragment's listener switches on to tell a row tap from a
     * button tap.
     */
    public static final int ACTION_ITEM_CLICK = 1;
    public static final int ACTION_ATTITUDE_CLICK = 2;
    /**
     * Kept for the string lookup that labels the follow button.
     */
    private Context mContext;

    public SearchStarAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.list_adapter_item_search_star, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view)
    {
        // The holder's click handlers call this listener with no null check, so a click with no
        // listener set would throw.
        return new SearchStarViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder)
    {
        SearchStarViewHolder mHolder = (SearchStarViewHolder) holder;
        // The entity is looked up by the holder's position, and a null result leaves the row as it
        // was.
        StarEntity star = getItemAt(mHolder.getPosition());
        if (ValidationUtils.isNotNull(star))
        {
            mHolder.mIcon.setImageURI(star.getPic(), ImageSizes.SIZE_100X100);
            mHolder.mName.setText(star.getName());
            mHolder.mIntro.setText(star.getDescrib());
            // Rows whose description is empty hide the intro view entirely instead of leaving a
            // blank line.
            mHolder.mIntro.setVisibility(ValidationUtils.isNotEmpty(star.getDescrib()) ? View.VISIBLE : View.GONE);
            // A state of 1 selects the button and shows R.string.attentioned. Any other state
            // shows R.string.attention.
            mHolder.mAttitude.setSelected(star.getState() == 1);
            mHolder.mAttitude.setText(mContext.getResources().getString(star.getState() == 1 ? R.string.attentioned : R.string.attention));
        }
    }

    static class SearchStarViewHolder extends EntityAdapter.ViewHolder {

        @BindView(R.id.icon)
        NetImageView mIcon;
        @BindView(R.id.attitude)
        TextView mAttitude;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.intro)
        TextView mIntro;

        public SearchStarViewHolder(View view, final Listener listener)
        {
            super(view, listener);
            mAttitude.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Passing the holder itself lets the listener read the bound entity and
                    // position without looking them up again.
                    listener.onAction(ACTION_ATTITUDE_CLICK, getPosition(), SearchStarViewHolder.this);
                }
            });
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    listener.onAction(ACTION_ITEM_CLICK, getPosition(), SearchStarViewHolder.this);
                }
            });
        }
    }
}
