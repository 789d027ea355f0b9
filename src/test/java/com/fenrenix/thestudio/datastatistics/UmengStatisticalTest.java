/*
 * Sends one analytics event through UmengStatistical and checks that the stubbed MobclickAgent
 * recorded it once, with the same id and every param as a string.
 */
package com.fenrenix.thestudio.datastatistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmengStatisticalTest {

    @Test
    public void eventReachesAnalyticsWithItsParams() {
        UmengStatistical.init(RuntimeEnvironment.getApplication());
        // Clears events recorded during init, so the single event below can be counted exactly.
        MobclickAgent.clear();

        UmengStatistical.onEvent("news_exposure", UmengStatistical.params().id(7).name("新闻").state(true));

        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        assertEquals(1, events.size());
        assertEquals("news_exposure", events.get(0).id);
        Map<String, String> expected = new HashMap<>();
        // The builder's id 7 is recorded as the string "7".
        expected.put(EventConstants.ID_KEY, "7");
        expected.put(EventConstants.NAME, "新闻");
        // A true state is recorded as "开".
        expected.put(EventConstants.SWITCH, "开");
        assertEquals(expected, events.get(0).params);
    }
}
