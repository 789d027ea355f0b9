/*
 * Shows one watched video in the history list. bindViewHolder fills the thumbnail, title, watch
 * count, attitude count and stars from a HistoryVideoEntity, and also copies its id, video type
 * and url into the holder. The row's click handler later sends those copied values to the Listener
 * with action 4, so a click always reports data from the most recent matching bind.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.HistoryVideoEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

/**
 * 历史页面视频视图
 * <p>
 */
public class HistoryVideoItemType extends BaseItemBinder<BaseEntity> {
	
	public HistoryVideoItemType(Listener listener) {
		super(listener);
	}
	
	@Override
	public int getType() {
		return 4;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View createView(Context context, int pos, ViewGroup parent, LayoutInflater inflater) {
		// Inflated with no parent, so the root's own layout params from the layout file are not
		// applied here.
		return inflater.inflate(R.layout.list_adapter_item_vod_history_video, null);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public EntityAdapter.ViewHolder createViewHolder(View view) {
		return new ViewHolder(view, listener);
	}
	
	@Override
	public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
		if ( holder instanceof ViewHolder && entity instanceof HistoryVideoEntity ) {
			
			ViewHolder viewHolder = (ViewHolder) holder;
			HistoryVideoEntity historyVideoEntity = (HistoryVideoEntity) entity;
			
			viewHolder.mImg.setImageURI(historyVideoEntity.getImgUrl(), ImageSizes.SIZE_240X180);
			viewHolder.mTitle.setText(historyVideoEntity.getTitle());
			viewHolder.mWatchNumber.setText(historyVideoEntity.getWatchNumber());
			viewHolder.mAttitudeNum.setText(historyVideoEntity.getAttitudeNumber());
			viewHolder.mStars.setText(historyVideoEntity.getStars());
			
			//隐藏分割线
			if ( historyVideoEntity.isLast() ) {
				viewHolder.mDivider.setVisibility(View.GONE);
			} else {
				viewHolder.mDivider.setVisibility(View.VISIBLE);
			}
			
			((ViewHolder) holder).id = ((HistoryVideoEntity) entity).getId();
			((ViewHolder) holder).videoType = ((HistoryVideoEntity) entity).getVideoType();
			((ViewHolder) holder).url = ((HistoryVideoEntity) entity).getUrl();
		}
	}
	
	public static class ViewHolder extends EntityAdapter.ViewHolder {
		
		@BindView(R.id.img) NetImageView mImg;
		@BindView(R.id.title) TextView mTitle;
		@BindView(R.id.stars) TextView mStars;
		@BindView(R.id.attitude_num) TextView mAttitudeNum;
		@BindView(R.id.watch_number) TextView mWatchNumber;
		@BindView(R.id.divider) View mDivider;
		
		/**
		 * Click payload, written by bindViewHolder rather than by the constructor.
		 */
		long id;
		int videoType;
		String url;
		
		public ViewHolder(View view, final Listener listener) {
			super(view, listener);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( ValidationUtils.isNotNull(listener) ) {
						// Reports action 4 with the current position and the id, video type and
						// url stored by the last bind; nothing is sent when the listener is null.
						listener.onActionLegacy(4, getPosition(), id, videoType, url);
					}
				}
			});
		}
	}
	
}
