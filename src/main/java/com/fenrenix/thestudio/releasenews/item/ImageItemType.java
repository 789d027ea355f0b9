/*
 * Renders image paragraphs (type code 1) with an editable caption. The constructor works out the
 * width limit, screen height and minimum image height once. bindViewHolder sizes the image to fit
 * that width, loads the remote URL in preview mode or the local image otherwise, writes the
 * caption and moves focus. When editing is allowed, the ViewHolder reports caption taps (group 0,
 * code 8L), caption edits (group 1, code 6L) and delete taps (group 1, code 5L) through
 * onActionLegacy. bindViewHolder sets suppressTextChange before it writes the caption, so its own
 * setText is not reported as a user edit.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsAdapter;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class ImageItemType extends BaseItemBinder<NewsParagraphEntity> {
    private ReleaseNewsAdapter adapter;
    private int maxImageWidth;
    private int screenHeight;
    private int minImageHeight;
    private final boolean previewMode;
    private boolean canEdit;
    public ImageItemType(Listener listener, ReleaseNewsAdapter adapter, Context context,boolean previewModel,boolean canEdit) {
        super(listener);
        this.adapter = adapter;
        //屏幕宽度 减去左右边距
        maxImageWidth = (int) (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context,30));
        screenHeight = DisplayUtil.getScreenHeight(context);
        // Floor for the displayed height, so a very flat image is never drawn shorter than this;
        // 100 dp is 300 px at density 3.
        minImageHeight = (int)DisplayUtil.dpToPx(context,100);

        previewMode = previewModel;
        this.canEdit = canEdit;
    }

    @Override
    public int getType() {
        return 1;
    }


    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.list_adapter_item_release_news_image, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView, listener, previewMode,canEdit);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, NewsParagraphEntity model) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Only type 1 entities are bound; for any other type the holder keeps whatever an earlier
        // bind left in it.
        if (model.getType() == 1) {
            /***
             * 本地图片与网络图片切换
             */
            holder.mImg.setImageURI(model.getLocalImg());

                // Set before the setText calls below, so the holder's TextWatcher skips the change
                // they cause; the watcher clears the flag again after one afterTextChanged.
                holder.suppressTextChange=true;
                // An image no wider than maxImageWidth keeps its own height. A wider one is scaled
                // by the width ratio: with a 990 px limit, a 1980x1000 image gets scale 0.5 and
                // height 500.
                if(maxImageWidth>=model.getImgWidth()){
                    holder.mImg.getLayoutParams().height=model.getImgHeight();
                }else{
                    float scale =(float)maxImageWidth/model.getImgWidth() ;
                    holder.mImg.getLayoutParams().height=(int)(model.getImgHeight()*scale);
                }

                // Clamp to the minimum: a 1980x100 image scaled by 0.5 would be 50 px, so it is
                // raised to minImageHeight.
                if (holder.mImg.getLayoutParams().height < minImageHeight) {
                    holder.mImg.getLayoutParams().height = minImageHeight;
                }
                // The height was changed on the existing LayoutParams object, which the view does
                // not pick up until a layout is requested.
                holder.mImg.requestLayout();

                // Preview loads the image by its URL, while editing loads the local image.
                if(previewMode){
                    NetImageView.loadImage(holder.mImg, maxImageWidth, screenHeight, model.getImgUrl());
                    if(ValidationUtils.isNotEmpty(model.getImgDes())){
                        holder.mEdit.setText(model.getImgDes());
                        holder.mEdit.setVisibility(View.VISIBLE);
                    }else{
                        holder.mEdit.setText(model.getImgDes());
                        // In preview an empty caption keeps its field visible only when editing is
                        // allowed, so a caption can still be typed in.
                        if(!canEdit){
                            holder.mEdit.setVisibility(View.GONE);
                        }
                    }
                }else{
                    NetImageView.loadImage(holder.mImg, maxImageWidth, screenHeight, model.getLocalImg());
                    holder.mEdit.setText(model.getImgDes());
                }

                // Only the row at the adapter's selected position takes focus, with the cursor at
                // the end of the caption; every other row drops focus.
                if (holder.getPosition() == adapter.getSelectedPosition()) {
                    holder.mEdit.requestFocus();
                    if (holder.mEdit.length() >= 0) {
                        holder.mEdit.setSelection(holder.mEdit.length());
                    }
                } else {
                    holder.mEdit.clearFocus();
                }
        }
    }


    public static class ViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.img)
        NetImageView mImg;
        @BindView(R.id.edit)
        ReleaseNewsEdittext mEdit;
        @BindView(R.id.delete)
        ImageView mDelete;
        /**
         * Set by bindViewHolder and cleared in afterTextChanged, so only the one text change right
         * after a bind goes unreported.
         */
        private boolean suppressTextChange;
        private boolean canEdit;

        public ViewHolder(View view, Listener listener, boolean previewModel,boolean canEdit) {
            super(view, listener);

            this.canEdit=canEdit;
            applyEditMode(this.canEdit);

        }

        private void applyEditMode(boolean canEdit) {
            if (!canEdit) {//禁止编辑模式
                // In read-only mode the caption cannot be changed, the delete button is hidden and
                // no listeners are attached.
                mEdit.setEnabled(false);
                mDelete.setVisibility(View.GONE);
            } else {//允许编辑，添加文本变化监听
                mEdit.setOnKeyDownListener(new ReleaseNewsEdittext.TouchListener() {
                    @Override
                    public void onTouchDown() {
                        if (ValidationUtils.isNotNull(listener)) {
                            listener.onActionLegacy(0, getPosition(), 8L, 0,"");
                        }
                    }
                });

                mEdit.addTextChangedListener(new TextWatcher() {

                    private String previousText = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Snapshot of the text before the change; afterTextChanged compares
                        // against it to skip callbacks that leave the text unchanged.
                        this.previousText = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (ValidationUtils.isNotNull(listener)) {
                            if (!s.toString().equals(previousText)&&!suppressTextChange) {
                                listener.onActionLegacy(1, getPosition(), 6L, 0, s.toString());
                            }
                        }
                        // Reset even when the listener is null, so a suppression never lasts past
                        // one change.
                        suppressTextChange=false;
                        previousText = "";
                    }
                });

                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidationUtils.isNotNull(listener)) {
                            // The delete tap only reports code 5L; removing the paragraph is left
                            // to the listener.
                            listener.onActionLegacy(1, getPosition(), 5L, 0, "");
                        }
                    }
                });
            }
        }


    }


}
