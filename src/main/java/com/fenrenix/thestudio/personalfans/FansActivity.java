/*
 * Hosts the fans list screen. start puts a user id into the intent, and onCreate binds the title
 * view before setupViews reads the id back. setupViews then sets the title and back button and
 * hands the id to the fragment looked up under the name FansFragment. The fragment fetches nothing
 * until loadFans is called, so this is where the list's first request begins.
 */
package com.fenrenix.thestudio.personalfans;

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
 * 好友关系
 */

public class FansActivity extends BaseActivity {
    @BindView(R.id.title)       TitleView     mTitle;

    public static final String EXTRA_FANS_ID = "fans_id";

    private long        fansId;
    private FansFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which picks the my_fans title; any other id picks
        // her_fans and is passed on unchanged to the fragment.
        fansId = intent.getLongExtra(EXTRA_FANS_ID, 0);

        mTitle.setTitleText(getResources().getString(fansId == 0 ? R.string.my_fans : R.string.her_fans));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast expects the layout to hold a FansFragment under this name; a null lookup would
        // throw on the next line.
        fragment = (FansFragment) findFragment("FansFragment");
        fragment.loadFans(fansId);
    }

    public static void start(Context context, long fansId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra(EXTRA_FANS_ID, fansId);
        context.startActivity(intent);
    }
}
