/*
 * Dialog content holder for a loading message, built on the item_common_loading layout.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;

public class LoadingViewHolder extends DialogViewHolder {

    @BindView(R.id.info)
    TextView mInfo;
    private Context context;

    public LoadingViewHolder(Context context) {
        super(R.layout.item_common_loading);
        this.context = context;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        // Binding must come before showInfo, because mInfo stays null until ButterKnife fills it
        // from contentView.
        ButterKnife.bind(this, contentView);
        showInfo();
    }


    private void showInfo() {
        mInfo.setText(context.getResources().getString(R.string.login_time));
    }
}
