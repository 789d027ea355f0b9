/*
 * Manages a single loading dialog held by one shared instance. startProgressBar builds the dialog
 * from a library layout on the outermost parent activity, sets its text and installs a back-key
 * handler. closeProgressBar dismisses the dialog and drops the reference. Both methods synchronize
 * on the instance, and a new dialog is built only when the previous one is not showing.
 */
package com.fenrenix.thestudio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.fenrenix.library.Library;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.ui.util.UIDialogUtil;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ParcelUtil;

public class ProgressUtil {
	private Dialog progressBarDialog;

	private ProgressUtil() {
	}

	private static ProgressUtil instance;

	public static synchronized ProgressUtil getInstance() {
		if (instance == null)
			instance = new ProgressUtil();
		return instance;
	}

	public Activity getTopActivity(Activity activity) {
		// Walks up getParent so that a nested child activity resolves to the outermost one. That
		// activity is used for inflating the layout, building the dialog and finishing.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	synchronized public void startProgressBar(final Activity activity,
			int resID, final boolean canCancel, final boolean canFinish,
			final Future<JsonObject> json) {
		if (progressBarDialog != null && progressBarDialog.isShowing())
			return;
		if (CheckUtil.isEmpty(activity) || CheckUtil.isEmpty(getTopActivity(activity)))
			return;
		View view = View.inflate(getTopActivity(activity),
				ParcelUtil.getLayoutId("library_common_dialog_progressbar"),
				(ViewGroup) null);

		RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
		progressBarDialog = UIDialogUtil.getInstance().buildDialog(
				getTopActivity(activity), view, false);
		TextView titleTest = (TextView) view
				.findViewById(ParcelUtil
						.getItemId("library_common_dialog_loading_txt"));
		// A resID of 0 or less keeps the layout's default text.
		if (resID > 0)
			titleTest.setText(activity.getString(resID));
		progressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is consumed only when canCancel is set: the pending request is cancelled,
				// the root activity is finished if canFinish is set, and the dialog is closed.
				// Otherwise false lets the dialog handle the key as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (canCancel) {
						if (canFinish || canCancel) {
							if (json != null)
								json.cancel();
							if (canFinish)
								getTopActivity(activity).finish();
						}
						ProgressUtil.getInstance().closeProgressBar();
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * Returns whether a showing dialog was dismissed. The dialog reference is released.
	 */
	synchronized public boolean closeProgressBar() {
		if (progressBarDialog != null && progressBarDialog.isShowing()) {
			progressBarDialog.dismiss();
			progressBarDialog = null;
			return true;
		} else {
			progressBarDialog = null;
			return false;
		}
	}
}
