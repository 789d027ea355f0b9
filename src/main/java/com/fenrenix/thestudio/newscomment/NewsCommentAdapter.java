/*
 * List adapter for news comments in which every row has the same layout. It inflates a row, wraps
 * it in a NewsCommentViewHolder tied to the shared click Listener, and fills the holder from the
 * entity at the holder's position. A comment that references another comment also shows that
 * comment's author, time and text. Taps on the row's parts reach the Listener as action codes
 * together with the row position.
 */
package com.fenrenix.thestudio.newscomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class NewsCommentAdapter extends SingleTypeAdapter<NewsCommentEntity> {
    /**
     * Shared by every holder created here and passed to each holder's constructor.
     */
    private Listener clickListener;

    public NewsCommentAdapter(Context context, Listener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // Inflated without a parent, so the row gets no layout params from the list.
        View view = inflater.inflate(R.layout.list_adapter_item_news_comment, null);
        return view;
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new NewsCommentViewHolder(view, clickListener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        NewsCommentViewHolder h = (NewsCommentViewHolder) holder;
        int position = h.getPosition();
        NewsCommentEntity entity = getItemAt(position);
        // The praise view's selected state shows whether the current user has already liked the
        // comment.
        h.mTvPraise.setSelected(entity.isLaudState());
        h.mTvPraise.setText(entity.getHot());
        h.mIvUserIcon.setImageURI(entity.getPublisherIcon(), ImageSizes.DefaultImage);
        h.mTvNick.setText(entity.getPublisherName());
        h.mTvDate.setText(entity.getPublishTime());
        h.mTvComment.setText(entity.getContent());

        // The quoted-comment block is shown or hidden on every bind, so a reused row never keeps a
        // block left over from another comment.
        if (ValidationUtils.isNotNull(entity.getRefComment())) {
            h.mReplayItem.setVisibility(View.VISIBLE);
            h.mTvReplayNick.setText(entity.getRefComment().getPublisherName());
            h.mTvReplayDate.setText(entity.getRefComment().getPublishTime());
            h.mTvReplayComment.setText(entity.getRefComment().getContent());
        } else {
            h.mReplayItem.setVisibility(View.GONE);
        }
        // Hides the divider only under the last row: with 5 items, position 4 gives 4 + 1 == 5, so
        // it is GONE, while positions 0 to 3 keep it VISIBLE.
        h.mLine.setVisibility(this.getCount() == (position + 1) ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds one comment row's views and turns taps on them into numbered actions for the listener
     * from the base holder.
     */
    static class NewsCommentViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.iv_user_icon)
        NetImageView mIvUserIcon;
        @BindView(R.id.tv_nick)
        TextView mTvNick;
        @BindView(R.id.tv_praise)
        TextView mTvPraise;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_replay_nick)
        TextView mTvReplayNick;
        @BindView(R.id.tv_replay_date)
        TextView mTvReplayDate;
        @BindView(R.id.tv_replay_comment)
        TextView mTvReplayComment;
        @BindView(R.id.layout_comment)
        View mReplayItem;
        @BindView(R.id.rl_comment_all)
        RelativeLayout mRlCommentAll;
        @BindView(R.id.divider)
        View mLine;

        /**
         * The annotated views are used right after super, so the base constructor must already
         * have bound them.
         */
        public NewsCommentViewHolder(View view, Listener clickedListener) {
            super(view, clickedListener);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tapped view matches one check, so one tap sends one code: 1 nick, 2
                    // avatar, 3 praise, 4 comment text, 5 quoted comment, 6 whole row.
                    if (null != v) {
                        if (v == mRlCommentAll) {
                            // The position is read when the tap happens, not when the holder is
                            // built, so a reused holder reports its current row.
                            listener.onAction(6, getPosition(), NewsCommentViewHolder.this);
                        }
                        if (v == mIvUserIcon) {
                            listener.onAction(2, getPosition(), NewsCommentViewHolder.this);
                        }
                        if (v == mTvNick) {
                            listener.onAction(1, getPosition(), NewsCommentViewHolder.this);
                        }
                        if (v == mTvPraise) {
                            listener.onAction(3, getPosition(), NewsCommentViewHolder.this);
                        }
                        if (v == mTvComment) {
                            listener.onAction(4, getPosition(), NewsCommentViewHolder.this);
                        }
                        if (v == mReplayItem) {
                            listener.onAction(5, getPosition(), NewsCommentViewHolder.this);
                        }
                    }
                }
            };
            // One listener instance serves all six views, and the identity checks above tell the
            // views apart.
            mIvUserIcon.setOnClickListener(onClickListener);
            mTvNick.setOnClickListener(onClickListener);
            mTvPraise.setOnClickListener(onClickListener);
            mTvComment.setOnClickListener(onClickListener);
            mReplayItem.setOnClickListener(onClickListener);
            mRlCommentAll.setOnClickListener(onClickListener);
        }
    }
}
