/*
 * Hosts StarFansFragment under a TitleView bar. start() puts the star id into the intent, and
 * onCreate binds the views, reads the id back and hands it to the fragment, which does all
 * loading. Activity results are passed on to the fragment as well.
 */
package com.fenrenix.thestudio.starfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class StarFansActivity extends BaseActivity {

    public static String EXTRA_STAR_ID = "star_id";

    @BindView(R.id.title)
    TitleView mTitle;

    private long starId;
    
    private StarFansFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_fans);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // A missing extra gives star id 0, and that value is still passed on to the fragment.
        starId = getIntent().getLongExtra(EXTRA_STAR_ID, 0);

        mTitle.setTitleText(getResources().getString(R.string.fans));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // loadData calls the fragment's presenter at once. So the fragment with this tag must
        // already exist and must have run its onCreate, where the presenter is created.
        fragment = (StarFansFragment) findFragment("StarFansFragment");
        fragment.loadData(starId);
    }

    public static void start(Context context, long starId) {
        Intent intent = new Intent(context, StarFansActivity.class);
        intent.putExtra(EXTRA_STAR_ID, starId);
        context.startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on, and the fragment refreshes when the code is
        // LoginActivity.RESULT_LOGIN_SUCCESS.
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
