/*
 * Hosts the change-phone screen in one of two modes carried by the phone_state extra. onCreate
 * binds the title, reads the mode and passes it to the AlterPhoneFragment found under the tag
 * "AlterPhoneFragment". That fragment sets its hint, button text and requests to match the mode.
 * After the old number is verified, the fragment restarts this activity in new-phone mode.
 */
package com.fenrenix.thestudio.alterphone;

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
 * Description: 修改手机号
 */
public class AlterPhoneActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView mTitle;
    /**
     * Holds AlterPhoneFragment.MODE_OLD_PHONE (0) or MODE_NEW_PHONE (1); a missing extra defaults
     * to 0, the old-phone step.
     */
    public static final String EXTRA_PHONE_STATE = "phone_state";
    private int phoneState;
    private AlterPhoneFragment phoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phoneState = getIntent().getIntExtra(EXTRA_PHONE_STATE, 0);
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.alter_phone));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast expects the layout to hold an AlterPhoneFragment with this tag. setMode writes
        // to the fragment's bound views, so those views must already exist after setContentView.
        phoneFragment = (AlterPhoneFragment) findFragment("AlterPhoneFragment");
        phoneFragment.setMode(phoneState);
    }

    public static void start(Context context,int value) {
        Intent intent = new Intent(context, AlterPhoneActivity.class);
        intent.putExtra(EXTRA_PHONE_STATE,value);
        context.startActivity(intent);
    }
}
