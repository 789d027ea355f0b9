/*
 * Exercises NewsDetailsActivity against a stub server started once for the class, with a new
 * reader registered and signed in before each test. One test opens the page from a home-tab row
 * and checks the HTML loaded into the WebView. Another calls the page's JavaScript bridge to fetch
 * a picture and waits for the showImage URL that answers it. A third checks that a server comment
 * shows as barrage only after the barrage toggle is tapped. open builds the detail screen straight
 * from an intent for news 2002.
 */
package com.fenrenix.thestudio.newsdetails;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.comment;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.utils.JsBridge;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {
    private static final long NEWS = 2002;
    private static NewsServer server;
    /**
     * Appended to the number prefix so each test registers a different reader: the first gets
     * 13900001100, the next 13900001101.
     */
    private static int readers;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void signInReader() throws Exception {
        signIn(register("1390000110" + readers++));
    }

    private static NewsDetailsActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NewsDetailsActivity.class).putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, NEWS);
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aNewsRowOnTheHomeTabOpensItsTitleAndBody() throws Exception {
        final View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        await(() -> shownText(home, "周星星新片定档贺岁档") != null);
        // Climbs parents from the matched text view until it reaches a view with a click listener,
        // which is the one clicked.
        View row = shownText(home, "周星星新片定档贺岁档");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        final WebView page = next(NewsDetailsActivity.class).findViewById(R.id.webView);
        // The page is written with loadDataWithBaseURL, so the test waits until that call has been
        // recorded.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("周星星新片定档贺岁档"));
        assertTrue(html.contains("周星星主演的新片今天在北京举行发布会"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes with the platform's BitmapFactory
    public void thePageReceivesItsPictureFromTheServer() throws Exception {
        final WebView page = open().findViewById(R.id.webView);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // Captures the id and data-src of the first element that has both attributes, in that
        // order.
        Matcher picture = Pattern.compile("id=\"([^\"]+)\" data-src=\"([^\"]+)\"")
                .matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(picture.find());
        // The page asks for its picture as news.js's pageReady does
        ((JsBridge) shadowOf(page).getJavascriptInterface("qmxt")).getImage(picture.group(1), picture.group(2));
        // Only the prefix up to "imageView2/" is compared, so whatever follows in the URL is not
        // checked.
        final String shown = "javascript:window.showImage(\"" + picture.group(1) + "\",\"" + picture.group(2) + "?imageView2/";
        // String.valueOf keeps the check from throwing while no URL has been loaded yet.
        await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(shown));
    }

    @Test
    public void aServerBarrageShowsOnlyWhileBarrageIsOn() throws Exception {
        comment(register("13900000031"), NEWS, "弹幕来了");
        // Barrage is switched off before the screen opens, so the screen starts with it off.
        AppSync.setBarrageEnabled(RuntimeEnvironment.getApplication(), false);
        NewsDetailsActivity activity = open();
        final DanmakuView barrage = activity.findViewById(R.id.danmaku);
        // Advances the main looper by 40 x 100 ms, 4 s in all, with short real sleeps so
        // background loads can post back. The test then checks nothing became visible.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(barrage.getCurrentVisibleDanmakus().isEmpty());

        // Tapping the barrage toggle must make the server comment appear among the visible items.
        activity.findViewById(R.id.barrage).performClick();
        await(() -> shows(barrage, "弹幕来了"));
    }

    /**
     * Scans the currently visible barrage items for one whose text contains the given string.
     * String.valueOf makes a null text read as "null".
     */
    private static boolean shows(DanmakuView view, String text) {
        for (BaseDanmaku item : view.getCurrentVisibleDanmakus().getCollection()) {
            if (String.valueOf(item.text).contains(text)) return true;
        }
        return false;
    }
}
