/*
 * Renders the title paragraph (type code 2): an editable title, an anonymous toggle, a location
 * label and up to six selectable tag chips. bindViewHolder copies a NewsTitleParagraphEntity into
 * these views with suppressTextChange set and keeps the entity on the holder. The click handlers
 * write the anonymous flag and tag selections straight back into that entity. Actions reach the
 * listener through onActionLegacy with group 2: title edits 7L, title taps 8L, location 9L,
 * anonymous 11L and tags 12L. In read-only mode every control is disabled and no listeners are
 * attached.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsAdapter;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class TitleItemType extends BaseItemBinder<NewsParagraphEntity> {
    private ReleaseNewsAdapter adapter;
    private boolean previewMode;
    private  boolean canEdit;

    public TitleItemType(Listener listener, ReleaseNewsAdapter adapter,boolean previewModel,boolean canEdit) {
        super(listener);
        this.adapter = adapter;
        this.previewMode=previewModel;
        this.canEdit = canEdit;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.list_adapter_item_release_news_title, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView, listener,previewMode,canEdit);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, NewsParagraphEntity data) {
        // Only type 2 is bound; the cast below depends on type 2 data being a
        // NewsTitleParagraphEntity.
        if (data.getType() == 2) {//title
            NewsTitleParagraphEntity entity = (NewsTitleParagraphEntity) data;
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.suppressTextChange = true;
            holder.mTitle.setText(entity.getTitle());
            holder.mAnonymous.setSelected(entity.getAnonymous());
            // A missing location, an empty address, or the one fixed address string compared below
            // all show the select_location prompt instead of an address.
            if(ValidationUtils.isNotNull(entity.getLocation())&&ValidationUtils.isNotEmpty(entity.getLocation().getAddress())){
                if("\u4e0d\u663e\u793a\u5730\u7406\u4f4d\u7f6e".equals(entity.getLocation().getAddress())){
                    holder.mLocation.setText(R.string.select_location);
                }else{
                    holder.mLocation.setText(entity.getLocation().getAddress());
                }
            }else{
                holder.mLocation.setText(R.string.select_location);
            }

            holder.entity=entity;
            /***
             * 数据绑定
             */
            int len= entity.getTags().size();

            // Both the icon and the selected state are set here, as the anonymous click handler
            // does.
            if(entity.getAnonymous()){
                holder.mAnonymous.setImageResource(R.drawable.anonymous_selected);
            }else{
                holder.mAnonymous.setImageResource(R.drawable.anonymous);
            }

           // With no tags the whole scroll row is hidden. Otherwise the first min(len, 6) chips
           // show tag text and selection and the rest are hidden; 4 tags show tag1 to tag4 and
           // hide tag5 and tag6. Tags past the sixth are never shown.
           if(len==0){
               holder.mTags.setVisibility(View.GONE);
           }else{
               holder.mTags.setVisibility(View.VISIBLE);
               // The limit of 6 matches the six ids bound into mTextViews.
               for(int i=0;i<6;i++){
                   TextView tv= holder.mTextViews.get(i);
                   if(len>i){
                        tv.setText(entity.getTags().get(i).getTag());
                       tv.setSelected(entity.getTags().get(i).isSelected());
                        tv.setVisibility(View.VISIBLE);
                   }else{
                       holder.mTextViews.get(i).setVisibility(View.GONE);
                   }
               }
           }


            // Only the adapter's selected row focuses the title, with the cursor at its end.
            if (holder.getPosition() == adapter.getSelectedPosition()) {
                holder.mTitle.requestFocus();
                if (holder.mTitle.length() >= 0) {
                    holder.mTitle.setSelection(holder.mTitle.length());
                }
            } else {
                holder.mTitle.clearFocus();
            }
        }
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {

        /**
         * Set by bindViewHolder and cleared by the title watcher after one change, so the title
         * written by a bind is not reported.
         */
        public boolean suppressTextChange;
        @BindView(R.id.title)
        ReleaseNewsEdittext mTitle;
        @BindView(R.id.anonymous)
        ImageView mAnonymous;
        @BindView(R.id.location)
        TextView mLocation;
        @BindView(R.id.tags)
        HorizontalScrollView mTags;
        @BindViews({R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5, R.id.tag6})
        List<TextView> mTextViews;

        NewsTitleParagraphEntity entity;

        public ViewHolder(View view, final Listener listener, boolean previewModel,boolean canEdit) {
            super(view, listener);
            // In read-only mode every control is disabled and no listeners are attached.
            if(!canEdit){//禁止编辑模式
                mTitle.setEnabled(false);
                mAnonymous.setEnabled(false);
                mLocation.setEnabled(false);
                for(int i=0;i<mTextViews.size();i++){
                    TextView iv=mTextViews.get(i);
                    iv.setEnabled(false);
                }
            }else{//允许编辑

                setupTitleListeners(listener);
                //匿名选项
                mAnonymous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored until a bind has set entity, because the toggle writes into it.
                        if (ValidationUtils.isNotNull(entity)) {
                            // Flip the shown state, update the icon and the selected flag, then
                            // store the value on the entity before reporting 11L, so the listener
                            // reads the new value.
                            boolean isChecked = !v.isSelected();
                            if(isChecked){
                                mAnonymous.setImageResource(R.drawable.anonymous_selected);
                            }else{
                                mAnonymous.setImageResource(R.drawable.anonymous);
                            }
                            mAnonymous.setSelected(isChecked);

                            entity.setAnonymous(isChecked);
                            if (ValidationUtils.isNotNull(ViewHolder.this.listener)) {
                                ViewHolder.this.listener.onActionLegacy(2, getPosition(), 11L, 0,"");
                            }

                        }
                    }
                });

                mLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidationUtils.isNotNull(ViewHolder.this.listener)) {
                            ViewHolder.this.listener.onActionLegacy(2, getPosition(), 9L, 0,"");
                        }
                    }
                });

                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onTagClicked((TextView) v,listener);
                    }
                };

                for (int i=0;i<mTextViews.size();i++) {
                    TextView iv=mTextViews.get(i);
                    // The chip's index is stored as its view tag; onTagClicked casts it back to
                    // int to index entity.getTags().
                    iv.setTag(i);
                    iv.setOnClickListener(onClickListener);
                }

            }
        }

        //标签的选中与取消响应
        private void onTagClicked(TextView view, Listener listener) {
            // Bind hides the chips past the tag list size, so a visible chip's index always has a
            // matching entry.
            if (view.getTag() != null) {
                int tagIndex = (int) view.getTag();
                boolean isSelected = view.isSelected();
                isSelected = !isSelected;
                view.setSelected(isSelected);
                // The selection is written to the entity directly; the listener is only told that
                // a tag changed (12L).
                entity.getTags().get(tagIndex).setSelected(isSelected);
                if (ValidationUtils.isNotNull(listener)){
                    listener.onActionLegacy(2, getPosition(), 12L, 0,"");
                }
            }
        }

        //标题的输入及按键响应
        private void setupTitleListeners(final Listener listener) {
            mTitle.setOnKeyDownListener(new ReleaseNewsEdittext.TouchListener() {
                @Override
                public void onTouchDown() {
                    if (ValidationUtils.isNotNull(listener)) {
                        listener.onActionLegacy(2, getPosition(), 8L, 0,"");
                    }
                }
            });

            mTitle.addTextChangedListener(new TextWatcher() {

                private String previousText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (ValidationUtils.isNotNull(listener)) {
                        // Reports only real title edits, skipping unchanged text and the change
                        // caused by a bind.
                        if (!s.toString().equals(previousText)&&!suppressTextChange) {
                            listener.onActionLegacy(2, getPosition(), 7L, 0,s.toString());
                        }
                    }


                    // Reset after every change, even with a null listener, so a suppression covers
                    // only one change.
                    previousText = "";
                    suppressTextChange=false;

                }
            });

        }


    }


}
