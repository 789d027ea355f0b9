/*
 * Screen that lists search results for one keyword. start puts the keyword into the intent;
 * onCreate binds the title, shows the keyword as title text, makes the back button finish the
 * screen, and hands the keyword to the list fragment found by tag.
 */
package com.fenrenix.thestudio.keywordlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class KeywordListActivity extends BaseActivity {

    public static final String EXTRA_KEYWORD_INFO = "keyword_info";

    /**
     * The keyword travels under EXTRA_KEYWORD_INFO and is read back in initData.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, KeywordListActivity.class);
        intent.putExtra(EXTRA_KEYWORD_INFO, keyword);
        context.startActivity(intent);
    }

    @BindView(R.id.title)
    TitleView mTitle;

    private KeywordListFragment keywordListFragment;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_list);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(EXTRA_KEYWORD_INFO);
        // Looked up by the tag KeywordListFragment, so the layout must already have added it; a
        // null result would make the search call below throw NullPointerException.
        keywordListFragment = (KeywordListFragment) findFragment("KeywordListFragment");

        mTitle.setTitleText(keyword);
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment stores the keyword either way, but only sends a request when
        // ValidationUtils.isNotEmpty accepts it.
        keywordListFragment.search(keyword);
    }

}
