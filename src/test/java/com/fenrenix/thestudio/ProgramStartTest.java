/*
 * Launches MainActivity through the launcher entry that the package manager resolves, with a
 * NewsServer on port 80 and the app on its test API for each test. The first test idles the paused
 * main looper between short sleeps until a shown ListView has items and no shown Fresco view is
 * still waiting for its picture. It then prints the visible texts and draws the decor view into a
 * bitmap saved as a PNG. The helpers walk the view tree depth-first and skip views that are not
 * shown.
 */
package com.fenrenix.thestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.GenericDraweeView;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.MyAttitudeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

/**
 * Starts the program as its launcher does, against the news server stand-in. It is also the README's
 * start command: it writes target/start-screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {
    private Closeable server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(80);
        // The debug screen's switch: the app talks to its test API
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this even when the test fails, so the port is free for the next test.
        server.close();
    }

    @Test
    public void launcherShowsTheFirstCategorysNews() throws Exception {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, resolves only this app's
        // entry activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first match; an empty result throws IndexOutOfBoundsException here.
        String launcher = found.get(0).activityInfo.name;
        // setup() creates, starts and resumes the activity, so the decor view exists and is laid
        // out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(launch).setClassName(RuntimeEnvironment.getApplication(), launcher)).setup();
        View root = controller.get().getWindow().getDecorView();
        ListView list = waitForList(root);
        assertTrue("the home column lists news", list != null && list.getAdapter().getCount() > 0);
        // At most 100 rounds of about 50 ms each, giving Fresco's background loads time to post
        // their results to the main looper.
        for (int i = 0; i < 100 && picturesLoading(root) > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the server's pictures reach the screen", 0, picturesLoading(root));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The first frame starts the pictures' fade-in; the screen is written once it has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    @Test
    public void anOlderScreenOpensByItsIntentInTheStartedProgram() {
        // Both activities are built in the same test, and neither may finish itself during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyAttitudeActivity attitudes = Robolectric.buildActivity(MyAttitudeActivity.class).setup().get();
        assertFalse(attitudes.isFinishing());
        assertFalse(main.isFinishing());
    }

    static ListView waitForList(View root) throws InterruptedException {
        // Returns as soon as a list has items; after 100 tries it returns whatever findList sees,
        // possibly null or empty, so the caller's assertion reports it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = findList(root);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
            Thread.sleep(50);
        }
        return findList(root);
    }

    public static ListView findList(View view) {
        // Only a shown ListView counts, so a list on a hidden page is passed over; the first match
        // in depth-first order wins.
        if (view instanceof ListView && view.isShown()) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown Fresco views that were given a picture and do not show it yet. */
    static int picturesLoading(View view) {
        // A hidden subtree counts as zero without being visited.
        if (!view.isShown()) return 0;
        if (view instanceof GenericDraweeView) {
            GenericDraweeView picture = (GenericDraweeView) view;
            // A controller means a picture was requested, and an empty hierarchy means it is not
            // shown yet; a view with no controller never counts.
            return picture.getController() != null && !picture.getHierarchy().hasImage() ? 1 : 0;
        }
        int loading = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loading += picturesLoading(((ViewGroup) view).getChildAt(i));
            }
        }
        return loading;
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        // Empty texts are skipped, so blank labels do not fill the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
