/*
 * Renders one news comment as a list row. createView inflates the comment layout, createViewHolder
 * wraps it in a ViewHolder whose view fields are filled by ButterKnife, and bindViewHolder copies
 * a NewsCommentEntity's publisher, time, hot count, text and optional quoted reply onto those
 * views. A click anywhere on the row reports action 9 and the row position to the shared Listener.
 * This is the same 9 that getType returns.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class CommentItemType extends BaseItemBinder<BaseEntity> {
	
	public CommentItemType(Listener listener) {
		super(listener);
	}
	
	@Override
	public int getType() {
		return 9;
	}
	
	@Override
	public View createView(Context context, int pos, ViewGroup parent, LayoutInflater inflater) {
		// With a null parent, inflation does not apply the layout params declared on the root of
		// the comment layout.
		return inflater.inflate(R.layout.list_adapter_item_news_comment, null);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public EntityAdapter.ViewHolder createViewHolder(View view) {
		return new ViewHolder(view, listener);
	}
	
	@Override
	public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
		// A holder or entity of another type is skipped without error, so that row keeps whatever
		// it showed after its previous bind.
		if ( holder instanceof ViewHolder && entity instanceof NewsCommentEntity ) {
			
			ViewHolder comHolder = ((ViewHolder) holder);
			NewsCommentEntity commentEntity = (NewsCommentEntity) entity;
			
			((ViewHolder) holder).mIvUserIcon.setImageURI(commentEntity.getPublisherIcon(), ImageSizes.SIZE_100X100);
			((ViewHolder) holder).mTvNick.setText(commentEntity.getPublisherName());
			((ViewHolder) holder).mTvDate.setText(commentEntity.getPublishTime());
			((ViewHolder) holder).mTvPraise.setText(commentEntity.getHot());
			
			// Without a referenced comment the reply block is hidden. Both branches set visibility
			// because a holder reused from a comment with a reply would otherwise keep showing the
			// old reply.
			if ( ValidationUtils.isNotNull(commentEntity.getRefComment()) ) {
				comHolder.mReplayItem.setVisibility(View.VISIBLE);
				comHolder.mTvReplayNick.setText(commentEntity.getRefComment().getPublisherName());
				comHolder.mTvReplayDate.setText(commentEntity.getRefComment().getPublishTime());
				comHolder.mTvReplayComment.setText(commentEntity.getRefComment().getContent());
			} else {
				comHolder.mReplayItem.setVisibility(View.GONE);
			}
			
			comHolder.mTvComment.setText(commentEntity.getContent());
			//隐藏分割线
			if ( commentEntity.isLast() ) {
				comHolder.mDivider.setVisibility(View.GONE);
			} else {
				comHolder.mDivider.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	public static class ViewHolder extends EntityAdapter.ViewHolder {
		
		@BindView(R.id.iv_user_icon) NetImageView mIvUserIcon;
		@BindView(R.id.tv_praise) TextView mTvPraise;
		@BindView(R.id.tv_nick) TextView mTvNick;
		@BindView(R.id.tv_date) TextView mTvDate;
		@BindView(R.id.tv_replay_nick) TextView mTvReplayNick;
		@BindView(R.id.tv_replay_date) TextView mTvReplayDate;
		@BindView(R.id.tv_replay_comment) TextView mTvReplayComment;
		@BindView(R.id.tv_comment) TextView mTvComment;
		
		@BindView(R.id.rl_comment_all) RelativeLayout mRlCommentAll;
		@BindView(R.id.layout_comment) View mReplayItem;
		
		@BindView(R.id.divider) View mDivider;
		
		public ViewHolder(View view, final Listener listener) {
			super(view, listener);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener makes the click do nothing. The id, type and string
					// arguments are fixed at 0L, 0 and empty string, so a comment click carries
					// only its position.
					if ( ValidationUtils.isNotNull(listener) ) {
						listener.onActionLegacy(9, getPosition(), 0L, 0, "");
					}
				}
			});
			
		}
		
	}
	
}
