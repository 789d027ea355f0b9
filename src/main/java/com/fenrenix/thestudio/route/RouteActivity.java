/*
 * Opens a star's itinerary screen. start packs the star id and name into the intent. onCreate
 * binds the title view, then setupViews labels the title with the name plus "行程", makes back call
 * finish, and hands the id to the RouteFragment that loads and shows the data.
 */
package com.fenrenix.thestudio.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class RouteActivity extends BaseActivity {


    public static final String EXTRA_STAR_ID   = "star_id";
    public static final String EXTRA_STAR_NAME = "star_name";

    @BindView(R.id.title)
    TitleView mTitle;

    private long   starId;
    private String starName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_route);

        // Binding must come before setupViews, which uses mTitle.
        ButterKnife.bind(this);

        setupViews();

    }

    private void setupViews() {

        starName = getIntent().getStringExtra(EXTRA_STAR_NAME);
        // A missing id extra reads as 0.
        starId = getIntent().getLongExtra(EXTRA_STAR_ID, 0);

        mTitle.setLineVisible(false);
        mTitle.setSelectTitle(true);
        mTitle.setSelectBack(true);
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setTitleText(starName + "行程");

        // Relies on the layout already holding a fragment under the tag "RouteFragment".
        RouteFragment routeFragment = (RouteFragment) findFragment("RouteFragment");
        routeFragment.loadData(starId);

    }


    public static void start(Context context , long starId , String starName){
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra(RouteActivity.EXTRA_STAR_ID, starId);
        intent.putExtra(RouteActivity.EXTRA_STAR_NAME, starName);
        context.startActivity(intent);
    }
}
