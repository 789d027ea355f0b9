/*
 * Screen that shows the comments for one item. Callers open it through start, which packs the item
 * id and comment type into the intent. onCreate sets the layout, binds views and then hands both
 * values to the NewsCommentFragment to load the comments.
 */
package com.fenrenix.thestudio.newscomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;

public class NewsCommentActivity extends BaseActivity {

    public static String EXTRA_ID = "id";
    public static String EXTRA_TYPE = "type";

    private int commentType;
    private long commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment() {
        // Missing extras fall back to 0 for both the id and the type.
        this.commentId = getIntent().getLongExtra(EXTRA_ID,0L);
        this.commentType = getIntent().getIntExtra(EXTRA_TYPE,0);
        // Relies on a NewsCommentFragment registered under this tag once the layout is set, since
        // the result is cast and used directly.
        NewsCommentFragment fragment = (NewsCommentFragment) findFragment("NewsCommentFragment");
        fragment.loadComments(commentId,commentType);
    }

    /**
     * Uses the same EXTRA_ID and EXTRA_TYPE keys that initFragment reads back.
     */
    public static void start(Context context,long commentId,int type) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra(EXTRA_ID, commentId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
