/*
 * Supplies the content and listeners for the settings confirmation dialog. It shows a question
 * chosen by type and records which button was pressed. When the dialog is dismissed, it reports
 * that code to its SettingChangeListener.
 */
package com.fenrenix.thestudio.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.OnDialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.OnDialogDismissListener;

public class SettingHolder extends DialogHolder implements OnDialogClickListener, OnDialogDismissListener {

    public static final int TYPE_CLEAR_CACHE = 0x01;
    public static final int TYPE_UPDATE = 0x02;
    @BindView(R.id.sure)
    TextView mSure;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Indexed by type minus one, so TYPE_CLEAR_CACHE (1) picks the first entry and TYPE_UPDATE (2)
     * the second.
     */
    private String[] tips = new String[]{
            "是否清除缓存",
            "是否下载最新版本"
    };
    private int type;
    private SettingChangeListener listener;

    /**
     * 1 for sure, 2 for cancel, and 0 until a button is pressed.
     */
    private int clickType;

    public SettingHolder(int type){
        super(R.layout.dialog_setting);
        this.type = type;
    }

    @Override
    public void bindContentView(View contentView) {
        super.bindContentView(contentView);
        ButterKnife.bind(this, contentView);
        mTitle.setText(tips[this.type - 1]);
    }

    public void setListener(SettingChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogBuilder dialog, View view) {
        if(view == mSure){
            clickType = 0x01;
        } else if(view == mCancel){
            clickType = 0x02;
        }
        // Every click dismisses the dialog, including a click on neither button.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogBuilder dialog) {
        // setListener must have been called first, since there is no null check.
        listener.onSettingChanged(clickType);
    }
}
