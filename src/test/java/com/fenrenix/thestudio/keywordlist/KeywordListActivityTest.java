/*
 * Follows a tag on a search-result card into KeywordListActivity. Each test gets a fresh stub
 * server and switches both the stored debug preference and the ApiManager instance to the test
 * API. The test searches through ListRows and clicks the tag area of video 2005's row. It then
 * checks the started intent carries the tag as the keyword extra, builds the list screen from that
 * intent, and waits for a seeded title to appear.
 */
package com.fenrenix.thestudio.keywordlist;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.search.ListRows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeywordListActivityTest {
    private NewsServer server;

    @Before
    public void startServer() throws IOException {
        server = NewsServer.start(80);
        // Set in both places, the stored preference and the live ApiManager instance, before any
        // screen is built.
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The seed's video 2005 is tagged 综艺; its card in the search results shows that tag. */
    @Test
    public void aVideoCardsTagOpensTheNewsOfThatTag() throws Exception {
        ListView results = ListRows.results(ListRows.search("访谈"));
        // ListRows.row maps video id 2005 to its adapter position. The row view is built fresh
        // from the adapter, and layout_a is the part clicked.
        results.getAdapter().getView(ListRows.row(results, 2005), null, results).findViewById(R.id.layout_a).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // Read from the application's shadow, which records starts made from any context in this
        // test.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("综艺", opened.getStringExtra(KeywordListActivity.EXTRA_KEYWORD_INFO));
        KeywordListActivity activity = Robolectric.buildActivity(KeywordListActivity.class, opened).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The list fills after its request returns, so the test waits for at least one item before
        // reading texts.
        ListRows.await(() -> ListRows.items(list).getCount() > 0);
        assertTrue(ListRows.texts(list).contains("陈大海访谈：主持二十年"));
    }
}
