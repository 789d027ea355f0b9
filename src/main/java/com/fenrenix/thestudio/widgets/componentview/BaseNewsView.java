/*
 * Common base for news list items. Each view adds a bottom divider and then lets the subclass
 * inflate its content. The nested NewsViewHolder makes the whole item clickable and reports taps
 * to the adapter listener with the view type, position, news id and title. Static helpers map a
 * tag type to its drawable and say which item types are supported.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.util.ValidationUtils;

public abstract class BaseNewsView extends RelativeLayout {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ARTICLE = 1;

    private View divider;

    public BaseNewsView(Context context) {
        super(context);
        initViews(context);
    }


    public BaseNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * initContent is called from the constructor, so subclass field initializers have not run yet
     * when it executes. The divider is added first, so content inflated afterwards is drawn over
     * it.
     */
    protected void initViews(Context context) {
        createDivider(context);
        initContent(context);
    }

    protected void createDivider(Context context) {
        divider = new View(context);
        // The height is 1 pixel, not 1 dp.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(ALIGN_PARENT_BOTTOM);
        divider.setBackgroundResource(R.color.color_d6d6d6);
        addView(divider, params);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    protected abstract void initContent(Context context);


    /**
     * Types without a case return 0, which is not a valid resource id.
     */
    public static int getTagDrawable(int type) {
        int id = 0;
        switch (type) {
            case 1:// 投票
                id = R.drawable.tag_news_vote;
                break;
            case 2:// 独家
                id = R.drawable.tag_news_exclusive;
                break;
            case 4:
                id = R.drawable.tag_news_welfare;
                break;
            case 5:
                id = R.drawable.tag_news_nterview;
                break;
            case 6:
                id = R.drawable.tag_news_topic;
                break;
        }
        return id;
    }

    public abstract static class NewsViewHolder extends EntityAdapter.ViewHolder implements View.OnClickListener {
        protected long newsId;
        protected String title;
        protected BaseNewsView newsView;

        /**
         * The item view must be a BaseNewsView or the cast throws ClassCastException. The whole
         * item view then gets this holder as its click listener.
         */
        public NewsViewHolder(View view, Listener listener, int viewType) {
            super(view, listener);
            this.newsView = (BaseNewsView) view;
            this.viewType = viewType;
            setClickListener(view);
        }

        public void setNewsId(long newsId) {
            this.newsId = newsId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setClickListener(View view) {
            view.setOnClickListener(this);
        }

        public BaseNewsView getNewsView() {
            return newsView;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens without a listener. The fourth argument is always 0 here, and the
            // last one carries title.
            if (ValidationUtils.isNotNull(listener)) {
                listener.onActionLegacy(getViewType(), position, newsId, 0, title);
            }
        }

        @Override
        public int getViewType() {
            return viewType;
        }
    }

    /**
     * True only for TYPE_NORMAL, TYPE_ARTICLE, 2 and 8; every other type gives false.
     */
    public static boolean isSupportedType(int type) {
        return type == 2
                || type == TYPE_ARTICLE
                || type == TYPE_NORMAL
                || type == 8;
    }
}
