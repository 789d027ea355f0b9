/*
 * Hosts the phone-binding screen: it inflates its layout, binds the title view through
 * ButterKnife, shows the title text without its divider line and wires the back button to close
 * the activity. It also looks up a BindPhoneFragment by the tag "BindPhoneFragment" through
 * BaseActivity's findFragment.
 */
package com.fenrenix.thestudio.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 描述：绑定手机的activity
 */
public class BindPhoneActivity extends BaseActivity {
    private BindPhoneFragment fragment;
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // ButterKnife.bind must come after setContentView, because mTitle is looked up in the
        // inflated layout, and initViews then relies on mTitle being set.
        ButterKnife.bind(this);
        initViews();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.bind_phone));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.this.finish();
            }
        });

        fragment = (BindPhoneFragment) findFragment("BindPhoneFragment");
    }
}
