/*
 * Base screen for the app's activities: it swaps fragments into a container, registers itself in
 * ActivityStack for its whole life, and reports screen sessions and page time to analytics.
 * showFragment and showFragmentIn share the currentFragment field, so a fragment is only replaced
 * when a different instance is asked for. Lifecycle overrides pair up: onCreate with onDestroy for
 * the stack, and onResume with onPause for the statistics.
 */
package com.fenrenix.thestudio.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.MLink;
import com.zxinsight.Session;

public class BaseActivity extends AppCompatActivity {
    protected String className = getClass().getSimpleName();
    /**
     * Last fragment passed to showFragmentIn; it is compared by identity, not by tag.
     */
    protected Fragment currentFragment;
    protected void showFragment(Fragment fragment, String tag){
        showFragmentIn(fragment, R.id.fragment, tag);
    }

    protected void showFragmentIn(Fragment fragment, @IdRes int res, String tag){
        // Passing the same instance again does nothing, while any other instance replaces whatever
        // the container holds. The field is updated before the commit runs.
        if(currentFragment != fragment){
            currentFragment = fragment;
            FragmentTransaction  ft = getSupportFragmentManager().beginTransaction();
            ft.replace(res, currentFragment, tag);
            ft.commit();
        }
    }

    protected Fragment findFragment(String tag){
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resumes the Fresco image pipeline each time an activity of this type is created.
        Fresco.getImagePipeline().resume();
        // Paired with the removal in onDestroy, so the stack holds exactly the activities that are
        // created and not yet destroyed.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        // 统计启动接口
        Session.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
        // The simple class name is also passed to onPageEnd in onPause, so the start and end of a
        // page match.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        // 统计停止接口
        Session.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Uri uri = getIntent().getData();
        //未通过链接打开时检查应用宝（YYB）
        if (uri == null) {
            MLink mlink = MLink.getInstance(this);
            mlink.checkYYB();
        }
    }
}
