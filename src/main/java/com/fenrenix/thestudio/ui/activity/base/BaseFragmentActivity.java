/*
 * Gives fragment activities shared behavior: lifecycle logging, analytics page tracking,
 * registration in ActivityStack, and a redirect to SplashActivity while the app state is not
 * initialized. It also offers one progress dialog with back-key handling, and helpers that fill a
 * common title bar and empty-state view by looking up fixed ids in the subclass layout. Its login
 * check either reports at once from the stored user id, or starts LoginActivity and reports later
 * through onActivityResult. The title and empty-view helpers must run after setContentView,
 * because they find their views in the current layout.
 */
package com.fenrenix.thestudio.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.ResourceUtils;
import com.fenrenix.library.ui.util.DialogUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.utils.ActivityStack;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.splash.SplashActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Holds the most recent progress dialog; showLoading creates a new one only when none is
     * showing, and dismissLoading hides it but keeps the reference.
     */
    private Dialog      progressDialog;
    /**
     * Kept between checkLogin and onActivityResult so the login outcome can be delivered after
     * LoginActivity returns; each checkLogin call replaces it.
     */
    private ResultCallback resultCallback;
    protected String        logTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the tag for every log line this class writes.
        logTag = this.getLocalClassName();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity create");
        // This is paired with remove in onDestroy so ActivityStack holds only live activities when
        // jumpToSplash calls finishAll.
        ActivityStack.getInstance().addActivity(this);

        // A non-splash activity created while the app state is not initialized sends the user to
        // the splash screen.
        if (!((Object) this instanceof SplashActivity) && !TheStudio.appState.isInitialized()) {
            jumpToSplash();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity destroy");
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onResume");
        // The page start and session resume here pair with the page end and pause in onPause,
        // under the same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * message is a string resource id; 0 or a negative value keeps the layout's default text.
     * While a dialog is showing, further calls do nothing, so the first call's message, flags and
     * request stay in effect. When canCancel is false the listener leaves the back key unhandled.
     */
    public synchronized void showLoading(int message, final boolean canCancel, final boolean canFinish, final Future<JsonObject> json) {
        // 同时只能弹出一个
        if (progressDialog == null || !progressDialog.isShowing()) {
            // The layout and the text view are resolved by name through ResourceUtils, not through
            // this app's R class.
            View view = View.inflate(this, ResourceUtils.getLayoutId("library_common_dialog_progressbar"), null);
            progressDialog = DialogUtils.getInstance().create(this, view, false);
            TextView titleTest = (TextView) view.findViewById(ResourceUtils.getViewId("library_common_dialog_loading_txt"));
            if (message > 0) {
                titleTest.setText(getString(message));
            }

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean isHandle = false;
                    // The key action is not checked, so the first back event, usually the
                    // key-down, already runs the cancel path.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (canCancel) {

                            // When a back press cancels, it first cancels the given request if
                            // there is one. It finishes the activity when canFinish is set, then
                            // dismisses the dialog and consumes the key.
                            if (canFinish || canCancel) {

                                if (json != null) {
                                    json.cancel();
                                }
                                if (canFinish) {
                                    finish();
                                }
                            }

                            dismissLoading();
                            isHandle = true;
                        }
                    }
                    return isHandle;
                }
            });
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed, and false when there was none or it
     * was already hidden.
     */
    public synchronized boolean dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The layout must contain tv_common_new_title; if findViewById returns null, setVisibility
     * throws a NullPointerException.
     */
    protected void setTitleRes(int txt) {
        final TextView tv_common_new_title = (TextView) findViewById(R.id.tv_common_new_title);
        tv_common_new_title.setVisibility(View.VISIBLE);
        tv_common_new_title.setText(getResources().getString(txt));
    }

    protected void setTitleText(String txt) {
        final TextView tv_common_new_title = (TextView) findViewById(R.id.tv_common_new_title);
        tv_common_new_title.setVisibility(View.VISIBLE);
        tv_common_new_title.setText(txt);
    }

    /**
     * 左键
     *
     * @param listener
     */
    protected void setBackListener(OnClickListener listener) {
        final TextView tv_common_new_back = (TextView) findViewById(R.id.tv_common_new_back);
        tv_common_new_back.setVisibility(View.VISIBLE);
        tv_common_new_back.setOnClickListener(listener);
    }

    /**
     * 右键
     *
     * @param txt
     * @param listener
     */
    protected void setRightButton(String txt, int type, OnClickListener listener) {
        // The click listener goes on the container rl_common_new_right, not on the text view. With
        // type 1 the text view is made visible; with other types the text is still set, but the
        // visibility stays as the layout defines it. An empty txt leaves the text as it was.
        RelativeLayout rl_common_new_right = (RelativeLayout) findViewById(R.id.rl_common_new_right);
        TextView common_title_right_btn = (TextView) findViewById(R.id.tv_common_new_right);
        rl_common_new_right.setVisibility(View.VISIBLE);

        if (!EmptyUtils.isEmpty(txt)) {

            if (type == 1)
                common_title_right_btn.setVisibility(View.VISIBLE); // 显示文本

            common_title_right_btn.setText(txt);
            common_title_right_btn.setGravity(Gravity.CENTER);
        }
        rl_common_new_right.setOnClickListener(listener);
    }

    protected void setRightButtonStyle(boolean isNull, String right) {
        final TextView common_title_right_btn = (TextView) findViewById(R.id.tv_common_new_right);
        common_title_right_btn.setVisibility(View.VISIBLE);

        // true gives a gray hollow background with theme-colored text, and false a red background
        // with white text. In both cases the text view is shown and its text set to right.
        if (isNull) {
            common_title_right_btn.setBackgroundResource(R.drawable.item_gray_hollow_all);
            common_title_right_btn.setTextColor(getResources().getColor(R.color.main_theme));
        } else {
            common_title_right_btn.setBackgroundResource(R.drawable.item_red_vol);
            common_title_right_btn.setTextColor(getResources().getColor(R.color.white));
        }
        common_title_right_btn.setText(right);
    }

    public void setEmptyVisible(boolean hasData) {

        final RelativeLayout rl_item_nothing = (RelativeLayout) findViewById(R.id.rl_item_nothing);

        // Unlike the title helpers, this tolerates a layout without rl_item_nothing by skipping
        // the call. hasData true hides the empty view; false shows it.
        if (!EmptyUtils.isEmpty(rl_item_nothing)) rl_item_nothing.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * alreadyLoggedIn tells whether a stored user id was found; succeed tells whether the user is
     * logged in once the check ends.
     */
    public interface ResultCallback {
        void onResult(boolean alreadyLoggedIn, boolean succeed);
    }

    protected void checkLogin(ResultCallback callback) {

        resultCallback = callback;

        // A non-empty stored user_id counts as logged in and gets onResult(true, true) right away.
        // Otherwise LoginActivity is opened with request code 10018, which onActivityResult
        // matches.
        String userId = (String) PrefUtil.get("user_id", "");
        if (!EmptyUtils.isEmpty(userId)) {

            if (resultCallback != null) resultCallback.onResult(true, true);
        } else {

            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 10018);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 10018) {

            // This reports alreadyLoggedIn false and success only on RESULT_LOGIN_SUCCESS. Other request
            // codes go to super.
            if (resultCallback != null) resultCallback.onResult(false, resultCode == LoginActivity.RESULT_LOGIN_SUCCESS);
        } else {
            // Subclasses that override onActivityResult must call super, or login results for
            // 10018 never reach the callback.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.log(logTag, getClass().getSimpleName() + " activity trimMemory,level:" + level);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onSaveInstanceState");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onRestoreInstanceState");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onStart");

        // Repeats the onCreate check, so an activity that becomes visible again while the app
        // state is not initialized is also redirected. A freshly created activity in that state
        // reaches jumpToSplash in both onCreate and onStart.
        if (!((Object) this instanceof SplashActivity) && !TheStudio.appState.isInitialized()) {
            jumpToSplash();
        }

    }

    /**
     * finishAll on ActivityStack runs before SplashActivity is started from this activity's
     * context.
     */
    private void jumpToSplash() {
        ActivityStack.getInstance().finishAll();
        Intent i = new Intent(this, SplashActivity.class);
        startActivity(i);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onStop");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(logTag, getClass().getSimpleName() + " activity onNewIntent");
    }

    protected void hideKeyboard(EditText editText) {
        // Uses the EditText's window token. The isActive check skips the hide call when no view is
        // active in the input method.
        InputMethodManager m = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m.isActive()) {
            m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


}
