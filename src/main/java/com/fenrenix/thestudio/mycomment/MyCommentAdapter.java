/*
 * Turns a list of received-comment entities into list rows. Each row's views are held by a
 * CommentViewHolder, which sends clicks on the news area and title to onNewsClick and clicks on
 * the avatar and nickname to onUserClick, both with the row's position. bindViewHolder fills in
 * the commenter, date and text, a two-colour title from buildTitleSpan and the read info. It shows
 * the author icon and name only when they are non-empty.
 */
package com.fenrenix.thestudio.mycomment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.MyCommentEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class MyCommentAdapter extends SingleTypeAdapter<MyCommentEntity> {
    /**
     * Handed to each holder when it is made; the holder keeps its own reference from then on.
     */
    private OnItemActionListener itemActionListener;

    public MyCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Call this before the list creates its first holder. createViewHolder reads the field at that
     * moment, so a later call does not reach holders that already exist, and a holder made while
     * it is null throws on its first click.
     */
    public void setListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.list_adapter_item_comment, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new CommentViewHolder(view, itemActionListener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        CommentViewHolder mHolder = (CommentViewHolder) holder;
        // The entity comes from the holder's own position rather than from a passed index.
        MyCommentEntity entity = getItemAt(mHolder.getPosition());

        mHolder.mIvIcon.setImageURI(entity.getUserIcon(), ImageSizes.DefaultImage);
        mHolder.mTvNick.setText(entity.getUserName());
        mHolder.mTvDate.setText(entity.getPushTime());
        mHolder.mTvContent.setText(entity.getContent());

        // The title must be non-null here, because buildTitleSpan reads its length.
        SpannableString span = buildTitleSpan(context, entity.getNewsType(), entity.getTitle());
        if (ValidationUtils.isNotNull(span))
            mHolder.mTvTitle.setText(span);
        mHolder.mTvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mHolder.mTvRead.setText(entity.getReadNumInfo());

        // Both branches set visibility, so the author views depend only on this entity and not on
        // what the row showed before.
        if (ValidationUtils.isNotEmpty(entity.getAuthorIcon())) {
            mHolder.mIvAuthor.setVisibility(View.VISIBLE);
            mHolder.mIvAuthor.setImageURI(entity.getAuthorIcon(), ImageSizes.DefaultImage);
        } else
            mHolder.mIvAuthor.setVisibility(View.GONE);

        if (ValidationUtils.isNotEmpty(entity.getAuthorName())) {
            mHolder.mTvAuthor.setVisibility(View.VISIBLE);
            mHolder.mTvAuthor.setText(entity.getAuthorName());
        } else {
            mHolder.mTvAuthor.setVisibility(View.GONE);

        }
    }

    /**
     * Builds "[label]title" with the bracketed label in the color_ff8100 colours and the title in
     * color_333333, both at 14dp converted to pixels. TYPE_NEWS gets the first label and any other
     * type gets the second. For a news item titled "Hello", the label is 4 characters, so the
     * first span covers 0 to 4 and the second covers 4 to 9. A null title throws when its length
     * is read.
     */
    public static SpannableString buildTitleSpan(Context context, int type, String title) {
        String typeLabel = "";
        if (type == MyCommentEntity.TYPE_NEWS) {
            typeLabel = "[" + "资讯" + "]";
        } else typeLabel = "[" + "视频" + "]";

        ColorStateList csl1 = null, csl2 = null;
        int size = (int) DisplayUtil.dpToPx(context, 14.0F);

        int typeLabelLen = typeLabel.length();
        int titleLen = title.length();

        csl1 = context.getResources().getColorStateList(R.color.color_333333);
        csl2 = context.getResources().getColorStateList(R.color.color_ff8100);
        SpannableString span = new SpannableString(typeLabel + title);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of these spans.
        span.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, size,
                csl2, null), 0, typeLabelLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, size,
                        csl1, null),
                typeLabelLen, typeLabelLen + titleLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Holds one row's views and passes clicks to the listener with the position read at click
     * time, not at construction.
     */
    static class CommentViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        NetImageView mIvIcon;
        @BindView(R.id.tv_nick)
        TextView mTvNick;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.rl_news)
        RelativeLayout mRlNews;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_read)
        TextView mTvRead;
        @BindView(R.id.iv_author)
        NetImageView mIvAuthor;
        @BindView(R.id.tv_author)
        TextView mTvAuthor;

        public CommentViewHolder(View view, final OnItemActionListener listener) {
            // The bound fields must be filled by the time super returns, because click listeners
            // are attached to them straight after.
            super(view, null);
            // The news area and title share one listener, and so do the avatar and nickname, so
            // either view of a pair gives the same callback.
            View.OnClickListener newsListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNewsClick(getPosition());
                }
            };

            View.OnClickListener userListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(getPosition());
                }
            };
            mRlNews.setOnClickListener(newsListener);
            mTvTitle.setOnClickListener(newsListener);

            mIvIcon.setOnClickListener(userListener);
            mTvNick.setOnClickListener(userListener);
        }
    }

    /**
     * Receives row clicks. The position is an index into the adapter's items, which the caller
     * resolves with getItemAt.
     */
    public interface OnItemActionListener {
        void onNewsClick(int position);

        void onUserClick(int position);
    }
}
