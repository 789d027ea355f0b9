/*
 * Horizontal shortcut bar made of a fixed edit cell plus one ShortcutItemView per ShortcutManager
 * item, placed in mItems. It registers itself as the ShortcutManager listener, so any change to
 * the item list rebuilds every cell and reapplies the selected tab. Clicks go to the listener set
 * with setItemOnClickListener, and a click on a tab type moves the highlight to that cell.
 */
package com.fenrenix.thestudio.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.shortcut.ShortcutListener;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.util.DisplayUtil;

import java.util.List;

/**
 * 快捷方式
 */
public class ShortcutView extends LinearLayout
        implements ShortcutListener {

    private Context context;
    @BindView(R.id.scroll)
    HorizontalScrollView mScroll;
    @BindView(R.id.edit)
    ShortcutItemView mEdit;
    @BindView(R.id.items)
    LinearLayout mItems;

    private ShortcutItemClickListener itemClickListener;
    /**
     * Goto type of the highlighted tab; it is kept across rebuilds so the highlight survives an
     * item change.
     */
    private String selectedType = "home";

    public ShortcutView(Context context) {
        super(context);
        init(context);
    }

    public ShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);

        View view = LayoutInflater.from(context).inflate(R.layout.shortcut_bottom_layout, this);
        ButterKnife.bind(this, view);

        ViewGroup.LayoutParams lp = mEdit.getLayoutParams();
        // Changes the width in place to a fifth of the screen, matching the ShortcutItemView
        // cells.
        lp.width = DisplayUtil.getScreenWidth(context) / 5;

        renderItems(context);
        // The bar starts with home highlighted, matching FragmentSwitcher's initial tag.
        updateSelection("home");

        // Registration comes after mItems is bound and filled, so a change callback finds the
        // views ready.
        ShortcutManager.getInstance(context).setListener(ShortcutView.this);
    }

    public void setEditClickListener(OnClickListener listener) {
        if (mEdit != null) {
            mEdit.setOnClickListener(listener);
        }
    }

    private void renderItems(Context context) {
        mItems.removeAllViews();
        List<ShortcutItemEntity> itemInfos = ShortcutManager.getInstance(context).getShortcutItems();
        for (ShortcutItemEntity info : itemInfos) {
            addItemView(context, info);
        }
    }

    /**
     * 添加条目按钮
     */
    public void addItemView(Context context, ShortcutItemEntity selectorItem) {
        ShortcutItemView item = new ShortcutItemView(context, selectorItem);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortcutItemView itemView = (ShortcutItemView) view;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView.getItem());
                }

                itemView.clearNewBadge();

                // Selection moves even if the switch failed, since this does not look at the
                // listener's result.
                if (ShortcutGotoManager.isTabType(itemView.getItem().getGotoType())) {
                    updateSelection(itemView.getItem().getGotoType());
                }
            }
        });

        if (mItems != null) {
            // If mItems is not bound, the new cell is dropped.
            mItems.addView(item);
        }
    }

    private void updateSelection(String type) {
        for (int i = 0; i < mItems.getChildCount(); i++) {
            // Every child of mItems must be a ShortcutItemView, or this cast fails.
            ShortcutItemView child = (ShortcutItemView) mItems.getChildAt(i);
            if (child.getItem().getGotoType().equals(type)) {
                child.setSelected(true);
                // If no child matches, every cell ends up unselected and selectedType keeps its
                // old value; for example, if "tv" was selected and an edit removes it, nothing is
                // highlighted but "tv" is kept.
                selectedType = type;
            } else {
                child.setSelected(false);
            }
        }
    }

    public void setItemOnClickListener(ShortcutItemClickListener itemOnClickListener) {
        this.itemClickListener = itemOnClickListener;
    }

    @Override
    public void onItemsChanged(List<ShortcutItemEntity> selectorItems) {
        renderItems(context);
        updateSelection(selectedType);
    }
}
