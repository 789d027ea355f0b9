/*
 * Hosts the recommended-news screen. It inflates the layout, binds the title bar, finishes on back
 * and looks up the list fragment by tag. The static start method opens it from any Context, and
 * activity results are handed on to that fragment when the lookup found one.
 */
package com.fenrenix.thestudio.recommendlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class RecommendListActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleView mTitle;

    private RecommendListFragment recommendListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mTitle.setTitleText(getResources().getString(R.string.my_recommend_news));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // findFragment gets the tag string; if no fragment matches, the field stays null, which
        // the null check in onActivityResult covers.
        recommendListFragment= (RecommendListFragment) findFragment("RecommendListFragment");
    }
    public static void start(Context context){
        Intent intent=new Intent(context,RecommendListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(recommendListFragment != null){
            recommendListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
