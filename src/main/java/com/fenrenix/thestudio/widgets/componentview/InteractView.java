/*
 * Renders a vote-style news item with four option buttons that a panel of percentage bars can
 * replace. InteractView only inflates its layout into itself, and its ViewHolder does the rest. A
 * tap on an option goes to the holder's listener with the stored vote id and the tapped view's
 * tag. showVoteResult inflates the result stub the first time it runs, fills four rows from the
 * entity and hides the operation layout. showOperationLayout reverses that, so the two show
 * methods toggle the same pair of views.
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

public class InteractView extends BaseNewsView {

    public InteractView(Context context) {
        super(context);
    }

    public InteractView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        // Inflates with this view as the root, so the layout's views become its children and the
        // holder can find them there.
        inflate(context, R.layout.componentt_interact_choose, this);
    }

    /**
     * Holds the bound views of one item plus the result rows, which are built lazily. percentViews
     * and optionTitleViews stay null until showVoteResult first runs.
     */
    public static class ViewHolder extends BaseNewsView.NewsViewHolder {

        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.img)
        public NetImageView mImg;
        @BindView(R.id.title)
        public TextView mTitle;
        /**
         * Order matters: indexes 0 to 3 follow one, two, three and four. Each of these views needs
         * an Integer tag, because the click handler unboxes that tag as the option value.
         */
        @BindViews({R.id.one, R.id.two, R.id.three, R.id.four})
        public List<TextView> mItems;//选项
        @BindView(R.id.operation_layout)
        LinearLayout mOperationLayout;
        @BindView(R.id.vote_result)
        ViewStub mVoteResult;
        /**
         * Null means the vote_result stub has not been inflated yet. showVoteResult and
         * showOperationLayout both test it.
         */
        public View resultView = null;
        public List<PercentView> percentViews;//选择结果的 各个柱状图
        public List<TextView> optionTitleViews;//选择结果的 各个选项标题

        //选择的id
        private long voteId;

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }

        /**
         * Ignores its argument and does not call super, so only the four option views get a
         * listener here. The shared handler reports view type, adapter position, voteId, the
         * option's int tag and an empty title.
         */
        @Override
        public void setClickListener(View listener) {
            OnClickListener onItemClickListener = new OnClickListener() {
                @Override
                public void onClick(View action) {
                    // Reads the listener through ViewHolder.this, so the field's value at click
                    // time is used. If no listener is set, taps do nothing.
                    if (ValidationUtils.isNotNull(ViewHolder.this.listener))
                        ViewHolder.this.listener.onActionLegacy(getViewType()
                                , getPosition()
                                , voteId
                                , (int) action.getTag()
                                , "");
                }
            };

            for (TextView i : mItems)
                i.setOnClickListener(onItemClickListener);
        }

        /**
         * Left empty, so a click routed to the holder itself triggers no action. Option taps
         * report through the handler set in setClickListener.
         */
        @Override
        public void onClick(View v) {
            //nothing
        }

        /**
         * Must be set during binding, because option clicks read voteId at tap time.
         */
        public void setVoteId(long voteId) {
            this.voteId = voteId;
        }

        /**
         * 显示选择结果
         *
         * @param newVoteResultEntity
         */
        public void showVoteResult(NewsVoteItemEntity newVoteResultEntity) {
            // ViewStub.inflate works only once, since the stub removes itself from its parent. The
            // inflated panel is therefore cached, and the row lists are built only on that first
            // call.
            if (ValidationUtils.isNull(resultView)) {
                resultView = mVoteResult.inflate();
                percentViews = new ArrayList<>();
                optionTitleViews = new ArrayList<>();

                // Rows are stored in order one to four. fillVoteResult indexes both lists 0 to 3
                // and relies on this order and count.
                percentViews.add((PercentView) resultView.findViewById(R.id.one));
                percentViews.add((PercentView) resultView.findViewById(R.id.two));
                percentViews.add((PercentView) resultView.findViewById(R.id.three));
                percentViews.add((PercentView) resultView.findViewById(R.id.four));

                optionTitleViews.add((TextView) resultView.findViewById(R.id.one_title));
                optionTitleViews.add((TextView) resultView.findViewById(R.id.two_title));
                optionTitleViews.add((TextView) resultView.findViewById(R.id.three_title));
                optionTitleViews.add((TextView) resultView.findViewById(R.id.four_title));
            }

            // Fills the panel before showing it. Each show method makes one of the result panel
            // and the operation layout visible and hides the other.
            fillVoteResult(newVoteResultEntity);
            resultView.setVisibility(VISIBLE);
            mOperationLayout.setVisibility(GONE);
        }

        /**
         * 填充
         *
         * @param voteResultEntity
         */
        private void fillVoteResult(NewsVoteItemEntity voteResultEntity) {
            // Assumes the entity, its result entity and both lists are non-null. The percents
            // decide how many rows show; the options only supply titles.
            List<NewVoteResultItemOptionEntity> resultItemEntities = voteResultEntity.getNewVoteResultEntity().getPercents();
            List<VoteOptionItemEntity> optionItemEntities = voteResultEntity.getOptionList();
            int size = resultItemEntities.size();
            int optionSize = optionItemEntities.size();

            NewVoteResultItemOptionEntity voteResultItemEntity;
            // Fixed at four rows, and percents beyond the fourth are ignored. Example: 3 percents
            // and 2 options give rows 0–1 a bar and a title, row 2 a bar with an empty title, and
            // row 3 hidden.
            for (int i = 0; i < 4; i++) {
                PercentView percentView = percentViews.get(i);
                TextView tx = optionTitleViews.get(i);

                // A row shows only when a percent exists at that index. Its title is filled if an
                // option also exists, otherwise it is cleared so a reused row does not keep an old
                // title.
                if (i < size) {
                    voteResultItemEntity = resultItemEntities.get(i);
                    percentView.setPercent(voteResultItemEntity.getPercent());
                    percentView.setVisibility(VISIBLE);

                    //填入选项标题
                    if (i < optionSize)
                        tx.setText(optionItemEntities.get(i).getOptionTitle());
                    else
                        tx.setText("");

                    tx.setVisibility(VISIBLE);

                } else {
                    // Hides both parts of a row that has no percent, which also clears rows left
                    // visible by an earlier, longer result.
                    percentView.setVisibility(GONE);
                    tx.setVisibility(GONE);
                }
            }
        }

        /**
         * 显示选项操作按钮
         */
        public void showOperationLayout() {
            // The panel does not exist yet if showVoteResult was never called, hence the null
            // check before hiding it.
            if (ValidationUtils.isNotNull(resultView))
                resultView.setVisibility(GONE);

            mOperationLayout.setVisibility(VISIBLE);
        }
    }
}
