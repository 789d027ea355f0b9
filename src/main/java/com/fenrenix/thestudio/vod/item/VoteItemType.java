/*
 * Renders a two-sided vote bar with up and down counts. bindViewHolder writes both counts and sets
 * their LinearLayout weights so each side's space follows its share of votes. It also plays a
 * one-shot pop on the side named by the entity's playAnimation flag, then clears that flag.
 * Tapping the up or down icon reports action 8 to the Listener with the stored vote id and choice
 * 1 or 2, and runs a short click animation on that icon.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.VoteEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * the studio
 * <p>投票
 */
public class VoteItemType extends BaseItemBinder<BaseEntity> {

    public VoteItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public View createView(Context context, int pos, ViewGroup parent, LayoutInflater inflater) {
        // Turning off child clipping on the list lets this row draw outside its own bounds within
        // the parent.
        parent.setClipChildren(false);
        return inflater.inflate(R.layout.list_adapter_item_vod_vote, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        if (holder instanceof ViewHolder && entity instanceof VoteEntity) {

            ViewHolder viewHolder = (ViewHolder) holder;
            VoteEntity voteEntity = (VoteEntity) entity;

            // Appending an empty string turns the numeric count into text. The number is shown as
            // text instead of being passed to the setText overload that takes a resource id.
            viewHolder.mUpNumber.setText(voteEntity.getGood() + "");
            LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) viewHolder.mUpNumber.getLayoutParams();

            viewHolder.mDownNumber.setText(voteEntity.getBad() + "");
            LinearLayout.LayoutParams downParams = (LinearLayout.LayoutParams) viewHolder.mDownNumber.getLayoutParams();

            // Weights follow the raw counts. For example, 30 up and 10 down gives a 3:1 split.
            // With no votes at all, both weights get 1, so the bar splits evenly instead of both
            // weights being 0.
            if ( voteEntity.getGood() == 0 && voteEntity.getBad() == 0 ) {
                upParams.weight = 1;
                downParams.weight = 1;
            } else {
                upParams.weight = voteEntity.getGood();
                downParams.weight = voteEntity.getBad();
            }

            viewHolder.id = voteEntity.getId();

            // Flag 2 pops the down side and 1 the up side; any other value plays nothing.
            // Resetting the flag to 0 stops the pop from replaying when the same entity is bound
            // again, for example after scrolling.
            if ( voteEntity.getPlayAnimation() == 2 ) {//播放+1
                playPopAnimation(context, viewHolder.mBadPop);
                voteEntity.setPlayAnimation(0);
            } else if ( voteEntity.getPlayAnimation() == 1 ) {
                playPopAnimation(context, viewHolder.mGoodPop);
                voteEntity.setPlayAnimation(0);
            }
        }
    }

    /**
     * Makes the pop view visible and starts its animation. Only the first time for a given view
     * does it load the animation and attach an end listener that hides the view. Later calls
     * restart the animation already attached, so the view hides again when that run ends.
     */
    private void playPopAnimation(Context context, final TextView view) {
        Animation anim = view.getAnimation();
        view.setVisibility(View.VISIBLE);
        if ( anim == null ) {
            anim = AnimationUtils.loadAnimation(context, R.anim.vote_add_one_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.setAnimation(anim);
        }
        anim.start();
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {

        @BindView(R.id.up_number)
        TextView mUpNumber;
        @BindView(R.id.up)
        ImageView mUp;
        @BindView(R.id.down_number)
        TextView mDownNumber;
        @BindView(R.id.down)
        ImageView mDown;
        @BindView(R.id.good_pop)
        TextView mGoodPop;
        @BindView(R.id.bad_pop)
        TextView mBadPop;

        long id;

        public ViewHolder(View view, final Listener listener) {
            super(view, listener);

            mUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the holder's listener field rather than the constructor parameter.
                    // When it is null, the tap neither reports nor animates.
                    if (ValidationUtils.isNotNull(ViewHolder.this.listener)) {
                        // Choice 1 is up and 2 is down, the same codes bindViewHolder reads from
                        // the entity's playAnimation flag to pick which side pops.
                        ViewHolder.this.listener.onActionLegacy(8, getPosition(), id, 1, "");
                        playClickAnimation(mUp);
                    }
                }
            });

            mDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(ViewHolder.this.listener)) {
                        ViewHolder.this.listener.onActionLegacy(8, getPosition(), id, 2, "");
                        playClickAnimation(mDown);
                    }
                }
            });
        }

        /**
         * Loads a fresh copy of the click animation on each call and starts it directly on the
         * tapped icon.
         */
        private Animation playClickAnimation(View view) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.vote_click);
            view.startAnimation(anim);
            return anim;
        }
    }

}
