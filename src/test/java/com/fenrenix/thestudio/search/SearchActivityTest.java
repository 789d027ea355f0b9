/*
 * Drives the search screen with a local NewsServer started before and closed after each test, with
 * the test API turned on both in DebugPrefs and in ApiManager. The tests use ListRows to search
 * the way a user does. They check that a word from a stored title lists that news item, and that
 * an unknown word shows the empty state. They also check that a searched word is kept once in the
 * history until the last row's clear entry is clicked. New SearchActivity instances are built to
 * confirm that history survives, and later disappears, across screens.
 */
package com.fenrenix.thestudio.search;

import android.view.View;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;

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

/**
 * The search screen against the news server stand-in: results, the empty state and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Unlike the other test classes, the server here is per test, so each test starts from the
     * server's initial data.
     */
    private NewsServer server;

    @Before
    public void startServer() throws IOException {
        server = NewsServer.start(80);
        // Both the stored preference and the live ApiManager flag are set, so screens built now
        // and those reading the preference later use the test API.
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Counts history rows whose text equals the word; 1 means the word was stored once, 0 means it
     * is gone.
     */
    private static int historyRows(ListView list, String word) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HistorySearchKeyword && word.equals(((HistorySearchKeyword) item).getText())) n++;
        }
        return n;
    }

    @Test
    public void aWordOfAStoredTitleListsThatNews() throws Exception {
        ListView list = ListRows.results(ListRows.search("定档"));
        assertTrue(ListRows.texts(list).contains("周星星新片定档贺岁档"));
    }

    @Test
    public void aWordNothingHoldsShowsTheEmptyState() throws Exception {
        final SearchActivity activity = ListRows.search("无人提过的词");
        // The empty-state view is shown only after the server's empty answer arrives, so
        // visibility is polled first.
        ListRows.await(() -> activity.findViewById(R.id.loading_state_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_state_empty).getVisibility());
    }

    @Test
    public void aSearchIsKeptInHistoryUntilCleared() throws Exception {
        ListRows.search("定档");
        // A fresh SearchActivity shows the history, not results, so it reflects what the earlier
        // search stored.
        ListView list = ListRows.list(Robolectric.setupActivity(SearchActivity.class));
        assertEquals(1, historyRows(list, "定档"));

        // The clear-history entry must be the last row of the adapter.
        int clear = list.getAdapter().getCount() - 1;
        assertTrue(list.getAdapter().getItem(clear) instanceof SearchPresenter.SearchClearHistoryEntity);
        list.getAdapter().getView(clear, null, list).performClick();
        // The same list is checked right after the click, so the adapter must drop the rows at
        // once.
        assertEquals(0, historyRows(list, "定档"));
        // A new screen then confirms that the stored history was removed as well, not only the
        // rows shown.
        list = ListRows.list(Robolectric.setupActivity(SearchActivity.class));
        assertEquals(0, historyRows(list, "定档"));
    }
}
