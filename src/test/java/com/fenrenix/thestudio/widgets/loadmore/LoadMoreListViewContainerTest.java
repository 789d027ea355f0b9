/*
 * Checks when LoadMoreListViewContainer asks its LoadMoreHandler for a page. Built in code, the
 * container gets a ListView child and an onFinishInflate call by hand, as inflation would give it.
 * The default footer serves as both its load-more view and its UI handler.
 */
package com.fenrenix.thestudio.widgets.loadmore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewContainerTest {
    private int pagesAsked;

    @Test
    public void asksForNextPageOnlyWhenThereIsMoreAndNoneIsLoading() {
        Context context = RuntimeEnvironment.getApplication();
        LoadMoreListViewContainer container = new LoadMoreListViewContainer(context);
        container.addView(new ListView(context));
        // Called directly because nothing inflates this container; it runs after the ListView is
        // added, as it would after inflation.
        container.onFinishInflate();
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(context);
        container.setLoadMoreView(footer);
        container.setLoadMoreUIHandler(footer);
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pagesAsked++;
            }
        });

        footer.performClick(); // no page reported yet
        assertEquals(0, pagesAsked);

        // Reporting a page with more to come allows one request. The first click asks for it, and
        // the second comes while it is still loading, so the count stays 1.
        container.loadMoreFinish(false, true);
        footer.performClick();
        footer.performClick(); // the page is still loading
        assertEquals(1, pagesAsked);

        // A page reported with nothing more stops further requests, even on a click.
        container.loadMoreFinish(false, false);
        footer.performClick();
        assertEquals(1, pagesAsked);
    }
}
