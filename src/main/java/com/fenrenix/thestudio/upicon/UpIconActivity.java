/*
 * Runs the profile-setup screen. It binds a title bar and a skip label, fetches the
 * UpIconFragment, and routes clicks on either view, the back key and activity results into that
 * fragment. The fragment does the real work, and its finishWithResult sets this activity's result
 * and closes it. Callers open the screen through start, which launches it for a result.
 */
package com.fenrenix.thestudio.upicon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class UpIconActivity extends BaseActivity implements View.OnClickListener
{
    //返回码
    public static final int RESULT_CODE_UP_ICON = 0x29;
    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.tv_jump)
    TextView  mTvJump;
    private UpIconFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_icon);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and initViews then dereferences mTvJump and mTitle.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        mTvJump.setOnClickListener(this);
        mTitle.setOnBackListener(this);
        // mFragment may end up null, so each use below sits behind a null check.
        mFragment = (UpIconFragment) findFragment("UpIconFragment");
    }

    @Override
    public void onClick(View v)
    {
        // The skip label and the title bar's back button both end the screen the same way, through
        // the fragment.
        if(v == mTvJump || v == mTitle.getBack()) {
            if(ValidationUtils.isNotNull(mFragment)) {
                mFragment.finishWithResult();
            }
        }
    }

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, UpIconActivity.class);
        activity.startActivityForResult(intent, 32);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the fragment; the crop result started by the presenter on
        // this activity arrives here and is forwarded this way.
        if(ValidationUtils.isNotNull(mFragment) && resultCode == Activity.RESULT_OK) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        if(ValidationUtils.isNotNull(mFragment)) {
            mFragment.finishWithResult();
        }
        super.onBackPressed();
    }
}
