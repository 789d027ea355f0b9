package com.fenrenix.thestudio.newstopic;

import android.app.Application;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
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
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The seed's topic 2007 groups news 2002 and 2004 under "最新消息" and 2003 under "音乐". */
    @Test
    public void aTopicPageListsItsGroupsAndTheirNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsTopicActivity.start(app, 2007);
        NewsTopicActivity activity = Robolectric.buildActivity(NewsTopicActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        ListRows.await(() -> list.getAdapter().getCount() > 0);

        String rows = ListRows.texts(list);
        assertTrue(rows, rows.contains("最新消息") && rows.contains("周星星新片定档贺岁档")
                && rows.contains("暑期档电影票房回顾") && rows.contains("音乐") && rows.contains("林小雨新专辑首发"));
    }
}
