/*
 * Opens ShareSinaActivity on a news entity passed as the SHARE_INFO_ENTITY extra and waits until
 * the picture has joined the layout. It checks that the text box starts with the news title, then
 * sends and expects the screen to finish with the 分享成功 toast. A new stub server is started and
 * closed around each test.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ShareSinaTest {
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aNewsItemSharedToSinaReportsDone() throws Exception {
        NewsEntity news = new NewsEntity();
        news.mainTitle = "台风今晚登陆";
        news.url = "http://www.newsapp.example/share/2002";
        news.shareImg = "http://www.newsapp.example/files/news2002.png";
        // The entity carries a title, a link and a picture address; the picture is what the layout
        // waits on.
        ShareSinaActivity share = Robolectric.buildActivity(ShareSinaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareSinaActivity.class)
                        .putExtra(ShareSinaActivity.SHARE_INFO_ENTITY, news)).setup().get();
        LinearLayout all = (LinearLayout) share.findViewById(R.id.ll_share_all);
        // the text box, its counter row, then the picture once it is downloaded
        await(() -> all.getChildCount() == 3);
        // The share text starts as the news title alone.
        assertEquals("台风今晚登陆", text(share, R.id.et_share_weibo_content));

        // The right title button sends the share; the screen finishes once the share has answered.
        tap(share, R.id.common_title_right_btn);
        await(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
