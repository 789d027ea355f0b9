/*
 * Hosts the profile fragment. It binds the title bar and makes its back button finish the
 * activity. It looks up MineFragment through findFragment and forwards every activity result to
 * it, so the fragment's login, settings and user info result handling runs.
 */
package com.fenrenix.thestudio.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.BaseTitleBar;

public class MineActivity extends BaseActivity {
    @BindView(R.id.bt_back)
    BaseTitleBar mBtBack;
    MineFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Binding must come before setupViews, which uses mBtBack.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mBtBack.setLineVisible(false);
        mBtBack.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = (MineFragment) findFragment("MineFragment");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the lookup found no fragment, results stop here.
        if (ValidationUtils.isNotNull(fragment)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
