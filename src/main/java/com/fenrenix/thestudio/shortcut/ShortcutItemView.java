/*
 * One cell of the shortcut bar: an icon above a one-line title, plus a "new" badge on the news
 * release item until it is marked visited. The view is built in code from its ShortcutItemEntity.
 * The icon is a local placeholder for the tab, news release and edit types, and a circular remote
 * image for every other type. clearNewBadge, called on click, hides the badge and records the
 * visit in AppSync so that later builds skip the badge.
 */
package com.fenrenix.thestudio.shortcut;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

/**
 * 快捷方式条目
 */
public class ShortcutItemView extends RelativeLayout {

    private TextView titleView;
    private NetImageView iconView;
    /**
     * Entity the cell shows and hands back through getItem; it is null when the cell was built
     * with a null entity.
     */
    private ShortcutItemEntity item;
    private TextView newBadgeView;

    public ShortcutItemView(Context context, ShortcutItemEntity item) {
        super(context);
        this.item = item;

        // A null entity leaves the cell with no child views.
        if (ValidationUtils.isNotNull(this.item)) {
            initViews(context);
        }
    }

    public ShortcutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used when the cell comes from a layout file: it always stands for the edit shortcut,
        // titled by R.string.edit.
        item = new ShortcutItemEntity(0L, 0, "edit", getContext().getString(R.string.edit), "", null);
        initViews(context);
    }

    public ShortcutItemView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context) {
        // Each cell takes a fifth of the screen width, so five cells fill one screen; for example,
        // a 1080 px screen gives 216 px cells.
        final int with = DisplayUtil.getScreenWidth(context) / 5;
        final int topSpace = (int) DisplayUtil.dpToPx(context, 5);

        RelativeLayout.LayoutParams viewLp = new LayoutParams(with, LayoutParams.MATCH_PARENT);
        setLayoutParams(viewLp);

        final int imageWidth = (int) DisplayUtil.dpToPx(context, 28);
        iconView = new NetImageView(context);
        RelativeLayout.LayoutParams imageLp = new LayoutParams(imageWidth, imageWidth);
        imageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imageLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageLp.setMargins(0, topSpace, 0, 0);

        titleView = new TextView(context);
        RelativeLayout.LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        final int textBottomSpace = (int) DisplayUtil.dpToPx(context, 3);
        titleView.setPadding(0, 0, 0, textBottomSpace);
        // The later color and size calls replace these, so the title ends up 9dp in color_666666.
        titleView.setTextColor(context.getResources().getColor(R.color.black));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(item.getTitle());
        titleView.setTextColor(getResources().getColor(R.color.color_666666));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // Must come after titleView exists, because the home branch of setIcon sets the title's
        // padding.
        setIcon(iconView);

        addView(iconView, imageLp);
        addView(titleView, textLp);

        // The entity's goto type must be non-null here, since equals is called on it.
        if (item.getGotoType().equals("release_news") && !AppSync.isReleaseNewsVisited(context)) {
            newBadgeView = new TextView(context);
            newBadgeView.setText("new");
            newBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            newBadgeView.setTextColor(context.getResources().getColor(R.color.color_ff8100));
            RelativeLayout.LayoutParams newBadgeParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            newBadgeParams.rightMargin = (int) DisplayUtil.dpToPx(context, 2);
            newBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            addView(newBadgeView, newBadgeParams);
        }
    }

    public ShortcutItemEntity getItem() {
        return item;
    }

    private void setIcon(NetImageView iconView) {
        // Local icons get only a placeholder; no image URI is loaded for them.
        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();

        if ("home".equals(item.getGotoType())) {
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.icon_explosive_selector));
            // Home's title gets 4dp right padding in addition to the 3dp bottom padding.
            titleView.setPadding(0, 0, (int) DisplayUtil.dpToPx(iconView.getContext(), 4), (int) DisplayUtil.dpToPx(iconView.getContext(), 3));

        } else if ("tv".equals(item.getGotoType())) {
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.icon_star_tv_selector));
        } else if ("star_square".equals(item.getGotoType())) {
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.icon_star_square_selector));
        } else if ("release_news".equals(item.getGotoType())) {
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.icon_release_news_selector));
        } else if ("edit".equals(item.getGotoType())) {
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.icon_edit));
        } else {
            // Any other type, such as a star or author, loads its resourcePath over the default
            // avatar and is cropped to a circle.
            hierarchy.setPlaceholderImage(getResources().getDrawable(R.drawable.default_avatar));
            iconView.setImageURI(item.getResourcePath(), ImageSizes.DefaultImage);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            iconView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void clearNewBadge() {
        if (newBadgeView != null) {
            newBadgeView.setVisibility(GONE);
        }

        // The visit is written only once, and only for the news release item, so cells built later
        // have no badge.
        if (item != null && item.getGotoType().equals("release_news") && !AppSync.isReleaseNewsVisited(getContext())) {
            AppSync.markReleaseNewsVisited(getContext());
        }
    }
}
