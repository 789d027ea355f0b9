/*
 * Backs a swipe-enabled list of FailNewsEntity items that has one extra entry at the end for a
 * load-more footer. setData and appendData keep a rule: a non-empty list always ends with an empty
 * FailNewsEntity that stands for that footer. onBindViewHolder shows the footer row at the last
 * position and news content at every other position. setFooterType picks which state the footer
 * shows, and each holder forwards item clicks to one shared OnItemClickListener.
 */
package com.fenrenix.thestudio.failnews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.FailNewsEntity;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreDefaultFooterView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class FailNewsAdapter extends SwipeMenuAdapter<FailNewsAdapter.FailNewsViewHolder> {

    /**
     * These are the footer states set through setFooterType. The default value 0 matches none of
     * them, so updateFooter leaves the footer as it is.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_NO_MORE = 3;

    private OnItemClickListener itemClickListener;

    /**
     * Holds the fetched items plus, when non-empty, the trailing footer entry, so getDataCount and
     * getItemCount both include the footer.
     */
    private List<FailNewsEntity> newsList = new ArrayList<>();
    private Context context;
    private int footerType;

    public FailNewsAdapter(Context context) {
        this.context = context;
    }

    public int getDataCount() {
        return NullSafe.nullToEmptyList(newsList).size();
    }

    /**
     * A position at or beyond the size gives null. The last valid position returns the footer
     * entity, not a real item.
     */
    public FailNewsEntity getItem(int position) {
        return NullSafe.nullToEmptyList(newsList).size() > position ? NullSafe.nullToEmptyList(newsList).get(position) : null;
    }

    public void setData(List<FailNewsEntity> newsList) {
        // A null list clears the adapter without adding a footer, leaving it empty.
        this.newsList.clear();
        if (newsList != null) {
            this.newsList.addAll(newsList);
            addFooter();
        }
        notifyDataSetChanged();
    }

    public void appendData(List<FailNewsEntity> newsList) {
        if(newsList != null) {
            // The current last entry is the footer. It is removed so the new items go before it,
            // and a fresh footer is added after them. Example: 2 items plus the footer, appended
            // with 3 more, become 5 items plus the footer.
            removeFooter();
            this.newsList.addAll(newsList);
            addFooter();
            notifyDataSetChanged();
        }
    }

    public void setFooterType(int type){
        this.footerType = type;
        notifyDataSetChanged();
    }

    private void addFooter() {
        // An empty list gets no footer, which keeps removeFooter from dropping a real item later.
        if (ValidationUtils.isNotEmpty(newsList)) {
            newsList.add(new FailNewsEntity());
        }
    }

    private void removeFooter() {
        // This relies on the last entry being the footer, which holds whenever the list is
        // non-empty.
        if (ValidationUtils.isNotEmpty(newsList)) {
            newsList.remove(newsList.size() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return NullSafe.nullToEmptyList(newsList).size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        // Inflated with parent for its layout params but not attached (attachToRoot false).
        return LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_adapter_item_fail_news, parent, false);
    }

    @Override
    public FailNewsViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new FailNewsViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(FailNewsViewHolder mHolder, int position) {
        FailNewsEntity data = newsList.get(position);
        if (ValidationUtils.isNotNull(data)) {
            // Every position before the last holds a real item. Example: 3 items plus the footer
            // give a count of 4, so positions 0 to 2 bind content and position 3 binds the footer.
            if(position < getDataCount() - 1) {
                mHolder.mTitle.setText(data.getTitle());
                // Video items load the image URL as it is; other items request it at
                // ImageSizes.SIZE_240X180.
                if(data.getType() == FailNewsEntity.TYPE_VIDEO) {
                    mHolder.mImg.setImageURI(data.getImg());
                } else {
                    mHolder.mImg.setImageURI(data.getImg(), ImageSizes.SIZE_240X180);
                }

                // The checking, coding and code-failure states color the reason text with
                // color_ff8100, and NEWS_FAIL colors it red.
                if(data.getStat() == FailNewsEntity.NEWS_CHECKING || data.getStat() == FailNewsEntity.NEWS_CODING || data.getStat() == FailNewsEntity.NEWS_CODE_FAIL) {
                    mHolder.mReason.setTextColor(context.getResources().getColor(R.color.color_ff8100));
                } else if(data.getStat() == FailNewsEntity.NEWS_FAIL) {
                    mHolder.mReason.setTextColor(context.getResources().getColor(R.color.red));
                }
                mHolder.mReason.setText(data.getStateReason());
                mHolder.mDate.setText(data.getCtInfo());
            } else {// Show Footer Item
                updateFooter(mHolder);
            }
            mHolder.mVideo.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
            // Only one of the footer and the news block is visible: the footer at the last
            // position, the news block everywhere else.
            mHolder.mFooter.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            mHolder.mNews.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
            // Set on every bind because holders are reused across positions.
            mHolder.setListener(itemClickListener);
        }
    }

    private void updateFooter(FailNewsViewHolder mHolder) {
        // Drives the footer view with null and placeholder arguments to switch the state it shows.
        switch (footerType) {
            case TYPE_LOADING:
                mHolder.mFooter.onLoading(null);
                break;
            case TYPE_ERROR:
                mHolder.mFooter.onLoadError(null, 0, "");
                break;
            case TYPE_NO_MORE:
                mHolder.mFooter.onLoadFinish(null, false, false);
                break;
        }
    }

    /**
     * ButterKnife fills this holder's view fields through FailNewsViewHolderUnbinder, so they stay
     * package-private. Only the news block listens for clicks.
     */
    class FailNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.news)
        RelativeLayout mNews;
        @BindView(R.id.video)
        ImageView mVideo;
        @BindView(R.id.img)
        NetImageView mImg;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.reason)
        TextView mReason;
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.footer)
        LoadMoreDefaultFooterView mFooter;

        OnItemClickListener listener ;

        public FailNewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mNews.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // Reports the holder's current adapter position, not the position it was bound at.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
