/*
 * Hosts the star search screen, which SearchStarFragment runs. onCreate sets the layout and then
 * looks up the fragment by its tag, which needs the layout to have placed it by then. Activity
 * results are passed to that fragment, and it reruns the search after a successful login.
 */
package com.fenrenix.thestudio.searchstar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;

public class SearchStarActivity extends BaseActivity
{
    private SearchStarFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_star);
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment()
    {
        // The field stays null if no fragment carries this tag, and onActivityResult then forwards
        // nothing.
        fragment = (SearchStarFragment) findFragment("SearchStarFragment");
    }

    public static void start(Context context) {
        // The intent carries no extras, so the screen always opens without a keyword.
        Intent intent = new Intent(context, SearchStarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed because the fragment starts the login screen through its activity,
        // so the result comes back here first.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
