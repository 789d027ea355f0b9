/*
 * Hosts the star page by reading a star id from the launching intent and passing it to the
 * fragment that findFragment returns for "StarFragment", whose loadStar fetches and shows the
 * data. start() builds that intent. onNewIntent swaps in the new intent and reloads, so a reused
 * activity shows the newly requested star. Activity results go on to the same fragment.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;

public class StarActivity extends BaseActivity {
    public static final String EXTRA_STAR_ID = "star_id";
    private long starId;
    private StarFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        initStar();
    }

    private void initStar() {
        // A missing extra gives id 0, which is still passed to loadStar.
        starId = getIntent().getLongExtra(EXTRA_STAR_ID, 0);
        // This runs after setContentView, so the fragment and its views already exist when
        // loadStar uses them.
        fragment = (StarFragment) findFragment("StarFragment");
        fragment.loadStar(starId);
    }

    public static void start(Context context, long starId) {
        Intent intent = new Intent(context, StarActivity.class);
        intent.putExtra(EXTRA_STAR_ID, starId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // getIntent() keeps returning the first intent unless it is replaced here, and
            // initStar would then reload the old id.
            setIntent(intent);
            initStar();
        }
        super.onNewIntent(intent);
    }
}
