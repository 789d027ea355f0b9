/*
 * Shows an image poll in a news list with up to three options, each a layout holding an image and
 * a tappable text, plus a result panel of up to four percentage bars loaded lazily from a
 * ViewStub. ViewHolder.bind takes a NewsVoteItemEntity: it stores the interaction id, fills the
 * option rows, hides or shows the option texts depending on whether a result exists, and fills the
 * bars when one does. Tapping an option text reports the option id kept in its tag, together with
 * the holder's view type, position and interaction id, to the Listener.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewVoteResultItemOptionEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.VoteOptionItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.PercentView;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class VoteImageView extends BaseNewsView {

    private Context context;

    public VoteImageView(Context context) {
        super(context);
        this.context = context;
    }

    public VoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initContent(Context context) {
        // Inflates componentt_vote_img and attaches it to this view as its content.
        inflate(context, R.layout.componentt_vote_img, this);
    }

    public static class ViewHolder extends BaseNewsView.NewsViewHolder {
        @BindView(R.id.img_one)
        public NetImageView mImgOne;
        @BindView(R.id.text_one)
        public TextView mTextOne;
        /**
         * These lists share an order: index i of mImageViews, mTextViews and mLayouts is the same
         * option row, which bindOptions depends on; the same views are also bound to the single
         * fields below.
         */
        @BindViews({R.id.img_one, R.id.img_two, R.id.img_three})
        public List<NetImageView> mImageViews;
        @BindViews({R.id.text_one, R.id.text_two, R.id.text_three})
        public List<TextView> mTextViews;
        @BindViews({R.id.layout_one, R.id.layout_two, R.id.layout_three})
        public List<LinearLayout> mLayouts;

        @BindView(R.id.layout_one)
        public LinearLayout mLayoutOne;
        @BindView(R.id.img_two)
        public NetImageView mImgTwo;
        @BindView(R.id.text_two)
        public TextView mTextTwo;
        @BindView(R.id.layout_two)
        public LinearLayout mLayoutTwo;
        @BindView(R.id.img_three)
        public NetImageView mImgThree;
        @BindView(R.id.text_three)
        public TextView mTextThree;
        @BindView(R.id.layout_three)
        public LinearLayout mLayoutThree;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.vote_result)
        public ViewStub mVoteResult;

        /**
         * Both lists stay null until showResult first inflates the stub, and then hold four
         * entries each, paired by index.
         */
        public List<PercentView> percentViews;
        public List<TextView> resultTitles;
        /**
         * Set by bind and read by the click listener, so a tap reports the vote most recently
         * bound to this recycled holder.
         */
        private long interactionId;

        /**
         * Doubles as the marker that the stub has been inflated; a ViewStub can be inflated only
         * once.
         */
        public View resultView = null;

        public ViewHolder(View itemView, final Listener listener, int viewType) {
            super(itemView, listener, viewType);
            // Fires only with a non-null listener and a tagged view; the tag is unboxed to int, so
            // it must be an Integer option id. Example: a tap on a text tagged 57 sends (viewType,
            // position, interactionId, 57, "").
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener) && v != null && ValidationUtils.isNotNull(v.getTag())) {
                        listener.onActionLegacy(getViewType(), getPosition(), interactionId, ((int) v.getTag()), "");
                    }

                }
            };

            // Only the three option texts are wired to vote.
            for (TextView view : mTextViews) {
                view.setOnClickListener(clickListener);
            }
        }

        /**
         * On the first vote that has a result, resultView is still null when updateVisibility
         * runs, so only the texts are hidden and the panel appears when showResult inflates it.
         * Binding a vote without a result later hides the panel but leaves the old bar values in
         * it.
         */
        public void bind(NewsVoteItemEntity vote) {
            interactionId = vote.getInteractionId();
            bindOptions(vote);
            updateVisibility(vote.isHasResult());
            if (vote.isHasResult()) {
                showResult(vote);
            }
        }

        private void showResult(NewsVoteItemEntity newVoteResultEntity) {
            // The result layout is inflated from the stub on first use only
            if (ValidationUtils.isNull(resultView)) {
                resultView = mVoteResult.inflate();
                percentViews = new ArrayList<>();
                resultTitles = new ArrayList<>();
                // Bars and titles are added in the order one to four, so index i pairs bar i with
                // title i.
                percentViews.add((PercentView) resultView.findViewById(R.id.one));
                percentViews.add((PercentView) resultView.findViewById(R.id.two));
                percentViews.add((PercentView) resultView.findViewById(R.id.three));
                percentViews.add((PercentView) resultView.findViewById(R.id.four));
                resultTitles.add((TextView) resultView.findViewById(R.id.one_title));
                resultTitles.add((TextView) resultView.findViewById(R.id.two_title));
                resultTitles.add((TextView) resultView.findViewById(R.id.three_title));
                resultTitles.add((TextView) resultView.findViewById(R.id.four_title));
            }
            bindResults(newVoteResultEntity);
        }

        /**
         * Fills up to three rows, one per option, and hides the rest; options past the third are
         * ignored. Example: two options show rows 0 and 1 and hide row 2. The option list must not
         * be null.
         */
        private void bindOptions(NewsVoteItemEntity vote) {
            List<VoteOptionItemEntity> voteOptionItemEntities = vote.getOptionList();
            int size = voteOptionItemEntities.size();
            for (int i = 0; i < mLayouts.size(); ++i) {
                LinearLayout layout = mLayouts.get(i);
                TextView textView = mTextViews.get(i);
                NetImageView imageView = mImageViews.get(i);

                if (i < size) {
                    VoteOptionItemEntity option = voteOptionItemEntities.get(i);
                    layout.setVisibility(View.VISIBLE);
                    // An option with an empty image URL hides its image view, though setImageURI
                    // is still called.
                    imageView.setVisibility(ValidationUtils.isNotEmpty(option.getOptionImg()) ? View.VISIBLE : View.GONE);
                    imageView.setImageURI(option.getOptionImg(), ImageSizes.SIZE_210X140);
                    textView.setText(option.getOptionTitle());
                    // The tag carries the option id that the click listener sends.
                    textView.setTag(option.getOptionId());
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Pairs result i with option i by position, not by id. Example: three percents and two
         * options show bars 0 to 2 with title 2 set to "", and hide bar 3; results past the fourth
         * are ignored.
         */
        private void bindResults(NewsVoteItemEntity voteResultEntity) {
            List<NewVoteResultItemOptionEntity> resultItemEntities = voteResultEntity.getNewVoteResultEntity().getPercents();
            List<VoteOptionItemEntity> optionItemEntities = voteResultEntity.getOptionList();
            int size = resultItemEntities.size();
            int optionSize = optionItemEntities.size();
            // The 4 must match the four views added in showResult, or get(i) fails.
            for (int i = 0; i < 4; ++i) {
                PercentView percentView = percentViews.get(i);
                TextView textView = resultTitles.get(i);
                if (i < size) {
                    NewVoteResultItemOptionEntity voteResultItemEntity = resultItemEntities.get(i);
                    percentView.setPercent(voteResultItemEntity.getPercent());
                    percentView.setVisibility(View.VISIBLE);

                    if (i < optionSize) {
                        VoteOptionItemEntity optionItemEntity = optionItemEntities.get(i);
                        textView.setText(optionItemEntity.getOptionTitle());
                    } else {
                        textView.setText("");
                    }
                    textView.setVisibility(View.VISIBLE);
                } else {
                    percentView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Option texts are hidden once a result exists, so voting taps stop while images and
         * layouts stay. The panel is only touched if it was already inflated; the fixed indices
         * need three texts in mTextViews.
         */
        public void updateVisibility(boolean hasResult) {
            if (ValidationUtils.isNotNull(resultView)) {
                resultView.setVisibility(hasResult ? View.VISIBLE : View.GONE);
            }
            mTextViews.get(0).setVisibility(hasResult ? View.GONE : View.VISIBLE);
            mTextViews.get(1).setVisibility(hasResult ? View.GONE : View.VISIBLE);
            mTextViews.get(2).setVisibility(hasResult ? View.GONE : View.VISIBLE);
        }

        /**
         * The holder's own click handling does nothing here; voting goes through the option-text
         * listener set in the constructor.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
