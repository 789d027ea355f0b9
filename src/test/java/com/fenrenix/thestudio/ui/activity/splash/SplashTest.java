/*
 * Robolectric tests of where the app goes at start-up. Each test gets a fresh NewsServer and store
 * and clears TheStudio.appState's initialized flag. Screens are opened through open(), which keeps
 * their controllers so stop() can tear them down. next() waits until a screen has started another
 * activity and takes that intent. The KvDbUtil preferences a test writes first decide whether the
 * splash routes to the guide or to the home screen. ShadowMovie is registered, so any Movie the
 * splash decodes comes from it.
 */
package com.fenrenix.thestudio.ui.activity.splash;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.service.CacheDataService;
import com.fenrenix.thestudio.util.KvDbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMovie.class)
public class SplashTest {
    private NewsServer server;
    /**
     * Controllers of the activities opened with open(). stop() pauses, stops and destroys each
     * one, so no activity outlives its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set only by the test that builds UserGuideActivity with create() alone. That activity was
     * never started or resumed, so stop() only destroys it.
     */
    private ActivityController<UserGuideActivity> early;

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        // The flag is static app state, so it is cleared before each test as well as after,
        // whatever ran earlier in the JVM.
        TheStudio.appState.setInitialized(false);
    }

    @After
    public void stop() {
        if (early != null) {
            early.destroy();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.close();
        // Removes the advert file that anAdCachedAtOneStartIsShownAtTheNextThenHome caches, so
        // later tests start with no ad. delete() just returns false when there is no file.
        new File(TheStudioCfg.FILE_ADVERT_PATH).delete();
        TheStudio.appState.setInitialized(false);
    }

    /** An earlier run has moved the old stores and shown the guide. */
    private static void notTheFirstStart() {
        KvDbUtil.putPreferences("olddata_to_newdata", false);
        // Stored as the string "false", the same form theFirstStartShowsTheGuideOnceAndSetsTheFlag
        // reads back after the guide has set it.
        KvDbUtil.putPreferences("is_first_start", "false");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen before the test touches it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen that activity starts next (the splash routes after its 700 ms). */
    private static Intent next(Activity activity) throws Exception {
        // Peeking leaves the intent queued. getNextStartedActivity then removes it, so a second
        // next() on the same activity waits for a newer start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anIntermediateScreenOpenedBeforeTheStateIsReadyGoesThroughTheSplashAndTheGuideIsSeenOnce() throws Exception {
        // Only the data-move flag is set. is_first_start stays unset, so this run counts as a
        // first start and the splash later routes to the guide.
        KvDbUtil.putPreferences("olddata_to_newdata", false);
        // It finishes while it is created, so the platform starts it no further.
        early = Robolectric.buildActivity(UserGuideActivity.class).create();
        // Created before appState is initialized, the guide sends the user to SplashActivity and
        // finishes itself.
        Intent splash = next(early.get());
        assertOpens(SplashActivity.class, splash);
        assertTrue(early.get().isFinishing());

        // The splash is fed the very intent the guide started. It then initializes appState and,
        // on this first start, opens GuideActivity.
        assertOpens(GuideActivity.class, next(open(SplashActivity.class, splash)));
        assertTrue(TheStudio.appState.isInitialized());

        // Opened again with the state ready, the guide starts nothing until its skip button is
        // tapped.
        UserGuideActivity guide = open(UserGuideActivity.class, null);
        assertNull(shadowOf(guide).peekNextStartedActivity());
        guide.findViewById(R.id.guide_skip).performClick();
        assertOpens(MainActivity.class, next(guide));
        assertOpens(MainActivity.class, next(open(SplashActivity.class, null)));
    }

    @Test
    public void theFirstStartShowsTheGuideOnceAndSetsTheFlag() throws Exception {
        Intent first = next(open(SplashActivity.class, null));
        assertOpens(GuideActivity.class, first);

        GuideActivity guide = open(GuideActivity.class, first);
        guide.findViewById(R.id.adapter_guide_iv).performClick();
        assertNull(shadowOf(guide).peekNextStartedActivity());
        ((ViewPager) guide.findViewById(R.id.act_guide_gallery)).setCurrentItem(2);
        guide.findViewById(R.id.adapter_guide_iv).performClick();
        assertOpens(MainActivity.class, next(guide));
        // The guide has stored is_first_start as "false", so the next splash goes straight to
        // MainActivity.
        assertEquals("false", KvDbUtil.getPreferences("is_first_start", "true"));

        assertOpens(MainActivity.class, next(open(SplashActivity.class, null)));
    }

    /**
     * The w600dp qualifier gives a screen wider than the splash picture; the routing to the guide
     * must not depend on the picture fitting.
     */
    @Test
    @Config(qualifiers = "w600dp")
    public void aScreenWiderThanTheSplashPictureStillOpensTheGuide() throws Exception {
        assertOpens(GuideActivity.class, next(open(SplashActivity.class, null)));
    }

    @Test
    public void anAdCachedAtOneStartIsShownAtTheNextThenHome() throws Exception {
        // Not a first start and no advert file yet, so the first splash goes home and starts
        // services, CacheDataService among them.
        notTheFirstStart();
        assertOpens(MainActivity.class, next(open(SplashActivity.class, null)));

        Intent cache;
        // Pops started services one by one until CacheDataService's intent turns up. If it never
        // was started, the queue runs dry and cache.getComponent() fails on null.
        do {
            cache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CacheDataService.class.getName().equals(cache.getComponent().getClassName()));
        // Robolectric only records started services, so the test builds CacheDataService from the
        // captured intent and delivers a single start command with startId 1.
        ServiceController<CacheDataService> service = Robolectric.buildService(CacheDataService.class, cache)
                .create().startCommand(0, 1);
        File ad = new File(TheStudioCfg.FILE_ADVERT_PATH);
        // The service stops itself when its work is done, so the file length is checked only after
        // that.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(ad.length() > 0);

        // With the ad file cached, the splash now opens AdvertActivity, which shows the image in
        // act_advert_img and then goes home.
        Intent advert = next(open(SplashActivity.class, null));
        assertOpens(AdvertActivity.class, advert);
        AdvertActivity screen = open(AdvertActivity.class, advert);
        assertNotNull(((ImageView) screen.findViewById(R.id.act_advert_img)).getDrawable());
        assertOpens(MainActivity.class, next(screen));
    }
}
