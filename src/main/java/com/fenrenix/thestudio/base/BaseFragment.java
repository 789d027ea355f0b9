/*
 * Base fragment that resumes the Fresco pipeline when its view is created and reports page start
 * and end to Umeng under the subclass's simple name.
 */
package com.fenrenix.thestudio.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    protected String pageName = "";
    /**
     * Set true before super.onResume and false before super.onPause, so it mirrors whether the
     * fragment is between those two calls.
     */
    protected boolean resumed = false;
    protected Unbinder unbinder = null;

    public BaseFragment() {
        super();
        // Set here so each subclass reports under its own class name rather than the empty
        // default.
        pageName = this.getClass().getSimpleName();
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        Fresco.getImagePipeline().resume();
       return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 页面可见：开始页面统计
    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    // 页面不可见：结束页面统计
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Empty hook that subclasses may override.
     */
    public void onLazyLoad(){}
}
