/*
 * Pager adapter that builds one page per picture entity when the page is instantiated: the image
 * scaled to fit, plus a 50dp tag icon at the top right whose selected state mirrors selectedPaths.
 * Clicks on the tag go to the listener the owner sets, and that listener finds the picture through
 * the path stored as the view's tag. destroyItem removes pages, and the page view itself serves as
 * the key object that isViewFromObject compares.
 */
package com.fenrenix.thestudio.picturepreview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewAdapter extends PagerAdapter {
    private List<PictureEntity> entities = new ArrayList<>();
    /**
     * setSelectedPaths stores the list it is given, not a copy, and getSelectedPaths hands out
     * that same list, so callers and this adapter share one list.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private View.OnClickListener selectClickListener;

    public void setSelectClickListener(View.OnClickListener listener) {
        this.selectClickListener = listener;
    }

    public void setEntities(List<PictureEntity> pictureEntities) {
        entities = pictureEntities;
        // Only the list reference is stored, so later changes to the caller's list show up in
        // getCount and instantiateItem.
        notifyDataSetChanged();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> selectedPath) {
        selectedPaths = selectedPath;
    }

    public void toggleSelected(String path) {
        // Adds the path on the first toggle and removes it on the next. remove(Object) drops only
        // the first match, so a path that setSelectedPaths supplied twice stays selected after one
        // toggle.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        } else {
            selectedPaths.remove(path);
        }
        // The base PagerAdapter's getItemPosition returns POSITION_UNCHANGED, so this notify does
        // not rebuild existing pages. The caller updates the visible tag icon itself.
        notifyDataSetChanged();
    }

    // number of pages
    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // creates and attaches the page view for the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureEntity current = entities.get(position);
        View view = createItemView(container, current);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    private View createItemView(ViewGroup group, PictureEntity entity) {
        NetImageView img = new NetImageView(group.getContext());
        img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Half the screen width and half the screen height are passed to NetImageView.loadImage,
        // for example 540 by 960 on a 1080 by 1920 screen.
        int screenWidth = DisplayUtil.getScreenWidth(group.getContext()) / 2;
        int screenHeight = DisplayUtil.getScreenHeight(group.getContext()) / 2;
        NetImageView.loadImage(img, screenWidth, screenHeight, entity.getPath());

        ImageView imageView = new ImageView(group.getContext());
        imageView.setImageResource(R.drawable.item_choose_pic_tag);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DisplayUtil.dpToPx(group.getContext(), 50), (int) DisplayUtil
                .dpToPx(group.getContext(), 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(params);
        // The selected state is read once here. After that, it changes only through the click
        // handler or when the page is built again.
        imageView.setSelected(isSelected(entity.getPath()));
        imageView.setOnClickListener(selectClickListener);
        // The owner's click handler reads this tag to learn which picture was toggled.
        imageView.setTag(entity.getPath());

        RelativeLayout root = new RelativeLayout(group.getContext());
        // The image is added first and the tag second, so the tag draws above the image.
        root.addView(img, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(imageView);
        return root;
    }

    // detaches the page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
