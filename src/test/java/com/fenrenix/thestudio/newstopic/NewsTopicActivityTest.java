/*
 * Checks that the home tab's topic row opens NewsTopicActivity with its grouped news. Each test
 * starts its own stub server and switches both the debug preference and ApiManager to the test
 * API. The test waits for row 2007 in the list shown under MainActivity's decor view and clicks
 * that row's freshly built view. It then builds the topic screen from the started intent and waits
 * for its list before reading all row texts.
 */
package com.fenrenix.thestudio.newstopic;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.main.MainActivity;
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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTopicActivityTest {
    private NewsServer server;

    @Before
    public void startServer() throws IOException {
        server = NewsServer.start(80);
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        // Both the stored preference and the live ApiManager are switched before MainActivity is
        // built.
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The home tab's topic row 2007 opens the topic page, which groups news 2002 and 2004 under
     * "最新消息" and 2003 under "音乐".
     */
    @Test
    public void aTopicRowOpensAPageListingItsGroupsAndTheirNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // The shown list is looked up again on every check. The wait ends once row gives id 2007 a
        // position of 0 or more.
        ListRows.await(() -> ListRows.row(ListRows.shownList(root), 2007) >= 0);
        ListView home = ListRows.shownList(root);
        // The clicked view comes from the adapter's getView for that position, not from the
        // on-screen list.
        home.getAdapter().getView(ListRows.row(home, 2007), null, home).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        NewsTopicActivity topic = Robolectric.buildActivity(NewsTopicActivity.class, opened).setup().get();
        final ListView list = (ListView) topic.findViewById(R.id.list);
        // The topic list fills after its request returns, so the test waits for at least one row.
        ListRows.await(() -> list.getAdapter().getCount() > 0);
        String rows = ListRows.texts(list);
        // All row texts are the failure message. Both group titles and the three news titles must
        // appear.
        assertTrue(rows, rows.contains("最新消息") && rows.contains("周星星新片定档贺岁档")
                && rows.contains("暑期档电影票房回顾") && rows.contains("音乐") && rows.contains("林小雨新专辑首发"));
    }
}
