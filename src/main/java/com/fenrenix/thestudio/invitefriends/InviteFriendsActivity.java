/*
 * Shows the invite-friends screen. onCreate sets the layout, binds the title bar with ButterKnife
 * and then styles it, and back closes the activity. Results coming back to this activity are also
 * forwarded to the UMeng share SDK, so shares started from this screen can report their outcome.
 */
package com.fenrenix.thestudio.invitefriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.umeng.socialize.UMShareAPI;

/**
 * 邀请好友，InviteFriendsFragment在布局中静态声明
 */
public class InviteFriendsActivity extends BaseActivity {

    /**
     * Package-visible because ButterKnife assigns it from generated code.
     */
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Has to follow setContentView so that R.id.title exists when views are bound.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.account_invite_friends));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the screen without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InviteFriendsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 分享回调交给UMShareAPI
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, UMShareAPI would never see the result of a share that returns
        // through this activity, so the share's callbacks would not be told how it ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
