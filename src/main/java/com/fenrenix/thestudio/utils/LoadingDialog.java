/*
 * Builds and shows a centered loading dialog with a transparent background and a width of 100 dp
 * converted to pixels through DisplayUtil, then returns the shown DialogBuilder so the caller can
 * dismiss it. getInstance returns a new object on each call, not a shared one.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;
import android.view.Gravity;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilderConfig;

public class LoadingDialog {

    public static LoadingDialog getInstance(){
        return new LoadingDialog();
    }

    public DialogBuilder showLoadingDialog(Context context){
        LoadingItem parseHolder = new LoadingItem();
        DialogBuilderConfig parseBuilder = DialogBuilder.create(context);
        DialogBuilder parseCare = parseBuilder
                .setContent(parseHolder)
                .setGravity(Gravity.CENTER)
                .setBackgroundColor(R.color.transparent)
                .setWidth((int)DisplayUtil.dpToPx(context,100))
                .build();
        parseCare.show();
        return parseCare;
    }
}
