/*
 * About screen showing the app version name behind a V prefix. Its title bar has the separator
 * line hidden and a back button that finishes the activity.
 */
package com.fenrenix.thestudio.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 关于：应用图标、名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        TitleView title = (TitleView) findViewById(R.id.title);
        title.setLineVisible(false);
        title.setTitleText(getResources().getString(R.string.account_about));
        title.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView version = (TextView) findViewById(R.id.tv_version);
        // The V is added here, so AppUtils supplies the bare version name.
        version.setText("V" + AppUtils.getVersionName(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
