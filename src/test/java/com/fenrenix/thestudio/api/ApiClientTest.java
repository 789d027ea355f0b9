/*
 * Calls the older ApiClient's news-detail request against the stub server and records which
 * callbacks fire, in order, in a shared buffer. A missing item must end in onFinish then
 * onFailure, and a known one in onFinish then onSuccess, with a body Gson can parse. A live
 * activity is set up before each test because the request takes one.
 */
package com.fenrenix.thestudio.api;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenrenix.thestudio.entity.NewsEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private NewsServer server;
    private ActivityController<Activity> screen;
    /**
     * Each callback appends a marker, so the final string records both which callbacks ran and
     * their order.
     */
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        screen = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        screen.pause().stop().destroy();
        server.close();
    }

    private String newsDetail(String id) throws Exception {
        // Cleared before each request so two calls in one test do not mix.
        outcome.setLength(0);
        ApiClient.getInstance().getNewsDetail(screen.get(), false, id, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                outcome.append("ok:").append(result);
            }

            @Override
            public void onFailure() {
                outcome.append("failed");
            }

            @Override
            public void onFinish() {
                outcome.append("finished|");
            }
        });
        // Returns as soon as any callback has written, so both markers must already be there by
        // then for the asserts to hold.
        await(() -> outcome.length() > 0);
        return outcome.toString();
    }

    @Test
    public void anItemTheServerLacksIsAFailureAndAKnownOneIsParsed() throws Exception {
        // An id the server does not know ends as a failure, with onFinish reported first.
        assertEquals("finished|failed", newsDetail("999999"));
        String body = newsDetail("2002");
        // Strips the 12-character "finished|ok:" prefix, leaving only the JSON body.
        NewsEntity news = new Gson().fromJson(body.substring("finished|ok:".length()), NewsEntity.class);
        assertEquals("周星星新片定档贺岁档", news.mainTitle);
    }
}
