/*
 * Renders plain text paragraphs (type code 0) as an editable field and turns key and text events
 * into onActionLegacy calls with group 0. bindViewHolder writes the paragraph text with
 * suppressTextChange set, keeps the entity on the holder for later hint checks, and gives focus to
 * the adapter's selected row. When editing is allowed, the holder reports taps (8L), Enter (1L),
 * Backspace with the cursor at the very start (2L, with the current text) and user edits (3L). In
 * read-only mode the field is only disabled.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsAdapter;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * function: 纯文本paragraph类型
 */
public class TextItemType extends BaseItemBinder<NewsParagraphEntity> {
    private ReleaseNewsAdapter adapter;
    private boolean previewMode;
    private boolean canEdit;

    public TextItemType(Listener listener, ReleaseNewsAdapter adapter,boolean previewModel,boolean canEdit) {
        super(listener);
        this.adapter = adapter;
        this.previewMode=previewModel;
        this.canEdit=canEdit;
    }

    @Override
    public int getType() {
        return 0;
    }


    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater layoutInflater) {

        return layoutInflater.inflate(R.layout.list_adapter_item_release_news_text, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView,listener,previewMode,canEdit);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, NewsParagraphEntity model) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Must come before setText, so the watcher ignores the change this bind causes.
        holder.suppressTextChange = true;
        // The watcher needs this entity to check isHasBody when the text becomes empty.
        holder.entity=model;
        holder.mEdit.setText(model.getText());

        //若为第二段则判断是否有输入正文
        if (holder.getPosition() == 1&&(!model.isHasBody())) {
            holder.mEdit.setHint(R.string.input_body_hint);
        }else{
            holder.mEdit.setHint("");
        }

        // Only the adapter's selected row takes focus, with the cursor placed at the end of its
        // text.
        if (holder.getPosition() == adapter.getSelectedPosition()) {
            holder.mEdit.requestFocus();
            if (holder.mEdit.length() >= 0) {
                holder.mEdit.setSelection(holder.mEdit.length());
            }
        } else {
            holder.mEdit.clearFocus();
        }
    }


    public static class ViewHolder extends EntityAdapter.ViewHolder {

        /**
         * True from a bind until the next afterTextChanged; while it is set, that change is not
         * reported.
         */
        boolean suppressTextChange = false;


        @BindView(R.id.edit)
        ReleaseNewsEdittext mEdit;
        NewsParagraphEntity entity;

        public ViewHolder(View view, Listener listener,boolean previewModel,boolean canEdit) {
            super(view, listener);
            applyEditMode(previewModel,canEdit);
        }


        private void applyEditMode(boolean previewModel,boolean canEdit){
            if(!canEdit){//禁止编辑模式
                mEdit.setEnabled(false);
            }else{//允许编辑，添加文本变化监听
                mEdit.setOnKeyDownListener(new ReleaseNewsEdittext.TouchListener() {
                    @Override
                    public void onTouchDown() {
                        if (ValidationUtils.isNotNull(listener)) {
                            listener.onActionLegacy(0, getPosition(), 8L, 0,"");
                        }
                    }
                });



                setupKeyListener();

                setupTextWatcher();
            }

        }

        //当文本输入框中出现删除/换行 操作响应
        private void setupKeyListener() {

            mEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {

                    // Returning false leaves the key to the EditText's default handling.
                    if (ValidationUtils.isNull(listener) || event == null) {
                        return false;
                    }

                    // Enter is always consumed, so no newline is ever inserted; only ACTION_DOWN
                    // reports 1L, and the key-up is swallowed without a report.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            listener.onActionLegacy(0, getPosition(), 1L, 0,"");
                        }
                        return true;

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //当光标在文本框开头时 向上合并段落
                            int end = mEdit.getSelectionEnd();
                            int start = mEdit.getSelectionStart();
                            // Only a collapsed cursor at offset 0 triggers the merge. With the
                            // cursor at 0 in "abc", the listener gets 2L with "abc"; with a
                            // selection or with the cursor at 3, false is returned and Backspace
                            // deletes as usual.
                            if (end != start || end != 0 ) {
                                return false;
                            }
                            listener.onActionLegacy(0, getPosition(), 2L, 0,mEdit.getText().toString());
                        }
                        // A Backspace ACTION_UP is consumed whatever the cursor position.
                        return true;
                    } else {
                        return false;
                    }


                }
            });
        }


        private void setupTextWatcher() {
            mEdit.addTextChangedListener(new TextWatcher() {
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
                        // Reports only real edits; unchanged text and the change caused by a bind
                        // are skipped.
                        if (!s.toString().equals(previousText) && !suppressTextChange) {
                            listener.onActionLegacy(0, getPosition(), 3L, 0,s.toString());
                        }

                        // When the text is emptied, the hint rule from bindViewHolder is applied
                        // again, since a hint shows only on an empty field.
                        if(ValidationUtils.isEmpty(s.toString())){
                            if (getPosition() == 1&&!entity.isHasBody()) {
                                mEdit.setHint(R.string.input_body_hint);
                            }else{
                                mEdit.setHint("");
                            }
                        }


                    }
                    // Both are reset after every change, so the next edit starts from fresh state.
                    previousText = "";
                    suppressTextChange = false;

                }
            });
        }

    }
}
