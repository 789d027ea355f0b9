/*
 * Base Activity whose setContentView(int) inflates the layout and then calls initHeader,
 * initWidget and setWidgetState in that order. Each hook therefore runs with the layout in place,
 * and widgets are found before their state is set. The progress-dialog helpers pass through to the
 * shared ProgressUtil instance.
 */
package com.fenrenix.library.ui.activity;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.fenrenix.thestudio.util.ProgressUtil;

/**
 * Activity基类：setContentView之后依次调用initHeader、initWidget、setWidgetState
 */
public abstract class LibraryBaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload runs the hooks; setContentView with a View skips them.
        super.setContentView(layoutResID);
        initHeader();
        initWidget();
        setWidgetState();
    }

    /** 标题栏 */
    protected abstract void initHeader();

    /** 找控件 */
    protected abstract void initWidget();

    /** 控件状态和监听 */
    protected abstract void setWidgetState();

    /** 显示进度框；json为进度框取消时要取消的请求，可为null */
    protected void startProgressBar(int resID, boolean canCancel, boolean canFinish, Future<JsonObject> json) {
        ProgressUtil.getInstance().startProgressBar(this, resID, canCancel, canFinish, json);
    }

    protected boolean closeProgressBar() {
        return ProgressUtil.getInstance().closeProgressBar();
    }
}
