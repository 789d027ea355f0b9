/*
 * Binds a video news item to a VideoView row. It fills title, cover, publisher icon and name,
 * comment count, and the optional watch count and duration. It hands the style type and live id to
 * the holder and attaches click handlers for the publisher, the share button and the first tag.
 * The style type chooses which extras appear: 5 shows the share button and tag block, and 6 with
 * live state 2 shows the live badge. Each handler captures the bound entity and context, so clicks
 * act on the item bound last.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.ShareInfoEntity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ShareUtil;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.VideoView;

/**
 * 视频视图提供器
 */
public class VideoProvider extends BaseItemBinder<BaseEntity> {
    private static final String TAG = VideoProvider.class.getSimpleName();

    public VideoProvider(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        // Type constant 6, passed into each holder createViewHolder builds.
        return 6;
    }

    @Override
    public View createView(Context context, int position, ViewGroup viewGroup, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new VideoView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View convertView) {
        return new VideoView.ViewHolder(convertView,listener,getType());
    }

    @Override
    public void bindViewHolder(final Context context, EntityAdapter.ViewHolder holder, final BaseEntity data) {
        // A null entity returns at once. Otherwise the holder and entity must be the video holder
        // and NewsListItemEntity types, or nothing is bound.
        if(!ValidationUtils.isNotNull(data)) return;
        if (holder instanceof VideoView.ViewHolder && data instanceof NewsListItemEntity) {
            final NewsListItemEntity entity = (NewsListItemEntity) data;
            VideoView.ViewHolder viewHolder = (VideoView.ViewHolder) holder;
            viewHolder.mTitle.setText(entity.getTitle());
            viewHolder.mImg.setImageURI(entity.getImgUrl(), ImageSizes.SIZE_690X346);
            viewHolder.mSourceLogo.setImageURI(entity.getPublisherIcon(), ImageSizes.SIZE_100X100);
            // Watch count and duration are each shown only when non-empty, with their text set
            // first. When empty they are hidden with GONE so they take no space.
            if (ValidationUtils.isNotEmpty(entity.getWatchNumber())) {
                viewHolder.mWatchNumber.setText(entity.getWatchNumber());
                viewHolder.mWatchNumber.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mWatchNumber.setVisibility(View.GONE);
            }
            if (ValidationUtils.isNotEmpty(entity.getDuration())) {
                viewHolder.mTime.setText(entity.getDuration());
                viewHolder.mTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTime.setVisibility(View.GONE);
            }
            viewHolder.mSource.setText(entity.getPublisherName());
            viewHolder.mComment.setText(entity.getCommentNum());

            // The id and title are stored on the holder as well as shown.
            viewHolder.setNewsId(entity.getId());
            viewHolder.setTitle(entity.getTitle());

            if (entity.isLast()) {
                viewHolder.getNewsView().hideDivider();
            } else {
                viewHolder.getNewsView().showDivider();
            }

            if (entity.isHot()) {
                viewHolder.mHot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mHot.setVisibility(View.GONE);
            }
            // The share button is visible only for style type 5. The style type itself is then
            // passed to the holder through setVideoType.
            if(entity.getStyleType()==5) {
                viewHolder.mShare.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mShare.setVisibility(View.GONE);
            }
            viewHolder.setVideoType(entity.getStyleType());
            viewHolder.setLiveId(entity.getLiveId());
            // A tag drawable of 0 hides the flag. Any other value is shown as the flag image.
            int tag = BaseNewsView.getTagDrawable(entity.getFlag());
            if (tag == 0) {
                viewHolder.mFlag.setVisibility(View.GONE);
            } else {
                viewHolder.mFlag.setVisibility(View.VISIBLE);
                viewHolder.mFlag.setImageResource(tag);
            }

            // Both conditions must hold. For example, style 6 with live state 1, or style 5 with
            // live state 2, hides the badge.
            if(entity.getStyleType() == 6 && entity.getLiveState() == 2){
                viewHolder.mLiveState.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mLiveState.setVisibility(View.GONE);
            }
            // The tag block is reset to hidden first, then shown only for style 5 with at least
            // one tag, showing the first one. For example, tags {"x","y"} display "x", while an
            // empty array leaves it hidden.
            viewHolder.mLayoutA.setVisibility(View.GONE);
            if(entity.getStyleType() == 5){
                if(ValidationUtils.isNotEmpty(entity.getTags())&&entity.getTags().length>0){
                    viewHolder.mLayoutA.setVisibility(View.VISIBLE);
                    viewHolder.mTagA.setText(entity.getTags()[0]);
                }
            }

            // One listener serves both the logo and the name. The statistics event, carrying
            // publisher id and name, is logged only when the name is non-empty, but the profile
            // opens in every case.
            View.OnClickListener sourceClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(ValidationUtils.isNotEmpty(entity.getPublisherName())) {
                       UmengStatistical.logEvent("video_user_icon_click", UmengStatistical.paramsBuilder().add(entity.getPublisherId()).add(entity.getPublisherName()));
                   }
                    UserNavigator.openProfile(context, entity.getPublisherId());
                }
            };
            viewHolder.mSourceLogo.setOnClickListener(sourceClickListener);
            viewHolder.mSource.setOnClickListener(sourceClickListener);

            // Share info is read when the button is clicked, not at bind time. If it is null the
            // click does nothing. Otherwise the context is cast to Activity for the dialog, so
            // this binder must be given an Activity context.
            viewHolder.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareInfoEntity shareInfoEntity = entity.getShareInfo();
                    if (ValidationUtils.isNotNull(shareInfoEntity))
                        ShareUtil.create().showShareDialog((Activity) context, shareInfoEntity.getShareTitle(), shareInfoEntity.getShareContent(), shareInfoEntity.getShareUrl(), shareInfoEntity.getShareImg());
                }
            });
            // The tags are checked again at click time. A valid tag logs an event with index 0 and
            // the first tag, then opens the keyword list for that tag.
            viewHolder.mLayoutA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValidationUtils.isNotEmpty(entity.getTags())&&entity.getTags().length>0) {
                        UmengStatistical.logEvent("list_tag_item_click", UmengStatistical.paramsBuilder().add(0).addTag(entity.getTags()[0]));
                        KeywordListActivity.start(context, entity.getTags()[0]);
                    }
                }
            });
        }
    }

}
